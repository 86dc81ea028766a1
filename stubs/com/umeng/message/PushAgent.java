/*
 * Stand-in for Umeng push's PushAgent. The served com.umeng.sdk:push 4.2.0 AAR is left out: its
 * setDebugMode(boolean) is private (6.0.1 has none), its classes are rejected by the JVM's
 * bytecode verifier under Robolectric, and its push service loads native libraries and keeps a
 * connection to Umeng's servers. Here no device is registered: register() reports a failure and
 * the registration id stays empty.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private boolean debugMode;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", "push service not available");
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return "";
    }
}
