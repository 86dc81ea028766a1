/*
 * A static entry point for a statistics SDK. It fills shared `Config` fields (app key, app id in
 * `Config.appVersion`, channel), then `startAnalytics` takes the `AnalyticsManager` singleton,
 * starts its timers and monitors, and registers network and shutdown broadcast receivers. Every
 * event method first checks `Config.isInitialized` through `isInitialized`. It then builds a map
 * of short field keys and hands it to `analyticsSend` to record, queue or merge. Paired start/end
 * calls are linked by the id the start call returns, which is looked up in the manager's duration
 * or mergeable queue. `onAppClose` logs the stay time and a close event, saves, and unregisters
 * both receivers.
 */
package com.youku.analytics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.youku.analytics.core.AgentStorage;
import com.youku.analytics.core.AnalyticsLog;
import com.youku.analytics.core.Config;
import com.youku.analytics.core.SdkUtils;
import com.youku.analytics.send.AnalyticsManager;
import com.youku.player.log.BaseData;
import com.youku.player.log.CacheData;
import com.youku.player.log.PlayInfo.PlayInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

/**
 * 综合数据统计SDK的主入口
 */

public class UnionAnalytics {
	/**
	 * Null until `startAnalytics` assigns it. Every method that dereferences it relies on the
	 * initialization check to run only after that assignment.
	 */
	private static AnalyticsManager analyticsSend;// 综合数据自动发送类



	/**
	 * Only `initWithAppId` reads this as a guard. `initWithContext` checks `Config.isInitialized`
	 * instead and only writes 2 here on success.
	 */
	private static int initState = 0;// 初始化状态：0 未初始化，1 初始化中，2 初始化完成
	/**
	 * Set to null once unregistered, so a second `unregisterShutdownReceiver` call does nothing.
	 */
	private static ShutdownReceiver shutdownReceiver;// 当前关机广播接收器
	/**
	 * Replaced by a new instance on each `registerNetworkReceiver` call; its own `registered` flag
	 * keeps unregistering from running twice on the same instance.
	 */
	private static NetworkReceiver networkReceiver;// 当前网络连接状态广播接收器

	public static int getInitState() {
		return initState;
	}

	/**
	 * Public, so outside code can move the state. Writing 0 lets `initWithAppId` run again even
	 * after a completed init.
	 */
	public static void setInitState(int state) {
		initState = state;
	}

	/**
	 * @category A:initWithContext初始化接口
	 * @param Context
	 *            传入程序上下文
	 * @return boolean true 初始化成功 false 初始化失败
	 */
	public static boolean initWithContext(Context context) {
		// Stays false on every failure path and becomes true only after `startAnalytics` has run
		// and both init flags are set.
		boolean flag = false;
		AnalyticsLog.debug("*********************开始初始化:*********************");
		AnalyticsLog.debug("当前初始化接口为2.2版接口unionInit(Context context)");
		AnalyticsLog.debug("SDK版本为2.3");

		// Only `Config.isInitialized` is checked here, so a call made while `initWithAppId` is in
		// progress (state 1) is not blocked.
		if (Config.isInitialized == true) {
			AnalyticsLog.error("已经初始化成功，不必再次调用初始化接口");
		} else if (context == null) {
			AnalyticsLog.error("input context can't be null.");
			AnalyticsLog.error("初始化失败");
		} else {
			// Stored before `setAppName` and `startAnalytics`, which both call
			// `SdkUtils.getAppContext()` for the HD-device test and receiver registration.
			SdkUtils.setContext(context);

			// Both values are taken from the context through `SdkUtils` rather than from the
			// caller; either being empty ends init with false.
			String pkgName = SdkUtils.getAppName(context);
			String pid = SdkUtils.getPid(context);

			if (!TextUtils.isEmpty(pkgName)) {
				setAppName(pkgName);
				if (!TextUtils.isEmpty(pid)) {
					// The channel must be in `Config` before `startAnalytics`, which builds device
					// info and starts sending.
					Config.appChannel = pid;
					startAnalytics(context);
					// Set only after `startAnalytics` returns. If it throws, neither flag is set
					// and later event calls keep returning early.
					Config.isInitialized = true;
					setInitState(2);
					flag = true;
				} else {
					AnalyticsLog.error("前端配置的pid为空，初始化失败");
				}
			} else {
				AnalyticsLog.error("前端配置的appname为空，初始化失败");
			}

		}
		return flag;
	}

	/**
	 * @category B:initWithAppId初始化接口
	 * @param context
	 *            传入程序上下文
	 * @param appname
	 *            应用名按照规定值传入
	 * @param pid
	 *            渠道值来自于前端
	 */
	public static void initWithAppId(Context context, String appname, String pid) {
		// The caller supplies the app name and channel. The app id comes from the device type
		// alone, not from `setAppId`. The `initState` value guards against re-entry.
		AnalyticsLog.debug("*********************开始初始化:*********************");
		AnalyticsLog.debug("当前初始化接口为2.3版接口unionInit(Context context, String appid, String pid)");
		AnalyticsLog.debug("SDK版本为2.3");
		AnalyticsLog.error("pid:" + pid);
		AnalyticsLog.error("appName:" + appname);
		//如果已经初始化了，就不再执行
		if (getInitState() != 0) {
			// Both state 1 (in progress) and state 2 (done) make the call a no-op that only logs.
			AnalyticsLog.error("已经初始化，不必再次调用初始化接口,isInitOK:" + getInitState());
			//尚未初始化，执行逻辑
		} else {
			//加锁
			setInitState(1);
			// The state is already 1 here; each failure path writes 0 back so a later call can
			// retry.
			if (context == null) {
				AnalyticsLog.error("input context can't be null.");
				AnalyticsLog.error("初始化失败");
				setInitState(0);
			} else {
				SdkUtils.setContext(context);

				// When the name is present, `Config.appKey` and `Config.appVersion` are written
				// before the pid is checked. They stay set even if the pid check below fails.
				if (TextUtils.isEmpty(appname)) {
					AnalyticsLog.error("前端传入的appname为空，初始化失败");
					setInitState(0);
				} else {
					// 设置应用包名
					Config.appKey=appname ;
					// 设置appid
					if (SdkUtils.isHdDevice(SdkUtils.getAppContext())) {
						// The id is chosen only by `isHdDevice`; the passed name is stored raw in
						// `appKey` and never matched against the id table.
						Config.appVersion = "YOUR_APP_ID_18";// 平板对应的appid
					} else {
						Config.appVersion = "YOUR_APP_ID_17";// 手机对应的appid
					}

					// An empty pid resets the state to 0 but leaves the key and id written above
					// in place.
					if (TextUtils.isEmpty(pid)) {
						AnalyticsLog.error("前端传入的pid为空，初始化失败");
						setInitState(0);
					} else {
						Config.appChannel = pid;
						startAnalytics(context);
						// Here the state is set to 2 before `Config.isInitialized`. Between these
						// two writes, event methods still see the SDK as uninitialized.
						setInitState(2);
						Config.isInitialized = true;
					}

				}
			}
		}
	}


