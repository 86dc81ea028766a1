package com.solvidor.xiangmo.net.listener;

/**
 * A presenter that hands itself to its net.listener.DataListener as the loaded result.
 */
public interface DataResult {
}
