/*
 * Checks an EditText against a subclass regex and an optional length range, registering itself as
 * the field's text watcher and focus listener. Every text change recomputes valid without
 * notifying anyone; losing focus validates again and reports the result to the ValidationListener.
 * A value passes only if it is non-empty, within the length range when one is set, and matched in
 * full by getPattern.
 */
package com.solvidor.xiangmo.validation;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.solvidor.xiangmo.callback.ValidationListener;

public abstract class InputValidator implements TextWatcher, View.OnFocusChangeListener {
	private EditText editText;
	private ValidationListener listener;
	private boolean valid = false;
	private int minLength = 0;
	private int maxLength = 0;
	private boolean rangeSet = false;// 控制是否开启设置验证输入框最大最小长度的功能
	private int textColor;

	public InputValidator(EditText editText, ValidationListener listener) {
		this.editText = editText;
		this.listener = listener;
		editText.setOnFocusChangeListener(this);
		editText.addTextChangedListener(this);
		textColor = editText.getCurrentTextColor();
	}

	/**
	 * 设置验证的最大值和最小值
	 * 
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 */
	protected void setLengthRange(int min, int max) {
		rangeSet = true;// 启用设置验证输入框最大最小长度的功能
		this.maxLength = max;
		this.minLength = min;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			notifyListener(validate());
		}
	}

	protected abstract String getPattern();

	private boolean isWithinRange(int length, int min, int max) {
		// Bounds are inclusive: after setLengthRange(6, 20), lengths 6 and 20 pass and 5 fails.
		return !rangeSet || (length >= min && length <= max);// 如果设置了输入框的长度验证，就验证输入的长度是否符合规定标准
	}

	/**
	 * Holds the result of the last validate call, from typing or focus loss; false before any
	 * check.
	 */
	public boolean isValid() {
		return valid;
	}

	public boolean isEmpty() {
		return editText.getText().toString().isEmpty();
	}

	/**
	 * A null listener is allowed; results are then dropped.
	 */
	private void notifyListener(boolean valid) {
		if (listener != null) {
			if (valid) {
				listener.onValid();
			} else {
				listener.onInvalid();
			}
		}
	}

	/**
	 * Checks run cheapest first, and String.matches needs the pattern to cover the whole text, not
	 * just part of it.
	 */
	private boolean validate() {
		// 获得输入的内容
		String text = editText.getText().toString();
		if (TextUtils.isEmpty(text)) {
			valid = false;
		} else if (!isWithinRange(text.length(), minLength, maxLength)) {
			valid = false;
		} else if (!text.matches(getPattern())) {
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 每次新增或者删除内容的时候都会执行此方法
		validate();
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public String toString() {
		String text = editText.getText().toString();
		return text == null ? "" : text;
	}

}