	/**
	 * 从appname中解析出appid
	 * 
	 * @param packagename
	 */
	private static void setAppName(String packagename) {
		// Turns a URL-encoded app name into `Config.appKey` and an id key for `setAppId`. It
		// strips a trailing " HD"/" hd" and, for the id key only, a trailing ".beta". It then
		// appends " HD" when the device is HD, whatever the input said.
		AnalyticsLog.debug("前端传入的appname为:" + packagename);
		// URL解码appname
		packagename = SdkUtils.decodeUrl(packagename);
		AnalyticsLog.debug("URL解码后的appname:" + packagename);

		String AppName_Youku = "Youku";
		String AppName_YoukuHD = "Youku HD";
		String AppName_Youku_main = "com.youku.phone";

		// Two exact names short-circuit the suffix logic and map to a fixed package key, plain or
		// with " HD", which is also the id key.
		if (packagename.equals(AppName_Youku)) {
			Config.appKey = AppName_Youku_main;
			setAppId(Config.appKey);
		} else if (packagename.equals(AppName_YoukuHD)) {
			Config.appKey = AppName_Youku_main + " HD";
			setAppId(Config.appKey);
		} else {
			// 子进程的appname中带有":"
			if (packagename.contains(":")) {
				// Only the first two colon-separated parts are kept, so "a:b:c" yields "a" and
				// "b".
				String beforeColon = packagename.split(":")[0];
				String afterColon = packagename.split(":")[1];

				// `Math.max` keeps the start index at 0 for strings shorter than three chars, e.g.
				// "ab" gives "ab", which then matches neither suffix.
				String appHDbeforeColon = beforeColon.subSequence(
						Math.max(0, beforeColon.length() - 3), beforeColon.length())
						.toString();
				String appHDafterColon = afterColon.subSequence(
						Math.max(0, afterColon.length() - 3), afterColon.length())
						.toString();

				// Only the exact forms " HD" and " hd" are stripped; " Hd" stays part of the name.
				if (appHDbeforeColon.equals(" HD")
						|| appHDbeforeColon.equals(" hd")) {
					beforeColon = beforeColon.subSequence(0,
							beforeColon.length() - 3).toString();
				}

				if (appHDafterColon.equals(" HD")
						|| appHDafterColon.equals(" hd")) {
					afterColon = afterColon.subSequence(0,
							afterColon.length() - 3).toString();
				}

				// Rebuilt without the HD suffix but still with any ".beta". This is the value
				// `Config.appKey` is built from at the end of the method.
				packagename = beforeColon + ":" + afterColon;

				String packageval = null;
				// The ".beta" test applies only to the part before the colon; a ".beta" after the
				// colon is left in the id key.
				String betavalbeforeColon = beforeColon.subSequence(
						Math.max(0, beforeColon.length() - 5), beforeColon.length())
						.toString();
				if (betavalbeforeColon.equals(".beta")) {
					beforeColon = beforeColon.subSequence(0,
							beforeColon.length() - 5).toString();
					packageval = beforeColon + ":" + afterColon;
				} else {
					packageval = beforeColon + ":" + afterColon;
				}

				// The suffix reflects the device, so a stripped " hd" from the input does not come
				// back on a non-HD device.
				if (SdkUtils.isHdDevice(SdkUtils.getAppContext())) {
					packageval = packageval + " HD";
				}
				AnalyticsLog.debug("生成appid时传入的子进程中的appname为:" + packageval);
				setAppId(packageval);
			} else {
				// 主进程的appname

				String appHDtail = packagename.subSequence(
						Math.max(0, packagename.length() - 3), packagename.length())
						.toString();

				// Main-process example: "x.y.beta HD" becomes "x.y.beta", then the id key "x.y",
				// plus " HD" on an HD device.
				if (appHDtail.equals(" HD") || appHDtail.equals(" hd")) {
					packagename = packagename.subSequence(0,
							packagename.length() - 3).toString();
				}

				String tailval = null;
				String betaval = packagename.subSequence(
						Math.max(0, packagename.length() - 5), packagename.length())
						.toString();
				// The length-5 tail check uses the same `Math.max` guard, so a name shorter than
				// ".beta" simply keeps its full text.
				if (betaval.equals(".beta")) {
					tailval = packagename.subSequence(0,
							packagename.length() - 5).toString();
				} else {
					tailval = packagename;
				}
				if (SdkUtils.isHdDevice(SdkUtils.getAppContext())) {
					tailval = tailval + " HD";
				}
				AnalyticsLog.debug("生成appid时传入的主进程的appname为:" + tailval);
				setAppId(tailval);
			}

			// 设置应用包名
			if (SdkUtils.isHdDevice(SdkUtils.getAppContext())) {
				// Unlike the id key, `appKey` keeps ".beta": for "x.y.beta" on an HD device it is
				// "x.y.beta HD" while the id key is "x.y HD".
				Config.appKey = packagename + " HD";
			} else {
				Config.appKey = packagename;
			}

		}
	}

	/**
	 * 初始化接口总的逻辑函数
	 * 
	 * @param context
	 */
	private static void startAnalytics(Context context) {
		// 初始化设备信息
		SdkUtils.initDeviceInfo(context);

		// `Config.isSessionRunning` is written by `setTestMode`, so that call must come before
		// initialization to print anything here.
		if (Config.isSessionRunning == true) {
			AnalyticsLog.debug("测试模式开启，打印初始化信息:");
			SdkUtils.printInitInfo(context);
		}

		// 获得AnalyticsSend类实例
		analyticsSend = AnalyticsManager.getInstance();
		// The same start reading is copied into the resume, background and heartbeat marks below,
		// so every duration the manager measures starts from this moment.
		AnalyticsLog.error("记录应用启动的开始时间:" + SdkUtils.formatTime(System.currentTimeMillis()));
		analyticsSend.startTime = System.currentTimeMillis();
		// `onAppClose` measures stay time from `resumeTime`, so it must not be left unset before
		// `init`.
		analyticsSend.resumeTime = analyticsSend.startTime;
		analyticsSend.enterBackgroundTime = analyticsSend.startTime;
		analyticsSend.lastHeartTime = analyticsSend.startTime;
		// Called after the timestamps are in place, so anything it does sees the start time
		// already filled in.
		analyticsSend.init(context);

		SdkUtils.updateWifiInfo();

		// 生成session id
		String sessionId = SdkUtils.generateSessionId(context);
		// The generated session id is kept in `Config.osVersion` for the rest of the run.
		Config.osVersion = sessionId;
		AnalyticsLog.debug("初始化，第一次生成sesssion id:" + Config.osVersion);

		// A non-empty local cache sets `fileSaveState` to 1 before the send timer starts, so the
		// first timed send knows stored data is waiting.
		if (TextUtils
				.isEmpty(AgentStorage.readCache(context))) {
			AnalyticsLog.debug("本地文件中无数据.");
		} else {
			AnalyticsLog.debug("本地文件数据中有数据，将mFlag置为1");
			analyticsSend.fileSaveState = 1;
		}
		// 开启自动发送定时器
		analyticsSend.startSendTimer();
		// `Config.isDebugMode` is written by `setHeartbeatEnabled` and is read only here, so
		// toggling it after init has no effect on the timer.
		if (Config.isDebugMode == true) {
			AnalyticsLog.error("初始化时，开启心跳定时器");
			analyticsSend.startHeartTimer();
		}
		// The screen and background monitors both get the caller's context; the receivers below
		// use the app context stored earlier.
		analyticsSend.startScreenMonitor(context);
		analyticsSend.startBackgroundMonitor(context);
		// 监听关机重启手机
		AnalyticsLog.info("添加对监听关机和重启手机的注册");
		// Each successful init registers fresh receiver instances; the matching unregister calls
		// are in `onAppClose`.
		registerShutdownReceiver();
		// 监听网络的变化状态,包括网络可用和不可用
		AnalyticsLog.info("添加对监听网络连接状态改变的注册");
		registerNetworkReceiver();

		AnalyticsLog.debug("*********************成功完成初始化.*********************");

	}

