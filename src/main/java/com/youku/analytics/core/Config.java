package com.youku.analytics.core;

/**
 * 统计分析SDK常量
 */
public class Config {

    public static final String KEY_O1 = "o1";
    public static final String KEY_O2 = "o2";

    public static final String KEY_S = "s";
    public static final String KEY_W = "w";
    public static final String KEY_H = "h";
    public static final String KEY_I1 = "i1";
    public static final String KEY_I2 = "i2";
    public static final String KEY_U = "u";
    public static final String KEY_M = "m";
    public static final String KEY_A3_SDK = "a3";
    public static final String KEY_N3 = "n3";
    public static final String KEY_N2 = "n2";
    public static final String KEY_T1 = "t1";
    public static final String KEY_T2 = "t2";
    public static final String KEY_L = "l";
    public static final String KEY_N1 = "n1";
    public static final String KEY_O = "o";
    public static final String KEY_U1 = "u1";
    public static final String KEY_S1 = "s1";
    public static final String KEY_HS = "hs";
    public static final String KEY_P1 = "p1";
    public static final String KEY_RC1 = "rc1";
    public static final String KEY_S2 = "s2";
    public static final String KEY_V = "v";
    public static final String KEY_P2 = "p2";
    public static final String KEY_P3 = "p3";
    public static final String KEY_H_ALT = "h";
    public static final String KEY_B = "b";
    public static final String KEY_A = "a";
    public static final String KEY_P = "p";
    public static final String KEY_G1 = "g1";
    public static final String KEY_G2 = "g2";
    public static final String KEY_A1 = "a1";
    public static final String KEY_A2 = "a2";
    public static final String KEY_B1 = "b1";
    public static final String KEY_B2 = "b2";
    public static final String KEY_A1005 = "A1005";
    public static final String KEY_RP = "rp";
    public static final String KEY_C2 = "c2";
    public static final String KEY_SC2 = "sc2";
    public static final String KEY_P4 = "p4";
    public static final String KEY_P5 = "p5";
    public static final String KEY_SP5 = "sp5";
    public static final String KEY_S4 = "s4";
    public static final String KEY_S5 = "s5";
    public static final String KEY_SS5 = "ss5";
    public static final String KEY_LN = "ln";
    public static final String KEY_SS = "ss";
    public static final String KEY_IV = "iv";
    public static final String KEY_PS1 = "ps1";
    public static final String KEY_PS2 = "ps2";
    public static final String KEY_CR = "cr";
    public static final String KEY_TR = "tr";
    public static final String KEY_PX = "px";
    public static final String KEY_PV1 = "pv1";
    public static final String KEY_IP1 = "ip1";
    public static final String KEY_E2 = "e2";
    public static final String KEY_PG = "pg";
    public static final String KEY_AB = "ab";
    public static final String KEY_AE = "ae";
    public static final String KEY_FT1 = "ft1";
    public static final String KEY_AP = "ap";
    public static final String KEY_CLB = "clb";
    public static final String KEY_C1 = "c1";
    public static final String KEY_U2 = "u2";
    public static final String KEY_RP1 = "rp1";
    public static final String KEY_AD = "ad";
    public static final String KEY_BD = "bd";
    public static final String KEY_V1 = "v1";
    public static final String KEY_D1 = "d1";
    public static final String KEY_PE = "pe";
    public static final String KEY_PR = "pr";
    public static final String KEY_PT1 = "pt1";
    public static final String KEY_PD1 = "pd1";
    public static final String KEY_PT2 = "pt2";
    public static final String KEY_PD2 = "pd2";
    public static final String KEY_PT3 = "pt3";
    public static final String KEY_PD3 = "pd3";
    public static final String KEY_S3 = "s3";
    public static final String KEY_CT1 = "ct1";
    public static final String KEY_EV1 = "ev1";
    public static final String KEY_TK1 = "tk1";
    public static final String KEY_OIP1 = "oip1";
    public static final String KEY_FU = "fu";
    public static final String KEY_CP = "cp";
    public static final String KEY_CF = "cf";
    public static final String KEY_ST = "st";
    public static final String KEY_CT = "ct";
    public static final String KEY_V2 = "v2";
    public static final String KEY_A1006 = "A1006";

