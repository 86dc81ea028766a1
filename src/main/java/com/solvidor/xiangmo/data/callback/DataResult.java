package com.solvidor.xiangmo.data.callback;

/**
 * A presenter that hands itself to its data.callback.DataListener as the loaded result.
 */
public interface DataResult {
}
