package com.youku.player.log;

import android.text.TextUtils;

import com.youku.analytics.core.SdkUtils;

import java.util.Arrays;
import java.util.List;

public class LogFormatter {
	public String format(BaseData baseData, boolean isHasKeyValues) {
		if (baseData == null) {
			return null;
		}
		String logCode = resolveLogCode(baseData.getAppid(), baseData.getEventType());
		if (logCode.equals("msdkotherlog")) {
			return formatTabbedError(baseData, isHasKeyValues);
		} else if ("A2002".equals(baseData.getEventType())) {
			return formatTabbedRecord(baseData, isHasKeyValues);
		} else if ("A2005".equals(baseData.getEventType()) || "A2008".equals(baseData.getEventType())) {
			return formatTabbedHeartbeat(baseData, isHasKeyValues);
		} else if ("A4".equals(baseData.getEventType())) {
			return formatTabbedEvent(baseData, isHasKeyValues);
		} else {
			return formatTabbedError(baseData, isHasKeyValues);
		}
	}

	public String formatAlt(BaseData baseData, boolean isHasKeyValues) {
		if (baseData == null) {
			return null;
		}
		if ("A2002".equals(baseData.getEventType())) {
			return formatKeyValueRecord(baseData, isHasKeyValues);
		} else if ("A2005".equals(baseData.getEventType()) || "A2008".equals(baseData.getEventType())) {
			return formatKeyValueHeartbeat(baseData, isHasKeyValues);
		} else if ("A4".equals(baseData.getEventType())) {
			return formatKeyValueEvent(baseData, isHasKeyValues);
		} else {
			return formatKeyValueError(baseData, isHasKeyValues);
		}

	}

	public String resolveLogCode(String appid, String eventType) {
		if (appid.equals("e330d6f0d309bce4") || appid.equals("debea8f34b32ce1a")) {
			if (eventType.equals("A2002")) {
				return "msdkyavvlog";
			} else if (eventType.equals("A2005") || eventType.equals("A2008")) {
				return "msdkyatslog";
			} else if (eventType.equals("A4")) {
				return "msdkyaplayer";
			}
		} else if (appid.equals("ffd6500ade9fe8a2")) {
			if (eventType.equals("A2002")) {
				return "msdkytvvlog";
			} else if (eventType.equals("A2005") || eventType.equals("A2008")) {
				return "msdkyttslog";
			}
		} else if (appid.equals("c21b5c0b69b1187b") || appid.equals("bf9fea6771795c56")) {
			if (eventType.equals("A2002")) {
				return "msdktavvlog";
			} else if (eventType.equals("A2005") || eventType.equals("A2008")) {
				return "msdktatslog";
			}
		} else if (appid.equals("928a999e3045beed")) {
			if (eventType.equals("A2002")) {
				return "msdkttvvlog";
			} else if (eventType.equals("A2005") || eventType.equals("A2008")) {
				return "msdktttslog";
			}
		} else if (appid.equals("9b7685366edb73a9") || appid.equals("ac5ca106f3b32b35")) {
			if (eventType.equals("A2002")) {
				return "msdksavvlog";
			} else if (eventType.equals("A2005") || eventType.equals("A2008")) {
				return "msdksatslog";
			} else if (eventType.equals("A4")) {
				return "msdksaplayer";
			}
		} else if (appid.equals("9f9dea926a3b8c45")) {
			if (eventType.equals("A2002")) {
				return "msdkypvvlog";
			} else if (eventType.equals("A2005") || eventType.equals("A2008")) {
				return "msdkyptslog";
			}
		} else if (appid.equals("9e46bd3029f34841")) {
			if (eventType.equals("A2002")) {
				return "msdkitvvlog";
			} else if (eventType.equals("A2005") || eventType.equals("A2008")) {
				return "msdkittslog";
			}
		} else if (appid.equals("49418c54999d01c6") || appid.equals("5f77b3d0ccdefdac")) {
			if (eventType.equals("A2002")) {
				return "msdkavvlog";
			} else if (eventType.equals("A2005") || eventType.equals("A2008")) {
				return "msdkatslog";
			}
		} else if (appid.equals("866f7498894526c6") || appid.equals("7d633e504387d6f4")) {
			if (eventType.equals("A2002")) {
				return "msdkwavvlog";
			} else if (eventType.equals("A2005") || eventType.equals("A2008")) {
				return "msdkwatslog";
			}
		}
		return "msdkotherlog";
	}

	private String formatTabbedRecord(BaseData baseData, boolean isHasKeyValues) {
		StringBuilder globthLog = new StringBuilder();
		PlayLogRecord record = new PlayLogRecord();
		fillPlayRecord(record, baseData);

		String logCode = resolveLogCode(baseData.getAppid(), baseData.getEventType());

		if (isHasKeyValues) {
			globthLog.append(baseData.getAppid()).append("&").append(baseData.getEventType()).append("&");
		}
		globthLog.append(logCode).append("\u0002").append(record.logVersion).append("\t").append(record.sdkVersion)
				.append("\t").append(record.ip).append("\t").append(record.pid).append("\t").append(record.guid)
				.append("\t").append(record.gdid).append("\t").append(record.ouid).append("\t").append(record.vdid)
				.append("\t").append(record.idfa).append("\t").append(record.mac).append("\t").append(record.imei)
				.append("\t").append(record.imsi).append("\t").append(record.deviceId).append("\t")
				.append(record.appName).append("\t").append(record.appVersion).append("\t").append(record.brand)
				.append("\t").append(record.model).append("\t").append(record.os).append("\t").append(record.osVersion)
				.append("\t").append(record.width).append("\t").append(record.height).append("\t")
				.append(record.clientTime).append("\t").append(record.clientTimeZone).append("\t")
				.append(record.serverTime).append("\t").append(record.vvid).append("\t").append(record.userId)
				.append("\t").append(record.seId).append("\t").append(record.networkState).append("\t")
				.append(record.network).append("\t").append(record.wifiName).append("\t").append(record.operator)
				.append("\t").append(record.longitude).append("\t").append(record.latitude).append("\t")
				.append(record.screenState).append("\t").append(record.headset).append("\t").append(record.page)
				.append("\t").append(record.referPage).append("\t").append(record.videoId).append("\t")
				.append(record.videoLength).append("\t").append(record.channelId).append("\t")
				.append(record.sChannelId).append("\t").append(record.playListId).append("\t")
				.append(record.playListChannelId).append("\t").append(record.sPlayListChannelId).append("\t")
				.append(record.showId).append("\t").append(record.showChannelId).append("\t")
				.append(record.sShowChannelId).append("\t").append(record.currentFormat).append("\t")
				.append(record.startPlayTime).append("\t").append(record.continuePlay).append("\t")
				.append(record.rePlay).append("\t").append(record.full).append("\t").append(record.lang).append("\t")
				.append(record.isvip).append("\t").append(record.payState).append("\t").append(record.playState)
				.append("\t").append(record.playType).append("\t").append(record.playType2).append("\t")
				.append(record.copyright).append("\t").append(record.tailers).append("\t").append(record.ctype)
				.append("\t").append(record.ev).append("\t").append(record.token).append("\t").append(record.oip)
				.append("\t");
		globthLog.append(record.ext).append("\t");
		globthLog.append("\n");
		return globthLog.toString();
	}

	public String formatKeyValueRecord(BaseData baseData, boolean isHasKeyValues) {
		StringBuilder globthLog = new StringBuilder();
		PlayLogRecord record = new PlayLogRecord();
		fillPlayRecord(record, baseData);

		String logCode = resolveLogCode(baseData.getAppid(), baseData.getEventType());

		if (isHasKeyValues) {
			globthLog.append("appid=").append(baseData.getAppid()).append(",").append("eventType=")
					.append(baseData.getEventType()).append(",");
		}
		globthLog.append("logCode=").append(logCode).append("\u0002").append(",").append("logVersion=")
				.append(record.logVersion).append("\t").append(",").append("sdkVersion=").append(record.sdkVersion)
				.append("\t").append(",").append("ip=").append(record.ip).append("\t").append(",").append("pid=")
				.append(record.pid).append("\t").append(",").append("guid=").append(record.guid).append("\t")
				.append(",").append("gdid=").append(record.gdid).append("\t").append(",").append("ouid=")
				.append(record.ouid).append("\t").append(",").append("vdid=").append(record.vdid).append("\t")
				.append(",").append("idfa=").append(record.idfa).append("\t").append(",").append("mac=")
				.append(record.mac).append("\t").append(",").append("imei=").append(record.imei).append("\t")
				.append(",").append("imsi=").append(record.imsi).append("\t").append(",").append("deviceId=")
				.append(record.deviceId).append("\t").append(",").append("appName=").append(record.appName)
				.append("\t").append(",").append("appVersion=").append(record.appVersion).append("\t").append(",")
				.append("brand=").append(record.brand).append("\t").append(",").append("model=").append(record.model)
				.append("\t").append(",").append("os=").append(record.os).append("\t").append(",").append("osVersion=")
				.append(record.osVersion).append("\t").append(",").append("width=").append(record.width).append("\t")
				.append(",").append("height=").append(record.height).append("\t").append(",").append("clientTime=")
				.append(record.clientTime).append("\t").append(",").append("clientTimeZone=")
				.append(record.clientTimeZone).append("\t").append(",").append("serverTime=")
				.append(record.serverTime).append("\t").append(",").append("vvid=").append(record.vvid).append("\t")
				.append(",").append("userId=").append(record.userId).append("\t").append(",").append("seId=")
				.append(record.seId).append("\t").append(",").append("networkState=").append(record.networkState)
				.append("\t").append(",").append("network=").append(record.network).append("\t").append(",")
				.append("wifiName=").append(record.wifiName).append("\t").append(",").append("operator=")
				.append(record.operator).append("\t").append(",").append("longitude=").append(record.longitude)
				.append("\t").append(",").append("latitude=").append(record.latitude).append("\t").append(",")
				.append("screenState=").append(record.screenState).append("\t").append(",").append("headset=")
				.append(record.headset).append("\t").append(",").append("page=").append(record.page).append("\t")
				.append(",").append("referPage=").append(record.referPage).append("\t").append(",").append("videoId=")
				.append(record.videoId).append("\t").append(",").append("videoLength=").append(record.videoLength)
				.append("\t").append(",").append("channelId=").append(record.channelId).append("\t").append(",")
				.append("sChannelId=").append(record.sChannelId).append("\t").append(",").append("playListId=")
				.append(record.playListId).append("\t").append(",").append("playListChannelId=")
				.append(record.playListChannelId).append("\t").append(",").append("sPlayListChannelId=")
				.append(record.sPlayListChannelId).append("\t").append(",").append("showId=").append(record.showId)
				.append("\t").append(",").append("showChannelId=").append(record.showChannelId).append("\t").append(",")
				.append("sShowChannelId=").append(record.sShowChannelId).append("\t").append(",")
				.append("currentFormat=").append(record.currentFormat).append("\t").append(",")
				.append("startPlayTime=").append(record.startPlayTime).append("\t").append(",")
				.append("continuePlay=").append(record.continuePlay).append("\t").append(",").append("rePlay=")
				.append(record.rePlay).append("\t").append(",").append("full=").append(record.full).append("\t")
				.append(",").append("lang=").append(record.lang).append("\t").append(",").append("isvip=")
				.append(record.isvip).append("\t").append(",").append("payState=").append(record.payState).append("\t")
				.append(",").append("playState=").append(record.playState).append("\t").append(",").append("playType=")
				.append(record.playType).append("\t").append(",").append("playType=").append(record.playType2)
				.append("\t").append(",").append("copyright=").append(record.copyright).append("\t").append(",")
				.append("TAILERs=").append(record.tailers).append("\t").append(",").append("ctype=").append(record.ctype)
				.append("\t").append(",").append("ev=").append(record.ev).append("\t").append(",").append("token=")
				.append(record.token).append("\t").append(",").append("oip=").append(record.oip).append("\t")
				.append(",").append("ext=").append(record.ext).append("\t");
		globthLog.append("\n");
		return globthLog.toString();
	}

