/*
 * Single-method callback that receives an integer count through onCount.
 */
package com.solvidor.xiangmo.callback;

public interface CountListener {
	public void onCount(final int val);
}
