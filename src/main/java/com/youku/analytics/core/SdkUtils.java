package com.youku.analytics.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.youku.player.log.PlayInfo.PlayInfoData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device, time, coding and storage helpers of the analytics SDK. The application context is kept
 * here once an init entry point hands it over.
 */
public class SdkUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DIR_NAME = "/YoukuAnalytics/";

    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    // ---------------------------------------------------------------- app and device

    /**
     * Reads the application meta-data value of key, or null.
     */
    private static String getMetaData(Context c, String key) {
        try {
            ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app name the host configures as meta-data UNION_APPNAME.
     */
    public static String getAppName(Context c) {
        return getMetaData(c, Config.KEY_UNION_APPNAME);
    }

    /**
     * The channel the host configures as meta-data UNION_PID.
     */
    public static String getPid(Context c) {
        return getMetaData(c, Config.KEY_UNION_PID);
    }

    /**
     * The application's label, or null before a context is set.
     */
    public static String getAppName() {
        if (context == null) {
            return null;
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }

    private static PackageInfo getPackageInfo(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersion(Context c) {
        PackageInfo info = c == null ? null : getPackageInfo(c);
        return info == null ? "" : info.versionName;
    }

    public static String getAppCode(Context c) {
        PackageInfo info = getPackageInfo(c);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel(Context c) {
        return Build.MODEL;
    }

    public static String getAndroidId(Context c) {
        return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The advertising id is not read without Google services; an empty value is reported.
     */
    public static String getAaid(Context c) {
        return "";
    }

    public static String getImei(Context c) {
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    private static String getImsi(Context c) {
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOperator(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    private static WifiInfo getWifiInfo(Context c) {
        try {
            WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMacAddress(Context c) {
        WifiInfo info = c == null ? null : getWifiInfo(c);
        return info == null ? null : info.getMacAddress();
    }

    public static String getWifiName(Context c) {
        WifiInfo info = getWifiInfo(c);
        return info == null ? "" : info.getSSID();
    }

    /**
     * Refreshes the MAC address kept in Config, as after a Wi-Fi connect.
     */
    public static void updateWifiInfo() {
        if (context != null) {
            Config.mac = getMacAddress(context);
        }
    }

    /**
     * A stable id for this device: the MD5 of its Android id, IMEI, MAC address and model.
     */
    public static String getDeviceId(Context c) {
        return md5(getAndroidId(c) + getImei(c) + getMacAddress(c) + Build.MODEL);
    }

    /**
     * Large and extra large screens count as tablets ("HD" apps).
     */
    public static boolean isHdDevice(Context c) {
        int size = c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 1 while a wired headset is plugged in, else 0.
     */
    public static int getHeadsetState(Context c) {
        AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isWiredHeadsetOn() ? 1 : 0;
    }

    /**
     * The last known network fix, or null without one or without permission.
     */
    public static Location getLocation() {
        if (context == null) {
            return null;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return null;
        }
    }

    private static NetworkInfo getActiveNetwork(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context c) {
        NetworkInfo info = getActiveNetwork(c);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context c) {
        NetworkInfo info = getActiveNetwork(c);
        return info != null && info.isAvailable();
    }

    /**
     * "WIFI", "MOBILE" and so on, or "" when offline.
     */
    public static String getNetworkType(Context c) {
        NetworkInfo info = getActiveNetwork(c);
        return info == null ? "" : info.getTypeName();
    }

    /**
     * The log code of a network type: 1 Wi-Fi, 2 mobile, 0 otherwise.
     */
    public static String toNetworkCode(String networkType) {
        if ("WIFI".equalsIgnoreCase(networkType)) {
            return "1";
        } else if ("MOBILE".equalsIgnoreCase(networkType)) {
            return "2";
        }
        return "0";
    }

    /**
     * Name of the running process; the package name when it can't be found.
     */
    public static String getProcessName(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == android.os.Process.myPid()) {
                    return p.processName;
                }
            }
        }
        return c.getPackageName();
    }

    /**
     * Fills Config with this device's identity, screen and the SDK version.
     */
    public static void initDeviceInfo(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        Config.guid = getDeviceId(c);
        Config.gdid = md5(Config.guid + c.getPackageName());
        Config.uuid = Config.guid;
        Config.appName = Config.appKey;
        Config.appVer = getAppVersion(c);
        Config.brand = Build.BRAND;
        Config.btype = Build.MODEL;
        Config.os = Config.PLATFORM_NAME;
        Config.systemVersion = getOsVersion();
        Config.screenWidth = dm.widthPixels;
        Config.screenHeight = dm.heightPixels;
        Config.imsi = getImsi(c);
        Config.mac = getMacAddress(c);
        Config.lastUploadTag = Config.SDK_VERSION_TEXT;
        // the same values under the names the upload header reads
        Config.eventCachePath = Config.guid;
        Config.sendCachePath = Config.gdid;
        Config.failedLogPath = Config.brand;
        Config.saveCachePath = Config.btype;
        Config.removeCachePath = Config.systemVersion;
        Config.networkStatus = Config.screenWidth;
        Config.batteryLevel = Config.screenHeight;
        Config.packageName = getImei(c);
        Config.appSecret = Config.imsi;
        Config.pushServiceName = Config.uuid;
        Config.sdkVersion = Config.mac;
        Config.successLogPath = Config.appVer;
    }

    public static void printInitInfo(Context c) {
        AnalyticsLog.debug("appKey:" + Config.appKey + " appid:" + Config.appVersion + " pid:" + Config.appChannel);
        AnalyticsLog.debug("guid:" + Config.guid + " gdid:" + Config.gdid + " brand:" + Config.brand + " model:"
                + Config.btype + " os:" + Config.systemVersion + " screen:" + Config.screenWidth + "x"
                + Config.screenHeight);
    }

    // ---------------------------------------------------------------- ids

    public static String generateSessionId(Context c) {
        return md5(getDeviceId(c) + System.currentTimeMillis() + UUID.randomUUID());
    }

    public static String generatePageId() {
        return UUID.randomUUID().toString();
    }

    public static String generateEventId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The upload key for a timestamp: 32 hex characters, of which characters 8 to 23 key the
     * cipher.
     */
    public static String generateKey(Context c, String seed) {
        return md5(Config.SECRET_KEY_CA + seed);
    }

    public static class AppKeyResolver {
        /**
         * Apps not in the table get an appid of 16 hex characters derived from their name.
         */
        public static String resolve(String appname) {
            return md5(appname).substring(8, 24);
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- time

    public static String formatTime(long millis) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return formatTime(millis);
    }

    /**
     * Parses formatDate's text back into milliseconds; 0 for text it can't read.
     */
    public static long parseDateToMillis(String text) {
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseDate(String text) {
        return parseDateToMillis(text);
    }

    /**
     * The day of a time, such as 2016-05-04.
     */
    public static String toDateType(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * The local offset from UTC, such as +08:00.
     */
    public static String getTimeZone() {
        String z = new SimpleDateFormat("Z", Locale.US).format(new Date());
        return z.substring(0, 3) + ":" + z.substring(3);
    }

    public static double toSeconds(long millis) {
        return millis / 1000.0;
    }

    /**
     * Rounds a decimal number to the given places, half up: "116.3974589" and 6 give "116.397459".
     */
    public static String formatDecimal(String number, int places) {
        return new BigDecimal(number).setScale(places, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- text coding

    /**
     * The UTF-8 text of a Base64 value; a value that is not Base64 is returned as it is.
     */
    public static String decodeBase64(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
        } catch (IllegalArgumentException e) {
            return value;
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The host passes the user id Base64-encoded; "" for none.
     */
    public static String decodeUserId(String userId) {
        return TextUtils.isEmpty(userId) ? "" : decodeBase64(userId);
    }

    public static String decodeUrl(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static String encode(String value) {
        return encodeValue(value);
    }

    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Turns tabs and line breaks, which separate log fields and lines, into spaces.
     */
    public static String normalize(String value) {
        return value == null ? "" : value.replaceAll("[\t\r\n]", " ");
    }

    /**
     * Escapes the backslashes and quotes of a value put into JSON text.
     */
    public static String escapeValue(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Joins the entries as k=v&k2=v2, values URL-encoded; null for no entries.
     */
    public static String encodeExtra(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(e.getKey()).append("=").append(encodeValue(e.getValue()));
        }
        return sb.toString();
    }

    /**
     * The caller's own parameters that the event's fixed fields do not hold, joined as
     * encodeExtra does.
     */
    public static String buildExtendParams(Map<String, String> baseParams, Map<String, String> params) {
        HashMap<String, String> extra = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!baseParams.containsKey(e.getKey())) {
                    extra.put(e.getKey(), e.getValue());
                }
            }
        }
        return encodeExtra(extra);
    }

    /**
     * The event fields of a play.
     */
    public static Map<String, String> toEventMap(PlayInfoData playInfo) {
        Map<String, String> kvs = new HashMap<String, String>();
        kvs.put("v", playInfo.getVideoId());
        kvs.put("pv1", playInfo.getP2pVersion());
        kvs.put("ip1", playInfo.getP2p());
        return kvs;
    }

    // ---------------------------------------------------------------- compression and cipher

    public static byte[] compress(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static String decompress(byte[] data) {
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] aes(int mode, String key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            AnalyticsLog.error("cipher: " + e);
            return null;
        }
    }

    /**
     * AES with a 16-character key; the result is Base64 text.
     */
    public static String encrypt(String key, byte[] data) {
        byte[] out = aes(Cipher.ENCRYPT_MODE, key, data);
        return out == null ? null : Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static byte[] encrypt(String key, String content) {
        try {
            return aes(Cipher.ENCRYPT_MODE, key, content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] decrypt(byte[] data, String key) {
        return aes(Cipher.DECRYPT_MODE, key, data);
    }

    // ---------------------------------------------------------------- storage

    /**
     * The external storage root, or "" when it is not mounted.
     */
    public static String getSdCardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getStorageRoot() {
        return getSdCardPath();
    }

    /**
     * The SDK's folder under the storage root.
     */
    public static String getFilePath() {
        return DIR_NAME;
    }

    public static String getStorageDirName() {
        return getFilePath();
    }

    /**
     * Each process keeps its debug files in a folder of its own name.
     */
    public static String getAppDirName(Context c) {
        return getProcessName(c);
    }

    public static void makeDirs(String path) {
        new File(path).mkdirs();
    }

    public static void ensureDirectory(String path) {
        makeDirs(path);
    }
}
