/*
 * Validates an EditText whose text must be exactly six digits, so '12345' and '1234a6' both fail.
 */
package com.solvidor.xiangmo.validation;

import android.widget.EditText;

import com.solvidor.xiangmo.adapter2.DefaultValidationListener;

public class PostalCodeValidator extends InputValidator {
	public PostalCodeValidator(EditText editText, DefaultValidationListener listener) {
		super(editText, listener);
	}

	@Override
	protected String getPattern() {
		return "^\\d{6}$";// 只能为6位数字
	}

}
