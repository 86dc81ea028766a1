/*
 * Runnable base whose final run calls execute and logs any Exception it throws, so run returns
 * normally. Errors still propagate.
 */
package com.youku.crash;

import com.youku.analytics.core.AnalyticsLog;

/**
 * 安全的Runnable，捕获执行体中抛出的异常并记录日志
 */
public abstract class SafeRunnable implements Runnable {

	@Override
	public final void run() {
		try {
			execute();
		} catch (Exception e) {
			AnalyticsLog.error("Thread Exception:" + e.toString());
		}
	}

	/**
	 * 该方法才是真正的执行体 请注意该方法是继承者来实现 在该方法中抛出的异常会被捕获
	 */
	public abstract void execute();

}
