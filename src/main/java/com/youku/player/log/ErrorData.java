/*
 * Builds an error event from a Throwable. It records the exception's class name, the app version
 * from SdkUtils and the full stack trace text. Log lines use the tabbed error layout.
 */
package com.youku.player.log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import com.youku.analytics.core.SdkUtils;

/**
 * 错误事件
 */
public class ErrorData extends BaseData {

	public ErrorData(Throwable e, Map<String, String> extraParam) {
		// The event type is always "A02". With a null throwable, errorName, errorAppVersion and
		// errorInfo stay null.
		super("A02", extraParam);
		if (e != null) {
			errorName = e.getClass().getName();
			errorAppVersion = SdkUtils.getAppVersion(SdkUtils.getContext());
			errorInfo = stackTraceText(e);
		}
	}

	private String stackTraceText(Throwable e) {
		String s = "";
		if (e != null) {
			try {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
				Throwable cause = e.getCause();
				while (cause != null) {
					// After the full trace of e, each cause in the chain is printed again as its
					// own trace.
					cause.printStackTrace(pw);
					cause = cause.getCause();
				}
				// s is assigned before the writers are closed, so the text is still returned if
				// close throws.
				s = sw.toString();
				pw.close();
				sw.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return s;
	}

	@Override
	public BaseData parseEvent(String eventString) {
		return parseTyped(eventString);
	}

	@Override
	public String getErrorName() {
		return errorName;
	}

	@Override
	public void setErrorName(String errorName) {
		this.errorName = errorName;
	}

	@Override
	public String getErrorAppVersion() {
		return errorAppVersion;
	}

	@Override
	public void setErrorAppVersion(String errorAppVersion) {
		this.errorAppVersion = errorAppVersion;
	}

	@Override
	public String getErrorInfo() {
		return errorInfo;
	}

	@Override
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	@Override
	public String toLogString(boolean verbose) {
		return new LogFormatter().formatTabbedError(this, verbose);
	}

	public ErrorData parseTyped(String eventString) {
		// Throws ClassCastException if parseLog yields another kind of BaseData.
		return (ErrorData)new LogFormatter().parseLog(eventString);
	}
}
