package com.youku.analytics.core;

/**
 * Every message uses the "Youku_Analytics" tag. Nothing is printed unless setEnabled(true) was
 * called. When disabled, each method returns 0 instead of the byte count from android.util.Log.
 */
public class AnalyticsLog {
  final static String TAG = "Youku_Analytics";
  private static boolean enabled = false;

  public static void setEnabled(boolean enable) {
    enabled = enable;
  }

  /**
   * 返回enabled是否为<code>true</code>,表示是否打印调试信息.
   * 
   * @return true表示打印调试信息.
   */
  public static boolean isEnabled() {
    return enabled;
  }

  public static int debug(String msg) {
    if(enabled) {
      return android.util.Log.d(TAG, buildMessage(msg));
    }else {
      return 0;
    }
  }

  /**
   * Send an error log message.
   * 
   * @param msg The message you would like logged.
   * @return
   */
  public static int error(String msg) {
    if(enabled) {
      return android.util.Log.e(TAG, buildMessage(msg));
    }else {
      return 0;
    }
  }

  /**
   * Send an info log message.
   * 
   * @param msg The message you would like logged.
   * @return
   */
  public static int info(String msg) {
    if(enabled) {
      return android.util.Log.i(TAG, buildMessage(msg));
    }else {
      return 0;
    }
  }
  
  /**
   * Send a verbose log message.
   * 
   * @param msg The message you would like logged.
   * @return
   */
  public static int verbose(String msg) {
    if(enabled) {
      return android.util.Log.v(TAG, buildMessage(msg));
    }else {
      return 0;
    }
  }

  /**
   * Send a warn log message.
   * 
   * @param msg The message you would like logged.
   * @return
   */
  public static int warn(String msg) {
    if(enabled) {
      return android.util.Log.w(TAG, buildMessage(msg));
    }else {
      return 0;
    }
  }

  /**
   * Prefixes the caller's thread, e.g. "Thread[main,5,main]: msg", so lines from different threads
   * can be told apart.
   */
  private static String buildMessage(String msg) {
    return Thread.currentThread().toString() + ": " + msg;
  }
}
