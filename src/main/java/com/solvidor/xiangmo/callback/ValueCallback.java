/*
 * Single-method callback that delivers an integer index through onIndex.
 */
package com.solvidor.xiangmo.callback;

public interface ValueCallback {
	public void onIndex(int index);
}
