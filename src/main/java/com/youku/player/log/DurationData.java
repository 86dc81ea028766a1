/*
 * Adds a duration to the base event. The duration is fixed at construction, since there is no
 * setter. JSON, log output and parsing use the same shared codec and formatter as the base class.
 */
package com.youku.player.log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带时长的数据
 */
public class DurationData extends BaseData {

	private long duration;

	public DurationData(String eventType, Map<String, String> extraParam, long duration) {
		super(eventType, extraParam);
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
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

	public DurationData parseTyped(String eventString) {
		// Throws ClassCastException if parseLog yields another kind of BaseData.
		return (DurationData)new LogFormatter().parseLog(eventString);
	}
}
