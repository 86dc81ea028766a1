/*
 * Stand-in for the Umeng social SDK's CircleShareContent. See controller/UMSocialService.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
