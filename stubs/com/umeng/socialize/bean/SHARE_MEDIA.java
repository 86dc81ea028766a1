/*
 * Stand-in for the Umeng social SDK's platform list (not served on any registry). See
 * controller/UMSocialService.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信", "WeiXinShareContent"), WEIXIN_CIRCLE("微信朋友圈", "CircleShareContent"), QQ("QQ", "QQShareContent"),
    QZONE("QQ空间", "QZoneShareContent"), SINA("新浪微博", "SinaShareContent");

    /** The name the share board shows, and the simple name of the platform's content class. */
    public final String label, content;

    SHARE_MEDIA(String label, String content) {
        this.label = label;
        this.content = content;
    }
}
