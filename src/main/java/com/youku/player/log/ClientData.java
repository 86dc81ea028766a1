/*
 * Produces an event whose JSON holds the common fields plus the A1006 field set. Its log line uses
 * the tabbed error layout, and parsing casts the result back to this type.
 */
package com.youku.player.log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientData extends BaseData {

	public ClientData(String eventType, Map<String, String> extraParam) {
		super(eventType, extraParam);
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject result = new JSONObject();
		ReportJsonCodec codec = new ReportJsonCodec();
		// Common fields go in first; if a key repeats, the put from putA1006Fields overwrites it.
		codec.putCommonFields(result, this);
		codec.putA1006Fields(result, this);
		return result;
	}

	@Override
	public BaseData parseEvent(String eventString) {
		return parseTyped(eventString);
	}

	@Override
	public String toLogString(boolean verbose) {
		// Uses the same tabbed layout as ErrorData and TimedData, not the plain format of the base
		// class.
		return new LogFormatter().formatTabbedError(this, verbose);
	}

	public ClientData parseTyped(String eventString) {
		// Throws ClassCastException if parseLog yields another kind of BaseData.
		return (ClientData)new LogFormatter().parseLog(eventString);
	}
}
