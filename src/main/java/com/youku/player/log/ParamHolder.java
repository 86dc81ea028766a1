/*
 * Holds the fields of one parsed log line as plain values. There is a block of numbered paramNN
 * fields and a block of named fields, each set through its own setter. Nearly every field is a
 * String, including values that BaseData keeps as numbers, such as width, height, numbers and
 * time. The setters store their argument unchanged and return nothing, so filling one holder means
 * calling one setter per parsed value. All fields are package-private, so other classes in this
 * package can read them directly.
 */
package com.youku.player.log;

/**
 * Package-private and mutable. It does no parsing itself and only stores what its setters receive.
 */
class ParamHolder {
    String param77;
    String param78;
    String param79;
    String param80;
    String param01;
    String param02;
    String param03;
    String param04;
    String param05;
    String param06;
    String param07;
    /**
     * param08 is the only boolean among the paramNN fields, so it defaults to false rather than
     * null.
     */
    boolean param08;
    String param09;

    String param41;
    String param42;
    String param43;
    String param44;
    String param45;
    String param46;
    String param47;
    String param48;
    String param49;
    String param50;

    String param51;
    String param52;
    String param53;
    String param54;
    String param55;
    String param56;
    String param57;
    String param58;
    String param59;
    String param60;

    String param61;
    String param62;
    String param63;
    String param64;
    String param65;
    String param66;
    String param67;
    String param68;
    String param69;
    String param70;

    String param71;
    String param72;
    String param73;
    String param74;
    String param75;
    /**
     * param76 is the only int among the paramNN fields, so it starts at 0.
     */
    int param76;
    String param26;
    String param31;
    String param32;
    String param33;

    String param34;
    String param35;
    String param36;
    String param37;
    String param38;
    String param39;
    String param40;
    String param10;
    String param11;
    String param12;

    String param13;
    String param14;
    String param15;
    String param16;
    String param17;
    String param18;
    String param19;
    String param20;
    String param21;
    String param22;

    String param23;
    String param24;

    /**
     * This setter sits above the field it writes. Java resolves fields anywhere in the class body,
     * so reordering declarations here does not change behaviour.
     */
    public void setParam27(String param27) {
        this.param27 = param27;
    }

    String param27;

    public void setParam56(String param56) {
        this.param56 = param56;
    }

    public void setParam57(String param57) {
        this.param57 = param57;
    }

    public void setParam58(String param58) {
        this.param58 = param58;
    }

    public void setParam59(String param59) {
        this.param59 = param59;
    }

    public void setParam60(String param60) {
        this.param60 = param60;
    }

    public void setParam61(String param61) {
        this.param61 = param61;
    }

    public void setParam62(String param62) {
        this.param62 = param62;
    }

    public void setParam63(String param63) {
        this.param63 = param63;
    }

    public void setParam64(String param64) {
        this.param64 = param64;
    }

    public void setParam65(String param65) {
        this.param65 = param65;
    }

    public void setParam66(String param66) {
        this.param66 = param66;
    }

    public void setParam67(String param67) {
        this.param67 = param67;
    }

    public void setParam68(String param68) {
        this.param68 = param68;
    }

    public void setParam69(String param69) {
        this.param69 = param69;
    }

    public void setParam70(String param70) {
        this.param70 = param70;
    }

    public void setParam71(String param71) {
        this.param71 = param71;
    }

    public void setParam72(String param72) {
        this.param72 = param72;
    }

    public void setParam73(String param73) {
        this.param73 = param73;
    }

    public void setParam74(String param74) {
        this.param74 = param74;
    }

    public void setParam75(String param75) {
        this.param75 = param75;
    }

    /**
     * Takes an int, unlike the String setters around it.
     */
    public void setParam76(int param76) {
        this.param76 = param76;
    }

    public void setParam77(String param77) {
        this.param77 = param77;
    }

    public void setParam78(String param78) {
        this.param78 = param78;
    }

    public void setParam79(String param79) {
        this.param79 = param79;
    }

    public void setParam80(String param80) {
        this.param80 = param80;
    }

    public void setParam01(String param01) {
        this.param01 = param01;
    }

    public void setParam02(String param02) {
        this.param02 = param02;
    }

