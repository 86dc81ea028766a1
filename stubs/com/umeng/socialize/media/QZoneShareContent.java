/*
 * Stand-in for the Umeng social SDK's QZoneShareContent. See controller/UMSocialService.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
