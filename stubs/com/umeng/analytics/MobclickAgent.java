/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.sdk:analytics 7.5.3 is served, but its
 * classes and those of the common SDK it needs are rejected by the JVM's bytecode verifier under
 * Robolectric, and the agent reports to Umeng's servers). Page and session events are dropped:
 * no statistics leave the app.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
