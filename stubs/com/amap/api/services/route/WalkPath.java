// Stand-in for AMap search SDK's WalkPath: one walk path of a route result (no steps: nothing in the
// stand-in searches routes).
package com.amap.api.services.route;

public class WalkPath {
}