    public static final String KEY_SFE = "sfe";
    public static final String KEY_N3_SEND = "n3";
    public static final String KEY_P2_ALT = "p2";
    public static final String KEY_T3 = "t3";

    public static final String KEY_E = "e";
    public static final String KEY_ERROR_NAME = "errorname";
    public static final String KEY_ERROR_INFO = "errorinfo";
    public static final String KEY_I = "i";
    public static final String KEY_E1 = "e1";
    public static final String KEY_LA = "la";
    public static final String KEY_LO = "lo";

    public static final String KEY_UNION_APPNAME = "UNION_APPNAME";
    public static final String KEY_UNION_PID = "UNION_PID";
    public static final String KEY_UNION_ISINSTANTSEND = "UNION_ISINSTANTSEND";
    public static final String KEY_UNION_ISLOADSEND = "UNION_ISLOADSEND";
    public static final String KEY_UNION_ISTESTMODE = "UNION_ISTESTMODE";
    public static final String KEY_UNION_ISDEBUGEMODE = "UNION_ISDEBUGEMODE";
    public static final String KEY_UNION_ISTRACKLOCATION = "UNION_ISTRACKLOCATION";

    public static final String KEY_UNION_SESSIONINTERVAL = "UNION_SESSIONINTERVAL";
    public static final String KEY_UNION_SENDINTERVAL = "UNION_SENDINTERVAL";
    public static final String KEY_UNION_SENDBUFFER = "UNION_SENDBUFFER";
    public static final String KEY_UNION_SENDLIMIT = "UNION_SENDLIMIT";

    public static final String KEY_A2001 = "A2001";

    public static final String SECRET_KEY_CA = "YOUR_SECRET_CA";
    public static final String SECRET_KEY_CB = "YOUR_SECRET_CB";
    public static final String SECRET_KEY_CC_HASH = "YOUR_SECRET_CC";

    public static final String SECRET_KEY_CD = "YOUR_SECRET_CD";
    public static final String SECRET_KEY_CE = "YOUR_SECRET_CE";
    public static final String SECRET_KEY_CF = "YOUR_SECRET_CF";
    public static final String SECRET_KEY_CG = "YOUR_SECRET_CG";
    public static final String SECRET_KEY_CH = "YOUR_SECRET_CH";
    public static final String SECRET_KEY_CI = "YOUR_SECRET_CI";
    public static final String SECRET_KEY_CJ = "YOUR_SECRET_CJ";
    public static final String SECRET_KEY_CK = "YOUR_SECRET_CK";
    public static final String SECRET_KEY_CL = "YOUR_SECRET_CL";
    public static final String SECRET_KEY_CM = "YOUR_SECRET_CM";
    public static final String SECRET_KEY_CN = "YOUR_SECRET_CN";
    public static final String SECRET_KEY_CO = "YOUR_SECRET_CO";

    public static String packageName;
    public static String appSecret;
    public static String sdkVersion;

    public static String channelId;
    public static String manufacturer;
    public static String deviceModel;
    public static String osVersion;
    public static String pushServiceName;
    public static String screenSize;
    public static int networkStatus;
    public static int batteryLevel;

    public static String eventCachePath;
    public static String sendCachePath;
    public static String successLogPath;
    public static String failedLogPath;
    public static String saveCachePath;
    public static String removeCachePath;

