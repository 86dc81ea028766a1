/*
 * Callback pair that signals an operation has started and stopped.
 */
package com.solvidor.xiangmo.callback;

public interface StateListener {
	void onStart();

	void onStop();
}
