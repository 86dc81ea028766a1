/*
 * Models one analytics event record. The two-argument constructor snapshots identifiers and app
 * details from the global Config and live device state from SdkUtils and AgentStorage. It also
 * stamps the record with the current time. Serialization goes through ReportJsonCodec for JSON and
 * LogFormatter for log and post lines; parseEvent turns text back into a record. Ordering and
 * equality depend only on the millisecond time field. Subclasses override toJson, toLogString and
 * parseEvent to pick their own layouts.
 */
package com.youku.player.log;

import android.location.Location;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.youku.analytics.core.AgentStorage;
import com.youku.analytics.core.Config;
import com.youku.analytics.core.SdkUtils;

/**
 * 基础数据
 */
public class BaseData implements Comparable {

    /**
     * 事件类型
     */
    public String eventType;

    /**
     * appid, pid, longitude, latitude and ip start as "" rather than null, sdkVersion starts as
     * "2.3" and extraParam as an empty map. An instance from the no-argument constructor keeps
     * those values, while its other reference fields are null.
     */
    private String appid = "";

    /**
     * 渠道号
     */
    private String pid = "";

    private String guid;

    private String gdid;
    /**
     * 播放器名称。
     */
    private String appname;
    /**
     * 播放器版本
     */
    private String appver;
    /**
     * 手机品牌
     */
    private String brand;

    /**
     * 手机型号
     */
    private String btype;
    /**
     * 操作系统
     */
    private String os;
    /**
     * 操作系统版本
     */
    private String osVersion;
    /**
     * sdk版本
     */
    private String sdkVersion = "2.3";
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 本地IMEI
     */
    private String imei;
    /**
     * 本地IMSI
     */
    private String imsi;

    private String uuid;
    /**
     * Mac地址
     */
    private String mac;

    private String displayName;

    private String rguid;
    /**
     * 用户名
     */
    private String username;
    /**
     * 本地时间
     */
    private long time;
    /**
     * 本地格式化的时间
     */
    private String formatTime;
    /**
     * 时区
     */
    private String clientTimeZone;

    /**
     * The full constructor sets serverTime equal to time. Apart from that, only setServerTime
     * changes it.
     */
    private long serverTime;
    /**
     * 当前sdk没有上传过的日志数量
     */
    private int numbers;

    private String sessionId;

    private String ouid;

    private String vdid;

    private String idfa;
    /**
     * 客户端id
     */
    private String deviceId;
    /**
     * 新版客户端id
     */
    private String ndeviceId;

    /**
     * 运营商类型
     */
    private String operator;

    /**
     * 网络环境类型
     * =0：无网络
     * =1：有网络
     */
    private int networkState;

    /**
     *  2g、3g、4g、wifi
     */
    private String network;
    /**
     * 当前wifi名称
     */
    private String wifiName;

    /**
     * 经度
     */
    private String longitude = "";
    /**
     * 纬度
     */
    private String latitude = "";
    /**
     * 是否插入耳机
     */
    private int headset;
    /**
     * 网络IP地址
     */
    private String ip = "";
    /**
     * 是否心跳
     *
     * =0：非心跳
     * =1：心跳
     */
    private String heartBeat;

    /**
     * 数据类型
     */
    private String dateType;

    /**
     * 服务端返回编码
     */
    private String respCode;

    private String systemVersion;

    private String lastUploadTag;

    /**
     * 扩展参数
     */
    public Map<String, String> extraParam = new HashMap<>();


    /**
     * The argument is cast, so anything that is not a BaseData throws ClassCastException. A null
     * argument reaches compareByTime and throws NullPointerException there.
     */
    @Override
    public int compareTo(Object baseData) {
        return compareByTime((BaseData) baseData);
    }

    /**
     * Reads nothing from Config or the device; every field keeps its initializer or Java default.
     */
    public BaseData() {

    }