    public static final String SECRET_KEY_CP = "YOUR_SECRET_CP";
    public static final String SECRET_KEY_CQ = "YOUR_SECRET_CQ";
    public static final String SECRET_KEY_CR = "YOUR_SECRET_CR";
    public static final String SECRET_KEY_CS = "YOUR_SECRET_CS";
    public static final String SECRET_KEY_CT = "YOUR_SECRET_CT";
    public static final String SECRET_KEY_CU = "YOUR_SECRET_CU";
    public static final String SECRET_KEY_CV = "YOUR_SECRET_CV";
    public static final String SECRET_KEY_CW = "YOUR_SECRET_CW";
    public static final String SECRET_KEY_CX = "YOUR_SECRET_CX";
    public static final String SECRET_KEY_CY = "YOUR_SECRET_CY";
    public static final String SECRET_KEY_CZ = "YOUR_SECRET_CZ";
    public static final String KEY_A2002 = "A2002";
    public static final String KEY_A2003 = "A2003";
    public static final String KEY_A2004 = "A2004";
    public static final String KEY_A2005 = "A2005";
    public static final String KEY_A2006 = "A2006";
    public static final String KEY_A2007 = "A2007";
    public static final String KEY_A2008 = "A2008";
    public static final String KEY_A3 = "A3";
    public static final String KEY_A02 = "A02";
    public static final String KEY_A4 = "A4";
    public static final String KEY_A5 = "A5";

    public static final String LOG_SAPLAYER = "msdksaplayer";
    public static final String LOG_YPVVLOG = "msdkypvvlog";
    public static final String LOG_YPTSLOG = "msdkyptslog";
    public static final String LOG_ITVVLOG = "msdkitvvlog";
    public static final String LOG_ITTSLOG = "msdkittslog";

    public static final String LOG_AVVLOG = "msdkavvlog";
    public static final String LOG_ATSLOG = "msdkatslog";
    public static final String LOG_WAVVLOG = "msdkwavvlog";
    public static final String LOG_WATSLOG = "msdkwatslog";

    public static final String LOG_OTHERLOG = "msdkotherlog";

    public static final String SEPARATOR_TAB = "\t"; // 制表符 ASCII9
    public static final String SEPARATOR_NEWLINE = "\n"; // 换行符 ASCII10
    public static final String SEPARATOR_AMP = "&"; // & ASCII38
    public static final String SEPARATOR_STX = "\u0002";// 文本开始符 ASCII2

    public static final String SDK_VERSION_TEXT = "2.3";
    public static final String URL_DATA_JSON = "http://sdk.m.example/sdk/data.json";
    public static final String URL_TEST_DATA_JSON = "http://test.sdk.m.example/sdk/data.json";

    public static final String FILE_EVENT_CACHE = "YoukuAnalytics_Event_Cache.txt";
    public static final String FILE_SEND_CACHE = "YoukuAnalytics_Send_Cache.txt";
    public static final String FILE_SEND_SUCCESSFUL = "YoukuAnalytics_Send_Successful.txt";
    public static final String FILE_SEND_FAILED = "YoukuAnalytics_Send_Failed.txt";
    public static final String FILE_SAVE = "YoukuAnalytics_Save.txt";
    public static final String FILE_BEFORE_REMOVE = "YoukuAnalytics_Before_Remove.txt";
    public static final String FILE_REMOVE = "YoukuAnalytics_Remove.txt";
    public static final String FILE_STATUS_CODE = "YoukuAnalytics_StatusCode.txt";

    public static final String APP_PACKAGE_YOUKU = "com.youku.phone";
    public static final String APP_NAME_YOUKU_HD = APP_PACKAGE_YOUKU + " HD";
    public static final String APP_NAME_YOUKU_TV = "Youku SmartTV";
    public static final String APP_NAME_TUDOU = "Tudou";
    public static final String APP_NAME_TUDOU_HD = "Tudou HD";
    public static final String APP_NAME_TUDOU_TV = "Tudou SmartTV";
    public static final String APP_NAME_SOKU = "Soku";
    public static final String APP_NAME_SOKU_HD = "Soku HD";
    public static final String APP_NAME_PAIKE = "Paike";

    public static final String PROCESS_ACCELERATER = "com.youku.phone:accelerater";
    public static final String PROCESS_GAMECENTER_DOWNLOAD = "com.youku.phone:GameCenterDownloadService";
    public static final String PROCESS_DOWNLOAD = "com.youku.phone:download";
    public static final String PROCESS_SO_UPGRADE = "com.youku.phone:SoUpgradeService";

