/*
 * Single-method callback that delivers an integer value through onValue.
 */
package com.solvidor.xiangmo.callback;

public interface ValueListener {
	public void onValue(int value);
}
