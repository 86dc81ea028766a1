/*
 * Stand-in for the Youku player SDK's obfuscated player error type (com.youku.player.base.h),
 * which can't be had. ArticleVideoYoukuActivity only receives it in its listener.
 */
package com.youku.player.base;

public class h {
}
