/*
 * Runs app start-up work on a background thread and tells a UI Handler once two independent
 * conditions both hold. The state field is a bit set: addStateBits ORs in STATE_ERROR (1) from
 * onDownloadFinished, onDownloadFailed, onCityUpdateFinish or a request error, and
 * STATE_LOGIN_READY (2) once login needs no wait or its result arrives. Their union equals
 * STATE_DONE (3). start2 resets the state, runs loadAppData, polls until STATE_DONE, posts a
 * STATE_DONE message and then loads the start images. Results of the AppInfo and StartImages
 * requests come back through onDataChanged, which configures the version check and caches the
 * images on disk.
 */
package com.solvidor.xiangmo.gender;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.cache.CityCache;
import com.solvidor.xiangmo.callback.DataListener;
import com.solvidor.xiangmo.callback.UpdateListener;
import com.solvidor.xiangmo.appconfig.AppInfo;
import com.solvidor.xiangmo.appconfig.StartImages;
import com.solvidor.xiangmo.session.UserManager;
import com.solvidor.xiangmo.manager.VersionUtil;
import com.solvidor.xiangmo.model.CountedItem;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.util.StorageUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class AppStartHelper implements DataListener, ResponseListener {

    /**
     * Single shared instance, created by the first getInstance call and returned by every later
     * one.
     */
    private static AppStartHelper instance;

    /**
     * These values are bit flags, not exclusive states: STATE_DONE (3) is STATE_ERROR (1) |
     * STATE_LOGIN_READY (2), so DONE means both bits have been set, in either order.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_LOGIN_READY = 2;
    public static final int STATE_DONE = 3;

    public interface DoneCallback {
        void onDone();
    }

    /**
     * Volatile so the polling loop on start2's worker thread, and setHandler, see bits set by
     * listener callbacks on other threads.
     */
    private volatile int state = STATE_IDLE;

    /**
     * Synchronized so two callbacks ORing bits at the same time cannot lose one. Bits are only
     * ever added here; start2 is the only place that clears them.
     */
    private synchronized void addStateBits(int bits) {
        state |= bits;
    }

    public static AppStartHelper getInstance() {
        if (instance == null) {
            instance = new AppStartHelper();
        }
        return instance;
    }

    /**
     * Receives the STATE_DONE message. start2 resets it to null, and setHandler fills it unless
     * start-up has already finished.
     */
    private Handler handler;
    private AppInfo appInfoLoader;
    private StartImages cityLoader;
    /**
     * Attached to the VersionUtil when AppInfo data arrives. Three of its callbacks set
     * STATE_ERROR, which is one of the two bits the worker waits for.
     */
    private UpdateListener updateListener = new UpdateListener() {

        @Override
        public void onNewVersionFound() {// 检测到新版本
            Logger.info(getClass(), "检测到新版本");
        }

        @Override
        public void onDownloadStarted() {
        }

        @Override
        public void onUpdateDeclined() {
            // Declining the update is passed back to the VersionUtil and sets no state bit.
            versionUtil.cancelUpdate();
        }

        @Override
        public void onDownloadFinished() {
            addStateBits(STATE_ERROR);
        }

        @Override
        public void onDownloadFailed() {
            addStateBits(STATE_ERROR);
        }

        @Override
        public void onCityUpdateFinish() {
            Logger.debug(getClass(), "onCityUpdateFinish");
            addStateBits(STATE_ERROR);
        }
    };
    /**
     * Fetched from the application in loadAppData, so it stays null until start2's worker reaches
     * that step; handleDataChanged uses it.
     */
    private VersionUtil versionUtil;

    @Override
    public void onDataChanged(Object data) {
        // Both loaders report here. The cast assumes a LoginCheckedRequest and throws
        // ClassCastException for anything else.
        handleDataChanged((LoginCheckedRequest) data);
    }

    /**
     * Private, so instances come only from getInstance. Both loaders report their results and
     * errors back to this object.
     */
    private AppStartHelper() {
        Logger.debug(getClass(), "--- StartAppHelper");
        appInfoLoader = new AppInfo();
        appInfoLoader.setListener(this);
        cityLoader = new StartImages();
        cityLoader.setListener(this);
    }

    /**
     * If start-up has already reached STATE_DONE and a callback is given, the callback runs at
     * once on the caller's thread and the handler is not kept. Otherwise the handler is stored for
     * the worker's message.
     */
    public void setHandler(Handler h, DoneCallback cb) {
        Logger.debug(getClass(), "--- setHandler: " + state);
        if (state == STATE_DONE && cb != null) {
            cb.onDone();
        } else {
            handler = h;
        }
    }

    /**
     * Clears every bit and the handler first, so a handler passed to setHandler before this call
     * is dropped.
     */
    public void start2() {
        state = STATE_IDLE;
        handler = null;

        Runnable task = new Runnable() {
            public void run() {
                loadAppData();
                // 必须等待程序执行完毕，才能执行handler动作
                try {
                    // Polls every 100 ms, and the loop exits only when both bits are set. An
                    // interrupt ends the wait early, and the message is still sent.
                    while (state != STATE_DONE) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException e) {
                }
                Message msg = new Message();
                msg.what = STATE_DONE;
                // With no handler registered yet, the message is skipped. For such a caller,
                // setHandler's STATE_DONE check runs the callback instead.
                if (handler != null)
                    handler.sendMessage(msg);

                // Start images load only after the DONE message, so their network work cannot
                // delay it.
                cityLoader.load();
            }
        };
        new Thread(task).start();
    }

    private void loadAppData() {
        versionUtil = BaseApplication.getInstance().getVersionUtil();

        // A failure here is swallowed so the remaining start-up steps still run.
        try {
            CityCache.initCities();
        } catch (Exception e) {
        }

        Logger.info(getClass(), "启动APP准备获取APP信息");
        // Its result comes back through onDataChanged into handleDataChanged.
        appInfoLoader.load();

        // 准备自动登录
        Logger.info(getClass(), "启动APP准备自动登录");
        UserManager user = BaseApplication.getInstance().getUser_2();
        // Registered before the checks below, so a login result that arrives later reaches
        // onResult and sets the login bit.
        user.setListener(this);
        // The login bit is set immediately when a user is already present or auto-login is off.
        // Otherwise it waits for onResult.
        if (user.getCurrentUser() != null)
            addStateBits(STATE_LOGIN_READY);
        else if (!SharedPreferenceUtil.getInstance().isAutoLogin())
            addStateBits(STATE_LOGIN_READY); // 不自动登录
    }

    @Override
    public void onResult(ThirdPartyLoginHelper.LoginState result) {
        Logger.debug(getClass(), "resultChanged");
        // Any result, READY or not, sets the login bit; the result only changes what gets logged.
        if (result != ThirdPartyLoginHelper.LoginState.READY)
            Logger.debug(getClass(), "resultChanged-end");
        addStateBits(STATE_LOGIN_READY);
    }

    public void handleDataChanged(LoginCheckedRequest req) {
        Logger.debug(getClass(), "onDataChanged");
        // The request type picks the branch. App info configures the version check and stores the
        // labels and search keys; start images are downloaded to disk.
        if (req instanceof AppInfo) {
            CountedItem city = appInfoLoader.getAppInfo();
            versionUtil.setUpdateListener(updateListener);
            versionUtil.setName(city.getName());
            versionUtil.setCount(city.getCount());
            // Null lists are not written, so values saved earlier stay untouched.
            if (appInfoLoader.getArticleLabels() != null)
                SharedPreferenceUtil.getInstance().saveArticleLabels(appInfoLoader.getArticleLabels());
            if (appInfoLoader.getHotSearchKeys() != null)
                SharedPreferenceUtil.getInstance().saveSearchKeys(appInfoLoader.getHotSearchKeys());
        } else if (req instanceof StartImages) {
            updateAppImages(cityLoader.getImages());
        }
    }

    @Override
    public void onErrorHappened(int errCode, int subCode, String info) {
        // Any request error sets STATE_ERROR, which counts toward STATE_DONE just as the update
        // callbacks do.
        addStateBits(STATE_ERROR);
    }

    /**
     * Downloads each start image that has no file on disk yet; files already present are not
     * fetched again.
     */
    private void updateAppImages(List<String> imageUrls) {
        final String dirPath = StorageUtils2.Dirs.getAppImageDir().getPath();
        for (String imageUrl : imageUrls) {
            String fileName = dirPath + "/" + imageUrl.replaceAll("/", "").replaceAll(":", "");
            Logger.debug(getClass(), "updAppImage: " + fileName);
            if (!StorageUtils2.fileExists(fileName))
                BaseApplication.getInstance().getImageLoader()
                        .get(imageUrl, new com.android.volley.toolbox.ImageLoader.ImageListener() {

                            @Override
                            public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean arg1) {
                                // Volley may call this first before any bitmap is available; only
                                // a non-null bitmap is saved.
                                if (response.getBitmap() != null)
                                    saveBitmap(dirPath, response.getRequestUrl(), response.getBitmap());
                            }

                            @Override
                            public void onErrorResponse(com.android.volley.VolleyError arg0) {
                            }
                        });
        }
    }

    /**
     * The format follows the extension found in the name: .jpg or .jpeg gives JPEG and .png gives
     * PNG, both at quality 100. Any other name writes nothing. Errors are printed and ignored.
     */
    private void saveBitmap(String dirPath, String fileName, Bitmap bitmap) {
        try {
            fileName = dirPath + "/" + fileName.replaceAll("/", "").replaceAll(":", "");
            File pictureFile = new File(fileName);
            if (fileName.contains(".jpg") || fileName.contains(".jpeg")) {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } else if (fileName.contains(".png")) {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // Pruning runs only after a PNG has been written.
                deleteOldFiles(dirPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, 5 files give c = 2, so the two oldest, files[0] and files[1], are deleted. With
     * three files or fewer, c ≤ 0 and the loop does not run.
     */
    private void deleteOldFiles(String dirPath) {
        File[] files = StorageUtils2.listFiles2(dirPath);
        Arrays.sort(files, new LastModifiedComparator());
        // keep only the three most recently modified files
        for (int i = 0, c = files.length - 3; i < c; i++)
            files[i].delete();
    }

    private class LastModifiedComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareModified((File) arg0, (File) arg1);
        }

        public int compareModified(File arg0, File arg1) {
            // The long difference is reduced to its sign rather than cast to int, so large time
            // gaps cannot overflow into a wrong order.
            long object1 = (arg0.lastModified() - arg1.lastModified());
            return object1 > 0 ? 1 : (object1 < 0 ? -1 : 0);
        }

    }
}
