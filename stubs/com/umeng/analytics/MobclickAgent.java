/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.sdk:analytics 7.5.3 is served, but its
 * classes and those of the common SDK it needs are rejected by the JVM's bytecode verifier under
 * Robolectric, and the agent reports to Umeng's servers). No statistics leave the app: each page,
 * session and profile event is written to the device log under the tag "MobclickAgent" instead.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void openActivityDurationTrack(boolean track) {
        Log.i(TAG, "openActivityDurationTrack " + track);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + name(context));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + name(context));
    }

    public static void onProfileSignIn(String userId) {
        Log.i(TAG, "onProfileSignIn " + userId);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "onProfileSignOff");
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
