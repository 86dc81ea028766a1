/*
 * Stand-in for the Umeng social SDK's third-party sign-in (SSO) handler. See
 * controller/UMSocialService: the platform apps are not available, so a handler never starts an
 * authorization, and a result handed back to it signs nobody in.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** Registers the platform with the share board, which never opens here. */
    public void addToSocialSDK() {
    }

    /** No authorization was started, so there is no result to take: nobody is signed in. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