	private void fillPlayRecord(PlayLogRecord record, BaseData baseData) {
		record.setLogVersion(1);
		record.setSdkVersion(baseData.getSdkVersion());
		record.setIp(baseData.getIp());
		record.setPid(baseData.getPid());
		record.setGuid(baseData.getGuid());
		record.setGdid(baseData.getGdid());
		record.setOuid("");
		record.setVdid("");
		record.setIdfa("");
		record.setMac(baseData.getMac());
		record.setImei(baseData.getImei());
		record.setImsi(baseData.getImsi());
		record.setDeviceId("");
		record.setAppName(baseData.getAppname());
		record.setAppVersion(baseData.getAppver());
		record.setBrand(baseData.getBrand());
		record.setModel(baseData.getBtype());
		record.setOs(baseData.getOs());
		record.setOsVersion(baseData.getOsVersion());
		record.setWidth(baseData.getScreenWidth());
		record.setHeight(baseData.getScreenHeight());
		record.setClientTime(String.valueOf(baseData.getTime()));
		record.setClientTimeZone(baseData.getClientTimeZone() == null ? SdkUtils.getTimeZone() : baseData.getClientTimeZone());
		record.setServerTime(record.clientTime);
		record.setVvid(baseData.extraParam.get("s3") == null ? "" : baseData.extraParam.get("s3"));
		record.setUserId(baseData.extraParam.get("u1") == null ? "" : baseData.extraParam.get("u1"));
		record.setSeId(baseData.getSessionId());
		record.setNetworkState(String.valueOf(baseData.getNetworkState()));
		record.setNetwork(SdkUtils.toNetworkCode(baseData.getNetwork()));
		record.setWifiName(TextUtils.isEmpty(baseData.getWifiName()) ? "" : baseData.getWifiName());
		record.setOperator(baseData.getOperator());
		record.setLongitude(String.valueOf(baseData.getLongitude()));
		record.setLatitude(String.valueOf(baseData.getLatitude()));
		record.setScreenState(baseData.extraParam.get("ss"));
		record.setHeadset(baseData.getHeadset());
		record.setPage(baseData.extraParam.get("p1") == null ? "" : baseData.extraParam.get("p1"));
		record.setReferPage(baseData.extraParam.get("rp1") == null ? "" : baseData.extraParam.get("rp1"));
		record.setVideoId(baseData.extraParam.get("v") == null ? "" : baseData.extraParam.get("v"));
		record.setVideoLength(baseData.extraParam.get("v1") == null ? "" : baseData.extraParam.get("v1"));
		record.setChannelId(baseData.extraParam.get("c2") == null ? "" : baseData.extraParam.get("c2"));
		record.setSChannelId(baseData.extraParam.get("sc2") == null ? "" : baseData.extraParam.get("sc2"));
		record.setPlayListId(baseData.extraParam.get("p4") == null ? "" : baseData.extraParam.get("p4"));
		record.setPlayListChannelId(baseData.extraParam.get("p5") == null ? "" : baseData.extraParam.get("p5"));
		record.setSPlayListChannelId(baseData.extraParam.get("sp5") == null ? "" : baseData.extraParam.get("sp5"));
		record.setShowId(baseData.extraParam.get("s4") == null ? "" : baseData.extraParam.get("s4"));
		record.setShowChannelId(baseData.extraParam.get("s5") == null ? "" : baseData.extraParam.get("s5"));
		record.setSShowChannelId(baseData.extraParam.get("ss5") == null ? "" : baseData.extraParam.get("ss5"));
		record.setCurrentFormat(baseData.extraParam.get("cf") == null ? "" : baseData.extraParam.get("cf"));
		record.setStartPlayTime(baseData.extraParam.get("st") == null ? "" : baseData.extraParam.get("st"));
		record.setContinuePlay(baseData.extraParam.get("cp") == null ? "" : baseData.extraParam.get("cp"));
		if (baseData.extraParam.get("rp") != null) {
			record.setRePlay(String.valueOf(((baseData.extraParam.get("rp").equals("true") || baseData.extraParam.get("rp").equals("1")) ? 1 : 0)));
		}
		record.setFull(baseData.extraParam.get("fu") == null ? "" : baseData.extraParam.get("fu"));
		record.setLang(baseData.extraParam.get("ln") == null ? "" : baseData.extraParam.get("ln"));
		if (baseData.extraParam.get("iv") != null) {
			record.setIsvip(String.valueOf(((baseData.extraParam.get("iv").equals("true") || baseData.extraParam.get("iv").equals("1")) ? 1 : 0)));
		}
		record.setPayState(baseData.extraParam.get("ps1") == null ? "" : baseData.extraParam.get("ps1"));
		record.setPlayState(baseData.extraParam.get("ps2") == null ? "" : baseData.extraParam.get("ps2"));
		record.setPlayType(baseData.extraParam.get("p2") == null ? "" : baseData.extraParam.get("p2"));
		record.setPlayType2(baseData.extraParam.get("v2") == null ? "" : baseData.extraParam.get("v2"));
		record.setCopyright(baseData.extraParam.get("cr") == null ? "" : baseData.extraParam.get("cr"));
		record.setTailers(baseData.extraParam.get("tr") == null ? "" : baseData.extraParam.get("tr"));
		record.setCtype(baseData.extraParam.get("ct1") == null ? "" : baseData.extraParam.get("ct1"));
		record.setEv(baseData.extraParam.get("ev1") == null ? "" : baseData.extraParam.get("ev1"));
		record.setToken(baseData.extraParam.get("tk1") == null ? "" : baseData.extraParam.get("tk1"));
		record.setOip(baseData.extraParam.get("oip1") == null ? "" : baseData.extraParam.get("oip1"));
		StringBuilder ext = new StringBuilder();
		ext.append("playSid=").append(baseData.extraParam.get("s2")).append("&");
		ext.append("playCode=").append(baseData.extraParam.get("p3") == null ? "" : baseData.extraParam.get("p3"))
				.append("&");
		ext.append("rguid=").append(baseData.getRguid() == null ? "" : baseData.getRguid()).append("&");
		ext.append("displayName=").append(baseData.getDisplayName() == null ? "" : baseData.getDisplayName())
				.append("&");
		ext.append("freeTime=").append(baseData.extraParam.get("ft1") == null ? "" : baseData.extraParam.get("ft1"))
				.append("&");
		ext.append("numbers=").append(baseData.getNumbers()).append("&");
		ext.append("appid=").append(baseData.getAppid()).append("&");
		ext.append("autoPlay=").append(
				TextUtils.isEmpty(baseData.getExtraParam().get("ap")) ? "" : baseData.getExtraParam().get("ap"));
		String e = baseData.extraParam.get("e");
		if (!TextUtils.isEmpty(e)) {
			ext.append("&").append(e);
		}
		record.setExt(ext.toString());
	}

	private String formatTabbedHeartbeat(BaseData baseData, boolean isHasKeyValues) {
		StringBuilder globthLog = new StringBuilder();
		PlayHeartbeatRecord record = new PlayHeartbeatRecord();
		fillHeartbeatRecord(record, baseData);

		String logCode = resolveLogCode(baseData.getAppid(), baseData.getEventType());

		if (isHasKeyValues) {
			globthLog.append(baseData.getAppid()).append("&").append(baseData.getEventType()).append("&");
		}
		globthLog.append(logCode).append("\u0002").append(record.logVersion).append("\t").append(record.sdkVersion)
				.append("\t").append(record.ip).append("\t").append(record.clientTime).append("\t")
				.append(record.clientTimeZone).append("\t").append(record.serverTime).append("\t").append(record.vvid)
				.append("\t").append(record.userId).append("\t").append(record.seId).append("\t")
				.append(record.networkState).append("\t").append(record.network).append("\t").append(record.operator)
				.append("\t").append(record.longitude).append("\t").append(record.latitude).append("\t")
				.append(record.heartbeat).append("\t").append(record.screenState).append("\t").append(record.videoId)
				.append("\t").append(record.videoLength).append("\t").append(record.showId).append("\t")
				.append(record.playListId).append("\t").append(record.currentFormat).append("\t")
				.append(record.currentPlayTime).append("\t").append(record.full).append("\t").append(record.lang)
				.append("\t").append(record.playComplete).append("\t").append(record.playTime).append("\t")
				.append(record.abd).append("\t").append(record.bd).append("\t").append(record.playLoadEvents)
				.append("\t").append(record.playRates).append("\t").append(record.playExperience).append("\t")
				.append(record.playSdTimes).append("\t").append(record.playSdDuration).append("\t")
				.append(record.playHdTimes).append("\t").append(record.playHdDuration).append("\t")
				.append(record.playSudTimes).append("\t").append(record.playSudDuration).append("\t");
		globthLog.append(record.ext).append("\t");
		globthLog.append("\n");
		return globthLog.toString();
	}

