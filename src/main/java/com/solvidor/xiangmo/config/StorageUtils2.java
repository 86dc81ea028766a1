/*
 * Resolves app folders and files on device storage. getAppDir returns the xiangmo folder on
 * external storage, creating it if absent, and throws when storage is removable and not mounted.
 * getAppSubDir and createImageFile build on getAppDir, so they pass that exception on.
 * getCacheSubFile instead picks the external or internal cache through the application singleton
 * and creates nothing.
 */
package com.solvidor.xiangmo.config;

import android.content.Context;
import android.os.Environment;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.util.TimeFormatUtil;

import java.io.File;
import java.io.IOException;

public class StorageUtils2 {

    private static final String appDirName = "xiangmo";

    public static final String volleyDirName = "volley";

    public static final String imageDirName = "image";

    public static final File getAppSubDir(String subDir) throws Exception {
        File file = new File(getAppDir(), subDir);

        ensureDirExists(file);

        return file;
    }

    /**
     * mkdir makes only the final folder, which is why getAppSubDir resolves getAppDir first so
     * that the parent exists.
     */
    private static void ensureDirExists(File dir) throws IOException {
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    public static final File getAppDir() throws Exception {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File file = new File(Environment.getExternalStorageDirectory(), appDirName);

            ensureDirExists(file);

            return file;
        }

        throw new Exception("no available external storage");
    }

    public static File getCacheSubFile(String subDir) {
        Context applicationContext = BaseApplication.getInstance().getApplicationContext();
        String cachePath;
        // Uses the internal cache when removable external storage is unmounted or
        // getExternalCacheDir returns null. The returned File is only a path and is not created
        // here.
        if ((!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable())
                || applicationContext.getExternalCacheDir() == null) {
            cachePath = applicationContext.getCacheDir().getPath();
        } else {
            cachePath = applicationContext.getExternalCacheDir().getPath();
        }
        return new File(cachePath + File.separator + subDir);
    }

    public static File createImageFile() throws Exception {
        File file = new File(getAppSubDir(imageDirName), TimeFormatUtil.getTimestamp() + ".jpg");
        file.createNewFile();
        return file;
    }
}
