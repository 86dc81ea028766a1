package com.youku.analytics.send;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.youku.analytics.YoukuAnalytics;
import com.youku.analytics.core.AgentStorage;
import com.youku.analytics.core.AnalyticsLog;
import com.youku.analytics.core.Config;
import com.youku.analytics.core.HttpClientHelper;
import com.youku.analytics.core.ScreenObserver;
import com.youku.analytics.core.SdkUtils;
import com.youku.crash.ExceptionCallback;
import com.youku.crash.SafeRunnable;
import com.youku.crash.UncaughtHandler;
import com.youku.player.log.BaseData;
import com.youku.player.log.CacheData;
import com.youku.player.log.DurationData;
import com.youku.player.log.ErrorData;
import com.youku.player.log.ReportJsonCodec;
import com.youku.player.log.TimedData;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the crash callback so init can register this instance; handle then receives uncaught
 * throwables.
 */
public class AnalyticsManager implements ExceptionCallback {

	/**
	 * Set by doSend to the packet count of a split round. Both onPacketSent and a failed retrySend
	 * take one off, and reaching zero restores isNotSplit.
	 */
	private int pendingPacketCount;//暂存的拆分数据包个数

	/**
	 * Cancelled and nulled together with saveTimer by cancelSaveTimer. That call also clears
	 * saveTimerStarted, so startSaveTimer can arm a new pair.
	 */
	private TimerTask saveTimerTask;//存储计时器触发任务

	/**
	 * Both scan tasks repost the task held in these fields, so replacing a field in
	 * startDurationScan or startMergeScan changes which object later passes post.
	 */
	private ScanDurationTask scanDurationTask;

	private ScanMergeTask scanMergeTask;

	/**
	 * Only read here: startHeartTimer uses it as the last heartbeat time while lastHeartTime is
	 * still 0.
	 */
	public long startTime = 0;

	/**
	 * Time the app last came back to the foreground. stayTime is measured from it when the app
	 * leaves the foreground or crashes.
	 */
	public long resumeTime = 0;

	public long stayTime = 0;

	/**
	 * Set by each heartbeat, then read and zeroed by startHeartTimer to shorten the first delay
	 * after a return to the foreground.
	 */
	public long lastHeartTime = 0;

	/**
	 * Set by the background monitor when it first sees the app leave the foreground.
	 * startHeartTimer consumes it and resets it to 0.
	 */
	public long enterBackgroundTime = 0;

	/**
	 * Zero-length array used only as a monitor object. It serialises posting to the worker threads
	 * and the timed save, but the queues themselves use the instance monitor, so holding lock
	 * alone does not guard them.
	 */
	private final byte[] lock = new byte[0];

	/**
	 * Thread for both monitor tasks. BackgroundMonitor.execute never returns, so
	 * startScreenMonitor must be called before startBackgroundMonitor for the screen task to get
	 * this thread.
	 */
	private static Handler monitorHandler;

	/**
	 * One screen task per process. The observer it creates is kept in screenStateMonitor.
	 */
	private static ScreenMonitorTask screenMonitorTask;
	public static ScreenObserver screenStateMonitor;

	/**
	 * True from the poll that reports leaving the foreground until the poll that reports the
	 * return, so the pause and resume events fire once per stay.
	 */
	private boolean backgroundReported = false;

	private static AnalyticsManager instance = null;

	/**
	 * Starts true and is overwritten by every background poll. While it or isScreenOff is true,
	 * clearLocalCacheIfSent leaves the cache file alone.
	 */
	public boolean isBackground = true;

	public boolean isScreenOff = false;

	/**
	 * Cleared when the screen turns off and set again only by the user-present callback; screen-on
	 * alone does not restore it.
	 */
	public boolean isUserPresent = true;

	public String userCode = "";

	/**
	 * Gate for send rounds. sendQueuedEvents starts a round only while this is true and sets it
	 * false before doSend. The send code's outcome paths set it back, and startSaveTimer reads it.
	 */
	private boolean sendFinished = true;

	/**
	 * Becomes 1 after a successful file write or when a clear is skipped in the background. Goes
	 * back to 0 once a send from the file succeeds and the file is cleared.
	 */
	public int fileSaveState = 0;// 0表示之前一次不是保存到文件，1表示之前一次保存到文件。

	/**
	 * Written from refercode data by A5 events whose refercode does not have four segments, and by
	 * A3 events whose e value mentions refercode. A1005 events copy it into rp1.
	 */
	public static String pageSource = "";

	/**
	 * Written by A5 events whose refercode has four dot-separated segments. A2002 events send it
	 * with lastPlaySid appended.
	 */
	public static String playSource = "";

	/**
	 * The play session id as it stood when the previous A2002 event was built.
	 */
	public static String lastPlaySid = "";

	/**
	 * Generated fresh for each A2001 event and attached as s2 to the later playback events A2002
	 * to A2008 and A4.
	 */
	public static String playSid = "";

	public static String sessionCache;

	/**
	 * Single instance, so the context given on the first startBackgroundMonitor call is the one
	 * polled.
	 */
	private static BackgroundMonitor backgroundMonitor = null;

	/**
	 * Refreshed from HttpClientHelper on each postToServer call.
	 */
	private HttpClient mHttpClient;

	/**
	 * init registers it with the application context and makes this manager its callback.
	 */
	private UncaughtHandler listenerRegistry = new UncaughtHandler();

	/**
	 * False only inside a split round, from doSend until pendingPacketCount reaches 0.
	 */
	private boolean isNotSplit = true;// 是否进行拆包。数据少于阈值时为true;大于阈值时为false。正常情况下默认isNotSplit为true。

	/**
	 * Starts true and is set false by the first retrySend. Nothing here sets it back, so from then
	 * on startSaveTimer treats any finished send as a failed one.
	 */
	private boolean isRetrying = true;

	/**
	 * Only an unsplit success sets it true. A split round therefore clears sendQueue at its end
	 * only if the last unsplit send before it succeeded.
	 */
	private boolean lastSendSucceeded = false;// true 表示上次提交成功; false 表示上次提交失败.

	/**
	 * Used by writeDebugFile for the write-time header line of each debug entry.
	 */
	@SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

	/**
	 * While true, each add task saves all buffered events at once through saveOnClose. Neither the
	 * pause event nor the initial event after the first send is produced.
	 */
	public boolean isShutdown = false;

	private boolean sendTimerStarted = false;

	private Timer sendTimer;

