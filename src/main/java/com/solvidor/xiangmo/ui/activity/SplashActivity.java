/*
 * Portrait launch screen that shows a random splash image and opens the main screen after a
 * 3-second delay. The image is picked at random from the app's image folder, with a random bundled
 * drawable as the fallback. The delayed jump is posted in onResume and every pending callback is
 * removed in onPause, so the timer restarts each time the screen returns.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.AppStartHelper;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.StorageUtils2;
import com.solvidor.xiangmo.umeng.UmengApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.Random;

public class SplashActivity extends Activity implements UmengApplication.UmengRegisterLister {

    /**
     * Built with the activity on the main thread, so the delayed jump runs there.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log(getClass(), "--- onCreate");
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        setContentView(R.layout.activity_splash);
        ImageView splashImageView = (ImageView) findViewById(R.id.splash_imageview);

        Drawable drawableToLoad = chooseSplashDrawable();
        splashImageView.setImageDrawable(drawableToLoad);

        PushAgent.getInstance(SplashActivity.this).onAppStart();
    }

    @Override
    public void onRegisterLister() {
        Logger.log(getClass(), "onRegisterLister");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppStartHelper.getInstance().start2();

        // 延迟后跳转
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityNavigator.openMain(SplashActivity.this);
                finish();
            }
        }, 3000);
        MobclickAgent.onPageStart("SplashActivity");
        MobclickAgent.onResume(SplashActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing all callbacks cancels a pending jump if the user leaves before the delay ends.
        mHandler.removeCallbacksAndMessages(null);
        MobclickAgent.onPageEnd("SplashActivity");
        MobclickAgent.onPause(SplashActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private Drawable chooseSplashDrawable() {
        Drawable randomCacheDrawable = loadRandomCachedDrawable();
        // Falls back to a bundled image when the folder gives nothing usable.
        return (randomCacheDrawable != null) ? randomCacheDrawable : loadDefaultDrawable();
    }

    /**
     * 从图片目录中随机加载一张图片，目录为空时返回null
     */
    private Drawable loadRandomCachedDrawable() {
        String imageCacheDir = StorageUtils2.Dirs.getAppImageDir().getPath();
        File[] cachedFiles = StorageUtils2.listFiles2(imageCacheDir);
        // A null or empty listing gives null; Drawable.createFromPath also returns null for a file
        // it cannot decode, and that too leads to the fallback.
        if (cachedFiles != null && cachedFiles.length > 0) {
            Random random = new Random();
            File fileToLoad = cachedFiles[random.nextInt(cachedFiles.length)];
            return Drawable.createFromPath(fileToLoad.getAbsolutePath());
        }
        return null;
    }

    /**
     * random load the before-pack-saved drawable
     */
    private Drawable loadDefaultDrawable() {
        int[] splashImgIds = {
                R.drawable.app_img0,
                R.drawable.app_img1,
                R.drawable.app_img2
        };
        Random random = new Random();
        // nextInt(3) returns 0 to 2, so each of the three bundled images can be picked.
        int imgId = splashImgIds[random.nextInt(splashImgIds.length)];
        return getResources().getDrawable(imgId);
    }

}
