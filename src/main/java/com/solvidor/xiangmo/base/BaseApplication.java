/*
 * Application singleton that starts the app-wide services in onCreate: speech, map manager, Umeng
 * analytics and the Universal Image Loader. Other classes reach it through the static getInstance.
 * It holds shared session state: a UserManager for the token and profile, and a draft article
 * comment. It also holds audio-player fields that screens set directly. It serves a Volley
 * ImageLoader, created lazily on a shared request queue, alongside the Universal Image Loader. It
 * also offers toast helpers, and checks for the foreground state and for Wi-Fi and location
 * settings.
 */
package com.solvidor.xiangmo.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.solvidor.xiangmo.callback.ImageLoaderProvider;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.session.UserManager;
import com.solvidor.xiangmo.manager.VersionUtil;
import com.solvidor.xiangmo.util.BitmapMemoryCache;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.ToastUtil;
import com.solvidor.xiangmo.util.VolleyQueueHolder;
import com.solvidor.xiangmo.umeng.UmengApplication;
import com.solvidor.xiangmo.widget.amap.AMapManager;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import android.os.AsyncTask;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class BaseApplication extends MultiDexApplication implements ImageLoaderProvider {

    /**
     * Assigned in onCreate. getInstance and getContext return null or fail if called before the
     * application has been created.
     */
    private static BaseApplication mInstance;
    public static final String TAG = BaseApplication.class.getSimpleName();

    private RequestQueue mRequestQueue;
    private com.android.volley.toolbox.ImageLoader mImageLoader;
    private ImageLoaderConfiguration mConfig;
    UserManager mUser = new UserManager();
    private VersionUtil mVersionUtil;
    private UmengApplication umengApplication;
    private AMapManager mAMapManager;
    private String mArticleCommentContent ="";
    /** The audio-guide player while a screen is bound to it, and its notification (id 3000). */
    public com.solvidor.xiangmo.widget.player.PlayerService playerService;
    public android.app.Notification notification;
    public android.app.NotificationManager notificationManager;
    /** Cleared when the audio-guide screen finishes. */
    public boolean autoplayRunning;

    public static BaseApplication getInstance() {
        return mInstance;
    }

    public String getDeviceToken() {
        // Uses the Settings.Secure ANDROID_ID value as the device identifier.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onCreate() {
        Logger.verbose(getClass(), "--- onCreate");
        super.onCreate();
        // Set right after super.onCreate, so the code below and any later getInstance caller see
        // this instance.
        mInstance = this;

        // Builds "appid=<id>,engine_mode=msc" for SpeechUtility.
        String initStr = String.format("%s=%s,%s=%s", "appid","YOUR_IFLYTEK_APPID","engine_mode", "msc");
        SpeechUtility.createUtility(getApplicationContext(),  initStr);

        mAMapManager = new AMapManager();

        umengApplication = new UmengApplication(this);
        umengApplication.init();
        MobclickAgent.openActivityDurationTrack(false);
        // The Universal Image Loader is global. Re-initialising it is skipped if it is already set
        // up.
        if (!ImageLoader.getInstance().isInited()) {
            initImageConfig(getApplicationContext());
            Logger.verbose(getClass(), "ImageLoader config init()");
        }
    }

    public PackageInfo getPackageInfo() {
        PackageInfo pInfo = null;
        // Returns null when the package manager cannot find this package. Callers such as
        // VersionChecker read versionCode directly.
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo;
    }

    @Override
    public com.android.volley.toolbox.ImageLoader getImageLoader() {
        // The queue and loader are built on first use and then reused. Every caller shares one
        // bitmap memory cache.
        if (mRequestQueue == null) {
            mRequestQueue = VolleyQueueHolder.getRequestQueue();
        }

        if (mImageLoader == null) {
            mImageLoader = new com.android.volley.toolbox.ImageLoader(mRequestQueue, new BitmapMemoryCache());
        }
        return this.mImageLoader;
    }

    public void toast(int resourceId) {
        Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show();
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resourceId) {
        toast(resourceId);
    }

    public void showToast(String text) {
        toast(text);
    }

    public void toastCenter(String text) {
        ToastUtil.showCenter(this, Toast.LENGTH_SHORT, text);
    }

    public void toastCenter(int resId) {
        ToastUtil.showCenter(this, Toast.LENGTH_SHORT, getResources().getString(resId));
    }

    public String getToken() {
        String token = mUser.getToken();
        // A missing token becomes "", so callers can put it into requests without null checks.
        if (token == null) {
            return "";
        }
        return token;
    }

    public void setToken(String token) {
        mUser.setToken(token);
    }

    public void setUser(Profile user) {
        mUser.setUser(user);
    }

    public UserManager getUser_2() {
        return mUser;
    }

    public String getUserid() {
        // Returns the profile's name, or "" when logged out. getUser may start the automatic login
        // as a side effect.
        return mUser.getUser() != null ? mUser.getUser().getName() : "";
    }

    public VersionUtil getVersionUtil() {
        if (null == mVersionUtil) {
            mVersionUtil = new VersionUtil();
        }
        return mVersionUtil;
    }

    public UmengApplication getUmengApplication() {
        return umengApplication;
    }

    public AMapManager getAMapManager() {
        return mAMapManager;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }
    public void initImageConfig(Context context) {
        int memClass = (int) Runtime.getRuntime().maxMemory();
        // Initialises the global loader with the cached configuration from getImageLoaderConfig.
        ImageLoader.getInstance().init(getImageLoaderConfig());
    }


    public ImageLoaderConfiguration getImageLoaderConfig() {
        // The config is built once and cached. If the disk cache throws IOException, the config
        // falls back to the library's default disk cache.
        if (mConfig == null) {
            File cacheDir = StorageUtils.getOwnCacheDirectory(this, "/xiangmo/image");

            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .imageScaleType(ImageScaleType.NONE).build();

            File cacheDir2 = StorageUtils.getOwnCacheDirectory(this,
                    Environment.getDataDirectory().getAbsolutePath() + File.separator + "cacheDir");

            // Uses five loader threads on AsyncTask's shared pool, in FIFO order, with a
            // weak-reference memory cache. Only one decoded size of each image is kept in memory.
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                    .threadPoolSize(5)
                    .taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    .taskExecutorForCachedImages(AsyncTask.THREAD_POOL_EXECUTOR)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())
                    .tasksProcessingOrder(QueueProcessingType.FIFO)
                    .defaultDisplayImageOptions(defaultOptions)
                    .writeDebugLogs();
            try {
                // Limit is 50 * 1024 * 1024 = 52,428,800 bytes in the image cache directory. Files
                // are named by the MD5 of their URI.
                builder.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));
            } catch (IOException e) {
                e.printStackTrace();
            }
            mConfig = builder.build();
        }
        return mConfig;
    }

    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Takes the top activity of the most recent task. The app counts as foreground only when
        // that activity's package matches this one.
        ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;

        String packagename = componentName.getPackageName();
        if (!TextUtils.isEmpty(packagename) && packagename.equals(getPackageName()))
            return true;
        return false;
    }

    public void setArticleCommentContent(String mArticleCommentContent){
        this.mArticleCommentContent = mArticleCommentContent;
    }
    public String getArticleCommentContent(){
        return this.mArticleCommentContent;
    }
    public void clearArticleCommentContent(){
        this.mArticleCommentContent = "";
    }

    /**
     * wifi未开启且不在开启中返回1，GPS或网络定位未开启返回2，否则返回0
     */
    public int checkWifiAndGpsStatus() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Wi-Fi is checked first, so with Wi-Fi and GPS both off the result is 1. A Wi-Fi radio
        // that is still turning on counts as on.
        if (!wifiManager.isWifiEnabled() && wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
            return 1;
        }
        // Both providers must be on. For example, Wi-Fi on, network location on and GPS off gives
        // 2.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return 2;
        }
        return 0;
    }


}
