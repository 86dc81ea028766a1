/*
 * Stand-in for the Umeng social SDK's share configuration. See controller/UMSocialService. No
 * authorization is ever started here, so no request code belongs to a sign-in handler.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMSsoHandler ssoHandler;
    private String sinaCallbackUrl;

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public SHARE_MEDIA[] getPlatforms() {
        return platforms;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        this.ssoHandler = handler;
    }

    public void setSinaCallbackUrl(String url) {
        this.sinaCallbackUrl = url;
    }

    /** The handler of an authorization started under this request code: none is started here. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