    public void setParam03(String param03) {
        this.param03 = param03;
    }

    public void setParam04(String param04) {
        this.param04 = param04;
    }

    public void setParam05(String param05) {
        this.param05 = param05;
    }

    public void setParam06(String param06) {
        this.param06 = param06;
    }

    public void setParam07(String param07) {
        this.param07 = param07;
    }

    /**
     * Takes a primitive boolean, so null cannot be stored in param08.
     */
    public void setParam08(boolean param08) {
        this.param08 = param08;
    }

    public void setParam09(String param09) {
        this.param09 = param09;
    }


    public void setParam10(String param10) {
        this.param10 = param10;
    }

    public void setParam11(String param11) {
        this.param11 = param11;
    }

    public void setParam12(String param12) {
        this.param12 = param12;
    }

    public void setParam13(String param13) {
        this.param13 = param13;
    }

    public void setParam14(String param14) {
        this.param14 = param14;
    }

    public void setParam15(String param15) {
        this.param15 = param15;
    }

    public void setParam16(String param16) {
        this.param16 = param16;
    }

    public void setParam17(String param17) {
        this.param17 = param17;
    }

    public void setParam18(String param18) {
        this.param18 = param18;
    }

    public void setParam19(String param19) {
        this.param19 = param19;
    }

    public void setParam20(String param20) {
        this.param20 = param20;
    }

    public void setParam21(String param21) {
        this.param21 = param21;
    }

    public void setParam22(String param22) {
        this.param22 = param22;
    }

    public void setParam23(String param23) {
        this.param23 = param23;
    }

    public void setParam24(String param24) {
        this.param24 = param24;
    }

    /**
     * param25 is declared further down; the position of the declaration has no effect on this
     * setter.
     */
    public void setParam25(String param25) {
        this.param25 = param25;
    }

    public void setParam26(String param26) {
        this.param26 = param26;
    }

    public void setParam30(String param30) {
        this.param30 = param30;
    }

    public void setParam31(String param31) {
        this.param31 = param31;
    }

    public void setParam32(String param32) {
        this.param32 = param32;
    }

    public void setParam33(String param33) {
        this.param33 = param33;
    }

    public void setParam34(String param34) {
        this.param34 = param34;
    }

    public void setParam35(String param35) {
        this.param35 = param35;
    }

    public void setParam36(String param36) {
        this.param36 = param36;
    }

    public void setParam37(String param37) {
        this.param37 = param37;
    }

    public void setParam38(String param38) {
        this.param38 = param38;
    }

    public void setParam39(String param39) {
        this.param39 = param39;
    }

    public void setParam40(String param40) {
        this.param40 = param40;
    }

    public void setParam41(String param41) {
        this.param41 = param41;
    }

    public void setParam42(String param42) {
        this.param42 = param42;
    }

    public void setParam43(String param43) {
        this.param43 = param43;
    }

    public void setParam44(String param44) {
        this.param44 = param44;
    }

    public void setParam45(String param45) {
        this.param45 = param45;
    }

    public void setParam46(String param46) {
        this.param46 = param46;
    }

    public void setParam47(String param47) {
        this.param47 = param47;
    }

    public void setParam48(String param48) {
        this.param48 = param48;
    }


    public void setParam49(String param49) {
        this.param49 = param49;
    }
    public void setParam50(String param50) {
        this.param50 = param50;
    }

    public void setParam51(String param51) {
        this.param51 = param51;
    }

    public void setParam52(String param52) {
        this.param52 = param52;
    }

    public void setParam53(String param53) {
        this.param53 = param53;
    }

    public void setParam54(String param54) {
        this.param54 = param54;
    }

    public void setParam55(String param55) {
        this.param55 = param55;
    }


    String param25;
    String param30;
    String param28;

    /**
     * param28 and param29 are the only fields with getters. Everything else is read through
     * package access.
     */
    public String getParam28() {
        return param28;
    }

    public void setParam28(String param28) {
        this.param28 = param28;
    }

    public String getParam29() {
        return param29;
    }

    public void setParam29(String param29) {
        this.param29 = param29;
    }

    String param29;