	private String formatKeyValueHeartbeat(BaseData baseData, boolean isHasKeyValues) {
		StringBuilder globthLog = new StringBuilder();
		PlayHeartbeatRecord record = new PlayHeartbeatRecord();
		fillHeartbeatRecord(record, baseData);

		String logCode = resolveLogCode(baseData.getAppid(), baseData.getEventType());

		if (isHasKeyValues) {
			globthLog.append("appid=").append(baseData.getAppid()).append(",").append("eventType=")
					.append(baseData.getEventType()).append(",");
		}
		globthLog.append("logCode=").append(logCode).append("\u0002").append(",").append("logversion=")
				.append(record.logVersion).append("\t").append(",").append("sdkversion=").append(record.sdkVersion)
				.append("\t").append(",").append("ip=").append(record.ip).append("\t").append(",")
				.append("clienttime=").append(record.clientTime).append("\t").append(",").append("clienttimezone=")
				.append(record.clientTimeZone).append("\t").append(",").append("servertime=")
				.append(record.serverTime).append("\t").append(",").append("vvid=").append(record.vvid).append("\t")
				.append(",").append("userid=").append(record.userId).append("\t").append(",").append("seid=")
				.append(record.seId).append("\t").append(",").append("networkstate=").append(record.networkState)
				.append("\t").append(",").append("network=").append(record.network).append("\t").append(",")
				.append("operator=").append(record.operator).append("\t").append(",").append("longitude=")
				.append(record.longitude).append("\t").append(",").append("latitude=").append(record.latitude)
				.append("\t").append(",").append("heartbeat=").append(record.heartbeat).append("\t").append(",")
				.append("screenstate=").append(record.screenState).append("\t").append(",").append("videoid=")
				.append(record.videoId).append("\t").append(",").append("videolengh=").append(record.videoLength)
				.append("\t").append(",").append("showid=").append(record.showId).append("\t").append(",")
				.append("playlistid=").append(record.playListId).append("\t").append(",").append("currentformat=")
				.append(record.currentFormat).append("\t").append(",").append("currentplaytime=")
				.append(record.currentPlayTime).append("\t").append(",").append("full=").append(record.full)
				.append("\t").append(",").append("lang=").append(record.lang).append("\t").append(",")
				.append("playcomplete=").append(record.playComplete).append("\t").append(",").append("playtime=")
				.append(record.playTime).append("\t").append(",").append("abd=").append(record.abd).append("\t")
				.append(",").append("bd=").append(record.bd).append("\t").append(",").append("playloadevents=")
				.append(record.playLoadEvents).append("\t").append(",").append("playrates=").append(record.playRates)
				.append("\t").append(",").append("playexperience=").append(record.playExperience).append("\t")
				.append(",").append("playsdtimes=").append(record.playSdTimes).append("\t").append(",")
				.append("playsdduration=").append(record.playSdDuration).append("\t").append(",")
				.append("playhdtimes=").append(record.playHdTimes).append("\t").append(",").append("playhdduration=")
				.append(record.playHdDuration).append("\t").append(",").append("playsudtimes=")
				.append(record.playSudTimes).append("\t").append(",").append("playsudduration=")
				.append(record.playSudDuration).append("\t").append(",").append("ext=").append(record.ext).append("\t");
		globthLog.append("\n");
		return globthLog.toString();
	}

	private void fillHeartbeatRecord(PlayHeartbeatRecord record, BaseData baseData) {
		record.setLogVersion(1);
		record.setSdkVersion(baseData.getSdkVersion());
		record.setIp(baseData.getIp());
		record.setClientTime(String.valueOf(baseData.getTime()));
		record.setClientTimeZone(baseData.getClientTimeZone() == null ? SdkUtils.getTimeZone() : baseData.getClientTimeZone());
		record.setServerTime(record.clientTime);
		record.setVvid(baseData.extraParam.get("s3") == null ? "" : baseData.extraParam.get("s3"));
		record.setUserId(baseData.extraParam.get("u1") == null ? "" : baseData.extraParam.get("u1"));
		record.setSeId(baseData.getSessionId());
		record.setNetworkState(baseData.getNetworkState());
		record.setNetwork(SdkUtils.toNetworkCode(baseData.getNetwork()));
		record.setOperator(baseData.getOperator());
		record.setLongitude(String.valueOf(baseData.getLongitude()));
		record.setLatitude(String.valueOf(baseData.getLatitude()));
		record.setHeartbeat((baseData.getEventType().equals("A2008") ? 1 : 0));
		record.setScreenState(baseData.extraParam.get("ss"));
		record.setVideoId(baseData.extraParam.get("v") == null ? "" : baseData.extraParam.get("v"));
		record.setVideoLength(baseData.extraParam.get("v1") == null ? "" : baseData.extraParam.get("v1"));
		record.setShowId(baseData.extraParam.get("s4") == null ? "" : baseData.extraParam.get("s4"));
		record.setPlayListId(baseData.extraParam.get("p4") == null ? "" : baseData.extraParam.get("p4"));
		record.setCurrentFormat(baseData.extraParam.get("cf") == null ? "" : baseData.extraParam.get("cf"));
		record.setCurrentPlayTime(baseData.extraParam.get("ct") == null ? "" : baseData.extraParam.get("ct"));
		record.setFull(baseData.extraParam.get("fu") == null ? "" : baseData.extraParam.get("fu"));
		record.setLang(baseData.extraParam.get("ln") == null ? "" : baseData.extraParam.get("ln"));
		record.setPlayComplete(TextUtils.isEmpty(baseData.extraParam.get("c1")) ? "" : baseData.extraParam.get("c1"));
		record.setPlayTime(baseData.extraParam.get("d1") == null ? "" : baseData.extraParam.get("d1"));
		record.setAbd(baseData.extraParam.get("ad") == null ? "" : baseData.extraParam.get("ad"));
		record.setBd(baseData.extraParam.get("bd") == null ? "" : baseData.extraParam.get("bd"));
		record.setPlayLoadEvents(baseData.extraParam.get("pe") == null ? "" : baseData.extraParam.get("pe"));
		record.setPlayRates(baseData.extraParam.get("pr") == null ? "" : baseData.extraParam.get("pr"));
		record.setPlayExperience(baseData.extraParam.get("px") == null ? "" : baseData.extraParam.get("px"));
		record.setPlaySdTimes(baseData.extraParam.get("pt1") == null ? "" : baseData.extraParam.get("pt1"));
		record.setPlaySdDuration(baseData.extraParam.get("pd1") == null ? "" : baseData.extraParam.get("pd1"));
		record.setPlayHdTimes(baseData.extraParam.get("pt2") == null ? "" : baseData.extraParam.get("pt2"));
		record.setPlayHdDuration(baseData.extraParam.get("pd2") == null ? "" : baseData.extraParam.get("pd2"));
		record.setPlaySudTimes(baseData.extraParam.get("pt3") == null ? "" : baseData.extraParam.get("pt3"));
		record.setPlaySudDuration(baseData.extraParam.get("pd3") == null ? "" : baseData.extraParam.get("pd3"));
		StringBuilder ext = new StringBuilder();
		ext.append("playSid=").append(baseData.extraParam.get("s2")).append("&");
		ext.append("pid=").append(baseData.getPid()).append("&");
		ext.append("guid=").append(baseData.getGuid()).append("&");
		ext.append("gdid=").append(baseData.getGdid()).append("&");
		ext.append("ouid=").append("").append("&");
		ext.append("vdid=").append("").append("&");
		ext.append("idfa=").append("").append("&");
		ext.append("mac=").append(baseData.getMac()).append("&");
		ext.append("imei=").append(baseData.getImei()).append("&");
		ext.append("imsi=").append(baseData.getImsi()).append("&");
		ext.append("deviceId=").append("").append("&");
		ext.append("appName=").append(baseData.getAppname()).append("&");
		ext.append("appVersion=").append(baseData.getAppver()).append("&");
		ext.append("brand=").append(baseData.getBrand()).append("&");
		ext.append("model=").append(baseData.getBtype()).append("&");
		ext.append("os=").append(baseData.getOs()).append("&");
		ext.append("osVersion=").append(baseData.getOsVersion()).append("&");
		ext.append("width=").append(baseData.getScreenWidth()).append("&");
		ext.append("height=").append(baseData.getScreenHeight()).append("&");
		ext.append("wifiName=").append(TextUtils.isEmpty(baseData.getWifiName()) ? "" : baseData.getWifiName())
				.append("&");
		ext.append("ctype=").append(baseData.extraParam.get("ct1") == null ? "" : baseData.extraParam.get("ct1"))
				.append("&");
		ext.append("ev=").append(baseData.extraParam.get("ev1") == null ? "" : baseData.extraParam.get("ev1"))
				.append("&");
		ext.append("token=").append(baseData.extraParam.get("tk1") == null ? "" : baseData.extraParam.get("tk1"))
				.append("&");
		ext.append("oip=").append(baseData.extraParam.get("oip1") == null ? "" : baseData.extraParam.get("oip1"))
				.append("&");
		ext.append("rguid=").append(baseData.getRguid() == null ? "" : baseData.getRguid()).append("&");
		ext.append("displayName=").append(baseData.getDisplayName() == null ? "" : baseData.getDisplayName())
				.append("&");
		ext.append("freeTime=").append(baseData.extraParam.get("ft1") == null ? "" : baseData.extraParam.get("ft1"))
				.append("&");
		ext.append("numbers=").append(baseData.getNumbers()).append("&");
		ext.append("appid=").append(baseData.getAppid()).append("&");
		// p2p信息字段
		ext.append("p2pVersion=").append(
				TextUtils.isEmpty(baseData.extraParam.get("pv1")) ? "0.0.0.0" : baseData.extraParam.get("pv1"))
				.append("&");
		ext.append("isp2p=").append(baseData.extraParam.get("ip1") == null ? "" : baseData.extraParam.get("ip1"));

		String e = baseData.extraParam.get("e");
		if (!TextUtils.isEmpty(e)) {
			ext.append("&").append(e);
		}
		record.setExt(ext.toString());
	}