    /**
     * Values are captured once, at construction. Two events built at different moments can differ
     * in network, location, headset and counts, and later Config changes do not reach an event
     * already built.
     */
    public BaseData(String eventType, Map<String, String> extraParam) {
        int defaultValue = 0;

        this.eventType = eventType;
        // appid is filled from Config.appVersion and pid from Config.appChannel.
        this.appid = Config.appVersion;
        this.pid = Config.appChannel;
        this.guid = Config.guid;
        this.gdid = Config.gdid;
        this.appname = Config.appName;
        this.appver = Config.appVer;
        this.brand = Config.brand;
        this.btype = Config.btype;
        this.os = Config.os;
        this.osVersion = Config.osVersion;
        // Replaces the "2.3" initializer with Config.sdkVersion.
        this.sdkVersion = Config.sdkVersion;
        this.screenWidth = Config.screenWidth;
        this.screenHeight = Config.screenHeight;
        this.imei = Config.imei;
        this.imsi = Config.imsi;
        this.uuid = Config.uuid;
        // eventType must not be null, because equals is called on it. "A2008" is the only type
        // marked as a heartbeat ("1"); every other type gets "0".
        if (eventType.equals("A2008")) {
            this.heartBeat = "1";
        } else {
            this.heartBeat = "0";
        }

        if (TextUtils.isEmpty(Config.mac)) {// if not set
            // Runs when Config.mac is empty or null, so the address is looked up again for each
            // event built while it stays unset.
            this.mac = SdkUtils.getMacAddress(SdkUtils.getContext());
        } else {
            this.mac = Config.mac;
        }

        this.displayName = Config.displayName;
        this.rguid = Config.rguid;

        // One clock read feeds time, formatTime and serverTime, so all three agree. For example,
        // time 1000 gives serverTime 1000, and formatTime is built from that same instant plus "T"
        // and the zone text.
        this.time = System.currentTimeMillis();
        this.formatTime = SdkUtils.formatDate(this.time) + "T" + SdkUtils.getTimeZone();
        this.clientTimeZone = SdkUtils.getTimeZone();
        this.serverTime = this.time;

        // A count taken when the event is built; it does not follow later changes in storage.
        this.numbers = AgentStorage.getEventCount(SdkUtils.getContext());

        this.sessionId = Config.osVersion;
        this.ouid = "";
        this.vdid = "";
        this.idfa = "";
        this.deviceId = "";
        this.ndeviceId = "";
        // 1 when a network is available, otherwise defaultValue, which is 0.
        this.networkState = SdkUtils.isNetworkAvailable(SdkUtils.getContext()) ? 1 : defaultValue;
        this.network = SdkUtils.getNetworkType(SdkUtils.getContext());
        this.wifiName = SdkUtils.getWifiName(SdkUtils.getContext());
        this.operator = SdkUtils.getOperator(SdkUtils.getContext());
        // The location is fetched even when disabled. It is only used when Config.isLocationTracked
        // is true and a fix exists; otherwise longitude and latitude stay "".
        Location location = SdkUtils.getLocation();
        if (Config.isLocationTracked) {
            if (location != null) {
                // Both coordinates are passed through formatDecimal with 6 as its second argument.
                // Building an event also writes the fix's provider into the shared
                // Config.locationProvider.
                this.longitude = SdkUtils.formatDecimal(String.valueOf(location.getLongitude()), 6);
                this.latitude = SdkUtils.formatDecimal(String.valueOf(location.getLatitude()), 6);
                Config.locationProvider = location.getProvider();
            }
        }
        this.headset = SdkUtils.getHeadsetState(SdkUtils.getContext());
        this.ip = Config.ip;

        // Stores the caller's map itself and drops the empty HashMap initializer. A null argument
        // leaves extraParam null, and later edits to the caller's map show up in this event.
        this.extraParam = extraParam;
    }

    public JSONObject toJson() throws JSONException {
        // Builds a new codec on every call. ClientData and TimedData override this to put their
        // own field sets after the common ones.
        return new ReportJsonCodec().toJson(this);
    }

    public String toLogString(boolean verbose) {
        // verbose is passed straight to LogFormatter.format. toPostString passes the same flag to
        // formatAlt, which gives the post layout.
        return new LogFormatter().format(this, verbose);
    }

    public String toPostString(boolean verbose) {
        return new LogFormatter().formatAlt(this, verbose);
    }

    public BaseData parseEvent(String eventString) {
        // The result comes only from parsing the given text; none of this instance's fields are
        // used.
        return new LogFormatter().parseLog(eventString);
    }

    /**  ================================getter & setter ==================================== */

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGdid() {
        return gdid;
    }

