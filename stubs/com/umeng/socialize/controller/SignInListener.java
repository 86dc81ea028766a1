/*
 * Stand-in for the Umeng social SDK's sign-in callback. See UMSocialService.signIn.
 */
package com.umeng.socialize.controller;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface SignInListener {
    /**
     * The account signed in on the platform ("uid", "access_token", "name", "avatar", "gender"),
     * or null when nobody signed in.
     */
    void onComplete(SHARE_MEDIA platform, Bundle identity);
}