	private String formatTabbedEvent(BaseData baseData, boolean isHasKeyValues) {
		StringBuilder globthLog = new StringBuilder();
		PlayEventRecord record = new PlayEventRecord();
		fillEventRecord(record, baseData);

		String logCode = resolveLogCode(baseData.getAppid(), baseData.getEventType());

		if (isHasKeyValues) {
			globthLog.append(baseData.getAppid()).append("&").append(baseData.getEventType()).append("&");
		}
		globthLog.append(logCode).append("\u0002").append(record.logVersion).append("\t").append(record.sdkVersion)
				.append("\t").append(record.ip).append("\t").append(record.pid).append("\t").append(record.guid)
				.append("\t").append(record.gdid).append("\t").append(record.ouid).append("\t").append(record.vdid)
				.append("\t").append(record.idfa).append("\t").append(record.mac).append("\t").append(record.imei)
				.append("\t").append(record.imsi).append("\t").append(record.deviceId).append("\t")
				.append(record.appName).append("\t").append(record.appVersion).append("\t").append(record.brand)
				.append("\t").append(record.model).append("\t").append(record.os).append("\t").append(record.osVersion)
				.append("\t").append(record.width).append("\t").append(record.height).append("\t")
				.append(record.clientTime).append("\t").append(record.clientTimeZone).append("\t")
				.append(record.serverTime).append("\t").append(record.vvid).append("\t").append(record.userId)
				.append("\t").append(record.seId).append("\t").append(record.networkState).append("\t")
				.append(record.network).append("\t").append(record.operator).append("\t").append(record.longitude)
				.append("\t").append(record.latitude).append("\t").append(record.event).append("\t")
				.append(record.screenState).append("\t").append(record.videoId).append("\t")
				.append(record.videoLength).append("\t").append(record.channelId).append("\t")
				.append(record.sChannelId).append("\t").append(record.playListId).append("\t")
				.append(record.playListChannelId).append("\t").append(record.sPlayListChannelId).append("\t")
				.append(record.showId).append("\t").append(record.showChannelId).append("\t")
				.append(record.sShowChannelId).append("\t").append(record.currentFormat).append("\t")
				.append(record.curPlayTime).append("\t").append(record.playGestures).append("\t")
				.append(record.actionBegin).append("\t").append(record.actionEnd).append("\t");
		globthLog.append(record.ext).append("\n");
		return globthLog.toString();
	}

	private String formatKeyValueEvent(BaseData baseData, boolean isHasKeyValues) {
		StringBuilder globthLog = new StringBuilder();
		PlayEventRecord record = new PlayEventRecord();
		fillEventRecord(record, baseData);

		String logCode = resolveLogCode(baseData.getAppid(), baseData.getEventType());

		if (isHasKeyValues) {
			globthLog.append("appid=").append(baseData.getAppid()).append(",").append("eventType=")
					.append(baseData.getEventType()).append(",");
		}
		globthLog.append("logCode=").append(logCode).append("\u0002").append(",").append("logVersion=")
				.append(record.logVersion).append("\t").append(",").append("sdkVersion=").append(record.sdkVersion)
				.append("\t").append(",").append("ip=").append(record.ip).append("\t").append(",").append("pid=")
				.append(record.pid).append("\t").append(",").append("guid=").append(record.guid).append("\t")
				.append(",").append("gdid=").append(record.gdid).append("\t").append(",").append("ouid=")
				.append(record.ouid).append("\t").append(",").append("vdid=").append(record.vdid).append("\t")
				.append(",").append("idfa=").append(record.idfa).append("\t").append(",").append("mac=")
				.append(record.mac).append("\t").append(",").append("imei=").append(record.imei).append("\t")
				.append(",").append("imsi=").append(record.imsi).append("\t").append(",").append("deviceId=")
				.append(record.deviceId).append("\t").append(",").append("appName=").append(record.appName)
				.append("\t").append(",").append("appVersion=").append(record.appVersion).append("\t").append(",")
				.append("brand=").append(record.brand).append("\t").append(",").append("model=").append(record.model)
				.append("\t").append(",").append("os=").append(record.os).append("\t").append(",").append("osVersion=")
				.append(record.osVersion).append("\t").append(",").append("width=").append(record.width).append("\t")
				.append(",").append("height=").append(record.height).append("\t").append(",").append("clientTime=")
				.append(record.clientTime).append("\t").append(",").append("clientTimeZone=")
				.append(record.clientTimeZone).append("\t").append(",").append("serverTime=")
				.append(record.serverTime).append("\t").append(",").append("vvid=").append(record.vvid).append("\t")
				.append(",").append("userId=").append(record.userId).append("\t").append(",").append("seId=")
				.append(record.seId).append("\t").append(",").append("networkState=").append(record.networkState)
				.append("\t").append(",").append("network=").append(record.network).append("\t").append(",")
				.append("operator=").append(record.operator).append("\t").append(",").append("longitude=")
				.append(record.longitude).append("\t").append(",").append("latitude=").append(record.latitude)
				.append("\t").append(",").append("event=").append(record.event).append("\t").append(",")
				.append("screenState=").append(record.screenState).append("\t").append(",").append("videoId=")
				.append(record.videoId).append("\t").append(",").append("videoLength=").append(record.videoLength)
				.append("\t").append(",").append("channelId=").append(record.channelId).append("\t").append(",")
				.append("sChannelId=").append(record.sChannelId).append("\t").append(",").append("playListId=")
				.append(record.playListId).append("\t").append(",").append("playListChannelId=")
				.append(record.playListChannelId).append("\t").append(",").append("sPlayListChannelId=")
				.append(record.sPlayListChannelId).append("\t").append(",").append("showId=").append(record.showId)
				.append("\t").append(",").append("showChannelId=").append(record.showChannelId).append("\t").append(",")
				.append("sShowChannelId=").append(record.sShowChannelId).append("\t").append(",")
				.append("currentFormat=").append(record.currentFormat).append("\t").append(",")
				.append("curPlayTime=").append(record.curPlayTime).append("\t").append(",")
				.append("playGestures=").append(record.playGestures).append("\t").append(",")
				.append("actionBegin=").append(record.actionBegin).append("\t").append(",").append("actionEnd=")
				.append(record.actionEnd).append("\t").append(",").append("ext=").append(record.ext).append("\n");
		return globthLog.toString();
	}

	private void fillEventRecord(PlayEventRecord record, BaseData baseData) {
		record.setLogVersion(1);
		record.setSdkVersion(baseData.getSdkVersion());
		record.setIp(baseData.getIp());
		record.setPid(baseData.getPid());
		record.setGuid(baseData.getGuid());
		record.setGdid(baseData.getGdid());
		record.setOuid("");
		record.setVdid("");
		record.setIdfa("");
		record.setMac(baseData.getMac());
		record.setImei(baseData.getImei());
		record.setImsi(baseData.getImsi());
		record.setDeviceId("");
		record.setAppName(baseData.getAppname());
		record.setAppVersion(baseData.getAppver());
		record.setBrand(baseData.getBrand());
		record.setModel(baseData.getBtype());
		record.setOs(baseData.getOs());
		record.setOsVersion(baseData.getOsVersion());
		record.setWidth(baseData.getScreenWidth());
		record.setHeight(baseData.getScreenHeight());
		record.setClientTime(String.valueOf(baseData.getTime()));
		record.setClientTimeZone(baseData.getClientTimeZone() == null ? SdkUtils.getTimeZone() : baseData.getClientTimeZone());
		record.setServerTime(record.clientTime);
		record.setVvid(baseData.extraParam.get("s3") == null ? "" : baseData.extraParam.get("s3"));
		record.setUserId(baseData.extraParam.get("u1") == null ? "" : baseData.extraParam.get("u1"));
		record.setSeId(baseData.getSessionId());
		record.setNetworkState(baseData.getNetworkState());
		record.setNetwork(SdkUtils.toNetworkCode(baseData.getNetwork()));
		record.setOperator(baseData.getOperator());
		record.setLongitude(String.valueOf(baseData.getLongitude()));
		record.setLatitude(String.valueOf(baseData.getLatitude()));
		record.setEvent(baseData.extraParam.get("e2") == null ? "" : baseData.extraParam.get("e2"));
		record.setScreenState(baseData.extraParam.get("ss"));
		record.setVideoId(baseData.extraParam.get("v") == null ? "" : baseData.extraParam.get("v"));
		record.setVideoLength(baseData.extraParam.get("v1") == null ? "" : baseData.extraParam.get("v1"));
		record.setChannelId(baseData.extraParam.get("c2") == null ? "" : baseData.extraParam.get("c2"));
		record.setSChannelId(baseData.extraParam.get("sc2") == null ? "" : baseData.extraParam.get("sc2"));
		record.setPlayListId(baseData.extraParam.get("p4") == null ? "" : baseData.extraParam.get("p4"));
		record.setPlayListChannelId(baseData.extraParam.get("p5") == null ? "" : baseData.extraParam.get("p5"));
		record.setSPlayListChannelId(baseData.extraParam.get("sp5") == null ? "" : baseData.extraParam.get("sp5"));
		record.setShowId(baseData.extraParam.get("s4") == null ? "" : baseData.extraParam.get("s4"));
		record.setShowChannelId(baseData.extraParam.get("s5") == null ? "" : baseData.extraParam.get("s5"));
		record.setSShowChannelId(baseData.extraParam.get("ss5") == null ? "" : baseData.extraParam.get("ss5"));
		record.setCurrentFormat(baseData.extraParam.get("cf") == null ? "" : baseData.extraParam.get("cf"));
		record.setCurPlayTime(baseData.extraParam.get("ct") == null ? "" : baseData.extraParam.get("ct"));
		record.setPlayGestures(baseData.extraParam.get("pg") == null ? "" : baseData.extraParam.get("pg"));
		record.setActionBegin(baseData.extraParam.get("ab") == null ? "" : baseData.extraParam.get("ab"));
		record.setActionEnd(baseData.extraParam.get("ae") == null ? "" : baseData.extraParam.get("ae"));
		StringBuilder ext = new StringBuilder();
		ext.append("playSid=").append(baseData.extraParam.get("s2")).append("&");
		ext.append("rguid=").append(baseData.getRguid() == null ? "" : baseData.getRguid()).append("&");
		ext.append("displayName=").append(baseData.getDisplayName() == null ? "" : baseData.getDisplayName())
				.append("&");
		ext.append("freeTime=").append(baseData.extraParam.get("ft1") == null ? "" : baseData.extraParam.get("ft1"))
				.append("&");
		ext.append("numbers=").append(baseData.getNumbers()).append("&");
		ext.append("appid=").append(baseData.getAppid());
		String e = baseData.extraParam.get("e");
		if (!TextUtils.isEmpty(e)) {
			ext.append("&").append(e);
		}
		record.setExt(ext.toString());
	}

