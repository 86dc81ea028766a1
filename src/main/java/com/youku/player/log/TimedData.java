/*
 * Adds a fixed duration to the base event. Its JSON holds the common fields followed by the A1005
 * field set, and its log line uses the tabbed error layout. Parsed results are cast back to this
 * type.
 */
package com.youku.player.log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedData extends BaseData {

	/**
	 * Set once in the constructor; there is no setter.
	 */
	private long duration;

	public TimedData(String eventType, Map<String, String> extraParam, long duration) {
		super(eventType, extraParam);
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject result = new JSONObject();
		ReportJsonCodec codec = new ReportJsonCodec();
		// Common fields go in first; if a key repeats, the put from putA1005Fields overwrites it.
		codec.putCommonFields(result, this);
		codec.putA1005Fields(result, this);
		return result;
	}

	@Override
	public BaseData parseEvent(String eventString) {
		return parseTyped(eventString);
	}

	@Override
	public String toLogString(boolean verbose) {
		// Uses the same tabbed layout as ErrorData and ClientData.
		return new LogFormatter().formatTabbedError(this, verbose);
	}

	public TimedData parseTyped(String eventString) {
		// Throws ClassCastException if parseLog yields another kind of BaseData.
		return (TimedData)new LogFormatter().parseLog(eventString);
	}
}
