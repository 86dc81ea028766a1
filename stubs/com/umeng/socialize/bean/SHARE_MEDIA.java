/*
 * Stand-in for the Umeng social SDK's platform list (not served on any registry). See
 * controller/UMSocialService.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