    public void setGdid(String gdid) {
        this.gdid = gdid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppver() {
        return appver;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRguid() {
        return rguid;
    }

    public void setRguid(String rguid) {
        this.rguid = rguid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getTime() {
        return time;
    }

    /**
     * compareTo and equals use time alone, so changing it changes ordering and equality.
     * formatTime and serverTime are not recomputed.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getClientTimeZone() {
        return clientTimeZone;
    }

    public void setClientTimeZone(String clientTimeZone) {
        this.clientTimeZone = clientTimeZone;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOuid() {
        return ouid;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public String getVdid() {
        return vdid;
    }

    public void setVdid(String vdid) {
        this.vdid = vdid;
    }

    public String getIdfa() {
        return idfa;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNdeviceId() {
        return ndeviceId;
    }

    public void setNdeviceId(String ndeviceId) {
        this.ndeviceId = ndeviceId;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public int getNetworkState() {
        return networkState;
    }

    public void setNetworkState(int networkState) {
        this.networkState = networkState;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getHeadset() {
        return headset;
    }

    public void setHeadset(int headset) {
        this.headset = headset;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setLastUploadTag(String lastUploadTag) {
        this.lastUploadTag = lastUploadTag;
    }

    public Map<String, String> getExtraParam() {
        return extraParam;
    }

    /**
     * The map is stored as given, without copying, like in the constructor.
     */
    public void setExtraParam(Map<String, String> extraParam) {
        this.extraParam = extraParam;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public String getErrorAppVersion() {
        return errorAppVersion;
    }

    public void setErrorAppVersion(String errorAppVersion) {
        this.errorAppVersion = errorAppVersion;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public boolean isLocalCache() {
        return localCache;
    }

    public void setLocalCache(boolean localCache) {
        this.localCache = localCache;
    }

    public String getHeartBeat() {
        return heartBeat;
    }

    public void setHeartBeat(String heartBeat) {
        this.heartBeat = heartBeat;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof BaseData){
            BaseData baseData = (BaseData) obj;
            if(this.time == baseData.getTime()){
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public String toString() {
        // Writes device identifiers such as imei, imsi and mac as plain text. systemVersion and
        // lastUploadTag are not included.
        return "BaseData [eventType=" + eventType + ", appid=" + appid + ", pid=" + pid + ", guid=" + guid
                + ", gdid=" + gdid + ", appname=" + appname + ", appver=" + appver + ", brand=" + brand
                + ", btype=" + btype + ", os=" + os + ", osver=" + osVersion + ", sdkver=" + sdkVersion
                + ", wt=" + screenWidth + ", ht=" + screenHeight + ", imei=" + imei + ", imsi=" + imsi
                + ", uuid=" + uuid + ", mac=" + mac + ", displayName=" + displayName + ", rguid=" + rguid
                + ", username=" + username + ", time=" + time + ", formatTime=" + formatTime
                + ", clientTimeZone=" + clientTimeZone + ", serverTime=" + serverTime + ", numbers="
                + numbers + ", sessionId=" + sessionId + ", ouid=" + ouid + ", vdid=" + vdid + ", idfa=" + idfa
                + ", deviceid=" + deviceId + ", ndeviceid=" + ndeviceId + ", network=" + network
                + ", networkState=" + networkState + ", wifiName=" + wifiName + ", operator=" + operator
                + ", longitude=" + longitude + ", latitude=" + latitude + ", headset=" + headset
                + ", ip=" + ip + ", extraParam=" + extraParam + ", errorname=" + errorName
                + ", errorAppVersion=" + errorAppVersion + ", errorInfo=" + errorInfo
                + ", isLocalCache=" + localCache + ", heartBeat=" + heartBeat + ", date_type=" + dateType + ", resp_code=" + respCode + "]";
    }

    //按时间比较
    public int compareByTime(BaseData baseData){
        long otherTime = baseData.getTime();
        // Compares the two longs instead of subtracting them, so extreme values cannot overflow.
        // For example, 5 vs 9 gives -1, 9 vs 9 gives 0 and 9 vs 5 gives 1.
        return this.time < otherTime ? -1 : (this.time == otherTime ? 0 : 1);
    }

    //错误名称
    public String errorName;
    /**
     * 出错时的应用版本
     */
    public String errorAppVersion;

    /**
     * 错误文本，包含堆栈信息
     */
    public String errorInfo;

    /**
     * Public, so it can be written directly as well as through setLocalCache; false until set.
     */
    public boolean localCache;//是否为本地缓存
}