	public String formatTabbedError(BaseData baseData, boolean isHasKeyValues) {
		StringBuilder errorLine = new StringBuilder();
		ParamHolder errorLog = new ParamHolder();
		fillErrorRecord(errorLog, baseData);

		if (baseData.getEventType().equals("A02")) {
			errorLog.errorInfo = SdkUtils.encode(SdkUtils.normalize(errorLog.errorInfo));
		}
		String logCode = resolveLogCode(baseData.getAppid(), baseData.getEventType());

		if (isHasKeyValues) {
			errorLine.append(baseData.getAppid()).append("&").append(baseData.getEventType()).append("&");
		}
		errorLine.append(logCode).append("\u0002").append(errorLog.pid).append("\t").append(errorLog.guid)
				.append("\t").append(errorLog.gdid).append("\t").append(errorLog.ouid).append("\t")
				.append(errorLog.vdid).append("\t").append(errorLog.appName).append("\t").append(errorLog.appVersion)
				.append("\t").append(errorLog.brand).append("\t").append(errorLog.btype).append("\t")
				.append(errorLog.os).append("\t").append(errorLog.osVersion).append("\t").append(errorLog.sdkVersion)
				.append("\t").append(errorLog.width).append("\t").append(errorLog.height).append("\t")
				.append(errorLog.imei).append("\t").append(errorLog.imsi).append("\t").append(errorLog.deviceId)
				.append("\t").append(errorLog.nDeviceId).append("\t").append(errorLog.uuid).append("\t")
				.append(errorLog.mac).append("\t").append(errorLog.hext).append("\t").append(errorLog.network)
				.append("\t").append(errorLog.operator).append("\t").append(errorLog.longitude).append("\t")
				.append(errorLog.latitude).append("\t").append(errorLog.userId).append("\t").append(errorLog.userName)
				.append("\t").append(errorLog.numbers).append("\t").append(errorLog.target).append("\t")
				.append(errorLog.name).append("\t").append(errorLog.time).append("\t").append(errorLog.type)
				.append("\t").append(errorLog.sessionId).append("\t").append(errorLog.login).append("\t")
				.append(errorLog.page).append("\t").append(errorLog.referPage).append("\t").append(errorLog.playSid)
				.append("\t").append(errorLog.vid).append("\t").append(errorLog.playType).append("\t")
				.append(errorLog.playCode).append("\t").append(errorLog.duration).append("\t")
				.append(errorLog.complete).append("\t").append(errorLog.advBeforeDuration).append("\t")
				.append(errorLog.beforeDuration).append("\t").append(errorLog.videoTime).append("\t")
				.append(errorLog.playLoadEvents).append("\t").append(errorLog.playRates).append("\t")
				.append(errorLog.playSdTimes).append("\t").append(errorLog.playSdDuration).append("\t")
				.append(errorLog.playHdTimes).append("\t").append(errorLog.playHdDuration).append("\t")
				.append(errorLog.playHd2Times).append("\t").append(errorLog.playHd2Duration).append("\t")
				.append(errorLog.sid).append("\t").append(errorLog.ctype).append("\t").append(errorLog.ev)
				.append("\t").append(errorLog.tk).append("\t").append(errorLog.oip).append("\t")
				.append(errorLog.bext).append("\t").append(errorLog.idfa).append("\t").append(errorLog.channelId)
				.append("\t").append(errorLog.playListId).append("\t").append(errorLog.showId).append("\t")
				.append(errorLog.showChannelId).append("\t").append(errorLog.currentFormat).append("\t")
				.append(errorLog.startPlayTime).append("\t").append(errorLog.continuePlay).append("\t")
				.append(errorLog.isFull).append("\t").append(errorLog.lang).append("\t")
				.append(errorLog.playExperience).append("\t").append(errorLog.ip).append("\t")
				.append(errorLog.dateType).append("\t").append(errorLog.respCode).append("\t")
				.append(errorLog.referCode).append("\t").append(errorLog.rguid).append("\t")
				.append(errorLog.displayName).append("\t").append(errorLog.errorVer).append("\t")
				.append(errorLog.errorInfo).append("\t").append(errorLog.appid).append("\t")
				.append(errorLog.adUrl).append("\n");

		return errorLine.toString();
	}

	public String formatKeyValueError(BaseData baseData, boolean isHasKeyValues) {
		StringBuilder errorLine = new StringBuilder();
		ParamHolder errorLog = new ParamHolder();
		fillErrorRecord(errorLog, baseData);

		if (baseData.getEventType().equals("A02")) {
			errorLog.errorInfo = SdkUtils.encode(SdkUtils.normalize(errorLog.errorInfo));
		}
		String logCode = resolveLogCode(baseData.getAppid(), baseData.getEventType());

		if (isHasKeyValues) {
			errorLine.append("appid=").append(baseData.getAppid()).append(",").append("eventType=")
					.append(baseData.getEventType()).append(",");
		}
		errorLine.append("logCode=").append(logCode).append("\u0002").append(",").append("pid=")
				.append(errorLog.pid).append("\t").append(",").append("guid=").append(errorLog.guid)
				.append("\t").append(",").append("gdid=").append(errorLog.gdid).append("\t").append(",")
				.append("ouid=").append(errorLog.ouid).append("\t").append(",").append("vdid=")
				.append(errorLog.vdid).append("\t").append(",").append("appname=").append(errorLog.appName)
				.append("\t").append(",").append("appver=").append(errorLog.appVersion).append("\t").append(",")
				.append("brand=").append(errorLog.brand).append("\t").append(",").append("btype=")
				.append(errorLog.btype).append("\t").append(",").append("os=").append(errorLog.os).append("\t")
				.append(",").append("osver=").append(errorLog.osVersion).append("\t").append(",").append("sdkver=")
				.append(errorLog.sdkVersion).append("\t").append(",").append("wt=").append(errorLog.width)
				.append("\t").append(",").append("ht=").append(errorLog.height).append("\t").append(",")
				.append("imei=").append(errorLog.imei).append("\t").append(",").append("imsi=")
				.append(errorLog.imsi).append("\t").append(",").append("deviceid=").append(errorLog.deviceId)
				.append("\t").append(",").append("ndeviceid=").append(errorLog.nDeviceId).append("\t").append(",")
				.append("uuid=").append(errorLog.uuid).append("\t").append(",").append("mac=")
				.append(errorLog.mac).append("\t").append(",").append("hext=").append(errorLog.hext)
				.append("\t").append(",").append("network=").append(errorLog.network).append("\t").append(",")
				.append("operator=").append(errorLog.operator).append("\t").append(",").append("longitude=")
				.append(errorLog.longitude).append("\t").append(",").append("latitude=").append(errorLog.latitude)
				.append("\t").append(",").append("userid=").append(errorLog.userId).append("\t").append(",")
				.append("username=").append(errorLog.userName).append("\t").append(",").append("numbers=")
				.append(errorLog.numbers).append("\t").append(",").append("target=").append(errorLog.target)
				.append("\t").append(",").append("name=").append(errorLog.name).append("\t").append(",")
				.append("time=").append(errorLog.time).append("\t").append(",").append("type=")
				.append(errorLog.type).append("\t").append(",").append("sessionid=").append(errorLog.sessionId)
				.append("\t").append(",").append("login=").append(errorLog.login).append("\t").append(",")
				.append("page=").append(errorLog.page).append("\t").append(",").append("referpage=")
				.append(errorLog.referPage).append("\t").append(",").append("playsid=").append(errorLog.playSid)
				.append("\t").append(",").append("vid=").append(errorLog.vid).append("\t").append(",")
				.append("playtype=").append(errorLog.playType).append("\t").append(",").append("playcode=")
				.append(errorLog.playCode).append("\t").append(",").append("duration=").append(errorLog.duration)
				.append("\t").append(",").append("complete=").append(errorLog.complete).append("\t").append(",")
				.append("adv_before_duration=").append(errorLog.advBeforeDuration).append("\t").append(",")
				.append("before_duration=").append(errorLog.beforeDuration).append("\t").append(",")
				.append("video_time=").append(errorLog.videoTime).append("\t").append(",")
				.append("play_load_events=").append(errorLog.playLoadEvents).append("\t").append(",")
				.append("play_rates=").append(errorLog.playRates).append("\t").append(",")
				.append("play_sd_times=").append(errorLog.playSdTimes).append("\t").append(",")
				.append("play_sd_duration=").append(errorLog.playSdDuration).append("\t").append(",")
				.append("play_hd_times=").append(errorLog.playHdTimes).append("\t").append(",")
				.append("play_hd_duration=").append(errorLog.playHdDuration).append("\t").append(",")
				.append("play_hd2_times=").append(errorLog.playHd2Times).append("\t").append(",")
				.append("play_hd2_duration=").append(errorLog.playHd2Duration).append("\t").append(",").append("sid=")
				.append(errorLog.sid).append("\t").append(",").append("ctype=").append(errorLog.ctype)
				.append("\t").append(",").append("ev=").append(errorLog.ev).append("\t").append(",")
				.append("tk=").append(errorLog.tk).append("\t").append(",").append("oip=")
				.append(errorLog.oip).append("\t").append(",").append("bext=").append(errorLog.bext)
				.append("\t").append(",").append("idfa=").append(errorLog.idfa).append("\t").append(",")
				.append("channelid=").append(errorLog.channelId).append("\t").append(",").append("playlistid=")
				.append(errorLog.playListId).append("\t").append(",").append("showid=").append(errorLog.showId)
				.append("\t").append(",").append("showchannelid=").append(errorLog.showChannelId).append("\t").append(",")
				.append("currentformat=").append(errorLog.currentFormat).append("\t").append(",").append("startplaytime=")
				.append(errorLog.startPlayTime).append("\t").append(",").append("continueplay=").append(errorLog.continuePlay)
				.append("\t").append(",").append("isfull=").append(errorLog.isFull).append("\t").append(",")
				.append("lang=").append(errorLog.lang).append("\t").append(",").append("play_experience=")
				.append(errorLog.playExperience).append("\t").append(",").append("ip=").append(errorLog.ip)
				.append("\t").append(",").append("date_type=").append(errorLog.dateType).append("\t").append(",")
				.append("resp_code=").append(errorLog.respCode).append("\t").append(",").append("refercode=")
				.append(errorLog.referCode).append("\t").append(",").append("rguid=").append(errorLog.rguid)
				.append("\t").append(",").append("displayname=").append(errorLog.displayName).append("\t").append(",")
				.append("errorver=").append(errorLog.errorVer).append("\t").append(",").append("errorinfo=")
				.append(errorLog.errorInfo).append("\t").append(",").append("appid=").append(errorLog.appid)
				.append("\t").append(",").append("adurl=").append(errorLog.adUrl).append("\n");

		return errorLine.toString();
	}

