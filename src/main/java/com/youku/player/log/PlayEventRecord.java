/*
 * A mutable holder for the values of one player event log line. Callers set each field through its
 * own setter, and code in the same package then reads the package-private fields directly, since
 * the class has no getters. No setter checks, trims or converts its argument. Until set, every
 * field keeps its Java default: null for the strings and 0 for the ints. Instances share no state,
 * and the setters can be called in any order.
 */
package com.youku.player.log;

/**
 * One line of the player event (A4) log that LogFormatter fills and writes out field by field.
 */
public class PlayEventRecord {
	/**
	 * An int, so a record whose version was never set reads 0 rather than null.
	 */
	int logVersion;
	String sdkVersion;
	String ip;
	String pid;
	String guid;
	String gdid;
	String ouid;
	String vdid;
	String idfa;
	String mac;
	String imei;
	String imsi;
	String deviceId;
	String appName;
	String appVersion;
	String brand;
	String model;
	String os;
	String osVersion;
	/**
	 * Width and height are plain ints with no unit or orientation enforced here; if never set they
	 * read 0.
	 */
	int width;
	int height;
	/**
	 * The three time fields are strings kept in whatever format the caller passes; this class
	 * neither parses nor checks them.
	 */
	String clientTime;
	String clientTimeZone;
	String serverTime;
	String vvid;
	String userId;
	String seId;
	/**
	 * An int here, while PlayLogRecord keeps the same field as a String, so a value moved between
	 * the two needs conversion.
	 */
	int networkState;
	String network;
	String operator;
	String longitude;
	String latitude;
	/**
	 * A free string; nothing in this class limits it to a fixed set of event names.
	 */
	String event;
	String screenState;
	/**
	 * Video, channel, playlist and show identifiers and the video length are all strings, so any
	 * leading zeros the caller gives are kept.
	 */
	String videoId;
	String videoLength;
	String channelId;
	String sChannelId;
	String playListId;
	String playListChannelId;
	String sPlayListChannelId;
	String showId;
	String showChannelId;
	String sShowChannelId;
	String currentFormat;
	String curPlayTime;
	String playGestures;
	String actionBegin;
	String actionEnd;
	/**
	 * Stored exactly as passed, null included, like every other field.
	 */
	String ext;

	/**
	 * Each setter overwrites one field and returns void, so calls cannot be chained, and a second
	 * call keeps only the last value.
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

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setGdid(String gdid) {
		this.gdid = gdid;
	}

	public void setOuid(String ouid) {
		this.ouid = ouid;
	}

	public void setVdid(String vdid) {
		this.vdid = vdid;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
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

	public void setEvent(String event) {
		this.event = event;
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

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setSChannelId(String sChannelId) {
		this.sChannelId = sChannelId;
	}

	public void setPlayListId(String playListId) {
		this.playListId = playListId;
	}

	public void setPlayListChannelId(String playListChannelId) {
		this.playListChannelId = playListChannelId;
	}

	public void setSPlayListChannelId(String sPlayListChannelId) {
		this.sPlayListChannelId = sPlayListChannelId;
	}

	public void setShowId(String showId) {
		this.showId = showId;
	}

	public void setShowChannelId(String showChannelId) {
		this.showChannelId = showChannelId;
	}

	public void setSShowChannelId(String sShowChannelId) {
		this.sShowChannelId = sShowChannelId;
	}

	public void setCurrentFormat(String currentFormat) {
		this.currentFormat = currentFormat;
	}

	public void setCurPlayTime(String curPlayTime) {
		this.curPlayTime = curPlayTime;
	}

	public void setPlayGestures(String playGestures) {
		this.playGestures = playGestures;
	}

	public void setActionBegin(String actionBegin) {
		this.actionBegin = actionBegin;
	}

	public void setActionEnd(String actionEnd) {
		this.actionEnd = actionEnd;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
