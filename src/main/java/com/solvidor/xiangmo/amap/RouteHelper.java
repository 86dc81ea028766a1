package com.solvidor.xiangmo.amap;

/**
 * Route search helper that PostMapActivity keeps a field for; its routes come back as results of
 * request 18 instead, so nothing is called on it.
 */
class RouteHelper {
}
