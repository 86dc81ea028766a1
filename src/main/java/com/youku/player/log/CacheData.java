/*
 * Extends the base event with aggregation details. These are a map from keys to
 * Config.AggregateType, an item count, a start and end time, and an event count. The base
 * constructor runs first, so device and Config values are captured before these fields are stored.
 * Serialization and parsing go through the same codec and formatter as the base class.
 */
package com.youku.player.log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.youku.analytics.core.Config;

public class CacheData extends BaseData {

	/**
	 * The caller's map is stored as given, not copied.
	 */
	private Map<String, Config.AggregateType> extraValues;

	private int itemCount;
	private long startTime;
	private long endTime;
	/**
	 * Not set by the constructor, so it stays 0 until setSyncTime is called.
	 */
	private long syncTime;
	private int eventCount;
	
	public CacheData(String eventType, Map<String, String> extraParam, Map<String, Config.AggregateType> extraValues,
					 int itemCount, long startTime, long endTime, int eventCount) {
		super(eventType, extraParam);
		this.extraValues = extraValues;
		this.itemCount = itemCount;
		this.startTime = startTime;
		this.endTime = endTime;
		this.eventCount = eventCount;
	}

	@Override
	public Map<String, String> getExtraParam() {
		return extraParam;
	}
	public Map<String, Config.AggregateType> getExtraValues() {
		return extraValues;
	}
	public int getItemCount() {
		return itemCount;
	}
	public long getStartTime() {
		return startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public int getEventCount() {
		return eventCount;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setSyncTime(long syncTime) {
		this.syncTime = syncTime;
	}
	public void setEventCount(int eventCount) {
		this.eventCount = eventCount;
	}

	@Override
	public void setExtraParam(Map<String, String> extraParam) {
		this.extraParam = extraParam;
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

	public CacheData parseTyped(String eventString) {
		// The cast throws ClassCastException if parseLog returns another kind of BaseData. A null
		// result passes through as null.
		return (CacheData)new LogFormatter().parseLog(eventString);
	}
}
