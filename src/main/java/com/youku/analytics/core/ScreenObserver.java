/*
 * Forwards the system's screen-on, screen-off and user-present broadcasts to a single
 * ScreenListener. start stores the listener, registers the receiver and then reports the current
 * screen state once, read through a reflected PowerManager.isScreenOn. stop unregisters the
 * receiver.
 */
package com.youku.analytics.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import java.lang.reflect.Method;

public class ScreenObserver {

	private static String TAG = "ScreenObserver";

	private Context context;

	private ScreenReceiver screenReceiver;
	private ScreenListener listener;
	private static Method isScreenOnMethod;

	/**
	 * screen状态广播接收者
	 */
	private class ScreenReceiver extends BroadcastReceiver {

		private String lastAction = null;

		/**
		 * listener is read without a null check; start assigns it before registering, so
		 * broadcasts arrive only after it is set.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			lastAction = intent.getAction();

			if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
				// 开屏
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
				// 锁屏
				listener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
				// 解锁
				listener.onUserPresent();
			}
		}
	}

	public interface ScreenListener {
		// 亮屏
		public void onScreenOn();

		// 灭屏
		public void onScreenOff();

		// 解锁
		public void onUserPresent();
	}

	/**
	 * 调用系统的isScreenOn()检测屏幕是否已点亮。
	 *
	 * 这里用反射调用，是因为该方法在API 7以前的版本不存在（当时是另外一种方法），在API 7才提供；而我们的app可能要兼容API
	 * 7之前的版本。
	 */
	private static boolean isScreenOn(PowerManager pm) {
		// If the method lookup failed, isScreenOnMethod is null and invoke throws. The exception
		// is swallowed, so the screen counts as off and start reports onScreenOff.
		boolean screenOn = false;
		try {
			screenOn = (Boolean) isScreenOnMethod.invoke(pm);
		} catch (Exception ex) { // 上述方法调用失败时会抛异常
		}
		return screenOn;
	}

	public ScreenObserver(Context context) {
		this.context = context;
		screenReceiver = new ScreenReceiver();
		try {
			// Stored in a static field, so every new instance looks it up again and overwrites the
			// shared value.
			isScreenOnMethod = PowerManager.class.getMethod("isScreenOn"); // 从API 7起提供
		} catch (NoSuchMethodException ex) { // API < 7
			Log.d(TAG, "API < 7," + ex);
		}
	}

	public void start(ScreenListener listener) {
		this.listener = listener;
		registerReceiver();
		notifyCurrentState();
	}

	private void notifyCurrentState() {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (isScreenOn(pm)) {
			if (listener != null) {
				listener.onScreenOn();
			}
		} else {
			if (listener != null) {
				listener.onScreenOff();
			}
		}
	}

	/**
	 * Only valid after start, since Context.unregisterReceiver throws IllegalArgumentException for
	 * a receiver that is not registered.
	 */
	public void stop() {
		context.unregisterReceiver(screenReceiver);
	}

	private void registerReceiver() {
		// 注册广播
		IntentFilter filter = new IntentFilter();

		// 屏幕亮屏广播
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// 屏幕灭屏广播
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// 解锁广播
		filter.addAction(Intent.ACTION_USER_PRESENT);

		context.registerReceiver(screenReceiver, filter);
	}

}
