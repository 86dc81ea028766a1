/*
 * Looks up packages through the package manager: this app's version name for the stored context,
 * and whether some other package is installed.
 */
package com.solvidor.xiangmo.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {
    private final Context context;

    public PackageChecker(Context context) {
        this.context = context;
    }

    /**
     * This app's version name, or "" when the package manager does not know it.
     */
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The returned info is not used; only whether the lookup throws NameNotFoundException
            // decides the answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