    /**
     * The named fields LogFormatter fills for an error or other event line.
     */
    String errorInfo;
    /**
     * Every named field from here on is a String except login, and none has an initializer. Each
     * stays null, or false for login, until its setter runs.
     */
    String pid;
    String guid;
    String gdid;
    String ouid;
    String vdid;
    String appName;
    String appVersion;
    String brand;
    String btype;
    String os;
    String osVersion;
    String sdkVersion;
    /**
     * width and height are kept as text, unlike BaseData's int screenWidth and screenHeight. This
     * class does no conversion.
     */
    String width;
    String height;
    String imei;
    String imsi;
    String deviceId;
    String nDeviceId;
    String uuid;
    String mac;
    String hext;
    String network;
    String operator;
    String longitude;
    String latitude;
    String userId;
    String userName;
    /**
     * Text here, while BaseData.numbers is an int.
     */
    String numbers;
    String target;
    String name;
    /**
     * Text here, while BaseData.time is a long in milliseconds.
     */
    String time;
    String type;
    String sessionId;
    boolean login;
    String page;
    String referPage;
    String playSid;
    String vid;
    String playType;
    String playCode;
    /**
     * Text here, while DurationData and TimedData hold duration as a long.
     */
    String duration;
    String complete;
    String advBeforeDuration;
    String beforeDuration;
    String videoTime;
    String playLoadEvents;
    String playRates;
    String playSdTimes;
    String playSdDuration;
    String playHdTimes;
    String playHdDuration;
    String playHd2Times;
    String playHd2Duration;
    String sid;
    String ctype;
    String ev;
    String tk;
    String oip;
    String bext;
    String idfa;
    String channelId;
    String playListId;
    String showId;
    String showChannelId;
    String currentFormat;
    String startPlayTime;
    String continuePlay;
    String isFull;
    String lang;
    String playExperience;
    String ip;
    String dateType;
    String respCode;
    String referCode;
    String rguid;
    String displayName;
    String errorVer;
    String appid;
    String adUrl;

    /**
     * Like every setter in this class, it stores the value as given, with no trimming, validation
     * or null check. An empty string and null therefore stay distinct.
     */
    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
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

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * A non-numeric value is kept unchanged, since width is only text here.
     */
    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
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

    public void setNDeviceId(String nDeviceId) {
        this.nDeviceId = nDeviceId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setHext(String hext) {
        this.hext = hext;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Any text is accepted; nothing checks that it is a count.
     */
    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Any text is accepted; nothing checks that it is a timestamp.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Takes a primitive boolean, so login is either true or false, never null.
     */
    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setReferPage(String referPage) {
        this.referPage = referPage;
    }

    public void setPlaySid(String playSid) {
        this.playSid = playSid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public void setPlayCode(String playCode) {
        this.playCode = playCode;
    }

    /**
     * Any text is accepted; nothing checks that it is numeric.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public void setAdvBeforeDuration(String advBeforeDuration) {
        this.advBeforeDuration = advBeforeDuration;
    }

    public void setBeforeDuration(String beforeDuration) {
        this.beforeDuration = beforeDuration;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public void setPlayLoadEvents(String playLoadEvents) {
        this.playLoadEvents = playLoadEvents;
    }

    public void setPlayRates(String playRates) {
        this.playRates = playRates;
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

    public void setPlayHd2Times(String playHd2Times) {
        this.playHd2Times = playHd2Times;
    }

    public void setPlayHd2Duration(String playHd2Duration) {
        this.playHd2Duration = playHd2Duration;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setEv(String ev) {
        this.ev = ev;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public void setOip(String oip) {
        this.oip = oip;
    }

    public void setBext(String bext) {
        this.bext = bext;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setShowChannelId(String showChannelId) {
        this.showChannelId = showChannelId;
    }

    public void setCurrentFormat(String currentFormat) {
        this.currentFormat = currentFormat;
    }

    public void setStartPlayTime(String startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public void setContinuePlay(String continuePlay) {
        this.continuePlay = continuePlay;
    }

    public void setIsFull(String isFull) {
        this.isFull = isFull;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPlayExperience(String playExperience) {
        this.playExperience = playExperience;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    public void setRguid(String rguid) {
        this.rguid = rguid;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setErrorVer(String errorVer) {
        this.errorVer = errorVer;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
