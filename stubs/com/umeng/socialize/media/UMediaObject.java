/*
 * Stand-in for the Umeng social SDK's shareable media type. See controller/UMSocialService.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
