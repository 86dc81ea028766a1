/*
 * Stand-in for the Umeng social SDK's log switch. See controller/UMSocialService.
 */
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = true;
}
