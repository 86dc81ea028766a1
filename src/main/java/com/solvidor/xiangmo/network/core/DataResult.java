package com.solvidor.xiangmo.network.core;

/**
 * A model that hands itself to its network.core.DataListener as the loaded result.
 */
public interface DataResult {
}
