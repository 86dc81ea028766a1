/*
 * Stand-in for the Umeng social SDK's QQShareContent. See controller/UMSocialService.
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