	private void fillErrorRecord(ParamHolder errorLog, BaseData baseData) {
		errorLog.setPid(baseData.getPid());
		errorLog.setGuid(baseData.getGuid());
		errorLog.setGdid(baseData.getGdid());
		errorLog.setOuid("");
		errorLog.setVdid("");
		errorLog.setAppName(baseData.getAppname());
		errorLog.setAppVersion(baseData.getAppver());
		errorLog.setBrand(baseData.getBrand());
		errorLog.setBtype(baseData.getBtype());
		errorLog.setOs(baseData.getOs());
		errorLog.setOsVersion(baseData.getOsVersion());
		errorLog.setSdkVersion(baseData.getSdkVersion());
		errorLog.setWidth(String.valueOf(baseData.getScreenWidth()));
		errorLog.setHeight(String.valueOf(baseData.getScreenHeight()));
		errorLog.setImei(baseData.getImei());
		errorLog.setImsi(baseData.getImsi());
		errorLog.setDeviceId("");
		errorLog.setNDeviceId("");
		errorLog.setUuid(baseData.getUuid());
		errorLog.setMac(baseData.getMac());
		errorLog.setHext("");
		errorLog.setNetwork(SdkUtils.toNetworkCode(baseData.getNetwork()));
		errorLog.setOperator(baseData.getOperator());
		errorLog.setLongitude(String.valueOf(baseData.getLongitude()));
		errorLog.setLatitude(String.valueOf(baseData.getLatitude()));
		errorLog.setUserId(baseData.extraParam.get("u1") == null ? "" : baseData.extraParam.get("u1"));
		errorLog.setUserName("");
		errorLog.setNumbers(String.valueOf(baseData.getNumbers()));

		if ("A02".equals(baseData.getEventType())) {
			errorLog.setTarget("");
			errorLog.setName(baseData.extraParam.get("n3") == null ? "" : baseData.extraParam.get("n3"));
			errorLog.setTime(baseData.getFormatTime());
			errorLog.setType("A02");
			errorLog.setSessionId(baseData.getSessionId());
			errorLog.setLogin((!TextUtils.isEmpty(errorLog.userId)));
			errorLog.setPage("");
			errorLog.setReferPage("");
			errorLog.setPlaySid("");
			errorLog.setVid("");
			errorLog.setPlayType("");
			errorLog.setPlayCode("");
			errorLog.setDuration("");
			errorLog.setComplete("");
			errorLog.setAdvBeforeDuration("");
			errorLog.setBeforeDuration("");
			errorLog.setVideoTime("");
			errorLog.setPlayLoadEvents("");
			errorLog.setPlayRates("");
			errorLog.setPlaySdTimes("");
			errorLog.setPlaySdDuration("");
			errorLog.setPlayHdTimes("");
			errorLog.setPlayHdDuration("");
			errorLog.setPlayHd2Times("");
			errorLog.setPlayHd2Duration("");
			errorLog.setSid("");
			errorLog.setCtype("");
			errorLog.setEv("");
			errorLog.setTk("");
			errorLog.setOip("");
			errorLog.setBext((baseData.extraParam.get("e") == null ? "" : baseData.extraParam.get("e")));
			errorLog.setIdfa("");
			errorLog.setChannelId("");
			errorLog.setPlayListId("");
			errorLog.setShowId("");
			errorLog.setShowChannelId("");
			errorLog.setCurrentFormat("");
			errorLog.setStartPlayTime("");
			errorLog.setContinuePlay("");
			errorLog.setIsFull("");
			errorLog.setLang("");
			errorLog.setPlayExperience("");
			errorLog.setIp(baseData.getIp());
			errorLog.setDateType(SdkUtils.toDateType(baseData.getTime()));
			errorLog.setRespCode("");
			errorLog.setReferCode("");
			errorLog.setRguid(baseData.getRguid() == null ? "" : baseData.getRguid());
			errorLog.setDisplayName(baseData.getDisplayName() == null ? "" : baseData.getDisplayName());
			errorLog.setErrorVer(baseData.getErrorAppVersion());
			errorLog.setErrorInfo(baseData.getErrorInfo());
			errorLog.setAppid(baseData.getAppid());
			errorLog.setAdUrl("");
		} else {
			errorLog.setTarget((baseData.extraParam.get("t3") == null ? "" : baseData.extraParam.get("t3")));
			errorLog.setName(baseData.extraParam.get("n3") == null ? "" : baseData.extraParam.get("n3"));
			errorLog.setTime(baseData.getFormatTime());
			errorLog.setType(baseData.getEventType());
			errorLog.setSessionId(baseData.getSessionId());
			errorLog.setLogin((!TextUtils.isEmpty(errorLog.userId)));
			errorLog.setPage((baseData.extraParam.get("p1") == null ? "" : baseData.extraParam.get("p1")));
			if (baseData.getEventType().equals("A1005")) {
				errorLog.setReferPage((baseData.extraParam.get("rp1") == null ? "" : baseData.extraParam.get("rp1")));
			} else {
				errorLog.setReferPage("");
			}
			errorLog.setPlaySid((baseData.extraParam.get("s2") == null ? "" : baseData.extraParam.get("s2")));
			errorLog.setVid((baseData.extraParam.get("v") == null ? "" : baseData.extraParam.get("v")));
			errorLog.setPlayType((baseData.extraParam.get("p2") == null ? "" : baseData.extraParam.get("p2")));
			errorLog.setPlayCode((baseData.extraParam.get("p3") == null ? "" : baseData.extraParam.get("p3")));
			errorLog.setDuration((baseData.extraParam.get("d1") == null ? "" : baseData.extraParam.get("d1")));
			errorLog.setComplete((TextUtils.isEmpty(baseData.extraParam.get("c1")) ? "" : String
					.valueOf(((baseData.extraParam.get("c1").equals("true") || baseData.extraParam.get("c1").equals("1")) ? 1 : 0)))); // 播完标记
			errorLog.setAdvBeforeDuration((baseData.extraParam.get("ad") == null ? "" : baseData.extraParam.get("ad")));
			errorLog.setBeforeDuration((baseData.extraParam.get("bd") == null ? "" : baseData.extraParam.get("bd")));
			errorLog.setVideoTime((baseData.extraParam.get("v1") == null ? "" : baseData.extraParam.get("v1")));
			errorLog.setPlayLoadEvents((baseData.extraParam.get("pe") == null ? "" : baseData.extraParam.get("pe")));
			errorLog.setPlayRates((baseData.extraParam.get("pr") == null ? "" : baseData.extraParam.get("pr")));
			errorLog.setPlaySdTimes((baseData.extraParam.get("pt1") == null ? "" : baseData.extraParam.get("pt1")));
			errorLog.setPlaySdDuration((baseData.extraParam.get("pd1") == null ? "" : baseData.extraParam.get("pd1")));
			errorLog.setPlayHdTimes((baseData.extraParam.get("pt2") == null ? "" : baseData.extraParam.get("pt2")));
			errorLog.setPlayHdDuration((baseData.extraParam.get("pd2") == null ? "" : baseData.extraParam.get("pd2")));
			errorLog.setPlayHd2Times((baseData.extraParam.get("pt3") == null ? "" : baseData.extraParam.get("pt3")));
			errorLog.setPlayHd2Duration((baseData.extraParam.get("pd3") == null ? "" : baseData.extraParam.get("pd3")));
			errorLog.setSid((baseData.extraParam.get("s3") == null ? "" : baseData.extraParam.get("s3")));
			errorLog.setCtype((baseData.extraParam.get("ct1") == null ? "" : baseData.extraParam.get("ct1")));
			errorLog.setEv((baseData.extraParam.get("ev1") == null ? "" : baseData.extraParam.get("ev1")));
			errorLog.setTk((baseData.extraParam.get("tk1") == null ? "" : baseData.extraParam.get("tk1")));
			errorLog.setOip((baseData.extraParam.get("oip1") == null ? "" : baseData.extraParam.get("oip1")));
			errorLog.setBext((baseData.extraParam.get("e") == null ? "" : baseData.extraParam.get("e")));
			errorLog.setIdfa("");
			errorLog.setChannelId((baseData.extraParam.get("c2") == null ? "" : baseData.extraParam.get("c2")));
			errorLog.setPlayListId((baseData.extraParam.get("p4") == null ? "" : baseData.extraParam.get("p4")));
			errorLog.setShowId((baseData.extraParam.get("s4") == null ? "" : baseData.extraParam.get("s4")));
			errorLog.setShowChannelId((baseData.extraParam.get("s5") == null ? "" : baseData.extraParam.get("s5")));
			errorLog.setCurrentFormat((baseData.extraParam.get("cf") == null ? "" : baseData.extraParam.get("cf")));
			errorLog.setStartPlayTime((baseData.extraParam.get("st") == null ? "" : baseData.extraParam.get("st")));
			errorLog.setContinuePlay((baseData.extraParam.get("cp") == null ? "" : baseData.extraParam.get("cp")));
			errorLog.setIsFull((baseData.extraParam.get("fu") == null ? "" : baseData.extraParam.get("fu")));
			errorLog.setLang((baseData.extraParam.get("ln") == null ? "" : baseData.extraParam.get("ln")));
			errorLog.setPlayExperience((baseData.extraParam.get("px") == null ? "" : baseData.extraParam.get("px")));
			errorLog.setIp(baseData.getIp());
			errorLog.setDateType(SdkUtils.toDateType(baseData.getTime()));
			errorLog.setRespCode("");
			if (baseData.getEventType().equals("A5")) {
				errorLog.setReferCode((baseData.extraParam.get("rc1") == null ? "" : baseData.extraParam.get("rc1")));
			} else {
				errorLog.setReferCode("");
			}
			errorLog.setRguid(baseData.getRguid() == null ? "" : baseData.getRguid());
			errorLog.setDisplayName(baseData.getDisplayName() == null ? "" : baseData.getDisplayName());
			errorLog.setErrorVer("");
			errorLog.setErrorInfo("");
			errorLog.setAppid(baseData.getAppid());
			errorLog.setAdUrl((baseData.extraParam.get("u2") == null ? "" : baseData.extraParam.get("u2")));
		}
	}

	public BaseData parseLog(String line) {
		String logHeader = line.split("\u0002")[0];
		String[] headerItems = logHeader.split("&");
		String appid = headerItems[0];
		String eventType = headerItems[1];
		String logTemplate = headerItems[2];

		String logVal = line.split("\u0002")[1];

		List<String> values = Arrays.asList(logVal.split("\t"));

		if (!"msdkotherlog".equals(logTemplate) && "A2002".equals(eventType)) {
			return parseRecordA2002(appid, eventType, values);
		} else if (!"msdkotherlog".equals(logTemplate) && ("A2005".equals(eventType) || "A2008".equals(eventType))) {
			return parseRecordA2005(appid, eventType, values);
		} else if (("msdkyaplayer".equals(logTemplate) || "msdksaplayer".equals(logTemplate))
				&& "A4".equals(eventType)) {
			return parseRecordA4(appid, eventType, values);
		} else {
			return buildRecord(appid, eventType, values);
		}
	}

