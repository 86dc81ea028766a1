/*
 * Stand-in for the Umeng social SDK's Sina Weibo sign-in handler. See UMSsoHandler.
 */
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
