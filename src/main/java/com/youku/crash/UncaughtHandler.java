/*
 * Process-wide hook for uncaught exceptions. register installs it as the default handler and
 * remembers the previous one. Each crash then goes to the callback first and to that previous
 * handler after.
 */
package com.youku.crash;

import android.content.Context;

import com.youku.analytics.core.AnalyticsLog;

public class UncaughtHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	private ExceptionCallback callback;

	public void register(Context context) {
		// The identity check stops a second register call from saving this handler as its own
		// predecessor, which would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public void setCallback(ExceptionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		if (e == null) {
			AnalyticsLog.error("Exception is null in handleException");
		} else {
			// Requires setCallback to have been called before any crash arrives here.
			callback.handle(e);
		}

		// 交回之前注册的默认处理器
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}