	private BaseData parseRecordA2002(String appid, String eventType, List<String> values) {
		BaseData baseData = new BaseData();
		baseData.setAppid(appid);
		baseData.setEventType(eventType);

		baseData.setSdkVersion(values.get(1));
		baseData.setIp(values.get(2));
		baseData.setPid(values.get(3));
		baseData.setGuid(values.get(4));
		baseData.setGdid(values.get(5));
		baseData.setOuid(values.get(6));
		baseData.setVdid(values.get(7));
		baseData.setIdfa(values.get(8));
		baseData.setMac(values.get(9));
		baseData.setImei(values.get(10));
		baseData.setImsi(values.get(11));
		baseData.setDeviceId(values.get(12));
		baseData.setAppname(values.get(13));
		baseData.setAppver(values.get(14));
		baseData.setBrand(values.get(15));
		baseData.setBtype(values.get(16));
		baseData.setOs(values.get(17));
		baseData.setOsVersion(values.get(18));
		baseData.setScreenWidth(Integer.valueOf(values.get(19)));
		baseData.setScreenHeight(Integer.valueOf(values.get(20)));
		baseData.setFormatTime(values.get(21) + "T" + values.get(22));
		baseData.setTime(Long.valueOf(values.get(21)));
		baseData.setClientTimeZone(values.get(22));
		baseData.setServerTime(Long.valueOf(values.get(23)));
		baseData.extraParam.put("s3", values.get(24));
		baseData.extraParam.put("u1", values.get(25));
		baseData.setSessionId(values.get(26));
		baseData.setNetworkState(Integer.valueOf(values.get(27)));
		baseData.setNetwork(values.get(28));
		baseData.setWifiName(values.get(29));
		baseData.setOperator(values.get(30));
		baseData.setLongitude(values.get(31));
		baseData.setLatitude(values.get(32));
		baseData.extraParam.put("ss", values.get(33));
		baseData.setHeadset(Integer.valueOf(values.get(34)));
		baseData.extraParam.put("p1", values.get(35));
		baseData.extraParam.put("rp1", values.get(36));
		baseData.extraParam.put("v", values.get(37));
		baseData.extraParam.put("v1", values.get(38));
		baseData.extraParam.put("c2", values.get(39));
		baseData.extraParam.put("sc2", values.get(40));
		baseData.extraParam.put("p4", values.get(41));
		baseData.extraParam.put("p5", values.get(42));
		baseData.extraParam.put("sp5", values.get(43));
		baseData.extraParam.put("s4", values.get(44));
		baseData.extraParam.put("s5", values.get(45));
		baseData.extraParam.put("ss5", values.get(46));
		baseData.extraParam.put("cf", values.get(47));
		baseData.extraParam.put("st", values.get(48));
		baseData.extraParam.put("cp", values.get(49));
		baseData.extraParam.put("rp", values.get(50));
		baseData.extraParam.put("fu", values.get(51));
		baseData.extraParam.put("ln", values.get(52));
		baseData.extraParam.put("iv", values.get(53));
		baseData.extraParam.put("ps1", values.get(54));
		baseData.extraParam.put("ps2", values.get(55));
		baseData.extraParam.put("p2", values.get(56));
		baseData.extraParam.put("v2", values.get(57));
		baseData.extraParam.put("cr", values.get(58));
		baseData.extraParam.put("tr", values.get(59));
		baseData.extraParam.put("ct1", values.get(60));
		baseData.extraParam.put("ev1", values.get(61));
		baseData.extraParam.put("tk1", values.get(62));
		baseData.extraParam.put("oip1", values.get(63));

		String ext = values.get(64);
		List<String> extParts = Arrays.asList(ext.split("appid=" + appid));
		List<String> extList = Arrays.asList(extParts.get(0).split("&"));
		baseData.extraParam.put("s2", extList.get(0).split("=").length == 2 ? extList.get(0).split("=")[1] : "");
		baseData.extraParam.put("p3", extList.get(1).split("=").length == 2 ? extList.get(1).split("=")[1] : "");
		baseData.setRguid(extList.get(2).split("=").length == 2 ? extList.get(2).split("=")[1] : "");
		baseData.setDisplayName(extList.get(3).split("=").length == 2 ? extList.get(3).split("=")[1] : "");
		baseData.extraParam.put("ft1", extList.get(4).split("=").length == 2 ? extList.get(4).split("=")[1] : "");
		baseData.setNumbers(Integer.valueOf(extList.get(5).split("=")[1]));
		String autoPlay = extParts.get(1);
		autoPlay = (autoPlay.split("&autoPlay=").length > 0 ? autoPlay.split("&autoPlay=")[1] : "");

		if (!TextUtils.isEmpty(autoPlay)) {
			if (!autoPlay.startsWith("&")) {
				int index = autoPlay.indexOf("&");

				if (index == -1) {
					index = autoPlay.length();
				}
				String ap = autoPlay.substring(0, index);
				baseData.extraParam.put("ap", TextUtils.isEmpty(ap) ? "" : ap);

				if (autoPlay.contains("&")) {
					String e = autoPlay.substring(index + 1, autoPlay.length());
					baseData.extraParam.put("e", e);
				}
			} else {
				baseData.extraParam.put("ap", "");

				String e = autoPlay.substring(1, autoPlay.length());
				baseData.extraParam.put("e", e);
			}

		}

		return baseData;
	}

	private BaseData parseRecordA2005(String appid, String eventType, List<String> values) {
		BaseData baseData = new BaseData();
		baseData.setAppid(appid);
		baseData.setEventType(eventType);

		baseData.setSdkVersion(values.get(1));
		baseData.setIp(values.get(2));
		baseData.setFormatTime(values.get(3) + "T" + values.get(4));
		baseData.setTime(Long.valueOf(values.get(3)));
		baseData.setClientTimeZone(values.get(4));
		baseData.setServerTime(Long.valueOf(values.get(5)));
		baseData.extraParam.put("s3", values.get(6));
		baseData.extraParam.put("u1", values.get(7));
		baseData.setSessionId(values.get(8));
		baseData.setNetworkState(Integer.valueOf(values.get(9)));
		baseData.setNetwork(values.get(10));
		baseData.setOperator(values.get(11));
		baseData.setLongitude(values.get(12));
		baseData.setLatitude(values.get(13));
		baseData.setHeartBeat(values.get(14));
		baseData.extraParam.put("ss", values.get(15));
		baseData.extraParam.put("v", values.get(16));
		baseData.extraParam.put("v1", values.get(17));
		baseData.extraParam.put("s4", values.get(18));
		baseData.extraParam.put("p4", values.get(19));
		baseData.extraParam.put("cf", values.get(20));
		baseData.extraParam.put("ct", values.get(21));
		baseData.extraParam.put("fu", values.get(22));
		baseData.extraParam.put("ln", values.get(23));
		baseData.extraParam.put("c1", values.get(24));
		baseData.extraParam.put("d1", values.get(25));
		baseData.extraParam.put("ad", values.get(26));
		baseData.extraParam.put("bd", values.get(27));
		baseData.extraParam.put("pe", values.get(28));
		baseData.extraParam.put("pr", values.get(29));
		baseData.extraParam.put("px", values.get(30));
		baseData.extraParam.put("pt1", values.get(31));
		baseData.extraParam.put("pd1", values.get(32));
		baseData.extraParam.put("pt2", values.get(33));
		baseData.extraParam.put("pd2", values.get(34));
		baseData.extraParam.put("pt3", values.get(35));
		baseData.extraParam.put("pd3", values.get(36));

		String ext = values.get(37);
		List<String> extParts = Arrays.asList(ext.split("appid=" + appid));
		List<String> extList = Arrays.asList(extParts.get(0).split("&"));
		baseData.extraParam.put("s2", extList.get(0).split("=").length == 2 ? extList.get(0).split("=")[1] : "");
		baseData.setPid(extList.get(1).split("=").length == 2 ? extList.get(1).split("=")[1] : "");
		baseData.setGuid(extList.get(2).split("=").length == 2 ? extList.get(2).split("=")[1] : "");
		baseData.setGdid(extList.get(3).split("=").length == 2 ? extList.get(3).split("=")[1] : "");
		baseData.setOuid(extList.get(4).split("=").length == 2 ? extList.get(4).split("=")[1] : "");
		baseData.setVdid(extList.get(5).split("=").length == 2 ? extList.get(5).split("=")[1] : "");
		baseData.setIdfa(extList.get(6).split("=").length == 2 ? extList.get(6).split("=")[1] : "");
		baseData.setMac(extList.get(7).split("=").length == 2 ? extList.get(7).split("=")[1] : "");
		baseData.setImei(extList.get(8).split("=").length == 2 ? extList.get(8).split("=")[1] : "");
		baseData.setImsi(extList.get(9).split("=").length == 2 ? extList.get(9).split("=")[1] : "");
		baseData.setDeviceId(extList.get(10).split("=").length == 2 ? extList.get(10).split("=")[1] : "");
		baseData.setAppname(extList.get(11).split("=").length == 2 ? extList.get(11).split("=")[1] : "");
		baseData.setAppver(extList.get(12).split("=").length == 2 ? extList.get(12).split("=")[1] : "");
		baseData.setBrand(extList.get(13).split("=").length == 2 ? extList.get(13).split("=")[1] : "");
		baseData.setBtype(extList.get(14).split("=").length == 2 ? extList.get(14).split("=")[1] : "");
		baseData.setOs(extList.get(15).split("=").length == 2 ? extList.get(15).split("=")[1] : "");
		baseData.setOsVersion(extList.get(16).split("=").length == 2 ? extList.get(16).split("=")[1] : "");
		baseData.setScreenWidth(Integer.valueOf(extList.get(17).split("=").length == 2 ? extList.get(17).split("=")[1]
				: ""));
		baseData.setScreenHeight(Integer.valueOf(extList.get(18).split("=").length == 2 ? extList.get(18).split("=")[1]
				: ""));
		baseData.setWifiName(extList.get(19).split("=").length == 2 ? extList.get(19).split("=")[1] : "");
		baseData.extraParam.put("ct1", extList.get(20).split("=").length == 2 ? extList.get(20).split("=")[1] : "");
		baseData.extraParam.put("ev1", extList.get(21).split("=").length == 2 ? extList.get(21).split("=")[1] : "");
		baseData.extraParam.put("tk1", extList.get(22).split("=").length == 2 ? extList.get(22).split("=")[1] : "");
		baseData.extraParam.put("oip1", extList.get(23).split("=").length == 2 ? extList.get(23).split("=")[1] : "");
		baseData.setRguid(extList.get(24).split("=").length == 2 ? extList.get(24).split("=")[1] : "");
		baseData.setDisplayName(extList.get(25).split("=").length == 2 ? extList.get(25).split("=")[1] : "");
		baseData.extraParam.put("ft1", extList.get(26).split("=").length == 2 ? extList.get(26).split("=")[1] : "");
		baseData.setNumbers(Integer.valueOf(extList.get(27).split("=")[1]));

		// p2p信息字段
		ext = extParts.get(1);
		String p2p = ext.split("&isp2p=")[0].split("&p2pVersion=")[1];
		baseData.extraParam.put("pv1", TextUtils.isEmpty(p2p) ? "" : p2p);

		String isp2p = ext.split("&isp2p=").length == 2 ? ext.split("&isp2p=")[1] : "";

		if (!TextUtils.isEmpty(isp2p)) {
			if (!isp2p.startsWith("&")) {
				int index = isp2p.indexOf("&");

				if (index == -1) {
					index = isp2p.length();
				}
				String ip1 = isp2p.substring(0, index);
				baseData.extraParam.put("ip1", TextUtils.isEmpty(ip1) ? "" : ip1);

				if (isp2p.contains("&")) {
					String e = isp2p.substring(index + 1, isp2p.length());
					baseData.extraParam.put("e", e);
				}
			} else {
				baseData.extraParam.put("ip1", "");

				String e = isp2p.substring(1, isp2p.length());
				baseData.extraParam.put("e", e);
			}

		}

		return baseData;
	}

