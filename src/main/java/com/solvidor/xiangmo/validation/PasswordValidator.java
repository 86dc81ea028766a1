/*
 * Validates a password field of 6 to 20 letters and digits with at least one of each, so 'abc123'
 * passes and 'abcdef' fails.
 */
package com.solvidor.xiangmo.validation;

import android.widget.EditText;

import com.solvidor.xiangmo.adapter2.DefaultValidationListener;

public class PasswordValidator extends InputValidator {
	public PasswordValidator(EditText editText, DefaultValidationListener listener) {
		super(editText, listener);
	}

	@Override
	protected String getPattern() {
		// 验证的正则表达式：包含至少1个 a-zA-Z字符，而且同时包含至少1个数字
		return "^(?!\\D+$)(?![^a-zA-Z]+$)[a-zA-Z\\d]{6,20}$";// 6至20个英文字母和数字组成，不接受特殊字符
	}

}