	private TimerTask sendTimerTask;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first calls getInstance, and that thread must have one. The send timer's thread only posts a
	 * message here. The handler then posts the real work to the send thread through
	 * sendQueuedEvents, so an exception is logged and the timer keeps running.
	 */
	@SuppressLint("HandlerLeak")
	Handler sendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				AnalyticsLog.debug(Config.appKey + "定时发送时间到，检验是否满足发送条件：");
				sendQueuedEvents();
			} catch (Exception e) {
				AnalyticsLog.error("mTimerSendHandler异常信息为:" + e.toString());
			}

			super.handleMessage(msg);
		}
	};

	private boolean heartTimerStarted = false;

	private Timer heartTimer;

	private TimerTask heartTimerTask;

	/**
	 * Runs on the same Looper as sendHandler. Each tick records lastHeartTime first, then builds
	 * an A3 event of type sdkheart through buildBaseData and queues it with addEvent. The rest
	 * only logs that event in the format matching Config.lastUploadTag.
	 */
	@SuppressLint("HandlerLeak")
	Handler heartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				AnalyticsLog.debug("定时心跳时间到，产生心跳事件：");
				AnalyticsLog.error("添加心跳事件");
				lastHeartTime = System.currentTimeMillis();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("type", "sdkheart");

				params.put("n3", "心跳事件");
				HashMap<String, String> data = buildBaseData("A3",
						params);
				BaseData baseData = new BaseData("A3", data);
				AnalyticsManager.this.addEvent(baseData);
				AnalyticsLog.debug("baseData输出:" + baseData.toString());
				if (Config.lastUploadTag.equals("2.3")) {
					AnalyticsLog.debug("按2.3初始化，输出log日志:");
					AnalyticsLog.debug("测试baseData.toLog()的输出:");
					AnalyticsLog.debug(baseData.toLogString(false));
					AnalyticsLog.debug("测试baseData.toLogWithKeyValue()的输出:");
					AnalyticsLog.debug(baseData.toPostString(false));
				} else if (Config.lastUploadTag.equals("2.1")) {
					AnalyticsLog.debug("按V2.1初始化，输出json字符串:");
					AnalyticsLog.debug("测试A3事件的baseData.toJson()的json字符串输出:");
					try {
						AnalyticsLog.debug(baseData.toJson().toString());
					} catch (JSONException e) {
						AnalyticsLog.error("异常信息为:" + e.toString());
					}
				}
			} catch (Exception e) {
				AnalyticsLog.error("mTimerHeartHandler异常信息为:" + e.toString());
			}
			super.handleMessage(msg);
		}
	};

	private boolean heartEnabled = true;

	private boolean saveTimerStarted = false;

	private Timer saveTimer;

	/**
	 * Fires from the save timer and holds lock for the whole save. It passes a copy of sendQueue
	 * because saveEvents and mergeWithLocalFile add to and reorder the list they receive.
	 * Afterwards onSaveSucceeded clears sendQueue itself, or onSaveFailed moves it back to
	 * eventQueue.
	 */
	@SuppressLint("HandlerLeak")
	Handler saveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (AnalyticsManager.this.lock) {
				try {
					AnalyticsLog
							.debug("**********进入定时存储逻辑，加锁：其他的存储操作都要等到本次存储结束后才能进行。**********：");
					ArrayList<BaseData> saveList = (ArrayList<BaseData>) sendQueue
							.clone();
					saveEvents(SdkUtils.getContext(), saveList, true);
				} catch (Exception e) {
					AnalyticsLog.error("mTimerSaveHandler异常信息为:"
							+ e.toString());
				}
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * Events accepted but not yet picked up for sending. The add tasks keep it to
	 * Config.EVENT_CACHE_LIMIT entries.
	 */
	public ArrayList<BaseData> eventQueue = new ArrayList<BaseData>();

	/**
	 * Events of the current send round plus any that failed and await a save. loadLocalCache also
	 * refills it from the cache file.
	 */
	public ArrayList<BaseData> sendQueue = new ArrayList<BaseData>();

	/**
	 * Open timed events keyed by category. Insertion order makes the first key the oldest insert,
	 * which the full-map eviction and the scan look at; putting an existing key again keeps its
	 * old position.
	 */
	public LinkedHashMap<String, BaseData> durationEventQueue = new LinkedHashMap<String, BaseData>();

	/**
	 * Mergeable entries keyed per event. The merge scan casts every value to CacheData.
	 */
	public LinkedHashMap<String, BaseData> mergeableEventQueue = new LinkedHashMap<String, BaseData>();

	private Handler sendThreadHandler;

	private Handler saveThreadHandler;

	private Handler addEventHandler;

	private Handler scanThreadHandler;

	/**
	 * Starts five HandlerThreads, each with its own Looper, so sending, saving, adding, scanning
	 * and monitoring run on separate threads; nothing here quits them.
	 */
	private AnalyticsManager() {

		HandlerThread sendCanfiguration = new HandlerThread("SendDataThread");
		sendCanfiguration.start();
		sendThreadHandler = new Handler(sendCanfiguration.getLooper());

		HandlerThread saveCanfiguration = new HandlerThread("SaveDataThread");
		saveCanfiguration.start();
		saveThreadHandler = new Handler(saveCanfiguration.getLooper());

		HandlerThread addEventCanfiguration = new HandlerThread(
				"AddEventThread");
		addEventCanfiguration.start();
		addEventHandler = new Handler(addEventCanfiguration.getLooper());

		HandlerThread scanCanfiguration = new HandlerThread("ScanQueue");
		scanCanfiguration.start();
		scanThreadHandler = new Handler(scanCanfiguration.getLooper());

		HandlerThread backgrondCanfiguration = new HandlerThread(
				"BackgroundMonitorThread");
		backgrondCanfiguration.start();
		monitorHandler = new Handler(backgrondCanfiguration.getLooper());

	}

	/**
	 * Lazy singleton: the first call builds the instance, its worker threads and its Looper-bound
	 * handlers.
	 */
	public static AnalyticsManager getInstance() {
		if (instance == null) {
			instance = new AnalyticsManager();
		}

		return instance;
	}

	public void setUserCode(String usercode) {
		this.userCode = usercode;
	}

	public String getUserCode() {
		return userCode;
	}

	private void setPageSource(String source) {
		pageSource = source;
	}

	public String getPageSource() {
		return pageSource;

	}

	private void setPlaySource(String source) {
		playSource = source;
	}

	public String getPlaySource() {
		return playSource;

	}

	private void setPlaySid(String sid) {
		playSid = sid;
	}

	public String getPlaySid() {
		return playSid;
	}

	private void setLastPlaySid(String lastSid) {
		lastPlaySid = lastSid;
	}

	public String getLastPlaySid() {
		return lastPlaySid;
	}

	/**
	 * Only reads sendFinished. It does not claim the round; sendQueuedEvents does that by setting
	 * the flag itself.
	 */
	private boolean isLastSendFinished() {
		boolean ret = false;
		AnalyticsLog.debug("校验上次是否发送完成：");
		if (!sendFinished) {
			AnalyticsLog.error("上次发送还没结束，本次发送停止.");
			ret = false;
		} else {
			AnalyticsLog.debug("上次发送已经完成，继续本次发送.");
			ret = true;
		}
		return ret;
	}

	/**
	 * Stops the Timer thread and its task, then clears sendTimerStarted so startSendTimer can
	 * start a fresh pair.
	 */
	private void cancelSendTimer() {
		if (this.sendTimer != null) {
			AnalyticsLog.debug("关闭发送定时器.");
			this.sendTimer.cancel();
			this.sendTimer = null;
		}

		if (this.sendTimerTask != null) {
			AnalyticsLog.debug("取消发送计时器任务.");
			this.sendTimerTask.cancel();
			this.sendTimerTask = null;
		}

		this.sendTimerStarted = false;
	}

	/**
	 * Same as cancelSendTimer for the heartbeat pair. The background monitor calls it when the app
	 * leaves the foreground in debug mode.
	 */
	private void cancelHeartTimer() {
		if (this.heartTimer != null) {
			AnalyticsLog.debug("关闭心跳定时器.");
			this.heartTimer.cancel();
			this.heartTimer = null;
		}

		if (this.heartTimerTask != null) {
			AnalyticsLog.debug("取消心跳计时器任务.");
			this.heartTimerTask.cancel();
			this.heartTimerTask = null;
		}

		this.heartTimerStarted = false;
	}

	/**
	 * Sends whatever sendQueue already holds, without draining eventQueue and without checking
	 * sendFinished. With isGetIp true, the outcome paths in doSend and sendPacket return early and
	 * skip the save timer and the cache handling. After the first such send, unless shutting down,
	 * it emits a one-time sdkinitial A3 event and sets Config.isStarted so later calls skip it.
	 */
	public void triggerSend(final boolean isGetIp) {
		synchronized (lock) {
			sendThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					// 10 is Android's background thread priority.
					android.os.Process.setThreadPriority(10);
					try {
						doSend(false, isGetIp);
						if (!Config.isStarted && !AnalyticsManager.this.isShutdown) {
							AnalyticsLog.debug("启动app时获取服务器返回的ip");
							AnalyticsLog.error("添加初始化事件");
							HashMap<String, String> baseParams = new HashMap<String, String>();
							baseParams.put("type", "sdkinitial");
							YoukuAnalytics.onEvent("初始化", "A3",
									baseParams);
							Config.isStarted = true;

						}
					} catch (Exception e) {
						AnalyticsLog.error("SendThread Exception：" + e.toString());
					}
				}
			});
		}
	}

	/**
	 * Runs a send round on the send thread; the lock is held only while posting, and the body runs
	 * later without it. If the previous round has finished, the whole of eventQueue moves into
	 * sendQueue and the oldest excess is trimmed. A non-empty queue is then sent, and an empty one
	 * just marks the round finished.
	 */
	public void sendQueuedEvents() {
		synchronized (lock) {
			sendThreadHandler.post(new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(10);
					try {
						AnalyticsLog.debug("开启发送线程，加锁：之后的发送流程都要等到本次发送结束后才能进行。");
						if (isLastSendFinished()) {
							AnalyticsLog
									.debug("将事件缓存mEventQueue中的事件取出，添加到发送缓存mSendQueue中:");
							AnalyticsManager.this.sendQueue
									.addAll(AnalyticsManager.this
											.drainEventQueue(AnalyticsManager.this.eventQueue));// 从eventQueue中取出一批添加到sendQueue中，再清空eventQueue
							// Example: with a limit of 1000 and 1003 queued events, trimEventQueue
							// sorts the queue and drops its first three entries.
							if (AnalyticsManager.this.sendQueue.size() > Config.EVENT_CACHE_LIMIT) {
								AnalyticsLog.error("发送缓存中数据超限，淘汰旧数据.");
								AnalyticsManager.this
										.trimEventQueue(AnalyticsManager.this.sendQueue);
							}
							if (AnalyticsManager.this.sendQueue != null
									&& AnalyticsManager.this.sendQueue.size() != 0) {
								// Claimed before doSend, so a round posted meanwhile sees it busy
								// and stops.
								AnalyticsManager.this.sendFinished = false;
								AnalyticsManager.this.doSend(false, false);
							} else {
								AnalyticsLog.error("发送缓存为空，发送结束.");
								AnalyticsLog
										.error("发送缓存为空，将mSendFinished置为true，用于释放对发送缓存的占用，从而继续下一次发送.");
								AnalyticsManager.this.sendFinished = true;
							}
						}
					} catch (Exception e) {
						AnalyticsLog.error("SendThread Exception：" + e.toString());
					}
				}
			});
		}
	}

	/**
	 * Starts a repeating timer whose first tick comes one Config.SEND_INTERVAL_MS after the call.
	 * The flag makes repeat calls no-ops until cancelSendTimer.
	 */
	public void startSendTimer() {
		if (sendTimerStarted == false) {
			AnalyticsLog.debug("将mSendTimerStarted置为true，开始启动发送定时器...");
			sendTimerStarted = true;
			sendTimer = new Timer();
			sendTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					sendHandler.sendMessage(msg);
				}
			};
			AnalyticsLog.debug("启动发送定时器，发送时间间隔为：" + Config.SEND_INTERVAL_MS);
			sendTimer.schedule(sendTimerTask, Config.SEND_INTERVAL_MS,
					Config.SEND_INTERVAL_MS);
		} else {
			AnalyticsLog.debug("发送定时器已启动，不必再次启动.");
		}
	}

	/**
	 * Starts the repeating heartbeat timer. Only the first delay is shortened, by the time already
	 * spent between the last heartbeat and the move to the background.
	 */
	public void startHeartTimer() {
		if (heartTimerStarted == false) {
			AnalyticsLog.debug("将mHeartTimerStarted置为true，开始启动心跳定时器...");
			heartTimerStarted = true;
			heartTimer = new Timer();
			heartTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					heartHandler.sendMessage(msg);
				}
			};

			AnalyticsLog.debug("启动心跳定时器，心跳时间间隔为："
					+ Config.SHORT_INTERVAL_MS);
			AnalyticsLog.error("mReservedEnterBackGroundTime:"
					+ SdkUtils.formatTime(enterBackgroundTime));
			AnalyticsLog.error("mLastHeartTime转换前:" + lastHeartTime);
			if (lastHeartTime == 0) {
				lastHeartTime = startTime;
			}
			AnalyticsLog.error("mLastHeartTime:"
					+ SdkUtils.formatTime(lastHeartTime));
			// Example: with a 60000 ms interval, a heartbeat at 100000 and a background entry at
			// 130000 give 30001 ms elapsed, so the next heartbeat comes 29999 ms after this call.
			// More than 60000 ms elapsed clamps the delay to 0.
			long backgroundIntervalMs = enterBackgroundTime - lastHeartTime + 1;
			AnalyticsLog.error("应用上次发送心跳到进入后台的时间间隔为:"
					+ backgroundIntervalMs);
			long heartTimeInterval = Config.SHORT_INTERVAL_MS
					- backgroundIntervalMs;
			if (heartTimeInterval < 0) {
				heartTimeInterval = 0;
			}
			AnalyticsLog.error("再次发送心跳的时间间隔为:"
					+ heartTimeInterval);
			AnalyticsLog.error("将mReservedEnterBackGroundTime和mLastHeartTime重置为0");
			// Both are zeroed, so the next start falls back to startTime unless new values are
			// recorded first.
			enterBackgroundTime = 0;
			lastHeartTime = 0;
			AnalyticsLog.error("开始定时心跳");
			heartTimer.schedule(heartTimerTask, heartTimeInterval,
					Config.SHORT_INTERVAL_MS);
		} else {
			AnalyticsLog.debug("心跳定时器已启动，不必再次启动.");
		}
	}

	/**
	 * Holds the instance monitor. Once eventQueue reaches Config.BATCH_SIZE a round is requested,
	 * and that round still does nothing while a previous one is unfinished.
	 */
	public synchronized void checkSendThreshold() {
		AnalyticsLog.debug("事件缓存中的当前事件数为:" + this.eventQueue.size());
		if (this.eventQueue.size() >= Config.BATCH_SIZE) {
			AnalyticsLog.debug("检查是否符合满" + Config.BATCH_SIZE + "条数发送条件：");
			sendQueuedEvents();
		}
	}

	/**
	 * Only posts to the add thread. The event reaches eventQueue, and any threshold send happens,
	 * after the tasks posted earlier have run.
	 */
	public void addEvent(final BaseData event) {
		synchronized (lock) {
			addEventHandler.post(new AddEventTask(event));

		}
	}

	/**
	 * Creates the task once; later calls return it with the context from the first call.
	 */
	private ScreenMonitorTask getScreenTask(Context context) {
		if (screenMonitorTask == null) {
			screenMonitorTask = new ScreenMonitorTask(context);
		}

		return screenMonitorTask;
	}

	public void startScreenMonitor(Context context) {
		AnalyticsLog.error("启动屏幕状态（锁定和非锁定）监听线程");
		monitorHandler.post(getScreenTask(context));
	}

	/**
	 * Holds the instance monitor. Returns a copy of the queue's contents and empties the queue; a
	 * null or empty queue gives a new empty list and nothing changes.
	 */
	private synchronized List<BaseData> drainEventQueue(
			ArrayList<BaseData> queue) {
		AnalyticsLog.error("从来源队列中取出数据！！！");
		List<BaseData> drainList = new ArrayList<BaseData>();
		if (queue != null && queue.size() > 0) {
			drainList = (ArrayList<BaseData>) queue.clone();
			queue.clear();
		}
		return drainList;
	}

	/**
	 * Copies the map's values in insertion order, then clears the map; null gives an empty list.
	 */
	private synchronized ArrayList<BaseData> drainMap(
			LinkedHashMap<String, BaseData> eventMap) {
		ArrayList<BaseData> eventList = new ArrayList<BaseData>();
		if (eventMap != null) {
			Iterator<Map.Entry<String, BaseData>> iter = eventMap.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, BaseData> entry = iter.next();
				eventList.add(entry.getValue());
			}
			eventMap.clear();
		}
		return eventList;
	}

	private void clearList(List<BaseData> queue) {
		if (!queue.isEmpty()) {
			queue.clear();
		}
	}

	/**
	 * Posts a task that builds the event and stores it in durationEventQueue under category,
	 * replacing any earlier entry for that category.
	 */
	public void recordDurationEvent(final String category,
			final String eventName, final String eventCode,
			final Map<String, String> baseParams) {
		synchronized (lock) {
			addEventHandler.post(new DurationEventTask(category, eventName,
					eventCode, baseParams));

		}
	}

	/**
	 * Stores a prepared event under key on the add thread. When the map already holds
	 * Config.EVENT_CACHE_LIMIT entries, the first-inserted key is removed first, so this path does
	 * not grow the map past the limit.
	 */
	public void addDurationEvent(final String key, final BaseData event) {
		synchronized (lock) {
			addEventHandler.post(new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(10);
					if (AnalyticsManager.this.durationEventQueue.size() == Config.EVENT_CACHE_LIMIT) {
						AnalyticsLog.debug("时长统计事件缓存中事件数已满"
								+ Config.EVENT_CACHE_LIMIT
								+ "条，先删除最早发生的事件再添加新事件.");
						String headKey = null;
						Iterator iter = AnalyticsManager.this.durationEventQueue
								.keySet().iterator();
						if (iter.hasNext()) {
							headKey = (String) iter.next();
						}
						if (headKey != null) {
							AnalyticsManager.this.durationEventQueue
									.remove(headKey);
						}
					}
					AnalyticsManager.this.durationEventQueue.put(key, event);
				}
			});
		}
	}

	/**
	 * Same eviction rule as addDurationEvent, applied to mergeableEventQueue.
	 */
	public void addMergeableEvent(final String key, final BaseData event) {
		synchronized (lock) {
			addEventHandler.post(new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(10);
					if (AnalyticsManager.this.mergeableEventQueue.size() == Config.EVENT_CACHE_LIMIT) {
						AnalyticsLog.debug("可合并事件缓存中事件数已满"
								+ Config.EVENT_CACHE_LIMIT
								+ "条，先删除最早发生的事件再添加新事件.");
						String headKey = null;
						Iterator iter = AnalyticsManager.this.mergeableEventQueue
								.keySet().iterator();
						if (iter.hasNext()) {
							headKey = (String) iter.next();
						}
						if (headKey != null) {
							AnalyticsManager.this.mergeableEventQueue
									.remove(headKey);
						}
					}
					AnalyticsManager.this.mergeableEventQueue.put(key, event);
				}
			});
		}
	}

	private void doSend(boolean isLocalCache, boolean isGetIp) {// isLocalCache指的是是否发送本地缓存数据，否则就是发送sendQueue中的数据。
		// isGetIp is passed through to sendPacket. In debug mode the whole of sendQueue is first
		// written to the send-cache debug file. Offline, the round ends at once and, unless
		// isGetIp is set, the save timer is armed so sendQueue gets written to the cache file.
		AnalyticsLog.debug("开始发送数据流程");
		if (isLocalCache) {
			AnalyticsLog
					.debug("上次发送成功，继续发送本地缓存文件中的数据，将mSendFinished置为false:");
			sendFinished = false;
		}
		AnalyticsLog.debug("发送缓存中当前事件数:" + this.sendQueue.size());
		if (Config.isSaveLocal) {
			AnalyticsLog.debug("开始生成发送日志");
			AnalyticsLog.debug("从发送缓存克隆需要发送的日志数据.");
			ArrayList<BaseData> sendListClone = (ArrayList<BaseData>) AnalyticsManager.this.sendQueue
					.clone();
			String serializeBody = serializeEventsForSend(sendListClone);
			writeDebugFile(SdkUtils.getContext(), serializeBody,
					sendListClone.size(), "YoukuAnalytics_Send_Cache.txt");
		}
		boolean isNetworkConnected = SdkUtils
				.isNetworkConnected(SdkUtils.getContext());
		AnalyticsLog.debug("isNetworkConnected:" + isNetworkConnected);
		if (!isNetworkConnected) {
			AnalyticsLog
					.error("没联网，将mSendFinished置为true，用于释放对发送缓存的占用，从而继续下一次发送.");
			sendFinished = true;
			if (isGetIp) {
				AnalyticsLog.error("没联网，直接返回");
			} else {
				AnalyticsLog.error("没联网，即将打开定时存储.");
				startSaveTimer();
			}

		} else {
			// Splits only when sendQueue holds more than Config.SEND_BUFFER_SIZE events; exactly
			// that many still goes as one packet.
			int unSplitPacketSize = sendQueue.size();
			if (unSplitPacketSize > Config.SEND_BUFFER_SIZE) {
				isNotSplit = false;// 拆分发送
				// Ceiling division. Example: with a buffer size of 50 and 120 events, 120 / 50 = 2
				// with remainder 20, so 3 packets cover indexes 0-49, 50-99 and 100-119.
				int expectedPacketCount = unSplitPacketSize
						/ Config.SEND_BUFFER_SIZE;
				if (unSplitPacketSize % Config.SEND_BUFFER_SIZE > 0) {
					expectedPacketCount++;
				}
				pendingPacketCount = expectedPacketCount;
				AnalyticsLog.debug("发送缓存中的事件数:"
						+ AnalyticsManager.this.sendQueue.size());
				AnalyticsLog.debug("拆分的数据包个数:" + expectedPacketCount);
				// Packets are cut from a copy because onPacketSent removes sent events from
				// sendQueue itself, which would shift the indexes used for the later slices.
				ArrayList< BaseData> sendListClone = (ArrayList<BaseData>) AnalyticsManager.this.sendQueue
						.clone();
				for (int i = 0; i < expectedPacketCount; i++) {
					ArrayList<BaseData> sendSubList = new ArrayList<BaseData>();
					List<BaseData> needSendList = new ArrayList<BaseData>();
					if (i < expectedPacketCount - 1) {
						needSendList = sendListClone.subList(i
								* Config.SEND_BUFFER_SIZE, (i + 1)
								* Config.SEND_BUFFER_SIZE);
					} else if (i == expectedPacketCount - 1) {
						int copyToIndex = sendListClone.size();
						needSendList = sendListClone.subList((expectedPacketCount - 1)
								* Config.SEND_BUFFER_SIZE, copyToIndex);
					}
					// Copied out of the subList view so the packet list stands on its own while
					// sendQueue changes.
					sendSubList.addAll(needSendList);
					AnalyticsLog.debug("克隆暂存的发送缓存中事件数:"
							+ sendListClone.size());
					AnalyticsLog.debug("拆分待发的数据包中事件数:"
							+ sendSubList.size());
					sendPacket(sendSubList, isLocalCache, isGetIp);
				}
			} else {
				AnalyticsLog.debug("begin to processSend(mSendQueue).");
				// The unsplit packet is sendQueue itself; onPacketSent then clears it instead of
				// removing matching events.
				sendPacket(sendQueue, isLocalCache, isGetIp);
			}

		}

	}

	/**
	 * Builds the signed form for one packet, posts it and routes the result. The form carries p,
	 * g1, g2, t, v and s in that order, with t the current time in seconds. The packet is
	 * serialised, passed through SdkUtils.compress and encrypted with the 16 characters at indexes
	 * 8 to 23 of generateKey's result, so that result must be at least 24 characters long. The key
	 * depends on the same t value that is sent in the form.
	 */
	@SuppressWarnings("unchecked")
	private void sendPacket(ArrayList<BaseData> sendList,
			boolean isLocalCache, boolean isGetIp) {
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("p",
				Config.appChannel));
		nameValuePairs.add(new BasicNameValuePair("g1",
				Config.eventCachePath));
		nameValuePairs.add(new BasicNameValuePair("g2",
				Config.sendCachePath));
		String temp = (System.currentTimeMillis() / 1000) + "";
		nameValuePairs.add(new BasicNameValuePair("t", temp));
		nameValuePairs.add(new BasicNameValuePair("v",
				Config.lastUploadTag));
		String plainBody = serializeEventsForSend(sendList);
		byte[] compressGzipBody = SdkUtils.compress(plainBody
				.getBytes());
		String cocktail = SdkUtils.generateKey(
				SdkUtils.getContext(), temp);
		String realKey = cocktail.substring(8, 24);
		String signature = SdkUtils.encrypt(realKey,
				compressGzipBody);
		nameValuePairs.add(new BasicNameValuePair("s", signature));

		boolean success = postToServer(nameValuePairs);
		// Success: an unsplit send records lastSendSucceeded. With isGetIp the round just ends;
		// otherwise onPacketSent removes the packet and looks at the cache file.
		if (success) {

			if (isNotSplit) {
				lastSendSucceeded = true;
			}
			AnalyticsLog.debug("发送成功");
			if (Config.isSaveLocal) {
				AnalyticsLog.debug("将发送成功的数据添加到sd卡的发送成功日志文件YoukuAnalytics_Send_Successful.txt中");
				writeDebugFile(SdkUtils.getContext(), plainBody,
						sendList.size(), "YoukuAnalytics_Send_Successful.txt");
			}

			if (isGetIp) {
				AnalyticsLog.error("获取ip，不检查本地文件");
				sendFinished = true;
				return;
			} else {
				AnalyticsLog.error("本次发送成功，检查本地文件");
				onPacketSent(sendList, isLocalCache);

			}
		} else {
			// Failure: with isGetIp nothing is retried. Otherwise the packet goes to retrySend
			// with the same form, and so with the same t and signature.
			if (isGetIp) {
				AnalyticsLog.error("获取ip，不处理发送失败的逻辑");
				sendFinished = true;
				return;
			} else {
				lastSendSucceeded = false;
				if (Config.isSaveLocal) {
					AnalyticsLog.debug("将发送失败的数据添加到sd卡根目录下的发送失败日志文件YoukuAnalytics_Send_Failed.txt中");
					writeDebugFile(SdkUtils.getContext(), plainBody,
							sendList.size(), "YoukuAnalytics_Send_Failed.txt");
				}
				retrySend(nameValuePairs, sendList, isLocalCache);
			}

		}
	}

	/**
	 * Returns true when the server accepts the batch, and also when it answers 403 with the
	 * pid-not-exist description, so that batch is dropped rather than retried. While
	 * Config.sendCachePath is null or empty, no request is made and false is returned.
	 */
	private boolean postToServer(ArrayList<BasicNameValuePair> nameValuePairs) {
		boolean ret = true;

		boolean isCorrectLocalCacheFilePath = false;
		if (Config.sendCachePath == null || "".equals(Config.sendCachePath)) {
			isCorrectLocalCacheFilePath = false;
			ret = false;
		} else {
			isCorrectLocalCacheFilePath = true;
		}

		if (isCorrectLocalCacheFilePath) {
			mHttpClient = HttpClientHelper.getClient();
			String postUrl = "";
			if (Config.isTestServer) {
				postUrl = "https://test.sdk.example/sdk/data.json";
			} else {
				// The production URL can be replaced through a JVM system property.
				postUrl = System.getProperty("youku.analytics.url", "https://sdk.example/sdk/data.json");
			}
			AnalyticsLog.debug("服务器url:" + postUrl);
			HttpPost request = new HttpPost(postUrl);
			// Under tag 2.1 the User-Agent header carries Config.deviceId, even when it is empty.
			if (Config.lastUploadTag.equals("2.1")) {
				AnalyticsLog
						.debug("使用2.1初始化，检查UA字段，发送时为header部分赋UA字段的值:"
								+ Config.deviceId);
				if (TextUtils.isEmpty(Config.deviceId)) {
					AnalyticsLog.error("user-agent为空!");
				}
				request.setHeader("User-Agent",
						Config.deviceId);
			}
			request.setHeader("Connection", "close");
			if (!(mHttpClient == null || request == null)) {
				HttpResponse response = null;
				HttpEntity entity = null;
				// ConnectTimeoutException extends InterruptedIOException, which extends
				// IOException, so the narrower catches must stay first; only the plain IOException
				// case closes the response stream. A JSONException from the response body lands in
				// the last catch.
				try {
					// UrlEncodedFormEntity is a repeatable string entity, so reading its content
					// for logging here does not use up the body sent below.
					UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(
							nameValuePairs, "utf-8");
					InputStream is = httpEntity.getContent();
					StringBuilder postDataBuilder = inputStreamToString(is);
					String debugPostData = postDataBuilder.toString();// 将表单的值放入debugPostData中
					request.setEntity(httpEntity);
					response = mHttpClient.execute(request);
					if (!(response == null)) {
						int mCode = response.getStatusLine().getStatusCode();
						AnalyticsLog.debug("服务器返回的状态码:" + mCode);
						entity = response.getEntity();
						String resultString = EntityUtils.toString(entity);

						// The body must be a JSON object with "status", "desc" and "ip"; a missing
						// key throws JSONException and ends as a failed send. Config.ip is
						// overwritten by every response that parses, whatever its status.
						JSONObject jb = new JSONObject(resultString);

						String status = jb.getString("status");
						String desc = jb.getString("desc");
						String ip = jb.getString("ip");
						AnalyticsLog.error("服务器返回的ip:" + ip);
						Config.ip = ip;

						AnalyticsLog.error("code：" + mCode);
						AnalyticsLog.error("status：" + status);
						AnalyticsLog.error("desc：" + desc);
						AnalyticsLog.error("ip：" + ip);
						// Both text checks must match exactly. A 200 with any other status or
						// description counts as a failure and is retried.
						if (mCode == 200 && status.equals("success")
								&& desc.equals("submit datas success!")) {
							AnalyticsLog.debug("成功发送到服务器.");
							ret = true;
						} else if (mCode == 403 && status.equals("failed")
								&& desc.equals("pid not exist")) {
							// Counting this as success makes the caller remove the batch instead
							// of retrying it.
							AnalyticsLog.debug("pid错误，直接清空缓存数据.");
							ret = true;
						} else {
							request.abort();
							ret = false;
						}
					} else {
						request.abort();
						ret = false;
					}

				} catch (UnsupportedEncodingException ex) {
					AnalyticsLog.error("发送失败，UnsupportedEncodingException异常信息为 ："
							+ ex.toString());
					ret = false;
				} catch (ClientProtocolException ex) {
					AnalyticsLog.error("发送失败，ClientProtocolException异常信息为 ："
							+ ex.toString());
					ret = false;
				} catch (ConnectTimeoutException ex) {
					AnalyticsLog.error("发送失败，ConnectTimeoutException异常信息为 ："
							+ ex.toString());
					ret = false;
				} catch (InterruptedIOException ex) {
					AnalyticsLog.error("发送失败，InterruptedIOException异常信息为 ："
							+ ex.toString());
					ret = false;
				} catch (IOException ex) {
					AnalyticsLog.error("发送失败，IOException异常信息为 ："
							+ ex.toString());
					consumeQuietly(entity);
					ret = false;
				} catch (Exception ex) {
					AnalyticsLog.error("发送失败，异常信息为 ："
							+ ex.toString());
					ret = false;
				}

			} else {
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	private String decodeRequestString(String resultString) {

		String decodeDataString = "";
		try {
			decodeDataString = URLDecoder.decode(resultString, "utf-8");
		} catch (UnsupportedEncodingException e) {
			AnalyticsLog.error("UnsupportedEncodingException异常信息为:"
					+ e.toString());
		}

		byte[] gzipDataEncode = Base64.decode(
				decodeDataString.split("&")[5].split("=")[1], 0);
		String requestKey = decodeDataString.split("&")[3].split("=")[1];

		String cocktail2 = SdkUtils.generateKey(SdkUtils.getContext(),
				requestKey);
		String realKey2 = cocktail2.substring(8, 24);
		byte[] GzipDataDecode = SdkUtils.decrypt(
				gzipDataEncode, realKey2);// 解密

		String plainDataDecode = SdkUtils.decompress(GzipDataDecode);

		return plainDataDecode;
	}

	/**
	 * Closes the entity's stream and swallows anything thrown. Used on the IOException path of
	 * postToServer.
	 */
	private void consumeQuietly(HttpEntity entity) {
		try {
			consumeEntity(entity);
		} catch (Exception ex) {
			AnalyticsLog.error("consumeQuietly异常信息为:" + ex.toString());
		}
	}

	/**
	 * Only streaming entities have a live stream to close; a null entity or a stream-less one is
	 * left alone.
	 */
	private static void consumeEntity(HttpEntity entity) throws IOException {
		if (entity != null && entity.isStreaming()) {
			InputStream instream = entity.getContent();
			if (instream != null) {
				AnalyticsLog.debug("consume and close");
				instream.close();
			}
		}
	}

	/**
	 * Joins the lines with no separators and decodes with the platform default charset. On an
	 * IOException the text read so far is returned.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		String line = "";
		StringBuilder total = new StringBuilder();

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		// Read response until the end
		try {
			while ((line = rd.readLine()) != null) {
				total.append(line);
			}
		} catch (IOException ex) {
			AnalyticsLog.error("inputStreamToString异常信息为:" + ex.toString());
		}

		// Return full string
		return total;
	}

	/**
	 * Called after a packet is accepted. In a split round, the packet's events are removed from
	 * sendQueue by equality and one packet is counted off. The last packet clears what is left
	 * only if lastSendSucceeded, and it restores isNotSplit. An unsplit packet clears sendQueue
	 * outright. Then the cache file is checked and the round is marked finished.
	 */
	@SuppressWarnings("unchecked")
	private void onPacketSent(ArrayList<BaseData> sendList,
			boolean isLocalCache) {
		if (!isNotSplit) {// isNotSplit=false，即需要拆分发送的情况。
			AnalyticsLog
					.debug("发送缓存mSendQueue中当前拆分的数据包发送成功，从发送缓存中清除发送成功的数据包.");
			removeEvents(sendQueue, sendList);
			pendingPacketCount--;
			if (pendingPacketCount == 0) {
				AnalyticsLog.debug("发送缓存mSendQueue中拆分的数据包全部发送成功，清空发送缓存.");
				if (lastSendSucceeded) {
					clearList(sendQueue);
				}
				AnalyticsLog
						.error("将mIsUnPacking置为默认值true，以保证下次发送需要拆包时正确执行");
				isNotSplit = true;
			}
		} else {
			AnalyticsLog
					.debug("发送缓存mSendQueue中的数据没有经过拆包，一次性发送成功，清空发送缓存.");
			clearList(sendQueue);
		}
		clearLocalCacheIfSent(isLocalCache);

		sendFinished = true;
	}

	/**
	 * Decides what happens to the cache file after a successful send. In the background or with
	 * the screen off, the file is left alone and fileSaveState becomes 1, so a later foreground
	 * success checks it. If the packet came from the file, the file and its debug copies are
	 * deleted and the state goes back to 0. Otherwise, with state 1 and a non-empty file, its
	 * events are appended to sendQueue and sent at once as a local-cache send. That send's own
	 * success comes back here with isLocalCache true and clears the file.
	 */
	private synchronized void clearLocalCacheIfSent(boolean isLocalCache) {
		boolean ret = false;

		if (isBackground || isScreenOff) {
			AnalyticsLog.error("当前应用在后台，正在保存数据，不能清空文件!");
			fileSaveState = 1;
			return;
		} else if (isLocalCache) {
			AnalyticsLog.debug("当前发送成功的是本地缓存文件中的数据，清空本地缓存文件中的数据.");
			AgentStorage.clearCache(SdkUtils.getContext());
			ret = true;
			if (Config.isSaveLocal) {// 同步删除文件
				clearDebugFile("YoukuAnalytics_Save.txt");
				clearDebugFile("YoukuAnalytics_Before_Remove.txt");
				clearDebugFile("YoukuAnalytics_Remove.txt");
			}
			fileSaveState = 0;
		} else if (fileSaveState == 1) {
			String fileText = readLocalCache();
			if (!TextUtils.isEmpty(fileText)) {
				AnalyticsLog
						.debug("本次发送成功；本地文件有数据，将本地文件中的数据读至内存发送缓存mSendQueue中.");
				ret = true;
				loadLocalCache(fileText);
				boolean isGetIp = false;
				doSend(ret, isGetIp);
			}

		}
	}

	/**
	 * Holds the instance monitor and first sets isRetrying false. A successful retry is handled
	 * like a first-try success. On failure the packet's events stay in sendQueue: a split round
	 * counts the packet off and ends at zero, and an unsplit one ends at once. Either way
	 * startSaveTimer is asked to write them to the cache.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void retrySend(ArrayList<BasicNameValuePair> nameValuePairs,
			ArrayList<BaseData> sendList, boolean isLocalCache) {
		isRetrying = false;
		boolean isSuccess = retryPost(nameValuePairs, sendList);
		if (isSuccess) {
			onPacketSent(sendList, isLocalCache);
		} else {
			if (!isNotSplit) {
				pendingPacketCount--;
				if (pendingPacketCount == 0) {
					sendFinished = true;
					isNotSplit = true;
				}
				AnalyticsLog.debug("发送拆分数据包失败，正在打开定时存储器.");
				startSaveTimer();
			} else {
				sendFinished = true;
				AnalyticsLog.debug("发送完整数据包失败，正在打开定时存储器.");
				startSaveTimer();
			}

		}
	}

	/**
	 * Repeats the identical post up to Config.RETRY_LIMIT times with no pause, stopping at the
	 * first success. A limit of 0 or less makes no attempt and returns false. In debug mode each
	 * attempt's outcome goes to the success or failure file.
	 */
	private boolean retryPost(ArrayList<BasicNameValuePair> nameValuePairs,
			ArrayList<BaseData> sendList) {
		boolean isRetrySuccess = false;
		String debugPostData = null;
		if (Config.isSaveLocal) {
			debugPostData = serializeEventsForSend(sendList);
		}
		for (int i = 1; i <= Config.RETRY_LIMIT; i++) {
			boolean success = postToServer(nameValuePairs);
			if (!success) {
				if (Config.isSaveLocal) {
					AnalyticsLog
							.debug("将重试发送失败的数据添加到sd卡根目录下的发送失败日志文件YoukuAnalytics_Send_Failed.txt中");
					writeDebugFile(SdkUtils.getContext(), debugPostData,
							sendList.size(), "YoukuAnalytics_Send_Failed.txt");
				}
			} else {
				if (Config.isSaveLocal) {
					AnalyticsLog
							.debug("将重试发送成功的数据添加到sd卡的发送成功日志文件YoukuAnalytics_Send_Successful.txt中");
					writeDebugFile(SdkUtils.getContext(), debugPostData,
							sendList.size(), "YoukuAnalytics_Send_Successful.txt");
				}
				isRetrySuccess = true;// 成功为true，失败为false

				break;
			}
		}

		return isRetrySuccess;
	}

	/**
	 * removeAll compares by equals, so every element equal to one in batch is removed, including
	 * repeats; a null queue is ignored.
	 */
	private void removeEvents(final List<BaseData> queue,
			final List<BaseData> batch) {
		if (queue != null) {
			queue.removeAll(batch);
		}
	}

	/**
	 * Cancels the save timer first, so the periodic save stops once a save is tried; saveToFile's
	 * callbacks cancel it again. A null or empty list is not saved.
	 */
	private void saveEvents(Context context, ArrayList<BaseData> saveList,
			boolean retry) {
		cancelSaveTimer();
		if (saveList != null && saveList.size() != 0) {
			// fileSaveState 1 means the cache file usually holds data, so new events are merged
			// with it; with an empty file they are written alone.
			if (fileSaveState == 1) {
				String fileText = readLocalCache();
				if (!TextUtils.isEmpty(fileText)) {
					mergeWithLocalFile(context, saveList, fileText);
				} else {
					saveEventsToFile(context, saveList, retry);
				}
			} else {
				saveEventsToFile(context, saveList, retry);

			}
		} else {
			AnalyticsLog.error("内存中没有需要保存的数据，直接返回，不必保存。");
		}

	}

	/**
	 * Writes the given events without reading the file. An empty serialised result writes nothing
	 * and so calls neither onSaveSucceeded nor onSaveFailed.
	 */
	private void saveEventsToFile(Context context, List<BaseData> events,
			boolean retry) {
		String saveString = "";
		// Unlike serializeEvents, which uses the log format for every tag except 2.1, only tag 2.3
		// chooses it here; every other tag gets JSON.
		if (Config.lastUploadTag.equals("2.3")) {
			saveString = toLogString(events, retry);
		} else {
			saveString = generateJsonData(events);
		}

		if (!TextUtils.isEmpty(saveString)) {
			AnalyticsLog.debug("保存数据到本地缓存文件中。");
			saveToFile(context, saveString);

		}
		if (Config.isSaveLocal) {
			writeDebugFile(context, saveString, events.size(),
					"YoukuAnalytics_Save.txt");
		}
	}

	/**
	 * Returns the whole cache file as one string from AgentStorage.
	 */
	private String readLocalCache() {
		String fileText = AgentStorage.readCache(SdkUtils.getContext());
		return fileText;
	}

	/**
	 * Arms the save timer only when the device is offline, or when a round has finished after some
	 * retry has failed. Example: an unsplit packet that fails all its retries leaves sendFinished
	 * true and isRetrying false, so the timer starts. The first save comes one
	 * Config.LOAD_INTERVAL_MS after arming.
	 */
	private synchronized void startSaveTimer() {
		boolean noNetworkFlag = !SdkUtils.isNetworkConnected(SdkUtils.getContext());
		boolean isLastSendFailed = false;
		if (sendFinished) {
			if (!isRetrying) {
				isLastSendFailed = true;
			}
		}
		if (noNetworkFlag || isLastSendFailed) {
			if (saveTimerStarted == false) {
				AnalyticsLog.debug("将mSaveTimerStarted置为true，开始启动存储定时器...");
				saveTimerStarted = true;
				AnalyticsLog.debug("创建存储定时器.");
				saveTimer = new Timer();
				AnalyticsLog.debug("创建计时器任务.");
				saveTimerTask = new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = 1;
						saveHandler.sendMessage(msg);
					}
				};
				saveTimer.schedule(saveTimerTask, Config.LOAD_INTERVAL_MS,
						Config.LOAD_INTERVAL_MS);
			} else {
				AnalyticsLog.debug("存储定时器已启动，不必再次启动.");
			}
		}
	}

	/**
	 * The two callbacks decide what happens to sendQueue after the write.
	 */
	private void saveToFile(Context context, String saveString) {
		boolean succeeded = false;
		succeeded = AgentStorage.writeCache(context, saveString, true);
		if (succeeded) {
			onSaveSucceeded();
		} else {
			onSaveFailed();
		}
	}

	/**
	 * The file now holds data, so fileSaveState becomes 1 and the saved events leave sendQueue;
	 * the timer is no longer needed.
	 */
	private void onSaveSucceeded() {
		fileSaveState = 1;
		clearList(sendQueue);
		cancelSaveTimer();
		AnalyticsLog.debug("文件保存完成：成功");
	}

	/**
	 * On a failed write the events go back to eventQueue, trimmed to the limit, so a later round
	 * can try them again.
	 */
	private void onSaveFailed() {
		synchronized (this) {
			this.eventQueue.addAll(drainEventQueue(sendQueue));
			if (this.eventQueue.size() > Config.EVENT_CACHE_LIMIT) {
				trimEventQueue(this.eventQueue);
			}
		}
		clearList(sendQueue);
		AnalyticsLog.debug("文件保存完成：失败");
		cancelSaveTimer();
	}

	/**
	 * With nothing armed it only clears saveTimerStarted.
	 */
	private void cancelSaveTimer() {
		if (this.saveTimer != null) {
			AnalyticsLog.debug("关闭存储定时器.");
			this.saveTimer.cancel();
			this.saveTimer = null;
		}
		if (this.saveTimerTask != null) {
			AnalyticsLog.debug("取消存储计时器任务.");
			this.saveTimerTask.cancel();
			this.saveTimerTask = null;
		}
		this.saveTimerStarted = false;
	}

	/**
	 * Merges new events with those already in the cache file and rewrites the file. The combined
	 * list is sorted in BaseData's natural order and equal events are reduced to one. If the total
	 * passes Config.EVENT_CACHE_LIMIT, only the last that many are kept. newData is the caller's
	 * list and is changed in place.
	 */
	private void mergeWithLocalFile(Context context, List<BaseData> newData,
			String fileText) {
		List<BaseData> cacheList = parseCacheContent(fileText);

		int oldFileEventCount = cacheList.size();
		int newEventCount = newData.size();

		AnalyticsLog.debug("合并写入本地缓存文件前，本地缓存文件中的事件数为:"
				+ oldFileEventCount);
		AnalyticsLog.debug("合并写入本地缓存文件前，内存中的事件数为:" + newEventCount);
		newData.addAll(cacheList);

		long time1 = System.currentTimeMillis();
		Collections.sort(newData);
		long time2 = System.currentTimeMillis();

		removeDuplicates(newData);

		String saveString = "";

		int finalEventCount = newData.size();
		if (finalEventCount > Config.EVENT_CACHE_LIMIT) {

			AnalyticsLog.debug("本地缓存文件和内存中需要保存的事件数总和"
					+ finalEventCount + "已超过" + Config.EVENT_CACHE_LIMIT
					+ "条，先将本地缓存文件中的事件读至内存中，再从内存中删除超出存储上限的部分老数据.");
			// Example: with a limit of 1000, 700 events in the file and 400 new ones without
			// repeats give 1100, so deleteCount is 100 and entries 100 to 1099 are written.
			int deleteCount = finalEventCount - Config.EVENT_CACHE_LIMIT;

			List<BaseData> saveList = newData.subList(deleteCount,
					finalEventCount);
			if (Config.lastUploadTag.equals("2.3")) {
				saveString = toLogString(saveList, true);
				AnalyticsLog.debug("生成最终要保存的数据。");
				saveToFile(context, saveString);
				AnalyticsLog.debug("保存数据到本地缓存文件中。");
				// In debug mode the full merged list and the dropped head are also written to
				// their own debug files.
				if (Config.isSaveLocal) {
					writeDebugFile(context, saveString, saveList.size(),
							"YoukuAnalytics_Save.txt");

					String beforeRemove = toLogString(newData, true);
					writeDebugFile(SdkUtils.getContext(), beforeRemove,
							finalEventCount, "YoukuAnalytics_Before_Remove.txt");

					List<BaseData> removeList = newData.subList(0, deleteCount);
					String remove = toLogString(removeList, true);
					writeDebugFile(SdkUtils.getContext(), remove, deleteCount,
							"YoukuAnalytics_Remove.txt");
				}
			} else if (Config.lastUploadTag.equals("2.1")) {
				saveString = generateJsonData(saveList);
				AnalyticsLog.debug("生成最终要保存的数据。");
				saveToFile(context, saveString);
				AnalyticsLog.debug("保存数据到本地缓存文件中。");
				if (Config.isSaveLocal) {
					writeDebugFile(context, saveString, saveList.size(),
							"YoukuAnalytics_Save.txt");

					String beforeRemove = generateJsonData(newData);
					writeDebugFile(SdkUtils.getContext(), beforeRemove,
							finalEventCount, "YoukuAnalytics_Before_Remove.txt");

					List<BaseData> removeList = newData.subList(0, deleteCount);
					String remove = generateJsonData(removeList);
					writeDebugFile(SdkUtils.getContext(), remove, deleteCount,
							"YoukuAnalytics_Remove.txt");
				}
			}
		} else if (finalEventCount <= Config.EVENT_CACHE_LIMIT) {
			AnalyticsLog.debug("本地缓存文件和内存中的事件数总和"
					+ finalEventCount + "不超过" + Config.EVENT_CACHE_LIMIT
					+ "条，直接将本地缓存文件中的事件添加到内存中.");
			if (Config.lastUploadTag.equals("2.3")) {
				saveString = toLogString(newData, true);
			} else if (Config.lastUploadTag.equals("2.1")) {
				saveString = generateJsonData(newData);
			}
			AnalyticsLog.debug("生成最终要保存的数据。");
			saveToFile(context, saveString);
			AnalyticsLog.debug("保存数据到本地缓存文件中。");
			if (Config.isSaveLocal) {
				writeDebugFile(context, saveString, newData.size(),
						"YoukuAnalytics_Save.txt");
			}
		}

	}

	/**
	 * Guesses the file's format from its text. No newline and no h: sequence means the 2.1 JSON
	 * layout, no newline with h: means 2.2 JSON, and any newline means the line log format. JSON
	 * from generateJsonData has a quote between h and the colon, so it reads as 2.1 unless some
	 * value contains h:.
	 */
	private List<BaseData> parseCacheContent(String fileText) {
		List<BaseData> data = new ArrayList<BaseData>();
		String cacheFormatTag = "0";
		if (!fileText.contains("\n")
				&& !fileText.contains("h:")) {

			AnalyticsLog
					.error("本地缓存文件中的数据是统计sdk2.1版本的json格式");
			cacheFormatTag = "2.1";
			data = parseJsonFormat(fileText, cacheFormatTag);
		} else if (!fileText.contains("\n")
				&& fileText.contains("h:")) {

			AnalyticsLog
					.error("本地缓存文件中的数据是统计sdk2.2版本的json格式");
			cacheFormatTag = "2.2";
			data = parseJsonFormat(fileText, cacheFormatTag);
		} else {

			AnalyticsLog
					.debug("本地缓存文件中的数据是统计sdk2.3版本的log格式");
			data = parseLogFormat(fileText);
		}
		return data;
	}

	/**
	 * Appends the parsed events to sendQueue only under tag 2.3 or 2.1; with any other tag the
	 * file's events are parsed and dropped.
	 */
	private void loadLocalCache(String fileText) {
		List<BaseData> data = parseCacheContent(fileText);
		if (Config.lastUploadTag.equals("2.3")) {
			sendQueue.addAll(data);
		} else if (Config.lastUploadTag.equals("2.1")) {
			sendQueue.addAll(data);
		}
	}

	/**
	 * Keeps the first of each group of equal events in O(n²). The inner loop walks backwards, so
	 * removing index j never shifts an element it has yet to see. Example: [a, b, a, c, b] becomes
	 * [a, b, c, b] after i = 0 and [a, b, c] after i = 1.
	 */
	private void removeDuplicates(List<BaseData> data) {
		AnalyticsLog.debug("去重前的事件数:" + data.size());
		for (int i = 0; i < data.size() - 1; i++)
			for (int j = data.size() - 1; j > i; j--) {
				if (data.get(j).equals(data.get(i))) {
					data.remove(j);
				}
			}
		AnalyticsLog.debug("去重后的事件数:" + data.size());
	}

	/**
	 * Sorts the queue and removes its first size minus limit entries. Callers check that the queue
	 * is over the limit, since a negative count would make subList throw. Example: with a limit of
	 * 1000 and 1005 entries, the first five after sorting go.
	 */
	private void trimEventQueue(ArrayList<BaseData> queue) {
		int surplusCount = queue.size() - Config.EVENT_CACHE_LIMIT;
		AnalyticsLog.debug("事件数已超过"
				+ Config.EVENT_CACHE_LIMIT
				+ "条：按照淘汰策略删除发生时间较早的事件，保留最近的"
				+ Config.EVENT_CACHE_LIMIT + "条事件.");
		Collections.sort(queue);
		List<BaseData> copy = (List<BaseData>) queue.clone();
		List<BaseData> needRemove = copy.subList(0, surplusCount);
		removeEvents(queue, needRemove);
	}

	/**
	 * Each line becomes one event through BaseData.parseEvent. String.split drops trailing empty
	 * strings, so a final newline adds no empty event.
	 */
	private List<BaseData> parseLogFormat(String fileText) {
		List<BaseData> data = new ArrayList<BaseData>();
		AnalyticsLog.debug("将文件中log格式的数据读至内存中");
		AnalyticsLog
				.debug("开始将本地文件中的log字符串转换为具体的事件类对象.");
		String[] cacheList = fileText.split("\n");
		int length = cacheList.length;
		for (int i = 0; i < length; i++) {
			data.add(new BaseData().parseEvent(cacheList[i]));
		}
		return data;
	}

	/**
	 * The tag tells ReportJsonCodec which JSON layout to expect.
	 */
	private List<BaseData> parseJsonFormat(String fileText, String cacheFormatTag) {
		AnalyticsLog.debug("将文件中json格式的数据读至内存中：" + fileText);
		AnalyticsLog
				.debug("开始将本地文件中的json字符串转换为具体的事件类对象.");
		ReportJsonCodec gsonParser = new ReportJsonCodec();
		List<BaseData> dataList = gsonParser.parseCache(fileText, cacheFormatTag);
		return dataList;
	}

	private boolean retryFileOperation(String fileString) {
		boolean ret = false;
		for (int t = 0; t < Config.RETRY_LIMIT_OTHER; t++) {
			if (AgentStorage.writeCache(SdkUtils.getContext(), fileString, true)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Serialises for the debug event file. Every tag except 2.1 uses the log format with retry
	 * false.
	 */
	private String serializeEvents(List<BaseData> data) {
		String cacheString = "";
		if (!Config.lastUploadTag.equals("2.1")) {
			cacheString = toLogString(data, false);
		} else {
			cacheString = generateJsonData(data);
		}

		return cacheString;
	}

	/**
	 * Makes the same choice as serializeEvents; used for the upload body and the send debug files.
	 */
	private String serializeEventsForSend(List<BaseData> data) {
		String cacheString = "";
		if (!Config.lastUploadTag.equals("2.1")) {
			cacheString = toLogString(data, false);
		} else {
			cacheString = generateJsonData(data);
		}

		return cacheString;
	}

	/**
	 * Builds an object with h holding generateJsonHeader's result and b holding an array a of the
	 * events; a null or empty list gives null. If one event's toJson throws, the loop stops there
	 * and b is left out.
	 */
	private String generateJsonData(List<BaseData> data) {
		JSONObject jsonData = null;
		if (data == null || data.size() == 0) {
			return null;
		} else {
			jsonData = new JSONObject();
			JSONObject h = generateJsonHeader();
			try {
				jsonData.put("h", h);
			} catch (JSONException e) {
				AnalyticsLog.error("generateJsonData异常信息为:" + e.toString());
			}

			JSONObject b = new JSONObject();
			JSONArray a = new JSONArray();
			Iterator<BaseData> baseDatas = data.iterator();
			try {
				while (baseDatas.hasNext()) {
					BaseData eventData = (BaseData) baseDatas.next();
					a.put(eventData.toJson());
				}
				b.put("a", a);
				jsonData.put("b", b);
			} catch (JSONException e) {
				AnalyticsLog.error("generateJsonData异常信息为:" + e.toString());
			}
		}
		return jsonData == null ? null : jsonData.toString();
	}

	/**
	 * Four fields are always put. The rest are added only when their Config value is non-empty, so
	 * an absent setting leaves no key.
	 */
	public JSONObject generateJsonHeader() {
		JSONObject j = new JSONObject();
		JSONObject i = new JSONObject();
		try {
			i.put("p", Config.appChannel);
			i.put("o1", Config.PLATFORM_NAME);
			i.put("w", Config.networkStatus);
			i.put("h", Config.batteryLevel);
			if (!TextUtils.isEmpty(Config.eventCachePath)) {
				i.put("g1", Config.eventCachePath);
			}
			if (!TextUtils.isEmpty(Config.sendCachePath)) {
				i.put("g2", Config.sendCachePath);
			}
			if (!TextUtils.isEmpty(Config.appKey)) {
				i.put("a1", Config.appKey);
			}
			if (!TextUtils.isEmpty(Config.failedLogPath)) {
				i.put("b1", Config.failedLogPath);
			}
			if (!TextUtils.isEmpty(Config.saveCachePath)) {
				i.put("b2", Config.saveCachePath);
			}
			if (!TextUtils.isEmpty(Config.removeCachePath)) {
				i.put("o2", Config.removeCachePath);
			}
			if (!TextUtils.isEmpty(Config.lastUploadTag)) {
				i.put("s", Config.lastUploadTag);
			}
			if (!TextUtils.isEmpty(Config.packageName)) {
				i.put("i1", Config.packageName);
			}
			if (!TextUtils.isEmpty(Config.appSecret)) {
				i.put("i2", Config.appSecret);
			}
			if (!TextUtils.isEmpty(Config.pushServiceName)) {
				i.put("u", Config.pushServiceName);
			}
			if (!TextUtils.isEmpty(Config.sdkVersion)) {
				i.put("m", Config.sdkVersion);
			}
			if (!TextUtils.isEmpty(Config.successLogPath)) {
				i.put("a2", Config.successLogPath);
			}
			if (!TextUtils.isEmpty(Config.channelId)) {
				i.put("a3", Config.channelId);
			}
			if (!TextUtils.isEmpty(Config.deviceModel)) {
				i.put("n3", Config.deviceModel);
			}
			j.put("i", i);
		} catch (JSONException e) {
			AnalyticsLog.error("generateJsonHeader异常信息为:" + e.toString());
		}
		return j;
	}

	/**
	 * Concatenates each event's log text with no separator of its own, so line breaks come only
	 * from BaseData.toLogString; retry is passed to each event.
	 */
	private String toLogString(List<BaseData> queue, boolean retry) {
		final StringBuilder stringBuilder = new StringBuilder();
		for (BaseData baseData : queue) {
			stringBuilder.append(baseData.toLogString(retry));
		}
		return stringBuilder.toString();
	}

	/**
	 * Joins with || between items: [a, b, c] gives a||b||c. Null or empty input gives null.
	 */
	public String joinUrls(ArrayList<String> urls) {
		String result = null;
		if (urls == null || urls.isEmpty()) {
			AnalyticsLog.error("Urls is null or empty");
			return result;
		} else {
			StringBuilder builder = new StringBuilder();
			Iterator<String> iter = urls.iterator();
			builder.append(iter.next());
			while (iter.hasNext()) {
				builder.append("||").append(iter.next());
			}
			return builder.toString();
		}
	}

	/**
	 * Does nothing while durationEventQueue is empty. Otherwise it stores a new task in
	 * scanDurationTask and posts it after Config.DELAY_MS; the scan thread then keeps reposting
	 * whatever task that field holds.
	 */
	public void startDurationScan() {
		synchronized (lock) {
			if (durationEventQueue == null || durationEventQueue.size() == 0) {
				return;
			}
			AnalyticsLog.debug("开始扫描时长统计事件缓存");
			scanDurationTask = new ScanDurationTask();
			scanThreadHandler.postDelayed(scanDurationTask, Config.DELAY_MS);
		}
	}

	/**
	 * Holds the instance monitor and checks only the first-inserted entry per pass, so at most one
	 * entry leaves per pass. The entry's getDuration() value is treated as a start time in
	 * milliseconds: once more than Config.TRACK_EXPIRE_MS has passed since it, the entry is
	 * removed and queued with addEvent. Only the exact TimedData and DurationData classes are
	 * checked, because getClass equality does not match subclasses.
	 */
	synchronized private void scanDurationEvents() {
		if (durationEventQueue != null && durationEventQueue.size() > 0) {
			AnalyticsLog.debug("扫描前时长队列中事件数:" + durationEventQueue.size());
			AnalyticsLog.debug("扫描前事件缓存中事件数:" + eventQueue.size());
			String headKey = null;
			Iterator iter = durationEventQueue.keySet().iterator();
			if (iter.hasNext()) {
				headKey = (String) iter.next();
			}
			if (durationEventQueue.get(headKey).getClass()
					.equals(TimedData.class)) {
				TimedData track = (TimedData) durationEventQueue
						.get(headKey);
				// Example: with a 60000 ms expiry, an entry stamped at 100000 leaves on the first
				// pass after 160000.
				if (System.currentTimeMillis() - track.getDuration() > Config.TRACK_EXPIRE_MS) {
					AnalyticsLog.debug("取出页面开始事件，添加到事件缓存中");
					addEvent((TimedData) durationEventQueue
							.remove(headKey));
					AnalyticsLog.debug("扫描后时长队列中事件数:" + durationEventQueue.size());
					AnalyticsLog.debug("扫描后事件缓存中事件数:" + eventQueue.size());
				}
			} else if (durationEventQueue.get(headKey).getClass()
					.equals(DurationData.class)) {
				DurationData track = (DurationData) durationEventQueue.get(headKey);
				if (System.currentTimeMillis() - track.getDuration() > Config.TRACK_EXPIRE_MS) {
					AnalyticsLog.debug("取出自定义开始事件，添加到事件缓存中");
					addEvent((DurationData) durationEventQueue.remove(headKey));

					AnalyticsLog.debug("扫描后时长队列中事件数:" + durationEventQueue.size());
					AnalyticsLog.debug("扫描后事件缓存中事件数:" + eventQueue.size());
				}
			}

		}
	}

	/**
	 * Runs one pass and then reposts the task now in the field. If the pass throws, this run does
	 * not repost.
	 */
	private final class ScanDurationTask implements Runnable {

		@Override
		public void run() {
			android.os.Process.setThreadPriority(10);
			try {
				scanDurationEvents();
				scanThreadHandler.postDelayed(scanDurationTask, Config.DELAY_MS);
			} catch (Exception e) {
				AnalyticsLog.error("ScanDurationThread异常信息为:" + e.toString());
			}
		}
	}

	/**
	 * Same start rule as startDurationScan, applied to mergeableEventQueue and ScanMergeTask.
	 */
	public void startMergeScan() {
		synchronized (lock) {

			if (mergeableEventQueue == null || mergeableEventQueue.size() <= 0) {
				return;
			}
			AnalyticsLog.debug("开始扫描可合并事件缓存");
			scanMergeTask = new ScanMergeTask();
			scanThreadHandler.postDelayed(scanMergeTask, Config.DELAY_MS);
		}
	}

	/**
	 * Holds the instance monitor while visiting every entry in insertion order.
	 */
	synchronized private void scanMergeableEvents() {
		Iterator<String> keyIterator = mergeableEventQueue.keySet().iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			// Every value is cast to CacheData. Anything else in the map throws
			// ClassCastException, which ends the pass in ScanMergeTask's catch.
			CacheData cacheData = (CacheData) mergeableEventQueue.get(key);

			AnalyticsLog.debug("扫描前可合并事件缓存中事件数:"
					+ mergeableEventQueue.size());
			AnalyticsLog.debug("扫描前可合并事件缓存中该可合并事件数:"
					+ cacheData.getEventCount());
			AnalyticsLog.debug("扫描前事件缓存中事件数:" + eventQueue.size());
			// Three cases per entry. Past SESSION_INTERVAL_MS since its end time, the entry is
			// removed and emitted. Past its own getStartTime() value in ms, it is emitted and a fresh
			// entry (freshEntry) takes its key. At getItemCount() merged events or more, the same.
			// An entry with no events is never emitted.
			if ((System.currentTimeMillis() - cacheData.getEndTime()) > Config.SESSION_INTERVAL_MS) {
				AnalyticsLog
						.debug("达到系统会话超时时间sessionInterval,从可合并事件缓存中取出事件，并将其添加到事件缓存中");
				// 通过迭代器移除当前事件，遍历可继续进行
				keyIterator.remove();
				if (cacheData.getEventCount() > 0) {
					addEvent(cacheData);
				}

				AnalyticsLog.info("扫描后可合并事件缓存中事件数:"
						+ mergeableEventQueue.size());
				AnalyticsLog.info("扫描后可合并事件缓存中该可合并事件数:"
						+ cacheData.getEventCount());
				AnalyticsLog.info("扫描后事件缓存中事件数:"
						+ eventQueue.size());
			} else if (cacheData.getEventCount() > 0
					&& (System.currentTimeMillis() - cacheData.getEndTime()) > cacheData
					.getStartTime()) {
				AnalyticsLog
						.debug("达到该可合并事件的超时时间eventTimeOut,将得到的当前可合并事件添加到事件缓存中");
				addEvent(cacheData);

				// Replacing the value of an existing key is not a structural change to an
				// insertion-ordered LinkedHashMap, so keyIterator stays valid.
				mergeableEventQueue.put(key, freshEntry(cacheData));

				AnalyticsLog.info("扫描后可合并事件缓存中事件数:"
						+ mergeableEventQueue.size());
				AnalyticsLog.info("扫描后可合并事件缓存中该可合并事件数:"
						+ cacheData.getEventCount());
				AnalyticsLog.info("扫描后事件缓存中事件数:"
						+ eventQueue.size());

			} else if (cacheData.getEventCount() > 0
					&& cacheData.getEventCount() >= cacheData.getItemCount()) {
				AnalyticsLog
						.debug("达到该可合并事件的事件条数限制eventLimit,将得到的当前可合并事件添加到事件缓存中");
				addEvent(cacheData);
				mergeableEventQueue.put(key, freshEntry(cacheData));

				AnalyticsLog.info("扫描后可合并事件缓存中事件数:"
						+ mergeableEventQueue.size());
				AnalyticsLog.info("扫描后可合并事件缓存中该可合并事件数:"
						+ cacheData.getEventCount());
				AnalyticsLog.info("扫描后事件缓存中事件数:"
						+ eventQueue.size());

			}
		}
	}

	/**
	 * Same loop as ScanDurationTask, for the mergeable scan.
	 */
	private final class ScanMergeTask implements Runnable {

		@Override
		public void run() {
			android.os.Process.setThreadPriority(10);
			try {
				scanMergeableEvents();
				scanThreadHandler.postDelayed(scanMergeTask, Config.DELAY_MS);
			} catch (Exception e) {
				AnalyticsLog.error("ScanMergeThread异常信息为:" + e.toString());
			}
		}
	}

	/**
	 * The entry that takes an emitted entry's key: timed from now, with no events, and with the
	 * event's fields but none of the merged ones.
	 */
	private CacheData freshEntry(CacheData cacheData) {
		// A copy, so the emitted entry keeps its own map.
		HashMap<String, String> params = new HashMap<String, String>(cacheData.extraParam);
		// Dropping the merged keys leaves only the event's base fields in the fresh entry.
		params.keySet().removeAll(cacheData.getExtraValues().keySet());
		return new CacheData(cacheData.getEventType(), params, cacheData.getExtraValues(),
				cacheData.getItemCount(), cacheData.getStartTime(), System.currentTimeMillis(), 0);
	}

	/**
	 * Runs the save on the save thread, so the caller returns before anything is written.
	 */
	public void saveOnEnterBackground(final ArrayList<BaseData> saveList) {
		saveThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					AnalyticsLog
							.debug("应用进入后台时：保存发送缓存、事件缓存、可合并事件缓存、时长统计事件缓存中的日志");
					// The list goes back into sendQueue, so a failed write returns its events to
					// eventQueue and a successful one clears them, as for a timed save.
					sendQueue.addAll(saveList);
					saveEvents(SdkUtils.getContext(), (ArrayList<BaseData>) sendQueue.clone(), true);
				} catch (Exception e) {
					AnalyticsLog.error("saveOnEnterBackGround Exception："
							+ e.toString());
				}
			}
		});
	}

	/**
	 * Empties all four stores into one list: sendQueue first, then eventQueue under the instance
	 * monitor, then the duration map and the mergeable map, each in insertion order. Afterwards
	 * every store is empty, so the caller holds the only copy.
	 */
	private ArrayList<BaseData> collectAllEvents() {
		ArrayList<BaseData> saveList = new ArrayList<BaseData>();

		if (sendQueue != null && sendQueue.size() > 0) {
			AnalyticsLog.debug("将发送缓存mSendQueue中的事件取出，添加到saveList中");
			saveList.addAll(sendQueue);
			sendQueue.clear();
			AnalyticsLog.debug("当前需要保存的事件数:" + saveList.size());
		}

		synchronized (this) {
			if (eventQueue != null && eventQueue.size() > 0) {
				AnalyticsLog.debug("将事件缓存mEventQueue中的事件取出，添加到saveList中");
				saveList.addAll(eventQueue);
				eventQueue.clear();
				AnalyticsLog.debug("当前需要保存的事件数:" + saveList.size());
			}
		}

		if (durationEventQueue != null && durationEventQueue.size() > 0) {
			AnalyticsLog.debug("将时长统计事件缓存中的事件添加到saveList中");
			saveList.addAll(drainMap(durationEventQueue));
			durationEventQueue.clear();
			AnalyticsLog.debug("当前需要保存的事件数:" + saveList.size());
		}

		if (mergeableEventQueue != null && mergeableEventQueue.size() > 0) {
			AnalyticsLog.debug("将可合并事件缓存中的事件添加到saveList中");
			saveList.addAll(drainMap(mergeableEventQueue));
			mergeableEventQueue.clear();
			AnalyticsLog.debug("当前需要保存的事件数:" + saveList.size());
		}

		return saveList;
	}

	/**
	 * Saves synchronously on the calling thread. Unlike collectAllEvents, it copies sendQueue and
	 * eventQueue without clearing them, though it drains the two maps. A successful write still
	 * clears sendQueue, while eventQueue keeps its events. Timers are cancelled only when
	 * something was saved.
	 */
	public void saveOnClose() {

		try {

			ArrayList<BaseData> saveList = new ArrayList<BaseData>();
			AnalyticsLog.debug("应用退出时：关闭发送定时器，保存发送缓存、事件缓存、可合并事件缓存、时长统计事件缓存中的日志");

			if (sendQueue != null && sendQueue.size() > 0) {
				AnalyticsLog.debug("将发送缓存mSendQueue中的事件取出，添加到saveList中");
				saveList.addAll(sendQueue);
				AnalyticsLog.debug("当前需要保存的事件数:" + saveList.size());
			}

			if (eventQueue != null && eventQueue.size() > 0) {
				AnalyticsLog.debug("将事件缓存mEventQueue中的事件取出，添加到saveList中");
				saveList.addAll(eventQueue);
				AnalyticsLog.debug("当前需要保存的事件数:" + saveList.size());
			}

			if (durationEventQueue != null && durationEventQueue.size() > 0) {
				AnalyticsLog.debug("将时长统计事件缓存中的事件添加到saveList中");
				saveList.addAll(drainMap(durationEventQueue));
				AnalyticsLog.debug("当前需要保存的事件数:" + saveList.size());
			}

			if (mergeableEventQueue != null && mergeableEventQueue.size() > 0) {
				AnalyticsLog.debug("将可合并事件缓存中的事件添加到saveList中");
				saveList.addAll(drainMap(mergeableEventQueue));
				AnalyticsLog.debug("当前需要保存的事件数:" + saveList.size());
			}

			if (saveList.size() == 0) {
				AnalyticsLog.error("内存中无新增事件，不必保存!");
			} else {
				saveEvents(SdkUtils.getContext(), saveList, true);
				cancelSaveTimer();
				cancelSendTimer();
			}

		} catch (Exception e) {
			AnalyticsLog.error("saveOnClose Exception：" + e.toString());
		}
	}

	/**
	 * Writes a debug copy into the storage directory SdkUtils reports, plus the app's folder. Each
	 * entry starts with a line giving the write time and the event count. The save, before-remove
	 * and remove snapshot files are overwritten, and every other file is appended to. Empty text
	 * or an unavailable storage path writes nothing.
	 */
	private void writeDebugFile(Context context, String saveString,
			int eventSize, String fileName) {
		if (TextUtils.isEmpty(saveString)) {
			return;
		}
		String sdCardDir = SdkUtils.getSdCardPath();
		if (TextUtils.isEmpty(sdCardDir)) {
			AnalyticsLog.error("没有权限访问设备存储位置.");
			return;
		}
		sdCardDir += SdkUtils.getFilePath() + SdkUtils.getAppDirName(context);
		SdkUtils.makeDirs(sdCardDir);

		File sdCardSendCacheFile = new File(sdCardDir, fileName);
		AnalyticsLog.debug("测试模式开启，将测试数据保存到sd卡" + sdCardDir
				+ "目录下的文件" + fileName + "中.");

		StringBuilder content = new StringBuilder();
		content.append("写入时间:"
				+ dateFormat.format(new Date(System.currentTimeMillis()))).append("\t").append("写入事件数:" + eventSize)
				.append("\n").append(saveString).append("\n").append("\n");
		if (fileName.equals("YoukuAnalytics_Save.txt")
				|| fileName.equals("YoukuAnalytics_Before_Remove.txt")
				|| fileName.equals("YoukuAnalytics_Remove.txt")) {
			AgentStorage.writeCache(sdCardSendCacheFile,
					content.toString(), false);
		} else {
			AgentStorage.appendCache(sdCardSendCacheFile,
					content.toString());
		}

	}

	/**
	 * Builds the same directory as writeDebugFile and deletes the named file.
	 */
	private void clearDebugFile(String fileName) {
		String sdCardDir = SdkUtils.getSdCardPath();
		if (TextUtils.isEmpty(sdCardDir)) {
			AnalyticsLog.error("没有权限访问设备的存储位置.");
			return;
		}
		String filePath = sdCardDir + SdkUtils.getFilePath()
				+ SdkUtils.getAppDirName(SdkUtils.getContext());

		SdkUtils.makeDirs(filePath);
		AnalyticsLog
				.debug("测试模式开启，当前发送成功的是本地缓存文件中的数据，也同步清空sd卡" + filePath + "目录下文件" + fileName + "中的数据.");

		File sdCardEventCacheFile = new File(filePath, fileName);

		AgentStorage.deleteFile(sdCardEventCacheFile);
	}

	/**
	 * Logs the contents of four debug files, or a note when one is empty.
	 */
	public void logDebugFiles() {
		AnalyticsLog.debug("测试模式开启：获取挂载的sd卡路径："
				+ SdkUtils.getSdCardPath());
		String eventCacheString = AgentStorage
				.readSdCardFile("YoukuAnalytics_Event_Cache.txt");
		if (TextUtils.isEmpty(eventCacheString)) {
			AnalyticsLog.debug("sd卡根目录下事件缓存日志文件YoukuAnalytics_Event_Cache.txt中无数据.");
		} else {
			AnalyticsLog.debug("sd卡根目录下事件缓存日志文件YoukuAnalytics_Event_Cache.txt数据为:"
					+ eventCacheString);
		}
		String sendCacheString = AgentStorage
				.readSdCardFile("YoukuAnalytics_Send_Cache.txt");
		if (TextUtils.isEmpty(sendCacheString)) {
			AnalyticsLog.debug("sd卡根目录下发送缓存日志文件YoukuAnalytics_Send_Cache.txt中无数据.");
		} else {
			AnalyticsLog.debug("sd卡根目录下发送缓存日志文件YoukuAnalytics_Send_Cache.txt数据为:"
					+ sendCacheString);
		}
		String successString = AgentStorage
				.readSdCardFile("YoukuAnalytics_Send_Successful.txt");
		if (TextUtils.isEmpty(successString)) {
			AnalyticsLog.debug("sd卡根目录下发送成功日志文件YoukuAnalytics_Send_Successful.txt中无数据.");
		} else {
			AnalyticsLog.debug("sd卡根目录下发送成功日志文件YoukuAnalytics_Send_Successful.txt数据为:"
					+ successString);
		}
		String saveString = AgentStorage
				.readSdCardFile("YoukuAnalytics_Save.txt");
		if (TextUtils.isEmpty(saveString)) {
			AnalyticsLog.debug("sd卡根目录下发送失败日志文件YoukuAnalytics_Save.txt中无数据.");
		} else {
			AnalyticsLog.debug("sd卡根目录下发送失败日志文件YoukuAnalytics_Save.txt数据为:\n"
					+ saveString);
		}
	}

	private void writeStatusFile(Context context, String saveString,
			int codeNum, String fileName) {
		String sdCardDir = SdkUtils.getSdCardPath();
		if (TextUtils.isEmpty(sdCardDir)) {
			AnalyticsLog.error("没有权限访问设备存储位置.");
			return;
		}
		sdCardDir += SdkUtils.getFilePath() + SdkUtils.getAppDirName(context);
		SdkUtils.makeDirs(sdCardDir);

		File sdCardSendCacheFile = new File(sdCardDir, fileName);
		AnalyticsLog.debug("将状态码status保存到sd卡" + sdCardDir
				+ "目录下的文件" + fileName + "中.");

		StringBuilder content = new StringBuilder();
		content.append("写入时间:"
				+ dateFormat.format(new Date(System.currentTimeMillis()))).append("\t").
				append("写入状态码:" + codeNum)
				.append("\n").append(saveString).append("\n").append("\n");
		AgentStorage.appendCache(sdCardSendCacheFile,
				content.toString());
	}

	/**
	 * Registers the crash hook with the application context and makes this manager the callback
	 * that receives the throwable.
	 */
	public void init(Context appContext) {
		listenerRegistry.register(appContext);
		listenerRegistry.setCallback(this);
	}

	/**
	 * Crash callback registered in init. The crash event is added to eventQueue directly, and the
	 * save then runs synchronously through saveOnClose.
	 */
	@Override
	public void handle(Throwable thr) {
		AnalyticsLog.debug("进入handleThrowable方法，开始处理非捕获异常："
				+ thr.toString());
		// Example: resumed at 1000 and crashing at 61000 gives a stayTime of 60001 ms; the +1
		// matches the other stay-time sums here.
		stayTime = System.currentTimeMillis()
				- resumeTime + 1;
		logAppUsage(System.currentTimeMillis(), resumeTime, stayTime);

		HashMap<String, String> baseParams = new HashMap<String, String>();

		baseParams.put("type", "sdkcrash");
		baseParams.put("stayTime", "" + stayTime);

		baseParams.put("n3", "应用崩溃退出");
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("n3", "应用崩溃退出");
		// The e value is the extended params with locationProvider appended, as for other events.
		data.put("e", appendLocationProvider(SdkUtils.buildExtendParams(data, baseParams), ""));
		ErrorData errorData = new ErrorData(thr, data);
		// Added straight to eventQueue rather than through addEvent, so it is already there when
		// saveOnClose copies the queue just below.
		synchronized (this) {
			eventQueue.add(errorData);
		}

		AnalyticsLog.debug("测试异常错误处理接口unionOnError:");
		if (Config.lastUploadTag.equals("2.3")) {
			AnalyticsLog.debug("按2.3初始化，输出log日志:");
			AnalyticsLog.debug("测试errorData.toLog()的输出:");
			AnalyticsLog.debug(errorData.toLogString(false));
			AnalyticsLog.debug("测试errorData.toLogWithKeyValue()的输出:");
			AnalyticsLog.debug(errorData.toPostString(false));
		} else if (Config.lastUploadTag.equals("2.1")) {
			AnalyticsLog.debug("按V2.1初始化，输出json字符串:");
			AnalyticsLog.debug("测试A02事件的errorData.toJson()的json字符串输出:");
			try {
				AnalyticsLog.debug(errorData.toJson().toString());
			} catch (JSONException e) {
				AnalyticsLog.error("异常信息为:" + e.toString());
			}
		}

		AnalyticsLog.debug("发生非捕获异常时保存数据，以免数据丢失");
		saveOnClose();
		// addEvent used to trigger this send from the add thread; keep it for a process that lives on.
		checkSendThreshold();

	}

	/**
	 * Posts an EventTask; the field map is built later, on the add thread.
	 */
	public void recordEvent(final String eventName, final String eventCode,
			final Map<String, String> baseParams) {

		synchronized (lock) {
			addEventHandler
					.post(new EventTask(eventName, eventCode, baseParams));
		}

	}

	/**
	 * Turns caller params into the stored field map, and every event gets u1 and l from
	 * fillUserId. A5 and A3 remove s1 from the caller's map, copy a few fields, update the page or
	 * play source from refercode data and pass the caller's e into the final extend string. The
	 * listed playback and page codes copy their own keys, and an unknown code gets only u1, l and
	 * e. A key missing from params is stored with a null value. Each path ends by setting e
	 * through appendLocationProvider.
	 */
	public HashMap<String, String> buildBaseData(String eventCode,
			Map<String, String> params) {
		HashMap<String, String> baseParams = new HashMap<String, String>();
		String userId = params.get("u1");
		fillUserId(userId, baseParams);

		if (eventCode.equals("A5")) {
			params.remove("s1");
			baseParams.put("n3", params.get("n3"));
			baseParams.put("p1", params.get("p1"));
			baseParams.put("t3", params.get("t3"));
			baseParams.put("rc1", params.get("rc1"));
			baseParams.put("e", params.get("e"));
			String extendParams = params.get("e");
			StringBuilder rcBuilder = new StringBuilder();
			// rc1处理
			String referCode = baseParams.get("rc1");
			// Example: rc1 a.b.c.d with e x=1 gives refercode=a.b.c.d&x=1. Four dot segments make
			// that the play source; a.b.c, or any other count, sets the page source instead.
			if (!TextUtils.isEmpty(referCode)) {
				rcBuilder.append("refercode=").append(referCode);
				if (!TextUtils.isEmpty(extendParams)) {

					rcBuilder.append("&").append(extendParams);

				}
				String source = rcBuilder.toString();

				if (!TextUtils.isEmpty(referCode)) {
					String[] tagSplits = referCode.split("\\.");
					AnalyticsLog.error("当前的refercode=" + referCode);
					AnalyticsLog.error("当前的refercode段数="
							+ tagSplits.length);
					if (tagSplits.length == 4) {
						setPlaySource(source);

						AnalyticsLog
								.error("refercode为四段，为播放来源赋值:"
										+ getPlaySource());
					} else {
						setPageSource(source);
						AnalyticsLog
								.error("refercode为三段，为页面来源赋值:"
										+ getPageSource());
					}
				}
			}
			baseParams.put("e", appendLocationProvider(SdkUtils.buildExtendParams(
					baseParams, params), extendParams));
		} else if (eventCode.equals("A3")) {
			params.remove("s1");
			baseParams.put("n3", params.get("n3"));
			baseParams.put("p1", params.get("p1"));
			baseParams.put("t3", params.get("t3"));
			baseParams.put("e", params.get("e"));
			String extendParams = params.get("e");
			// A3 stores the caller's whole e string as the page source when it contains refercode.
			if (!TextUtils.isEmpty(extendParams)
					&& extendParams.contains("refercode")) {
				setPageSource(extendParams);
				AnalyticsLog
						.error("A3事件扩展参数中有refercode键值，为页面来源赋值:"
								+ getPageSource());
			}
			baseParams.put("e", appendLocationProvider(SdkUtils.buildExtendParams(
					baseParams, params), extendParams));
		} else {
			if (eventCode.equals("A1005")) {

				baseParams.put("p1", params.get("p1"));
				AnalyticsLog.error("当前获取到的页面来源:" + getPageSource());
				baseParams.put("rp1", getPageSource());

			} else if (eventCode.equals("A1006")) {

				baseParams.put("p1", params.get("p1"));

			} else if (eventCode.equals("A2001")) {
				// A new play session starts here; the later playback events reuse this id.
				String currentPlaySid = SdkUtils.generateSessionId(SdkUtils
						.getContext());
				setPlaySid(currentPlaySid);
				baseParams.put("s2", currentPlaySid);
				baseParams.put("v", params.get("v"));
				baseParams.put("p2", params.get("p2"));
			} else if (eventCode.equals("A2002")) {
				baseParams.put("s2", getPlaySid());
				baseParams.put("v", params.get("v"));
				baseParams.put("p2", params.get("p2"));
				baseParams.put("v1", params.get("v1"));
				baseParams.put("p3", params.get("p3"));
				baseParams.put("ft1", params.get("ft1"));

				baseParams.put("cf", params.get("cf"));
				baseParams.put("st", params.get("st"));
				baseParams.put("cp", params.get("cp"));
				baseParams.put("fu", params.get("fu"));
				baseParams.put("v2", params.get("v2"));
				baseParams.put("rp", params.get("rp"));
				baseParams.put("c2", params.get("c2"));
				baseParams.put("sc2", params.get("sc2"));
				baseParams.put("p4", params.get("p4"));
				baseParams.put("p5", params.get("p5"));
				baseParams.put("sp5", params.get("sp5"));
				baseParams.put("s4", params.get("s4"));
				baseParams.put("s5", params.get("s5"));
				baseParams.put("ss5", params.get("ss5"));
				baseParams.put("ss", params.get("ss"));
				baseParams.put("iv", params.get("iv"));
				baseParams.put("ps1", params.get("ps1"));
				baseParams.put("ps2", params.get("ps2"));
				baseParams.put("cr", params.get("cr"));
				baseParams.put("tr", params.get("tr"));
				baseParams.put("s3", params.get("s3"));
				baseParams.put("ct1", params.get("ct1"));
				baseParams.put("ev1", params.get("ev1"));
				baseParams.put("tk1", params.get("tk1"));
				baseParams.put("oip1", params.get("oip1"));
				baseParams.put("ln", params.get("ln"));
				baseParams.put("ap", params.get("ap"));

				AnalyticsLog.error("上一次播放的playSid为:" + getLastPlaySid());
				// Example: play source refercode=a.b.c.d and last sid s0 give rp1
				// refercode=a.b.c.d&lastPlaySid=s0. The current sid then becomes the last one.
				String source = getPlaySource();
				if (!TextUtils.isEmpty(source)) {
					String playSource = source + "&lastPlaySid="
							+ getLastPlaySid();
					AnalyticsLog.error("当前获取到的播放来源:" + playSource);
					baseParams.put("rp1", playSource);
				}

				setLastPlaySid(getPlaySid());
			} else if (eventCode.equals("A2003")) {
				baseParams.put("s2", getPlaySid());
				baseParams.put("v", params.get("v"));
			} else if (eventCode.equals("A2004")) {
				baseParams.put("s2", getPlaySid());
				baseParams.put("v", params.get("v"));
				baseParams.put("p3", params.get("p3"));

			} else if (eventCode.equals("A2005")) {
				baseParams.put("s2", getPlaySid());
				baseParams.put("v", params.get("v"));
				baseParams.put("ad", params.get("ad"));
				baseParams.put("bd", params.get("bd"));
				baseParams.put("v1", params.get("v1"));
				baseParams.put("d1", params.get("d1"));
				baseParams.put("pe", params.get("pe"));
				baseParams.put("pr", params.get("pr"));
				baseParams.put("px", params.get("px"));
				baseParams.put("pt1", params.get("pt1"));
				baseParams.put("pd1", params.get("pd1"));
				baseParams.put("pt2", params.get("pt2"));
				baseParams.put("pd2", params.get("pd2"));
				baseParams.put("pt3", params.get("pt3"));
				baseParams.put("pd3", params.get("pd3"));
				baseParams.put("c1", params.get("c1"));
				baseParams.put("cf", params.get("cf"));
				baseParams.put("ct", params.get("ct"));
				baseParams.put("ln", params.get("ln"));
				baseParams.put("ss", params.get("ss"));
				baseParams.put("fu", params.get("fu"));
				baseParams.put("s3", params.get("s3"));
				baseParams.put("ct1", params.get("ct1"));
				baseParams.put("ev1", params.get("ev1"));
				baseParams.put("tk1", params.get("tk1"));
				baseParams.put("oip1", params.get("oip1"));
				baseParams.put("ft1", params.get("ft1"));
				baseParams.put("pv1", params.get("pv1"));
				baseParams.put("ip1", params.get("ip1"));

			} else if (eventCode.equals("A2006")) {
				baseParams.put("s2", getPlaySid());
				baseParams.put("v", params.get("v"));
				baseParams.put("c1", params.get("c1"));
				baseParams.put("u2", params.get("u2"));
			} else if (eventCode.equals("A2007")) {
				baseParams.put("s2", getPlaySid());
				baseParams.put("v", params.get("v"));

				baseParams.put("c1", params.get("c1"));
				baseParams.put("u2", params.get("u2"));
			} else if (eventCode.equals("A2008")) {
				baseParams.put("s2", getPlaySid());
				baseParams.put("v", params.get("v"));
				baseParams.put("cf", params.get("cf"));
				baseParams.put("ct", params.get("ct"));
				baseParams.put("ln", params.get("ln"));
				baseParams.put("ss", params.get("ss"));
				baseParams.put("fu", params.get("fu"));
				baseParams.put("s3", params.get("s3"));
				baseParams.put("ct1", params.get("ct1"));
				baseParams.put("ev1", params.get("ev1"));
				baseParams.put("tk1", params.get("tk1"));
				baseParams.put("oip1", params.get("oip1"));
				baseParams.put("pv1", params.get("pv1"));
				baseParams.put("ip1", params.get("ip1"));

			} else if (eventCode.equals("A4")) {
				baseParams.put("s2", getPlaySid());
				baseParams.put("v", params.get("v"));
				baseParams.put("v1", params.get("v1"));
				baseParams.put("c2", params.get("c2"));
				baseParams.put("p4", params.get("p4"));
				baseParams.put("p5", params.get("p5"));
				baseParams.put("s4", params.get("s4"));
				baseParams.put("s5", params.get("s5"));
				baseParams.put("cf", params.get("cf"));
				baseParams.put("ft1", params.get("ft1"));
				baseParams.put("ss", params.get("ss"));
				baseParams.put("e2", params.get("e2"));
				baseParams.put("pg", params.get("pg"));
				baseParams.put("ab", params.get("ab"));
				baseParams.put("ae", params.get("ae"));
			}
			// Unlike A5 and A3, the caller's e is not passed as the second argument here.
			baseParams.put(
					"e",
					appendLocationProvider(SdkUtils.buildExtendParams(baseParams, params),
							""));
		}
		return baseParams;
	}

	/**
	 * Joins the two parts with & when both are set and keeps whichever one is set otherwise. It
	 * then appends locationProvider with the value of Config.imei. Example: authCode y=2 and
	 * extractInfo x=1 give x=1&y=2&locationProvider= followed by Config.imei; two empty parts give
	 * locationProvider= and the value alone.
	 */
	private String appendLocationProvider(String authCode, String extractInfo) {
		if (!TextUtils.isEmpty(extractInfo)
				&& TextUtils.isEmpty(authCode)) {
			extractInfo = extractInfo;
		} else if (TextUtils.isEmpty(extractInfo)
				&& !TextUtils.isEmpty(authCode)) {
			extractInfo = authCode;
		} else if (!TextUtils.isEmpty(extractInfo)
				&& !TextUtils.isEmpty(authCode)) {
			extractInfo = extractInfo + "&" + authCode;
		} else {
			extractInfo = "";
		}
		if (TextUtils.isEmpty(extractInfo)) {
			extractInfo = "locationProvider="
					+ Config.imei;
		} else {
			extractInfo = extractInfo + "&locationProvider="
					+ Config.imei;
		}

		return extractInfo;
	}

	/**
	 * Stores the decoded u1 and sets l to true only when that decoded id is non-empty.
	 * Config.networkType takes the decoded id only while it is still empty, so the first non-empty
	 * value written stays.
	 */
	private static void fillUserId(String userId, Map<String, String> baseParams) {
		AnalyticsLog.debug("前端传入的userid:" + userId);

		String cUserId = SdkUtils.decodeUserId(userId);
		baseParams.put("u1", cUserId);

		String l = TextUtils.isEmpty(cUserId) ? "false" : "true";
		baseParams.put("l", l);
		if (TextUtils.isEmpty(Config.networkType)) {
			Config.networkType = cUserId;

		}
		AnalyticsLog.debug("base64解码后的userid:" + Config.networkType);
	}

	/**
	 * Logs the event in the format chosen by Config.lastUploadTag; other tags log nothing.
	 */
	private void logEventDebug(String eventCode, BaseData baseData) {
		if (Config.lastUploadTag.equals("2.3")) {
			AnalyticsLog.debug("按2.3初始化，输出log日志:");
			AnalyticsLog.debug("测试" + eventCode + "事件的baseData.toLog(false)的log日志字符串输出:");
			AnalyticsLog.debug(baseData.toLogString(false));
			AnalyticsLog.debug("测试" + eventCode + "事件的baseData.toLogWithKeyValue(false)的log日志字符串输出:");
			AnalyticsLog.debug(baseData.toPostString(false));
		} else if (Config.lastUploadTag.equals("2.1")) {
			AnalyticsLog.debug("按V2.1初始化，输出json字符串:");
			AnalyticsLog.debug("测试" + eventCode
					+ "事件的baseData.toJson()的json字符串输出:");
			try {
				AnalyticsLog.debug(baseData.toJson().toString());
			} catch (JSONException e) {
				AnalyticsLog.error("输出json字符串时发生异常:" + e.toString());
			}
		}
	}

	private void logState() {
		AnalyticsLog.error("当前是否在后台mIsBackground:" + isBackground);
		AnalyticsLog.error("当前屏幕是否关闭mIsScreenOff:" + isScreenOff);
		AnalyticsLog.error("之前屏幕是否解锁mIsUserPresent:" + isUserPresent);
		AnalyticsLog.error("***********************************************");
	}

	/**
	 * Builds and queues a named event on the add thread. The event name always replaces any n3
	 * taken from the params.
	 */
	private final class EventTask extends SafeRunnable {
		private String eventName;
		private String eventCode;
		private Map<String, String> baseParams;

		EventTask(String eventName, String eventCode,
				Map<String, String> baseParams) {
			this.eventName = eventName;
			this.eventCode = eventCode;
			this.baseParams = baseParams;
		}

		@Override
		public void execute() {
			android.os.Process.setThreadPriority(10);
			HashMap<String, String> data = buildBaseData(eventCode, baseParams);
			data.put("n3", eventName);
			BaseData baseData = new BaseData(eventCode, data);
			// Adding and trimming share the instance monitor with the send drain. When an add
			// makes the queue one over the limit, the queue is sorted and its first entry dropped;
			// with a limit of 1000, the 1001st add brings it back to 1000.
			synchronized (AnalyticsManager.this) {
				eventQueue.add(baseData);
				if (eventQueue.size() == Config.EVENT_CACHE_LIMIT + 1) {
					AnalyticsLog.debug("事件缓存中事件数已满"
							+ Config.EVENT_CACHE_LIMIT + "条：先添加事件，然后对事件缓存按时间戳排序，再删除最早的事件.");
					Collections.sort(eventQueue);
					eventQueue.remove(0);
				}
			}
			logEventDebug(eventCode, baseData);

			// While shutting down, each new event forces a full synchronous save.
			if (isShutdown) {
				AnalyticsLog.error("关机时，如果添加新事件要保存");
				saveOnClose();
			}
			if (Config.isSaveLocal) {
				ArrayList<BaseData> savedList = new ArrayList<BaseData>();
				savedList.add(baseData);
				String debugPostData = serializeEvents(savedList);
				writeDebugFile(SdkUtils.getContext(), debugPostData, 1,
						"YoukuAnalytics_Event_Cache.txt");
			}
			// Real-time mode requests a round for every event. checkSendThreshold may request
			// another one, which sendFinished gates.
			if (Config.isRealtime) {
				AnalyticsLog.debug("开始实时发送");
				sendQueuedEvents();
			}
			checkSendThreshold();

		}
	}

	/**
	 * Queues a prepared event with the same trimming, shutdown save, debug copy and send triggers
	 * as EventTask, but builds nothing.
	 */
	private final class AddEventTask extends SafeRunnable {
		BaseData event;

		AddEventTask(BaseData event) {
			this.event = event;
		}

		@Override
		public void execute() {
			android.os.Process.setThreadPriority(10);
			synchronized (AnalyticsManager.this) {
				AnalyticsManager.this.eventQueue.add(event);

				if (AnalyticsManager.this.eventQueue.size() == Config.EVENT_CACHE_LIMIT + 1) {
					AnalyticsLog.debug("事件缓存中事件数已满"
							+ Config.EVENT_CACHE_LIMIT + "条：先添加事件，然后对事件缓存按时间戳排序，再删除最早的事件.");
					Collections.sort(AnalyticsManager.this.eventQueue);
					AnalyticsManager.this.eventQueue.remove(0);
				}
			}
			if (isShutdown) {
				AnalyticsLog.error("关机时，如果添加新事件要保存");
				saveOnClose();
			}
			if (Config.isSaveLocal) {
				ArrayList<BaseData> savedList = new ArrayList<BaseData>();
				savedList.add(event);
				String debugPostData = serializeEvents(savedList);
				writeDebugFile(SdkUtils.getContext(), debugPostData, 1,
						"YoukuAnalytics_Event_Cache.txt");
			}
			if (Config.isRealtime) {
				AnalyticsLog.debug("开始实时发送");
				sendQueuedEvents();
			}
			checkSendThreshold();

		}
	}

	/**
	 * Builds a timed event and files it under category in durationEventQueue, evicting the
	 * first-inserted entry when the map is full. Then it asks for a duration scan.
	 */
	private final class DurationEventTask extends SafeRunnable {
		private String category;
		private String eventName;
		private String eventCode;
		private Map<String, String> baseParams;

		DurationEventTask(String category, String eventName, String eventCode,
				Map<String, String> baseParams) {
			this.category = category;
			this.eventName = eventName;
			this.eventCode = eventCode;
			this.baseParams = baseParams;
		}

		@Override
		public void execute() {
			android.os.Process.setThreadPriority(10);
			HashMap<String, String> data = buildBaseData(eventCode, baseParams);
			data.put("n3", eventName);
			BaseData baseData = new BaseData(eventCode, data);
			AnalyticsLog.debug("baseData输出:" + baseData.toString());
			if (AnalyticsManager.this.durationEventQueue.size() == Config.EVENT_CACHE_LIMIT) {
				AnalyticsLog.debug("时长统计事件缓存中事件数已满"
						+ Config.EVENT_CACHE_LIMIT
						+ "条，先删除最早发生的事件再添加新事件.");
				String headKey = null;
				Iterator iter = AnalyticsManager.this.durationEventQueue.keySet()
						.iterator();
				if (iter.hasNext()) {
					headKey = (String) iter.next();
				}
				if (headKey != null) {
					AnalyticsManager.this.durationEventQueue.remove(headKey);
				}
			}

			AnalyticsManager.this.durationEventQueue.put(category, baseData);
			logEventDebug(eventCode, baseData);
			startDurationScan();
			AnalyticsLog.debug("测试时长统计事件队列mAnalyticsSend.mDurationEventQueue的输出:");
			AnalyticsLog.debug(AnalyticsManager.this.durationEventQueue
					.toString());
			if (isShutdown) {
				AnalyticsLog.error("关机时，如果添加新事件要保存");
				saveOnClose();
			}

		}
	}

	/**
	 * Creates the screen observer on the monitor thread and keeps it in screenStateMonitor; its
	 * callbacks only flip the three screen flags.
	 */
	private final class ScreenMonitorTask extends SafeRunnable {
		private Context context;

		ScreenMonitorTask(Context context) {
			this.context = context;
		}

		@Override
		public void execute() {
			android.os.Process.setThreadPriority(10);
			screenStateMonitor = new ScreenObserver(context);
			screenStateMonitor.start(new ScreenObserver.ScreenListener() {
				@Override
				public void onScreenOn() {
					isScreenOff = false;
					AnalyticsLog.error("屏幕当前状态为：开屏.");
				}

				@Override
				public void onScreenOff() {
					AnalyticsLog.error("屏幕当前状态为：锁定.");
					isScreenOff = true;
					isUserPresent = false;
				}

				@Override
				public void onUserPresent() {
					AnalyticsLog.error("屏幕当前状态为：解锁.");
					isUserPresent = true;
				}
			});
		}
	}

	// 每5秒轮询一次应用的前后台与锁屏状态，进入后台时保存数据，返回前台时记录事件
	private class BackgroundMonitor extends SafeRunnable {
		/**
		 * BackgroundMonitor state: resumetime holds when the app was seen leaving the foreground,
		 * returntime when it was seen coming back, and backgroundstayTime the gap between them.
		 */
		private Context context;

		private long resumetime = 0;

		private long returntime = 0;

		private long backgroundstayTime = 0;

		private boolean isKeyguardLocked = false;

		private BackgroundMonitor(Context context) {
			this.context = context;
		}

		/**
		 * Runs only when both times are set and in order. A gap of Config.SESSION_INTERVAL_MS or
		 * more writes a new session id into Config.osVersion. Example: leaving at 100000 and
		 * returning at 400000 gives 300001 ms, which with a 300000 ms interval starts a new
		 * session. All three values are zeroed afterwards.
		 */
		private void handleReturnToForeground() {
			if (resumetime > 0 && returntime > resumetime) {
				backgroundstayTime = returntime - resumetime + 1;
				AnalyticsLog.debug("由前台进入后台的时间点："
						+ SdkUtils.formatTime(resumetime));
				AnalyticsLog.debug("由后台返回前台的时间点："
						+ SdkUtils.formatTime(returntime));
				AnalyticsLog.debug("进入后台的停留时间："
						+ SdkUtils.toSeconds(backgroundstayTime) + "秒");
				if (backgroundstayTime >= Config.SESSION_INTERVAL_MS) {
					Config.osVersion = SdkUtils.generateSessionId(context);
					AnalyticsLog.error("后台停留时间达到"
							+ Config.SESSION_INTERVAL_MS
							+ "毫秒，重新生成sessionId:" + Config.osVersion);
				}
				AnalyticsLog.debug("重置进入后台的时间、返回前台的时间、后台停留时间为0。");
				resumetime = 0;
				returntime = 0;
				backgroundstayTime = 0;
			}
		}

		/**
		 * One poll. While the app is in the background or the screen is off, the first such poll
		 * records the time, stops the heartbeat in debug mode and, unless shutting down, queues an
		 * sdkpause A3 event carrying the stay time. Each such poll then empties all buffers and
		 * posts a save if anything was there. The return branch needs the app in front, the screen
		 * on and the keyguard unlocked; the second half of its condition adds isUserPresent, but
		 * the first half already covers it.
		 */
		private void checkAppState() {
			if (isBackground || isScreenOff) {
				if (backgroundReported == false) {
					resumetime = System.currentTimeMillis();
					enterBackgroundTime = resumetime;
					AnalyticsLog.debug("进入后台时的sessionId:" + Config.osVersion);
					AnalyticsLog.error("监听到应用进入后台，保存数据");
					backgroundReported = true;
					if (Config.isDebugMode) {
						AnalyticsLog.error("在后台时，关闭心跳定时器");
						cancelHeartTimer();
					}
					if(!isShutdown){
						AnalyticsLog.error("非关机时才产生应用进入后台事件");
						stayTime = resumetime
								- AnalyticsManager.this.resumeTime + 1;
						logAppUsage(resumetime, AnalyticsManager.this.resumeTime,
								stayTime);
						AnalyticsLog.error("添加进入后台事件");
						HashMap<String, String> baseParams = new HashMap<String, String>();
						baseParams.put("type", "sdkpause");
						baseParams.put("stayTime", "" + stayTime);
						baseParams.put("n3", "应用进入后台");
						HashMap<String, String> data = buildBaseData("A3",
								baseParams);
						BaseData baseData = new BaseData("A3", data);
						AnalyticsManager.this.addEvent(baseData);
						AnalyticsLog.debug("baseData输出:" + baseData.toString());
						if (Config.lastUploadTag.equals("2.3")) {
							AnalyticsLog.debug("按2.3初始化，输出log日志:");
							AnalyticsLog.debug("测试baseData.toLog()的输出:");
							AnalyticsLog.debug(baseData.toLogString(false));
							AnalyticsLog.debug("测试baseData.toLogWithKeyValue()的输出:");
							AnalyticsLog.debug(baseData.toPostString(false));
						} else if (Config.lastUploadTag.equals("2.1")) {
							AnalyticsLog.debug("按V2.1初始化，输出json字符串:");
							AnalyticsLog.debug("测试A3事件的baseData.toJson()的json字符串输出:");
							try {
								AnalyticsLog.debug(baseData.toJson().toString());
							} catch (JSONException e) {
								AnalyticsLog.error("异常信息为:" + e.toString());
							}
						}
					}


				}
				// The pause event goes through the add thread, so it may land after this poll's
				// collection and be saved on a later poll.
				ArrayList<BaseData> saveList = collectAllEvents();
				if (saveList.size() != 0) {
					saveOnEnterBackground(saveList);
				}

			}

			isKeyguardLocked = isKeyguardLocked(context);
			if (((isBackground == false) && (isScreenOff == false) && !isKeyguardLocked)
					|| ((isBackground == false) && (isScreenOff == false)
							&& !isKeyguardLocked && isUserPresent)) {
				// Order matters here. startHeartTimer reads enterBackgroundTime before anything
				// resets it, and resumeTime is updated before the session check and before the
				// sdkresume event is sent through the public onEvent entry point.
				if (backgroundReported) {
					AnalyticsLog.error("监听到应用返回前台，检查sessionId");
					AnalyticsLog.debug("返回前台前的sessionId:" + Config.osVersion);
					if (Config.isDebugMode) {
						AnalyticsLog.error("在前台时，重新打开心跳定时器");
						startHeartTimer();
					}
					returntime = System.currentTimeMillis();
					AnalyticsManager.this.resumeTime = returntime;
					handleReturnToForeground();

					AnalyticsLog.debug("返回前台后的sessionId:" + Config.osVersion);
					backgroundReported = false;
					AnalyticsLog.error("添加返回前台事件");
					HashMap<String, String> baseParams = new HashMap<String, String>();
					baseParams.put("type", "sdkresume");
					YoukuAnalytics.onEvent("应用返回前台",
							"A3", baseParams);


				}
			}
		}

		/**
		 * Loops forever on the monitor thread, polling every 5000 ms. An interrupt is only
		 * printed, and the loop goes on.
		 */
		@Override
		public void execute() {
			android.os.Process.setThreadPriority(10);
			while (true) {
				isBackground = isInBackground(context);

				checkAppState();
				try {
					Thread.sleep(5000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

	}

	public void startBackgroundMonitor(Context context) {
		AnalyticsLog.error("启动当前应用在前台还是后台的监听线程");
		monitorHandler.post(getBackgroundMonitor(context));
	}

	/**
	 * Keeps one monitor; later calls get it with the first context.
	 */
	private BackgroundMonitor getBackgroundMonitor(Context context) {

		if (backgroundMonitor == null) {
			backgroundMonitor = new BackgroundMonitor(context);
		}
		return backgroundMonitor;
	}

	/**
	 * Compares the package of the top activity in the first running task with this app's package.
	 * An empty task list counts as foreground.
	 */
	private boolean isInBackground(Context context) {
		boolean isBackground;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		if (!taskList.isEmpty()) {
			ComponentName topActivity = taskList.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				isBackground = true;
			} else {
				isBackground = false;
			}
		} else {
			isBackground = false;
		}
		return isBackground;
	}

	/**
	 * True while the keyguard is shown or restricts input, as KeyguardManager reports.
	 */
	public static final boolean isKeyguardLocked(Context context) {
		boolean inKeyguardRestrictedInputMode = false;
		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		inKeyguardRestrictedInputMode = mKeyguardManager
				.inKeyguardRestrictedInputMode();
		return inKeyguardRestrictedInputMode;
	};

	/**
	 * Only logs the three values, with stayTime shown in seconds.
	 */
	public void logAppUsage(long enterTime, long resumeTime, long stayTime) {
		AnalyticsLog.error("系统当前时间:" + SdkUtils.formatTime(enterTime));
		AnalyticsLog.error("应用之前在前台时间:" + SdkUtils.formatTime(resumeTime));
		AnalyticsLog.debug("应用运行时长：" + SdkUtils.toSeconds(stayTime) + "秒");
	}
}