	private BaseData parseRecordA4(String appid, String eventType, List<String> values) {
		BaseData baseData = new BaseData();
		baseData.setAppid(appid);
		baseData.setEventType(eventType);

		baseData.setSdkVersion(values.get(1));
		baseData.setIp(values.get(2));
		baseData.setPid(values.get(3));
		baseData.setGuid(values.get(4));
		baseData.setGdid(values.get(5));
		baseData.setOuid(values.get(6));
		baseData.setVdid(values.get(7));
		baseData.setIdfa(values.get(8));
		baseData.setMac(values.get(9));
		baseData.setImei(values.get(10));
		baseData.setImsi(values.get(11));
		baseData.setDeviceId(values.get(12));
		baseData.setAppname(values.get(13));
		baseData.setAppver(values.get(14));
		baseData.setBrand(values.get(15));
		baseData.setBtype(values.get(16));
		baseData.setOs(values.get(17));
		baseData.setOsVersion(values.get(18));
		baseData.setScreenWidth(Integer.valueOf(values.get(19)));
		baseData.setScreenHeight(Integer.valueOf(values.get(20)));
		baseData.setFormatTime(values.get(21) + "T" + values.get(22));
		baseData.setTime(Long.valueOf(values.get(21)));
		baseData.setClientTimeZone(values.get(22));
		baseData.setServerTime(Long.valueOf(values.get(23)));
		baseData.extraParam.put("s3", values.get(24));
		baseData.extraParam.put("u1", values.get(25));
		baseData.setSessionId(values.get(26));
		baseData.setNetworkState(Integer.valueOf(values.get(27)));
		baseData.setNetwork(values.get(28));
		baseData.setOperator(values.get(29));
		baseData.setLongitude(values.get(30));
		baseData.setLatitude(values.get(31));
		baseData.extraParam.put("e2", values.get(32));
		baseData.extraParam.put("ss", values.get(33));
		baseData.extraParam.put("v", values.get(34));
		baseData.extraParam.put("v1", values.get(35));
		baseData.extraParam.put("c2", values.get(36));
		baseData.extraParam.put("sc2", values.get(37));
		baseData.extraParam.put("p4", values.get(38));
		baseData.extraParam.put("p5", values.get(39));
		baseData.extraParam.put("sp5", values.get(40));
		baseData.extraParam.put("s4", values.get(41));
		baseData.extraParam.put("s5", values.get(42));
		baseData.extraParam.put("ss5", values.get(43));
		baseData.extraParam.put("cf", values.get(44));
		baseData.extraParam.put("ct", values.get(45));
		baseData.extraParam.put("pg", values.get(46));
		baseData.extraParam.put("ab", values.get(47));
		baseData.extraParam.put("ae", values.get(48));

		String ext = values.get(49);
		List<String> extParts = Arrays.asList(ext.split("appid=" + appid));
		List<String> extList = Arrays.asList(extParts.get(0).split("&"));
		baseData.extraParam.put("s2", extList.get(0).split("=").length == 2 ? extList.get(0).split("=")[1] : "");
		baseData.setRguid(extList.get(1).split("=").length == 2 ? extList.get(1).split("=")[1] : "");
		baseData.setDisplayName(extList.get(2).split("=").length == 2 ? extList.get(2).split("=")[1] : "");
		baseData.extraParam.put("ft1", extList.get(3).split("=").length == 2 ? extList.get(3).split("=")[1] : "");
		baseData.setNumbers(Integer.valueOf(extList.get(4).split("=")[1]));

		String e = extParts.get(1);
		if (!TextUtils.isEmpty(e)) {
			if (e.startsWith("&")) {
				e = e.substring(1, e.length());
				baseData.extraParam.put("e", e);
			}
		}

		return baseData;
	}

	public BaseData buildRecord(String appid, String eventType, List<String> values) {
		BaseData baseData = new BaseData();
		baseData.setAppid(appid);
		baseData.setEventType(eventType);

		baseData.setPid(values.get(0));
		baseData.setGuid(values.get(1));
		baseData.setGdid(values.get(2));
		baseData.setOuid(values.get(3));
		baseData.setVdid(values.get(4));
		baseData.setAppname(values.get(5));
		baseData.setAppver(values.get(6));
		baseData.setBrand(values.get(7));
		baseData.setBtype(values.get(8));
		baseData.setOs(values.get(9));
		baseData.setOsVersion(values.get(10));

		baseData.setSdkVersion(values.get(11));
		baseData.setScreenWidth(Integer.valueOf(values.get(12)));
		baseData.setScreenHeight(Integer.valueOf(values.get(13)));
		baseData.setImei(values.get(14));
		baseData.setImsi(values.get(15));
		baseData.setDeviceId(values.get(16));
		baseData.setNdeviceId(values.get(17));
		baseData.setUuid(values.get(18));
		baseData.setMac(values.get(19));

		baseData.setNetwork(values.get(21));
		baseData.setOperator(values.get(22));
		baseData.setLongitude(values.get(23));
		baseData.setLatitude(values.get(24));
		baseData.extraParam.put("u1", values.get(25)); // user_id

		baseData.setUsername(values.get(26));
		baseData.setNumbers(Integer.valueOf(values.get(27)));

		if ("A02".equals(eventType)) {
			baseData.extraParam.put("n3", values.get(29));
			baseData.setFormatTime(values.get(30));
			baseData.setTime(SdkUtils.parseDate((values.get(30).split("T"))[0]));
			baseData.setEventType(values.get(31));
			baseData.setSessionId(values.get(32));

			baseData.extraParam.put("l", values.get(33));
			baseData.extraParam.put("e", values.get(58));

			baseData.setIp(values.get(70));

			baseData.setRguid(values.get(74));
			baseData.setDisplayName(values.get(75));
			baseData.setErrorAppVersion(values.get(76)); // 错误产生的app版本
			baseData.setErrorInfo(values.get(77));
			baseData.extraParam.put("u2", "");
		} else {
			baseData.extraParam.put("t3", values.get(28));
			baseData.extraParam.put("n3", values.get(29));
			baseData.setFormatTime(values.get(30));
			baseData.setTime(SdkUtils.parseDate((values.get(30).split("T"))[0]));
			baseData.setEventType(values.get(31));
			baseData.setSessionId(values.get(32));

			baseData.extraParam.put("l", values.get(33));
			baseData.extraParam.put("p1", values.get(34));
			baseData.extraParam.put("rp1", values.get(35));
			baseData.extraParam.put("s2", values.get(36));
			baseData.extraParam.put("v", values.get(37));
			baseData.extraParam.put("p2", values.get(38));
			baseData.extraParam.put("p3", values.get(39));
			baseData.extraParam.put("d1", values.get(40));
			baseData.extraParam.put("c1", values.get(41));
			baseData.extraParam.put("ad", values.get(42));
			baseData.extraParam.put("bd", values.get(43));
			baseData.extraParam.put("v1", values.get(44));
			baseData.extraParam.put("pe", values.get(45));
			baseData.extraParam.put("pr", values.get(46));
			baseData.extraParam.put("pt1", values.get(47));
			baseData.extraParam.put("pd1", values.get(48));
			baseData.extraParam.put("pt2", values.get(49));
			baseData.extraParam.put("pd2", values.get(50));
			baseData.extraParam.put("pt3", values.get(51));
			baseData.extraParam.put("pd3", values.get(52));
			baseData.extraParam.put("s3", values.get(53)); // video_sid
			baseData.extraParam.put("ct1", values.get(54));
			baseData.extraParam.put("ev1", values.get(55));
			baseData.extraParam.put("tk1", values.get(56));
			baseData.extraParam.put("oip1", values.get(57));
			baseData.extraParam.put("e", values.get(58));

			baseData.extraParam.put("c2", values.get(60)); // channel_id
			baseData.extraParam.put("p4", values.get(61)); // play_list_id
			baseData.extraParam.put("s4", values.get(62)); // show_id
			baseData.extraParam.put("s5", values.get(63)); // show_channel_id
			baseData.extraParam.put("cf", values.get(64)); // current_format
			baseData.extraParam.put("st", values.get(65)); // start_play_time
			baseData.extraParam.put("cp", values.get(66)); // continue_play
			baseData.extraParam.put("fu", values.get(67)); // full
			baseData.extraParam.put("ln", values.get(68)); // lang
			baseData.extraParam.put("px", values.get(69)); // play experience

			baseData.setIp(values.get(70));
			baseData.setDateType(values.get(71));
			baseData.setRespCode(values.get(72));
			baseData.extraParam.put("rc1", values.get(73));

			baseData.setRguid(values.get(74));
			baseData.setDisplayName(values.get(75));
			baseData.extraParam.put("e1", "");
			baseData.extraParam.put("i", "");
			if (baseData.getEventType().equals("A2006") || baseData.getEventType().equals("A2007")) {
				baseData.extraParam.put("u2", values.get(79));
			} else {
				baseData.extraParam.put("u2", "");
			}
		}

		return baseData;
	}
}