	/**
	 * 从appname中去匹配生成自己的appid
	 * 
	 * @param appname
	 */
	private static void setAppId(String appname) {

		// Maps an id key built by `setAppName` to an id constant by exact, case-sensitive
		// equality. An empty key gives "", and an unknown key is passed to
		// `SdkUtils.AppKeyResolver.resolve`.
		if (TextUtils.isEmpty(appname)) {
			AnalyticsLog.debug("appname为空，初始化失败，appid赋为空值");
			Config.appVersion = "";
		} else if (appname.equals("com.youku.phone")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷主进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_01";
		} else if (appname.equals("com.push.Youku_PushService")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷Youku_PushService进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_02";
		} else if (appname.equals("com.youku.phone:GameCenterDownloadService")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷GameCenterDownloadService进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_03";
		} else if (appname.equals("com.youku.phone:download")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷download进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_04";
		} else if (appname.equals("com.youku.phone:accelerater")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷accelerater进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_05";
		} else if (appname.equals("com.youku.phone:SoUpgradeService")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷SoUpgradeService进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_06";
		} else if (appname.equals("com.youku.phone HD")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷主进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_07";
		} else if (appname.equals("com.push.Youku_PushService HD")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷Youku_PushService进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_08";
		} else if (appname.equals("com.youku.phone:GameCenterDownloadService HD")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷GameCenterDownloadService进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_09";
		} else if (appname.equals("com.youku.phone:download HD")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷download进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_10";
		} else if (appname.equals("com.youku.phone:accelerater HD")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷accelerater进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_11";
		} else if (appname.equals("com.youku.phone:SoUpgradeService HD")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中优酷SoUpgradeService进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_12";
		} else if (appname.equals("Tudou")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机土豆app主进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_13";
		} else if (appname.equals("Tudou Download")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机中土豆download进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_14";
		} else if (appname.equals("Tudou HD")) {
			AnalyticsLog.debug("unionInit接口中：初始化平板土豆app主进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_15";
		} else if (appname.equals("Tudou HD Download")) {
			AnalyticsLog.debug("unionInit接口中：初始化平板中土豆download进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_16";
		} else if (appname.equals("Acfun")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机acfun的app主进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_17";
		} else if (appname.equals("Acfun HD")) {
			AnalyticsLog.debug("unionInit接口中：初始化平板中acfun的app主进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_18";
		} else if (appname.equals("Wanhuo")) {
			AnalyticsLog.debug("unionInit接口中：初始化手机wanhuo的app主进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_19";
		} else if (appname.equals("Wanhuo HD")) {
			AnalyticsLog.debug("unionInit接口中：初始化平板中wanhuo的app主进程中的统计sdk");
			Config.appVersion = "YOUR_APP_ID_20";
		} else {
			AnalyticsLog.debug("unionInit接口中：初始化未知应用" + appname + "中的统计sdk");
			// Reached for any key not in the fixed list, including names with ".beta" kept after
			// the colon.
			Config.appVersion = SdkUtils.AppKeyResolver.resolve(appname);
		}
	}

	/**
	 * @category C:setSessionTimeout 设置会话的过期时间
	 * @param sessionTimeout
	 *            只接受0--1800*1000毫秒之间的值
	 */
	public static void setSessionTimeout(long sessionTimeout) {
		// The bounds are inclusive, 0 to 1,800,000 ms. A value outside, such as 2,000,000, is
		// ignored silently and the previous timeout stays.
		if (sessionTimeout >= 0 && sessionTimeout <= 30 * 60 * 1000) {
			Config.SESSION_INTERVAL_MS = sessionTimeout;
		}
	}

	/**
	 * @category D:setUploadInterval 上传周期的设置
	 * @param uploadInterval
	 *            发送的周期，单位毫秒
	 */
	public static void setUploadInterval(long uploadInterval) {
		// Written without any range check, so zero or negative values reach `Config` as given.
		Config.SEND_INTERVAL_MS = uploadInterval;
	}

	/**
	 * @category E:setBatchSize 设置每次发送时打包log日志的大小
	 * @param batchSize
	 *            每次最大数据包含的条数
	 */
	public static void setBatchSize(int batchSize) {
		// No check here either; the value is stored as is for whatever reads `Config.BATCH_SIZE`.
		Config.BATCH_SIZE = batchSize;
	}

	/**
	 * @category F:setRetryCount 设置最大的缓存数量
	 * @param retryCount
	 *            本地文件最大的缓存条数
	 */
	public static void setRetryCount(int retryCount) {
		// Writes the cache limit field despite the method name; no bounds are applied.
		Config.EVENT_CACHE_LIMIT = retryCount;
	}

	/**
	 * @category G:setLogEnabled
	 * @param logEnabled
	 */
	public static void setLogEnabled(boolean logEnabled) {
		// These flag setters only write a `Config` field. Any effect depends on the code that
		// reads that field.
		Config.isLocationTracked = logEnabled;
	}

	/**
	 * @category H:setSendEnabled
	 * @param sendEnabled
	 */
	public static void setSendEnabled(boolean sendEnabled) {
		// The flag is stored in `Config.isCrashReportEnabled`.
		Config.isCrashReportEnabled = sendEnabled;
	}

	/**
	 * @category I:setPrintEnabled
	 * @param printEnabled
	 */
	public static void setPrintEnabled(boolean printEnabled) {
		// The flag is stored in `Config.isSaveLocal`.
		Config.isSaveLocal = printEnabled;
	}

	/**
	 * @category J:setTestMode 设置测试模式，开启后初始化时打印初始化信息
	 * @param testMode
	 */
	public static void setTestMode(boolean testMode) {
		// Read only in `startAnalytics`, so it must be set before an init call to print the init
		// info.
		Config.isSessionRunning = testMode;
	}

	/**
	 * @category K:setLogOutput 设置运行中log日志的调试信息的输出
	 * @param logOutput
	 */
	public static void setLogOutput(boolean logOutput) {
		// Besides the `Config` field, this switches `AnalyticsLog` output on or off immediately.
		Config.isAutoUpload = logOutput;
		AnalyticsLog.setEnabled(logOutput);
	}

	/**
	 * @category L:setCacheEnabled
	 * @param cacheEnabled
	 */
	public static void setCacheEnabled(boolean cacheEnabled) {
		// The flag is stored in `Config.isEnabledDefault`.
		Config.isEnabledDefault = cacheEnabled;
	}

	/**
	 * @category M:setHeartbeatEnabled 设置初始化时是否开启心跳定时器
	 * @param heartbeatEnabled
	 */
	public static void setHeartbeatEnabled(boolean heartbeatEnabled) {
		// Only affects whether `startAnalytics` starts the heartbeat timer.
		Config.isDebugMode = heartbeatEnabled;
	}

	/**
	 * @category N:setUserId 设置用户id，传入值经base64解码后保存
	 * @param userId
	 */
	public static void setUserId(String userId) {
		AnalyticsLog.debug("前端传入的userid:" + userId);
		// The decoded id is kept in `Config.networkType`; `stopAnalytics` logs it from there.
		Config.networkType = SdkUtils.decodeBase64(userId);
		AnalyticsLog.debug("base64解码后的userid:" + Config.networkType);
	}

	/**
	 * @category O:生成设备的deviceid
	 * @param Context
	 *            上下文
	 * @return String deviceid
	 */
	public static String getDeviceId(Context context) {
		// Works before initialization, since it only delegates to `SdkUtils` with the given
		// context.
		return SdkUtils.getDeviceId(context);
	}

	/**
	 * @category P:获得设备的型号
	 * @param Context
	 *            上下文
	 * @return String devicemodel
	 */
	public static String getDeviceModel(Context context) {
		return SdkUtils.getDeviceModel(context);
	}

	/**
	 * @category 获取当前页面
	 * @return String 未初始化时返回空字符串
	 */
	public static String getCurrentPage() {
		if (!isInitialized()) {
			return "";
		}
		// The page source comes from the manager and is only available after init.
		return analyticsSend.getPageSource();
	}

	/**
	 * @category 获取会话参数
	 * @return String 返回session的参数值
	 */
	public static String getSessionParams() {

		// Example result: a play source "s=1" and last sid "abc" give "s=1&lastPlaySid=abc".
		String sessionParams = "";

		if (!isInitialized()) {
			return "";
		} else {
			sessionParams = analyticsSend.getPlaySource() + "&"
					+ "lastPlaySid=" + analyticsSend.getLastPlaySid();
		}

		return sessionParams;
	}

	/**
	 * @category 获取session.
	 * @return String 返回session
	 */
	public static String getPageSessionInfo() {
		if (!isInitialized()) {
			return "";
		}

		// Returns the manager's play sid directly, which may be null if the manager holds none.
		String sid = analyticsSend.getPlaySid();

		return sid;
	}

	/**
	 * @category 记录页面开始事件
	 * @return String 返回pageid
	 */
	public static String onPageStart(String pagename,
			Map<String, String> kvs) {
		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			// Returns an empty string when not initialized, while `onEventStart` returns null in
			// the same case.
			return "";
		}

		//生成新的唯一标识
		String pageid = SdkUtils.generatePageId();
		//添加前端程序员传入的自定义页面名称
		kvs.put("p1", pagename);
		// `kvs` must not be null and is modified in place. The page name stored here is read back
		// by `onPageEnd` and `endSession` to fill their "p1".
		analyticsSend.setUserCode(pagename);
		//时长切换页面开始事件
		analyticsSend.recordDurationEvent(pageid, "", "A1005", kvs);
		// The returned id is the key `onPageEnd` later removes from the duration queue.
		AnalyticsLog.debug("接口unionOnPageStart返回的页面id:"+pageid);
		return pageid;
	}

	/**
	 * @category 记录页面结束事件
	 */
	public static void onPageEnd(Map<String, String> kvs,
			String pageid) {
		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		// An empty id records nothing at all, neither the queued start event nor the end event.
		if (TextUtils.isEmpty(pageid)) {
			AnalyticsLog.error("input pageId is null.");
		} else {
			// An unknown id is only logged; the "A1006" end event below is still recorded.
			if (analyticsSend.durationEventQueue.get(pageid) == null) {
				AnalyticsLog
						.error("there is no the given pageId in mDurationEventQueue.");
			} else {
				//移除页面时长事件
				BaseData durationEvent = analyticsSend.durationEventQueue
						.remove(pageid);
				//添加切换页事件
				analyticsSend.addEvent(durationEvent);
			}
			// "p1" is the page name from the most recent start call, so with overlapping pages it
			// may not match the page being ended.
			kvs.put("p1",analyticsSend.getUserCode());
			analyticsSend.recordEvent("", "A1006", kvs);
		}
	}

	/**
	 * @category Q:onEvent 记录自定义事件
	 * @param eventname
	 *            自定义事件名称可缺省可不缺省
	 * @param eventType
	 *            自定义事件类型必须传入
	 * @param kvs
	 *            自定义事件的字段kv必须传入
	 */
	public static void onEvent(String eventname, String eventType,
			Map<String, String> kvs) {
		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		// An empty type drops the event; an empty name is allowed and passed through.
		if (TextUtils.isEmpty(eventType)) {
			AnalyticsLog.error("event type can't be null.");
		} else {
			// 记录事件
			analyticsSend
					.recordEvent(eventname, eventType, kvs);
		}

	}

	/**
	 * @category R:onEventStart 记录自定义开始事件
	 * @param eventname
	 *            自定义事件名称可缺省可不缺省
	 * @param eventType
	 *            自定义事件类型必须传入
	 * @param kvs
	 *            自定义事件的字段kv必须传入
	 * @return 返回eventid
	 */
	public static String onEventStart(String eventname,
			String eventType, Map<String, String> kvs) {
		// Null is returned when not initialized or when the type is empty; callers must check
		// before `onEventEnd`.
		String eventid = null;// 用户生成的唯一事件标识
		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return eventid;
		}

		if (TextUtils.isEmpty(eventType)) {
			AnalyticsLog.error("event type can't be null.");
		} else {
			// 构造一个有基础字段没有自定义字段的data字段
			HashMap<String, String> base = analyticsSend
					.buildBaseData(eventType, kvs);
			base.put( "n3", eventname);//事件名称放到n3字段
			// The id generated here is both the duration-queue key and the return value, so the
			// caller needs it to end the event.
			eventid = SdkUtils.generateEventId();

			analyticsSend.recordDurationEvent(eventid, eventname,
					eventType, kvs);
			AnalyticsLog.debug("接口unionOnEventStart返回的页面id:"+eventid);
		}

		return eventid;
	}

	/**
	 * @category S:onEventEnd 记录自定义结束事件
	 * @param eventType
	 *            自定义事件类型必须传入
	 * @param kvs
	 *            自定义事件的字段kv必须传入
	 * @param eventId
	 *            自定义eventid唯一标识本次事件
	 */
	public static void onEventEnd(Map<String, String> kvs,
			String eventType, String eventId) {

		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		// Both the type and the id are required; either one empty means nothing is recorded.
		if (TextUtils.isEmpty(eventType)) {
			AnalyticsLog.error("event type can't be null.");
		} else if (TextUtils.isEmpty(eventId)) {
			// 判断传入的事件标识是否为空
			AnalyticsLog.error("input eventId is null.");
		} else {
			// 判断传入的事件标识在事件时长队列中是否存在
			BaseData durationEvent = analyticsSend.durationEventQueue.get(eventId);
			// Unlike `onPageEnd`, an unknown id here records no end event.
			if (durationEvent == null) {
				AnalyticsLog
						.error("there is no the given eventId in mDurationEventQueue.");
			} else {
				AnalyticsLog
						.debug("正常结束，将自定义开始事件对象从时长统计队列中取出，添加到事件队列中");
				// 获得自定义开始事件
				durationEvent = analyticsSend.durationEventQueue
						.remove(eventId);

				// 将自定义开始事件放到事件队列中
				analyticsSend.addEvent(durationEvent);

				// 记录事件
				analyticsSend.recordEvent("", eventType, kvs);

				AnalyticsLog
						.debug("测试时长统计事件队列mAnalyticsSend.mDurationEventQueue的输出:");
				AnalyticsLog.debug(analyticsSend.durationEventQueue.toString());
			}
		}
	}

	/**
	 * @category T:onMergeEventStart 记录可合并自定义开始事件
	 * @param eventName
	 *            自定义事件名称可缺省可不缺省
	 * @param eventType
	 *            自定义事件类型必须传入
	 * @param kvs
	 *            自定义事件的字段kv必须传入
	 * @param argOperator
	 * 			  HashMap,其中key为需要合并的字段名称、value为Config.AggregateType中的任意值:
	 * 					COUNT	|计数
	 * 					SUM		|相加
	 * 					CONCAT	|连接
	 * 					COVER	|覆盖
	 * @param MergeQueue
	 *            事件条数上限
	 * @param mergeInterval
	 *            事件超时时间
	 * @return 返回eventid
	 */
	public static String onMergeEventStart(String eventName,
			String eventType, Map<String, String> kvs,
			Map<String, Config.AggregateType> argOperator, int MergeQueue,
			long mergeInterval) {

		// Null when not initialized or when the type is empty; the caller passes this id to
		// `onMergeEvent` and `onMergeEventEnd`.
		String mergeEventId = null;// 用户生成的唯一事件标识

		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return mergeEventId;
		}

		// 异常处理
		if (TextUtils.isEmpty(eventType)) {
			AnalyticsLog.error("event type can't be null.");
		} else {

			// A negative limit or timeout is only logged; the event is still created with that
			// value.
			if (MergeQueue < 0) {
				AnalyticsLog.error("input eventLimit can't be negative.");
			}

			if (mergeInterval < 0) {
				AnalyticsLog.error("input eventTimeOut can't be negative.");
			}


			// 构造本次合并操作对象，存放所有要参与合并运算的字段
			HashMap<String, String> base = analyticsSend
					.buildBaseData(eventType, kvs);
			base.put("n3", eventName);
			
			long syncTime = System.currentTimeMillis();
			// `argOperator` becomes the set of fields `mergeFields` works on; fields not listed
			// there are never merged.
			CacheData mergeableEvent = new CacheData(eventType,
					base, argOperator, MergeQueue, mergeInterval, syncTime, 1);
			// 生成唯一标识本次事件
			mergeEventId = SdkUtils.generateEventId();

			AnalyticsLog.debug("将可合并开始事件对象添加到可合并事件队列中");
			// The queue entry must exist before `startMergeScan`, so the scan can see the new
			// event.
			analyticsSend.addMergeableEvent(mergeEventId, mergeableEvent);
			analyticsSend.startMergeScan();

			AnalyticsLog.debug("测试合并事件开始接口unionOnMergeEventStart:");
			AnalyticsLog.debug("mergeData.toString()的输出:");
			AnalyticsLog.debug(mergeableEvent.toString());

			// The tag only chooses which debug text is printed; the event itself is the same in
			// each case.
			if (Config.lastUploadTag.equals("2.3")) {
				AnalyticsLog.debug("按2.3初始化，输出log日志:");
				AnalyticsLog
						.debug("mergeData.toLog(false)的log日志字符串输出:");
				AnalyticsLog.debug(mergeableEvent.toLogString(false));
				AnalyticsLog
						.debug("测试mergeData.toLogWithKeyValue(false)的输出:");
				AnalyticsLog.debug(mergeableEvent.toPostString(false));
			} else if (Config.lastUploadTag.equals("2.1")) {
				AnalyticsLog.debug("按V2.1初始化，输出json字符串:");
				AnalyticsLog.debug("测试" + eventType
						+ "事件的mergeData.toJson()的json字符串输出:");
				try {
					AnalyticsLog.debug(mergeableEvent.toJson().toString());
				} catch (JSONException e) {
					AnalyticsLog.error("输出json字符串时发生异常");
				}
			}

			AnalyticsLog
					.debug("测试可合并事件队列mAnalyticsSend.mMergeEventQueue的输出:");
			AnalyticsLog.debug(analyticsSend.mergeableEventQueue.toString());

		}

		return mergeEventId;
	}

	/**
	 * @category U:onMergeEvent 记录可合并自定义事件
	 * @param kvs
	 *            自定义事件的字段kv必须传入
	 * @param mergeEventId
	 *            onMergeEventStart返回的事件标识
	 */
	public static void onMergeEvent(Map<String, String> kvs,
			String mergeEventId) {

		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		// An empty id is only logged and nothing is merged.
		if (TextUtils.isEmpty(mergeEventId)) {
			// 判断事件开始事件的标识是否为空
			AnalyticsLog.error("input event id can't be null.");
		} else {
			// 从可合并事件队列中取出开始事件信息
			CacheData mergeData = (CacheData) analyticsSend.mergeableEventQueue
					.get(mergeEventId);
			if (mergeData == null) {
				AnalyticsLog
						.error("there is no the given eventId in mMergeEventQueue.");
			} else {

				AnalyticsLog.debug("测试合并事件接口unionOnMergeEvent:");

				// The type stored at start is used, so every merge of one id shares the type given
				// to `onMergeEventStart`.
				String eventType = mergeData.getEventType();
				// 开始合并事件
				// 构造一个有基础字段没有自定义字段的data字段
				HashMap<String, String> base = analyticsSend
						.buildBaseData(eventType, kvs);
				// 按照合并方法依次进行计算
				mergeFields(mergeData, base);

				// 再放回可合并事件队列
				AnalyticsLog.debug("合并完之后，将合并后的数据更新到可合并事件队列");
				// Puts the merged object back under the same id, so later merges and the end call
				// build on this result.
				analyticsSend.addMergeableEvent(mergeEventId,
						mergeData);

				AnalyticsLog.debug("mergeData.toString()的输出:");
				AnalyticsLog.debug(mergeData.toString());

				if (Config.lastUploadTag.equals("2.3")) {
					AnalyticsLog.debug("按2.3初始化，输出log日志:");
					AnalyticsLog
							.debug("mergeData.toLog(false)的log日志字符串输出:");
					AnalyticsLog.debug(mergeData.toLogString(false));
					AnalyticsLog
							.debug("测试mergeData.toLogWithKeyValue(false)的输出:");
					AnalyticsLog.debug(mergeData.toPostString(false));
				} else if (Config.lastUploadTag.equals("2.1")) {
					AnalyticsLog.debug("按V2.1初始化，输出json字符串:");
					AnalyticsLog.debug("测试" + eventType
							+ "事件的mergeData.toJson()的json字符串输出:");

					try {
						AnalyticsLog.debug(mergeData.toJson().toString());
					} catch (JSONException e) {
						AnalyticsLog.error("输出json字符串时发生异常");
					}
				}
				AnalyticsLog
						.debug("测试可合并事件队列mAnalyticsSend.mMergeEventQueue的输出:");
				AnalyticsLog
						.debug(analyticsSend.mergeableEventQueue.toString());

			}
		}
	}

	/**
	 * @category V:onMergeEventEnd 记录可合并自定义结束事件
	 * @param kvs
	 *            自定义事件的字段kv必须传入
	 * @param mergeEventId
	 *            onMergeEventStart返回的事件标识
	 */
	public static void onMergeEventEnd(Map<String, String> kvs,
			String mergeEventId) {

		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		if (TextUtils.isEmpty(mergeEventId)) {
			// 判断事件开始事件的标识是否为空
			AnalyticsLog.error("input event id can't be null.");
		} else {
			// 从可合并事件队列中取出开始事件信息
			CacheData mergeData = (CacheData) analyticsSend.mergeableEventQueue
					.get(mergeEventId);
			if (mergeData == null) {
				AnalyticsLog
						.error("there is no the given eventId in mMergeEventQueue.");
			} else {

				// Removed before merging, so any later `onMergeEvent` or end call with this id
				// finds nothing and only logs.
				AnalyticsLog.debug("从可合并事件队列中删除头信息（即合并开始事件）");
				// 将开始事件从可合并事件队列中移除
				analyticsSend.mergeableEventQueue.remove(mergeEventId);
				AnalyticsLog.debug("测试合并事件结束接口unionOnMergeEventEnd:");
				// 使用开始事件中的eventType去计算结束事件中的总值
				String eventType = mergeData.getEventType();
				// 开始合并事件
				// 构造一个有基础字段没有自定义字段的data字段
				HashMap<String, String> base = analyticsSend
						.buildBaseData(eventType, kvs);
				// 按照合并方法依次进行计算
				mergeFields(mergeData, base);

				// 添加合并完之后的同步时间
				mergeData.setSyncTime(System.currentTimeMillis());

				// 放入事件队列进行发送
				AnalyticsLog.debug("将合并结束的事件添加到事件队列中");
				// The event leaves the mergeable queue for good here; it goes to the normal send
				// queue with the sync time just set.
				analyticsSend.addEvent(mergeData);

				AnalyticsLog.debug("mergeData.toString()的输出:");
				AnalyticsLog.debug(mergeData.toString());

				if (Config.lastUploadTag.equals("2.3")) {
					AnalyticsLog.debug("按2.3初始化，输出log日志:");
					AnalyticsLog
							.debug("mergeData.toLog(false)的log日志字符串输出:");
					AnalyticsLog.debug(mergeData.toLogString(false));
					AnalyticsLog
							.debug("测试mergeData.toLogWithKeyValue(false)的输出:");
					AnalyticsLog.debug(mergeData.toPostString(false));
				} else if (Config.lastUploadTag.equals("2.1")) {
					AnalyticsLog.debug("按V2.1初始化，输出json字符串:");
					AnalyticsLog.debug("测试" + eventType
							+ "事件的mergeData.toJson()的json字符串输出:");

					try {
						AnalyticsLog.debug(mergeData.toJson().toString());
					} catch (JSONException e) {
						AnalyticsLog.error("输出json字符串时发生异常");
					}
				}

				AnalyticsLog
						.debug("测试可合并事件队列mAnalyticsSend.mMergeEventQueue的输出:");
				AnalyticsLog
						.debug(analyticsSend.mergeableEventQueue.toString());

			}
		}
	}

	/**
	 * 合并数据
	 * 
	 * @param eventData
	 *            可合并事件，保存合并后的结果
	 * @param curData
	 *            本次参与合并的数据
	 */
	private static void mergeFields(CacheData eventData,
			Map<String, String> curData) {

		// Created on first merge so the `get` and `put` calls below never meet a null map.
		if (eventData.getExtraParam() == null) {
			eventData.setExtraParam(new HashMap<String, String>());
		}

		// 遍历eventData的合并计算方法Config.AggregateType
		Map<String, Config.AggregateType> field = eventData
				.getExtraValues();

		// Only the keys in the event's operator map are processed; other fields in `curData` are
		// ignored.
		Iterator<String> itr = field.keySet().iterator();
		String key = null;
		// Incremented once per merge call, before the loop and whatever the operators are; e.g. a
		// count of 1 becomes 2.
		Integer eventcount = eventData.getEventCount() + 1;
		eventData.setEventCount(eventcount.intValue());

		while (itr.hasNext()) {
			key = (String) itr.next();

			switch (field.get(key)) {
			case COUNT:
				AnalyticsLog.debug("对字段" + key + "值为" + (eventcount - 1)
						+ "以count方式合并:");

				// The count is stored under "U_count", not under the field key, so several COUNT
				// fields all write the same entry.
				eventData.getExtraParam().put("U_count",
						String.valueOf(eventcount));

				AnalyticsLog.debug("以count方式合并之后的字段" + key + "值为" + eventcount);
				break;

			case SUM:
				// Example: a stored "2.0" and an incoming "3" give 5.0, stored as the string
				// "5.0". A missing value on either side counts as 0.
				try {
					double dValue = 0;
					// 提取上一次合并的结果
					String valEventData = eventData.getExtraParam().get(
							key);
					AnalyticsLog.debug("对字段" + key + "值为" + valEventData
							+ "以sum方式合并:");

					if (TextUtils.isEmpty(valEventData)) {
						dValue = 0;
					} else {
						dValue = Double.valueOf(valEventData).doubleValue();
					}

					double dSum = 0;

					if (curData == null) {
						dSum = 0;
					} else {
						if (TextUtils.isEmpty(curData.get(key))) {
							dSum = 0;
						} else {
							dSum = Double.valueOf(curData.get(key))
									.doubleValue();
						}
					}

					dSum = dSum + dValue;

					String sSum = String.valueOf(dSum);

					eventData.getExtraParam().put(key, sSum);
					AnalyticsLog.debug("以sum方式合并之后的字段" + key + "值为"
							+ sSum);
				} catch (NumberFormatException e) {
					AnalyticsLog.error("the given value can't calculate"
							+ " sum.");
				}
				break;

			case CONCAT:
				// 获得上一次合并的结果
				String valEventDataForConcat = eventData.getExtraParam().get(
						key);

				AnalyticsLog.debug("对字段" + key + "值为" + valEventDataForConcat
						+ "以concat方式合并:");

				// Example: a stored "a" and an incoming "b" give "a|b". An empty incoming value
				// keeps "a", and an empty stored value just takes "b".
				String sConcat = valEventDataForConcat;
				if (curData != null && !TextUtils.isEmpty(curData.get(key))) {
					if (TextUtils.isEmpty(valEventDataForConcat)) {
						sConcat = curData.get(key);
					} else {
						sConcat = valEventDataForConcat + "|" + curData.get(key);
					}

					eventData.getExtraParam().put(key, sConcat);
				}

				AnalyticsLog.debug("以concat方式合并之后的字段" + key + "值为"
						+ sConcat);
				break;

			case COVER:
				// The incoming value replaces the stored one even when it is null or empty, since
				// `curData.get(key)` is stored without a check.
				if (curData != null) {
					AnalyticsLog.debug("对字段"
							+ key
							+ "值为"
							+ eventData.getExtraParam().get(
									key) + "以cover方式合并:");

					eventData.getExtraParam().put(key,
							curData.get(key));
				}

				AnalyticsLog
						.debug("以cover方式合并之后的字段"
								+ key
								+ "值为"
								+ eventData.getExtraParam().get(
										key));
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 记录用户反馈的异常
	 * 
	 * @category W:reportException
	 */
	public static void reportException(Throwable throwable) {
		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		// A null throwable is only logged; the manager is never called with null.
		if (throwable == null) {
			AnalyticsLog.error("input throwable is null.");
		} else {
			analyticsSend.handle(throwable);
		}
	}

	/**
	 * 释放资源,记录一次app的关闭
	 * 
	 * @category X:onAppClose
	 */
	public static void onAppClose() {
		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		// 停留时间在时间差的基础上加1毫秒
		analyticsSend.stayTime = System.currentTimeMillis()
				- analyticsSend.resumeTime + 1;
		// Example: a `resumeTime` of 10,000 and a current time of 15,000 give a stay time of 5,001
		// ms. The end time passed here is a second clock reading, so it can be slightly later.
		analyticsSend.logAppUsage(System.currentTimeMillis(),
				analyticsSend.resumeTime,
				analyticsSend.stayTime);

		// 添加app关闭基础事件
		AnalyticsLog.error("添加关闭app事件");
		// The close event carries "sdkclose", the stay time and a name in "n3", all placed in the
		// base data built for type "A3".
		HashMap<String, String> usertag = new HashMap<String, String>();
		usertag.put("type", "sdkclose");
		usertag.put("stayTime", analyticsSend.stayTime + "");
		usertag.put( "n3", "关闭app");
		BaseData temp = new BaseData("A3", analyticsSend.buildBaseData("A3",
				usertag));
		
		// 将对象放入到现在的事件队列中
		analyticsSend.addEvent(temp);
		AnalyticsLog.debug("baseData输出:" + temp.toString());
		if (Config.lastUploadTag.equals("2.3")) {
			AnalyticsLog.debug("按2.3初始化，输出log日志:");
			AnalyticsLog.debug("测试baseData.toLog()的输出:");
			AnalyticsLog.debug(temp.toLogString(false));
			AnalyticsLog.debug("测试baseData.toLogWithKeyValue()的输出:");
			AnalyticsLog.debug(temp.toPostString(false));
		} else if (Config.lastUploadTag.equals("2.1")) {
			AnalyticsLog.debug("按V2.1初始化，输出json字符串:");
			AnalyticsLog.debug("测试A3事件的baseData.toJson()的json字符串输出:");
			try {
				AnalyticsLog.debug(temp.toJson().toString());
			} catch (JSONException e) {
				AnalyticsLog.error("异常信息为:" + e.toString());
			}
		}
		// Data is saved before the receivers are unregistered, so a shutdown broadcast that
		// arrives meanwhile still reaches a live manager.
		analyticsSend.saveOnClose();
		AnalyticsLog.info("取消对监听网络连接状态改变的注册");
		// A second close call finds the network receiver's flag already false and only logs.
		unregisterNetworkReceiver();
		AnalyticsLog.info("取消对监听关机和重启手机的注册");
		// The shutdown receiver has no registered flag, and Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered. Its reference is
		// therefore cleared once unregistered, and a later call skips it.
		unregisterShutdownReceiver();

	}

	/**
	 * @category Y:onHandSend 当用户手动调用发送时
	 */
	public static void onHandSend() {
		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		// The queued events are sent now instead of waiting for the send timer.
		analyticsSend.sendQueuedEvents();
		AnalyticsLog.debug("测试手动发送接口unionOnHandSend:");
	}

	/**
	 * @category Z:startSession 记录页面加载事件
	 * @param activity
	 * @param pageName
	 *            页面名称--》"p1"
	 * @param pageId
	 *            页面标识--》"u1"
	 */
	public static void startSession(Activity activity, String pageName,
			String pageId) {
		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		AnalyticsLog.debug("测试页面加载事件接口startSession:");
		AnalyticsLog.debug("当前页面名称:" + pageName);

		// The activity is only null-checked and is not otherwise used.
		if (activity == null) {
			AnalyticsLog.error("unexpected null context in onResume");
		} else {
			HashMap<String, String> kvs = new HashMap<String, String>();
			//添加前端程序员传入的自定义页面名称
			kvs.put("p1", pageName);
			analyticsSend.setUserCode(pageName);
			//添加手机端自定义的唯一页面标识
			kvs.put("u1", pageId);
			// Routed through `onEvent`, so the page-start type goes to the normal event queue
			// rather than the duration queue that `onPageStart` uses.
			onEvent("", "A1005", kvs);
		}
	}

	/**
	 * @category 1:endSession 记录页面退出事件
	 * @param activity
	 * @param pageId
	 *            页面标识--》"u1"
	 */
	public static void endSession(Activity activity, String pageId) {

		// This log line runs before the init check, so it appears even when the call is then
		// ignored.
		AnalyticsLog.debug("测试页面退出事件接口endSession:");

		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			return;
		}

		AnalyticsLog.debug("当前页面名称:" + analyticsSend.getUserCode());
		if (activity == null) {
			AnalyticsLog.error("unexpected null context in onPause");
		} else {
			HashMap<String, String> kvs = new HashMap<String, String>();
			// Reads the page name stored by the last `startSession` or `onPageStart`.
			kvs.put("p1", analyticsSend.getUserCode());
			kvs.put("u1", pageId);
			onEvent("", "A1006", kvs);
		}
	}

	/**
	 * @category 2:setDebugOutput 等同于setLogOutput
	 * @param isDebug
	 */
	public static void setDebugOutput(boolean isDebug) {
		setLogOutput(isDebug);
	}

	/**
	 * @category 3:onPlayRequest表现播放请求事件
	 * @param context
	 *            程序上下文
	 * @param videoId
	 *            视频id--》"v"
	 * @param playType
	 *            播放类型--》"p2"
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void onPlayRequest(Context context, String videoId,
			String playType, String adid) {

		// The video id and play type are required, while `adid` may be null. There is no init
		// check here because `onEvent` performs it.
		if (!TextUtils.isEmpty(playType) && !TextUtils.isEmpty(videoId)) {
			Map<String, String> kvs = new HashMap<String, String>();
			// The caller passes a base64-encoded id; the decoded value is what goes into "v".
			videoId = SdkUtils.decodeBase64(videoId);
			kvs.put("v", videoId);
			kvs.put("p2", playType);
			kvs.put("u1", adid);
			AnalyticsLog.debug("测试播放请求接口playRequest:");
			onEvent("", "A2001", kvs);
		} else {
			AnalyticsLog.error("param is null or empty");
		}
	}

	/**
	 * @category onPlayStart表现播放开始事件
	 * @param context
	 *            程序上下文
	 * @param playInfo
	 *            播放信息
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void onPlayStart(Context context, PlayInfoData playInfo, String adid) {

		// A null `playInfo` or a null or empty video id rejects the event before any mapping.
		if (playInfo == null || playInfo.getVideoId() == null
				|| playInfo.getVideoId().equals("")) {
			AnalyticsLog.error("param is null or empty");
		} else {
			// The event name is read from "n3" in the map built from `playInfo`, so it depends on
			// what `toEventMap` puts there.
			Map<String, String> kvs = SdkUtils.toEventMap(playInfo);
			kvs.put("u1", adid);
			String eventname = (String) kvs.get("n3");
			AnalyticsLog.debug("测试播放开始接口playStart:");
			onEvent(eventname, "A2002", kvs);
		}

	}

	/**
	 * @category onPlayPause表现播放暂停事件
	 * @param context
	 *            程序上下文
	 * @param videoId
	 *            视频id--》"v"
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void onPlayPause(Context context, String videoId, String adid) {

		// Only the video id is required here; no play type is carried.
		if (TextUtils.isEmpty(videoId)) {
			AnalyticsLog.error("param is null or empty");
		} else {
			Map<String, String> kvs = new HashMap<String, String>();
			videoId = SdkUtils.decodeBase64(videoId);
			kvs.put("v", videoId);
			kvs.put("u1", adid);
			AnalyticsLog.debug("测试播放暂停接口playPause:");
			onEvent("", "A2003", kvs);
		}
	}

	/**
	 * @category onPlayContinue表现继续播放事件
	 * @param context
	 *            程序上下文
	 * @param videoId
	 *            视频id--》"v"
	 * @param playParam
	 *            --》"p3"
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void onPlayContinue(Context context, String videoId,
			String playParam, String adid) {

		// Both the continue parameter and the video id must be non-empty.
		if (!TextUtils.isEmpty(playParam) && !TextUtils.isEmpty(videoId)) {
			Map<String, String> kvs = new HashMap<String, String>();
			videoId = SdkUtils.decodeBase64(videoId);
			kvs.put("v", videoId);
			kvs.put("p3", playParam);
			kvs.put("u1", adid);
			AnalyticsLog.debug("测试继续播放接口playContinue:");
			onEvent("", "A2004", kvs);
		} else {
			AnalyticsLog.error("param is null or empty");
		}
	}

	/**
	 * @category 4:onPlayEnd表现播放结束事件
	 * @param context
	 *            程序上下文
	 * @param playInfo
	 *            播放信息
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void onPlayEnd(Context context, PlayInfoData playInfo, String adid) {

		if (playInfo == null || playInfo.getVideoId() == null
				|| playInfo.getVideoId().equals("")) {
			AnalyticsLog.error("param is null or empty");
		} else {
			// The two P2P fields are only logged here; they reach the event only through
			// `toEventMap`.
			AnalyticsLog.debug("前端传入的P2PVERSION:" + playInfo.getP2pVersion());
			AnalyticsLog.debug("前端传入的isP2P:" + playInfo.getP2p());
			Map<String, String> kvs = SdkUtils.toEventMap(playInfo);
			kvs.put("u1", adid);
			String eventname = (String) kvs.get("n3");
			AnalyticsLog.debug("测试播放结束接口playEnd:");
			onEvent(eventname, "A2005", kvs);
		}

	}

	/**
	 * @category 5:onAdPlayStart表现广告开始播放事件
	 * @param context
	 *            程序上下文
	 * @param videoId
	 *            视频id--》"v"
	 * @param isVIP
	 *            --》"c1"
	 * @param adUrls
	 *            广告的url--》"u2"
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void onAdPlayStart(Context context, String videoId,
			boolean isVIP, ArrayList<String> adUrls, String adid) {

		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			// Checked directly because `joinUrls` below is called on `analyticsSend`, which is
			// assigned only in `startAnalytics`.
			return;
		}

		if (TextUtils.isEmpty(videoId)) {
			AnalyticsLog.error("param is null or empty");
		} else {// 前端可以传入null或者空值
			if (adUrls != null) {
				AnalyticsLog.debug("前端传入的adUrls:" + adUrls.toString());
			}
			Map<String, String> kvs = new HashMap<String, String>();
			videoId = SdkUtils.decodeBase64(videoId);
			kvs.put("v", videoId);
			kvs.put("c1", String.valueOf(isVIP));
			// `adUrls` may be null; it is passed to `joinUrls` as is.
			kvs.put("u2", analyticsSend.joinUrls(adUrls));
			kvs.put("u1", adid);
			AnalyticsLog.debug("测试广告开始播放接口adPlayStart:");
			onEvent("", "A2006", kvs);
		}
	}

	/**
	 * @category 6:onAdPlayEnd表现广告结束播放事件
	 * @param context
	 *            程序上下文
	 * @param videoId
	 *            视频id--》"v"
	 * @param isVIP
	 *            --》"c1"
	 * @param adUrls
	 *            广告的url--》"u2"
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void onAdPlayEnd(Context context, String videoId,
			boolean isVIP, ArrayList<String> adUrls, String adid) {
		// 判断是否已经初始化了基础数据
		if (!isInitialized()) {
			// Same direct check as `onAdPlayStart`, for the same reason.
			return;
		}

		if (TextUtils.isEmpty(videoId)) {
			AnalyticsLog.error("param is null or empty");
		} else {// 前端可以传入null或者空值
			if (adUrls != null) {
				AnalyticsLog.debug("前端传入的adUrls:" + adUrls.toString());
			}
			Map<String, String> kvs = new HashMap<String, String>();
			videoId = SdkUtils.decodeBase64(videoId);
			kvs.put("v", videoId);
			kvs.put("c1", String.valueOf(isVIP));
			kvs.put("u2", analyticsSend.joinUrls(adUrls));
			kvs.put("u1", adid);
			AnalyticsLog.debug("测试广告结束播放接口adPlayEnd:");
			onEvent("", "A2007", kvs);
		}

	}

	/**
	 * @category 7:onPlayHeart表现播放心跳包事件
	 * @param context
	 *            程序上下文
	 * @param playInfo
	 *            播放信息
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void onPlayHeart(Context context, PlayInfoData playInfo,
			String adid) {

		// The heartbeat uses the same `playInfo` mapping as play start and end, with its own type
		// code.
		if (playInfo == null || playInfo.getVideoId() == null
				|| playInfo.getVideoId().equals("")) {
			AnalyticsLog.error("param is null or empty");
		} else {
			AnalyticsLog.debug("前端传入的P2PVERSION:" + playInfo.getP2pVersion());
			AnalyticsLog.debug("前端传入的isP2P:" + playInfo.getP2p());
			Map<String, String> kvs = SdkUtils.toEventMap(playInfo);
			kvs.put("u1", adid);
			String eventname = (String) kvs.get("n3");
			AnalyticsLog.debug("测试播放心跳包事件接口playHeart:");
			onEvent(eventname, "A2008", kvs);
		}

	}

	/**
	 * @category 8:onPlayerEvent记录播放器事件
	 * @param context
	 *            程序上下文
	 * @param playInfo
	 *            播放信息
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void onPlayerEvent(Context context, PlayInfoData playInfo,
			String adid) {

		// Player events are sent with type "A4" and take their name from "n3".
		if (playInfo == null || playInfo.getVideoId() == null
				|| playInfo.getVideoId().equals("")) {
			AnalyticsLog.error("param is null or empty");
		} else {
			Map<String, String> kvs = SdkUtils.toEventMap(playInfo);
			kvs.put("u1", adid);
			String eventname = (String) kvs.get("n3");
			AnalyticsLog.debug("测试播放器事件接口playerEvent:");
			onEvent(eventname, "A4", kvs);
		}
	}

	/**
	 * @category 9:trackCustomEvent表现自定义事件
	 * @param context
	 *            程序上下文
	 * @param eventName
	 *            事件名称
	 * @param pageName
	 *            事件发生的页面名称--》"p1"
	 * @param eventType
	 *            事件编号--》"t3"
	 * @param adid
	 *            接入商授权id--》"u1"
	 */
	public static void trackCustomEvent(Context context, String eventName,
			String pageName, String eventType, String adid) {

		// No field is validated; null values go into the map, and `onEvent` performs the init
		// check.
		Map<String, String> kvs = new HashMap<String, String>();
		kvs.put("p1", pageName);
		kvs.put("t3", eventType);
		kvs.put("u1", adid);
		AnalyticsLog.debug("测试自定义事件接口trackCustomEvent:");
		onEvent(eventName, "A3", kvs);
	}

	/**
	 * @category 10:trackExtendCustomEvent表现带扩展参数的自定义事件
	 * @param context
	 *            程序上下文
	 * @param eventName
	 *            事件名称
	 * @param pageName
	 *            事件发生的页面名称--》"p1"
	 * @param eventType
	 *            事件编号--》"t3"
	 * @param adid
	 *            接入商授权id--》"u1"
	 * @param extParams
	 *            扩展参数--》"e"
	 */
	public static void trackExtendCustomEvent(Context context,
			String eventName, String pageName, String eventType, String adid,
			HashMap<String, String> extParams) {

		HashMap<String, String> kvs = new HashMap<String, String>();

		if (extParams != null) {
			AnalyticsLog.error("转换前的扩展参数:" + extParams.toString());

			// The extra parameters are encoded into one string under "e"; a null map leaves "e"
			// out.
			String value = SdkUtils.encodeExtra(extParams);
			kvs.put("e", value);
			AnalyticsLog.error("转换后的扩展参数:" + kvs.get("e"));
		}

		kvs.put("p1", pageName);
		kvs.put("t3", eventType);

		AnalyticsLog.debug("前端传入的userid:" + adid);
		// `adid` is stored unchanged in "u1"; it is not decoded the way `setUserId` decodes its
		// input.
		String userid = adid;

		kvs.put("u1", userid);
		AnalyticsLog.debug("测试带扩展参数的自定义事件接口trackExtendCustomEvent:");
		onEvent(eventName, "A3", kvs);
	}

	/**
	 * @category 11:trackExtendCustomEventWithSession表现带扩展参数的自定义事件
	 * @param context
	 *            程序上下文
	 * @param eventName
	 *            事件名称
	 * @param pageName
	 *            事件发生的页面名称--》"p1"
	 * @param eventType
	 *            事件编号--》"t3"
	 * @param adid
	 *            接入商授权id--》"u1"
	 * @param pageId
	 *            未使用
	 * @param extParams
	 *            扩展参数--》"e"
	 */
	public static void trackExtendCustomEventWithSession(Context context,
			String eventName, String pageName, String eventType, String adid,
			String pageId, HashMap<String, String> extParams) {
		// It builds the same map as `trackExtendCustomEvent`; the page id argument does not reach
		// the event.
		HashMap<String, String> kvs = new HashMap<String, String>();

		if (extParams != null) {
			AnalyticsLog.error("转换前的扩展参数:" + extParams.toString());

			String value = SdkUtils.encodeExtra(extParams);
			kvs.put("e", value);
			AnalyticsLog.error("转换后的扩展参数:" + kvs.get("e"));
		}

		kvs.put("p1", pageName);
		kvs.put("t3", eventType);
		kvs.put("u1", adid);
		AnalyticsLog.debug("测试有session的带扩展参数的自定义事件接口trackExtendCustomEventWithSession:");
		onEvent(eventName, "A3", kvs);
	}

	/**
	 * @category 12:PageClickWithSession页面点击事件
	 * @param context
	 *            程序上下文
	 * @param eventName
	 *            事件名称
	 * @param pageName
	 *            事件发生的页面名称--》"p1"
	 * @param eventType
	 *            事件编号--》"t3"
	 * @param pageId
	 *            前端页面id--》"rc1"
	 * @param adid
	 *            接入商授权id--》"u1"
	 * @param pageSessionId
	 *            未使用
	 * @param kvs
	 *            扩展参数--》"e"
	 */
	public static void pageClickWithSession(Context context, String eventName,
			String pageName, String eventType, String pageId, String adid,
			String pageSessionId, HashMap<String, String> kvs) {

		Map<String, String> data = new HashMap<String, String>();

		// The extension map may be null, in which case "e" is left out.
		if (kvs != null) {// 前端可以不传入扩展字段
			String value = SdkUtils.encodeExtra(kvs);
			data.put("e", value);
			AnalyticsLog.error("扩展参数:" + data.get("e"));
		}

		data.put("p1", pageName);
		data.put("t3", eventType);
		// The page id goes into "rc1" here, while the page-event methods store their page id in
		// "u1".
		data.put("rc1", pageId);
		data.put("u1", adid);
		AnalyticsLog.debug("测试有session的页面点击事件接口pageClickWithSession:");
		onEvent(eventName, "A5", data);

	}

	/**
	 * @category 13:PageClick页面点击事件
	 * @param context
	 *            程序上下文
	 * @param eventName
	 *            事件名称
	 * @param pageName
	 *            事件发生的页面名称--》"p1"
	 * @param eventType
	 *            事件编号--》"t3"
	 * @param pageId
	 *            前端页面id--》"rc1"
	 * @param adid
	 *            接入商授权id--》"u1"
	 * @param kvs
	 *            扩展参数--》"e"
	 */
	public static void pageClick(Context context, String eventName,
			String pageName, String eventType, String pageId, String adid,
			HashMap<String, String> kvs) {

		// Same as `pageClickWithSession`, without the session id argument.
		Map<String, String> data = new HashMap<String, String>();

		if (kvs != null) {// 前端可以不传入扩展字段
			String value = SdkUtils.encodeExtra(kvs);
			data.put("e", value);
			AnalyticsLog.error("扩展参数:" + data.get("e"));
		}

		data.put("p1", pageName);
		data.put("t3", eventType);
		data.put("rc1", pageId);
		data.put("u1", adid);
		AnalyticsLog.debug("测试页面点击事件接口pageClick:");
		onEvent(eventName, "A5", data);
	}

	/**
	 * @category 设置会话过期时间，等同于setSessionTimeout
	 * @param interval
	 *            单位毫秒
	 */
	public static void setSessionInterval(long interval) {
		// Subject to the same 0 to 1,800,000 ms range, since it delegates.
		setSessionTimeout(interval);
	}

	/**
	 * @category 保留接口，不做任何处理
	 * @param reservedInt
	 */
	public static void setReservedInt(int reservedInt) {
		// do nothing
	}

	/**
	 * @category 保留接口，不做任何处理
	 * @param reservedFloat
	 */
	public static void setReservedFloat(float reservedFloat) {
		// do nothing
	}

	/**
	 * @category 设置发送周期，等同于setUploadInterval
	 * @param stayTimeout 发送周期
	 */
	public static void setStayTimeout(long stayTimeout) {
		// Sets the upload interval, with no check on the value.
		setUploadInterval(stayTimeout);
	}

	/**
	 * @category 设置最大缓存数量，等同于setRetryCount
	 * @param maxRetry
	 *            最大保存本地数据的条数
	 */
	public static void setMaxRetry(int maxRetry) {
		setRetryCount(maxRetry);
	}

	/**
	 * @category 等同于setCacheEnabled
	 * @param cache
	 */
	public static void setOfflineCache(boolean cache) {
		setCacheEnabled(cache);
	}

	/**
	 * @category 清理资源,等同于onAppClose()
	 * @param context
	 *            上下文
	 * @param adid
	 *            仅用于日志输出
	 */
	public static void stopAnalytics(Context context, String adid) {
		// The context is only null-checked; the close itself goes through `onAppClose` and its
		// init check.
		if (context == null) {
			AnalyticsLog.error("param is null or empty");
		} else {
			AnalyticsLog.debug("前端传入的userid:" + adid);
			// Shows the decoded user id kept by `setUserId`, not the `adid` passed here.
			AnalyticsLog.debug("base64解码后的userid:" + Config.networkType);
			onAppClose();
		}
	}

	/**
	 * @category 保留接口，不做任何处理
	 * @param context
	 *            程序
	 * @param reserved
	 */
	public static void setReservedContext(Context context, String reserved) {
		// do nothing
	}

	/**
	 * @category 初始化旧版
	 * @param context
	 *            程序上下文
	 * @param userAgent
	 *            自定义用户代理，仅用于日志输出
	 * @param pid
	 *            渠道号
	 * @param appName
	 *            应用程序包名
	 */
	public static void initWithUserAgent(Context context, String userAgent,
			String pid, String appName) {

		AnalyticsLog.debug("*********************开始初始化:*********************");
		AnalyticsLog
				.debug("当前初始化接口为2.1版接口init(Context context, String userAgent, String pid,String appName)");
		AnalyticsLog.debug("SDK版本为2.3");
		AnalyticsLog.error("userAgent:" + userAgent);
		AnalyticsLog.error("pid:" + pid);
		AnalyticsLog.error("appName:" + appName);
		// `userAgent` is only logged; init follows the `initWithAppId` rules, including its state
		// guard.
		initWithAppId(context, appName, pid);
	}

	/**
	 * @category 保留接口，不做任何处理
	 * @param text
	 */
	public static void setReservedText(String text) {
		// do nothing
	}

	/**
	 * @category 设置渠道
	 * @param Context
	 *            程序上下文
	 * @param value
	 *            渠道
	 */
	public static void setPid(Context context, String value) {
		// Writes the channel directly at any time, with none of the init state checks.
		Config.appChannel = value;
	}

	/**
	 * @category 等同于setPrintEnabled
	 * @param isPrint
	 */
	public static void setPrintFlag(boolean isPrint) {
		setPrintEnabled(isPrint);
	}

	/**
	 * @category 等同于setTestMode
	 * @param isDebug
	 */
	public static void setTestModeFlag(boolean isDebug) {
		setTestMode(isDebug);
	}

	/**
	 * 等同于getCurrentPage
	 * 
	 * @return String
	 */
	public static String getCurrentPageId() {
		return getCurrentPage();
	}

	/**
	 * 综合数据是否初始化成功的标记
	 * 
	 * @return boolean true 已经初始化 false 尚未初始化
	 */
	private static boolean isInitialized() {
		boolean flag = false;
		// Logs an error on every call made before init, so each ignored event leaves a log line.
		if (Config.isInitialized == false) {
			AnalyticsLog.error("统计SDK初始化失败，请先成功初始化再调用本接口");
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 添加对网络变化广播的注册
	 */
	private static void registerNetworkReceiver() {
		// 构建一个IntentFilter的实例
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);

		// A new receiver is created and registered on each call, replacing the old reference.
		networkReceiver = new NetworkReceiver();

		SdkUtils.getAppContext().registerReceiver(
				networkReceiver, filter);
		// 表明广播接收器注册了
		networkReceiver.setRegistered(true);

		AnalyticsLog.info("当前网络连接广播接收器注册成功.");

	}

	/**
	 * 取消对网络变化广播的注册
	 */
	private static void unregisterNetworkReceiver() {
		// The flag prevents a second unregister on the same instance, which the platform would
		// reject.
		if (networkReceiver.isRegistered()) {
			SdkUtils.getAppContext()
					.unregisterReceiver(networkReceiver);
			// 表明广播接收器已经注销了
			networkReceiver.setRegistered(false);

			AnalyticsLog.info("当前网络连接广播接收器注销成功.");
		} else {
			AnalyticsLog
					.error("当前网络连接广播接收器已经被注销过，不必再次注销.");
		}
	}

	/**
	 * 添加对关机和重启手机广播的注册
	 */
	private static void registerShutdownReceiver() {
		// 构建一个IntentFilter的实例
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_SHUTDOWN);

		// The reference is kept so `unregisterShutdownReceiver` can pass the same instance back.
		shutdownReceiver = new ShutdownReceiver();

		SdkUtils.getAppContext().registerReceiver(
				shutdownReceiver, filter);
	}

	/**
	 * 取消对关机和重启手机广播的注册
	 */
	private static void unregisterShutdownReceiver() {
		// A null reference means there is nothing registered to remove.
		if (shutdownReceiver != null) {
			SdkUtils.getAppContext().unregisterReceiver(
					shutdownReceiver);
			shutdownReceiver = null;
		}
	}

	/**
	 * 自定义广播接收器，判断当前网络可用与不可用，以便启动与关闭相应的操作
	 */
	private static class NetworkReceiver extends BroadcastReceiver {
		private boolean registered = false;

		private boolean isRegistered() {
			return registered;
		}

		private void setRegistered(boolean value) {
			registered = value;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 得到ConnectivityManager对象
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// A null connectivity service is only logged and no state changes.
			if (cm == null) {
				AnalyticsLog.error("connectivityManager对象为空");
			} else {
				NetworkInfo mobNetInfo = cm
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = cm
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if (mobNetInfo != null) {
					AnalyticsLog.error("运营商网络mobNetInfo.isConnected():"
							+ mobNetInfo.isConnected());
				}

				if (wifiNetInfo != null) {
					AnalyticsLog.error("wifi网络wifiNetInfo.isConnected():"
							+ wifiNetInfo.isConnected());
				}

				// The network counts as down only when both mobile and wifi info exist and are
				// disconnected. On a device with no mobile info this branch is never taken.
				if ((mobNetInfo != null) && (!mobNetInfo.isConnected())
						&& (wifiNetInfo != null) && (!wifiNetInfo
								.isConnected())) {// network not useful
					AnalyticsLog.error("网络不可以用，将ip置为空");
					// The server-returned ip in Config.ip is cleared whenever
					// both networks are down.
					Config.ip = "";

					// The IP reset above happens on every down broadcast, even after shutdown.
					AnalyticsLog
							.error("当前是否监听到关机:" + analyticsSend.isShutdown);
					// The init event is recorded at most once per run, because `Config.isStarted`
					// is set right after, and never once a shutdown has been seen.
					if (Config.isStarted == false
							&& analyticsSend.isShutdown == false) {
						AnalyticsLog.error("添加初始化事件");
						HashMap<String, String> usetag = new HashMap<String, String>();
						usetag.put("type", "sdkinitial");
						onEvent("初始化", "A3", usetag);

						Config.isStarted = true;
					}
				} else {
					// 网络可用且未监听到关机时，重新获取服务器返回的ip
					if ((((mobNetInfo != null) && (mobNetInfo.isConnected())) || ((wifiNetInfo != null) && (wifiNetInfo
							.isConnected())))
							&& (!analyticsSend.isShutdown)) {
						// Any connected network triggers a send, unless the shutdown receiver has
						// already set `isShutdown`.
						AnalyticsLog.debug("网络可用时，去获取服务器返回的ip");
						analyticsSend.triggerSend(true);
					}

					// wifi可用时更新mac地址和wifi信息
					if ((wifiNetInfo != null) && (wifiNetInfo.isConnected())) {
						// The MAC address is stored in `Config.sdkVersion`, and only when wifi is
						// connected.
						if (context != null) {
							Config.sdkVersion = SdkUtils
									.getMacAddress(context);
							AnalyticsLog
									.info("wifi开启，当前获取到的mac地址为:" + Config.sdkVersion);

						}

						// Wifi info is refreshed on each connected-wifi broadcast, even when the
						// context is null.
						SdkUtils.updateWifiInfo();
					}
				}
			}	
		}
	}

	/**
	 * 监听关机和重启手机的广播接收器
	 */
	private static class ShutdownReceiver extends BroadcastReceiver {
		/**
		 * This matches the value of `Intent.ACTION_SHUTDOWN`, the only action in this receiver's
		 * filter.
		 */
		private static final String shutdownAction = "android.intent.action.ACTION_SHUTDOWN";

		@Override
		public void onReceive(Context context, Intent intent) {
			// 得到该次action名
			String action = intent.getAction();

			if (action.equals(shutdownAction)) {

				// `isShutdown` is set before saving so network broadcasts arriving after this
				// neither send nor add the init event.
				AnalyticsLog.error("监听到关机或重启手机，保存数据！！！");
				// 记录已监听到关机，并保存数据
				analyticsSend.isShutdown = true;
				analyticsSend.saveOnClose();

			}
		}
	}
}
