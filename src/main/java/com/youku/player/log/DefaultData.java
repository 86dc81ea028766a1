/*
 * Adds no fields of its own. It routes JSON, log output and parsing through the shared codec and
 * formatter, casting parsed results back to this type.
 */
package com.youku.player.log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认数据，只使用公共字段
 *
 */
public class DefaultData extends BaseData {
	
	public DefaultData(String eventType, Map<String, String> extraParam) {
		super(eventType, extraParam);
	}

	@Override
	public BaseData parseEvent(String eventString) {
		return parseTyped(eventString);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return new ReportJsonCodec().toJson(this);
	}

	@Override
	public String toLogString(boolean verbose) {
		return new LogFormatter().format(this, verbose);
	}

	public DefaultData parseTyped(String eventString) {
		// Throws ClassCastException if parseLog yields another kind of BaseData.
		return (DefaultData)new LogFormatter().parseLog(eventString);
	}
}
