/*
 * Callback with one method, no arguments and no return value.
 */
package com.solvidor.xiangmo.callback;

public interface VoidCallback {
	void callback();
}
