/*
 * Infers on-screen keyboard visibility from the bottom edge this layout gets in each layout pass,
 * and reports state codes to one optional listener. The first pass records that bottom as the
 * baseline height and reports STATE_INIT. Later passes raise the baseline to any larger bottom. A
 * bottom below the baseline reports STATE_OPENED, and a later return to the baseline reports
 * STATE_CLOSED.
 */
package com.solvidor.xiangmo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 用于监听键盘状态变化
 *
 */
public class KeyboardListenLinearLayout extends LinearLayout{
	private static final String TAG = KeyboardListenLinearLayout.class.getSimpleName();
	public static final byte STATE_OPENED = -3;//打开状态
	public static final byte STATE_CLOSED = -2;//关闭状态
	public static final byte STATE_INIT = -1;//初始状态

	private boolean laidOut = false;//是否已经定位
	private boolean keyboardShown = false;//键盘是否显示，当最大高度大于本次定位高度时说明显示了键盘
	private int maxHeight;//最大高度，键盘未显示状态下的高度
	private KeyboardStateListener keyboardListener;

	public interface KeyboardStateListener {
		void onStateChanged(int state);
	}

	public KeyboardListenLinearLayout(Context context) {
		super(context);
	}

	public KeyboardListenLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置键盘监听
	 */
	public void setOnKeyboardStateChangedListener(KeyboardStateListener listener) {
		this.keyboardListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(!laidOut){
			laidOut = true;
			// The first bottom becomes the baseline, so if the keyboard is already up at that
			// pass, the baseline stays short until a taller pass raises it.
			maxHeight = b;
			if (null != keyboardListener) {
				keyboardListener.onStateChanged(STATE_INIT);
			}
		}else{
			maxHeight = maxHeight < b?b:maxHeight;
		}
		// Fires on every pass while the bottom is below the baseline, so a listener can get
		// STATE_OPENED more than once. Example: with a baseline of 1800 and a keyboard that brings
		// b to 1100, the listener gets OPENED. When b returns to 1800, it gets CLOSED once.
		if(laidOut && maxHeight > b){ //从消失到显示
			keyboardShown = true;
			if (null != keyboardListener) {
				keyboardListener.onStateChanged(STATE_OPENED);
			}
		}
		if(laidOut && keyboardShown && maxHeight == b){
			keyboardShown = false;
			if (null != keyboardListener) {
				keyboardListener.onStateChanged(STATE_CLOSED);
			}
		}
	}
}
