package com.solvidor.xiangmo.net.callback;

/**
 * A presenter that hands itself to its listener as the loaded result.
 */
public interface DataResult {
}
