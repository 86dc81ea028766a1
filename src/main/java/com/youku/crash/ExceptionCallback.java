/*
 * Receives each Throwable that UncaughtHandler catches, before default handling.
 */
package com.youku.crash;

public interface ExceptionCallback {
	void handle(Throwable throwable);
}
