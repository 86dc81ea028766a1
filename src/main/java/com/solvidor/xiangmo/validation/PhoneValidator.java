/*
 * Validates a phone field: optional +86 and 0, then 1, one of 3, 4, 5, 7 or 8, and nine digits, as
 * in 13812345678.
 */
package com.solvidor.xiangmo.validation;

import android.widget.EditText;

import com.solvidor.xiangmo.adapter2.DefaultValidationListener;

public class PhoneValidator extends InputValidator {
	public PhoneValidator(EditText editText, DefaultValidationListener listener) {
		super(editText, listener);
	}

	@Override
	protected String getPattern() {
		return "^((\\+86)?|(\\+86))0?1[34578]\\d{9}$";
	}

}
