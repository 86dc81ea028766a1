/*
 * Single-method callback that reports an integer progress value.
 */
package com.solvidor.xiangmo.callback;

public interface ProgressListener {
	void onProgress(int progress);
}
