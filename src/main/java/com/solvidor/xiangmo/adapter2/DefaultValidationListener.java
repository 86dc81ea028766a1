package com.solvidor.xiangmo.adapter2;

import com.solvidor.xiangmo.callback.ValidationListener;

/**
 * This is abstract with no abstract methods, so it must be subclassed, even anonymously, to get
 * the no-op bodies. Both outcomes are passed on to onValidationChanged.
 */
public abstract class DefaultValidationListener implements ValidationListener {
	@Override
	public void onValid() {
		onValidationChanged();
	};

	@Override
	public void onInvalid() {
		onValidationChanged();
	};

	public void onValidationChanged() {
	}
}
