/*
 * A mutable holder for the values of one play heartbeat or play end log line. It is filled one
 * setter at a time and read by same-package code through its package-private fields, since it has
 * no getters. Setters store their arguments unchanged, so unset strings stay null and the int
 * fields stay 0. It carries none of the device fields that the other two records have, such as
 * guid, imei, brand or model.
 */
package com.youku.player.log;

/**
 * One line of the play heartbeat and end (A2005, A2008) log that LogFormatter fills and writes out field by field.
 */
public class PlayHeartbeatRecord {
	int logVersion;
	String sdkVersion;
	String ip;
	String clientTime;
	String clientTimeZone;
	String serverTime;
	String vvid;
	String userId;
	String seId;
	/**
	 * An int, as in PlayEventRecord, while PlayLogRecord keeps networkState as a String.
	 */
	int networkState;
	String network;
	String operator;
	String longitude;
	String latitude;
	/**
	 * One of three int fields, with logVersion and networkState; if never set it reads 0.
	 */
	int heartbeat;
	String screenState;
	String videoId;
	String videoLength;
	String showId;
	String playListId;
	String currentFormat;
	/**
	 * Playback times are strings stored without parsing, so their unit and format are whatever the
	 * caller supplies.
	 */
	String currentPlayTime;
	/**
	 * full and lang are strings, so a flag such as full is not limited to true or false here.
	 */
	String full;
	String lang;
	String playComplete;
	String playTime;
	String abd;
	String bd;
	String playLoadEvents;
	String playRates;
	String playExperience;
	String playSdTimes;
	/**
	 * The Sd, Hd and Sud counts and durations come in pairs of separate strings; nothing here
	 * keeps a count consistent with its duration.
	 */
	String playSdDuration;
	String playHdTimes;
	String playHdDuration;
	String playSudTimes;
	String playSudDuration;
	/**
	 * Stored as given, null included.
	 */
	String ext;

	/**
	 * Setters are void and do no checks; a second call replaces the earlier value.
	 */
	public void setLogVersion(int logVersion) {
		this.logVersion = logVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setClientTime(String clientTime) {
		this.clientTime = clientTime;
	}

	public void setClientTimeZone(String clientTimeZone) {
		this.clientTimeZone = clientTimeZone;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public void setVvid(String vvid) {
		this.vvid = vvid;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSeId(String seId) {
		this.seId = seId;
	}

	public void setNetworkState(int networkState) {
		this.networkState = networkState;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}

	public void setScreenState(String screenState) {
		this.screenState = screenState;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public void setPlayListId(String playListId) {
		this.playListId = playListId;
	}

	public void setCurrentFormat(String currentFormat) {
		this.currentFormat = currentFormat;
	}

	public void setCurrentPlayTime(String currentPlayTime) {
		this.currentPlayTime = currentPlayTime;
	}

	public void setFull(String full) {
		this.full = full;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setPlayComplete(String playComplete) {
		this.playComplete = playComplete;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public void setAbd(String abd) {
		this.abd = abd;
	}

	public void setBd(String bd) {
		this.bd = bd;
	}

	public void setPlayLoadEvents(String playLoadEvents) {
		this.playLoadEvents = playLoadEvents;
	}

	public void setPlayRates(String playRates) {
		this.playRates = playRates;
	}

	public void setPlayExperience(String playExperience) {
		this.playExperience = playExperience;
	}

	public void setPlaySdTimes(String playSdTimes) {
		this.playSdTimes = playSdTimes;
	}

	public void setPlaySdDuration(String playSdDuration) {
		this.playSdDuration = playSdDuration;
	}

	public void setPlayHdTimes(String playHdTimes) {
		this.playHdTimes = playHdTimes;
	}

	public void setPlayHdDuration(String playHdDuration) {
		this.playHdDuration = playHdDuration;
	}

	public void setPlaySudTimes(String playSudTimes) {
		this.playSudTimes = playSudTimes;
	}

	public void setPlaySudDuration(String playSudDuration) {
		this.playSudDuration = playSudDuration;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