    public static final String PUSH_SERVICE_YOUKU = "com.push.Youku_PushService";
    public static final String PUSH_SERVICE_YOUKU_HD = "com.push.Youku_PushService HD";

    public static final String APP_NAME_ICBN_TV = "ICBN SmartTV";

    public static final String PROCESS_ACCELERATER_HD = "com.youku.phone:accelerater HD";
    public static final String PROCESS_GAMECENTER_DOWNLOAD_HD = "com.youku.phone:GameCenterDownloadService HD";
    public static final String PROCESS_DOWNLOAD_HD = "com.youku.phone:download HD";
    public static final String PROCESS_SO_UPGRADE_HD = "com.youku.phone:SoUpgradeService HD";
    public static final String APP_NAME_TUDOU_DOWNLOAD = "Tudou Download";
    public static final String APP_NAME_TUDOU_HD_DOWNLOAD = "Tudou HD Download";

    public static final String APP_NAME_ACFUN = "Acfun";
    public static final String APP_NAME_ACFUN_HD = "Acfun HD";

    public static final String APP_NAME_WANHUO = "Wanhuo";
    public static final String APP_NAME_WANHUO_HD = "Wanhuo HD";
    public static long SESSION_INTERVAL_MS = 10 * 60 * 1000;
    public static long SEND_INTERVAL_MS = 5 * 60 * 1000;
    public static int EVENT_CACHE_LIMIT = 500;
    public static int SEND_BUFFER_SIZE = 100;
    public static int BATCH_SIZE = 50;
    public static int RETRY_LIMIT = 2;
    public static int RETRY_LIMIT_OTHER = 2;
    public static long TRACK_EXPIRE_MS = 30 * 60 * 1000;
    public static int MAX_EVENTS_PER_SEND = 20;
    public static long IDLE_TIMEOUT_MS = 30 * 60 * 1000;
    public static long DELAY_MS = 1000;
    public static long LOAD_INTERVAL_MS = 5 * 60 * 1000;

    public static final String LOG_YAVVLOG = "msdkyavvlog";
    public static final String LOG_YATSLOG = "msdkyatslog";
    public static final String LOG_YAPLAYER = "msdkyaplayer";

    public static final String LOG_YTVVLOG = "msdkytvvlog";
    public static final String LOG_YTTSLOG = "msdkyttslog";
    public static final String LOG_TAVVLOG = "msdktavvlog";
    public static final String LOG_TATSLOG = "msdktatslog";
    public static final String LOG_TTVVLOG = "msdkttvvlog";
    public static final String LOG_TTTSLOG = "msdktttslog";
    public static final String LOG_SAVVLOG = "msdksavvlog";
    public static final String LOG_SATSLOG = "msdksatslog";

    public static boolean isInitialized = false;
    public static boolean isStarted = false;
    public static String deviceId = "";
    public static String appKey = "";
    public static String appVersion = "";
    public static String appChannel = "";
    public static String PLATFORM_NAME = "Android";
    public static boolean isLocationTracked = false;
    public static boolean isCrashReportEnabled = false;
    public static boolean isSaveLocal = false;
    public static boolean isAutoUpload = false;
    public static boolean isSessionRunning = false;
    public static boolean isEnabledDefault = true;
    public static boolean isTestMode;

    public static String lastUploadTag = "";
    public static String networkType = "";
    public static String ip = "";
    public static String imei = "";
    public static boolean isDebugMode;
    public static long SHORT_INTERVAL_MS = 1 * 60 * 1000;

    /**
     * Device and app identity that SdkUtils.initDeviceInfo fills and each event copies.
     */
    public static String guid;
    public static String gdid;
    public static String uuid;
    public static String appName;
    public static String appVer;
    public static String brand;
    public static String btype;
    public static String os;
    public static String systemVersion;
    public static String imsi;
    public static String mac;
    public static String displayName;
    public static String rguid;
    public static int screenWidth;
    public static int screenHeight;
    public static String locationProvider;
    public static boolean isRealtime;
    public static boolean isTestServer;

    public static enum AggregateType {
        COUNT, SUM, CONCAT, COVER
    }
}
