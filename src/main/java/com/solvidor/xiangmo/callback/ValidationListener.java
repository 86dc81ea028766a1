/*
 * InputValidator reports each check made on focus loss here, as valid or invalid.
 */
package com.solvidor.xiangmo.callback;

public interface ValidationListener {
	/**
	 * 验证成功回调
	 */
	public void onValid();

	/**
	 * 验证失败回调
	 */
	public void onInvalid();
}
