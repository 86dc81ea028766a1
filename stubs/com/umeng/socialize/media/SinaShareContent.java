/*
 * Stand-in for the Umeng social SDK's SinaShareContent. See controller/UMSocialService.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
