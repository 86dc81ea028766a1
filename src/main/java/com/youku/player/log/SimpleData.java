/*
 * Adds no fields of its own. It sends JSON, plain log output and parsing through the shared codec
 * and formatter, casting parsed results back to this type.
 */
package com.youku.player.log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单数据，只使用公共字段
 */
public class SimpleData extends BaseData {
	
	public SimpleData(String eventType, Map<String, String> extraParam) {
		super(eventType, extraParam);
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		return new ReportJsonCodec().toJson(this);
	}

	@Override
	public BaseData parseEvent(String eventString) {
		return parseTyped(eventString);
	}

	@Override
	public String toLogString(boolean verbose) {
		return new LogFormatter().format(this, verbose);
	}

	public SimpleData parseTyped(String eventString) {
		// Throws ClassCastException if parseLog yields another kind of BaseData.
		return (SimpleData)new LogFormatter().parseLog(eventString);
	}
}
