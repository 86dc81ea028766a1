/*
 * Stand-in for Umeng push's notification click handler. See PushAgent: no push message arrives,
 * so no click is ever handed in.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
