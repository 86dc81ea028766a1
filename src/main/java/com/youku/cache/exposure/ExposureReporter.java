/*
 * Builds and sends exposure beacons for video start and end events. Each report creates a
 * RequestParams filled with device and app details, sets the event fields through chained setters,
 * turns it into a URL-encoded query with buildQuery, and sends a plain GET on a new thread. One
 * lazily created instance keeps the first Context it is given. Responses are only logged; nothing
 * is retried or stored.
 */
package com.youku.cache.exposure;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.draralor.image.CacheKeyGenerator;
import com.draralor.logging.Logger;
import com.draralor.logging.NetworkState;
import com.youku.analytics.core.SdkUtils;
import com.youku.player.plugin.DeviceUtil;
import com.youku.player.plugin.UpidUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ExposureReporter {
	private static final String TAG = ExposureReporter.class.getSimpleName();

	private static final String START_TYPE = "start";
	private static final String END_TYPE = "end";

	/**
	 * Base endpoint, read once at class load and overridable by the youku.exposure.url system
	 * property.
	 */
	private static final String EXPOSURE_URL = System.getProperty("youku.exposure.url", "http://irs01.com/hvt");

	private static final String UA_CODE = "UA-YOUKU-150001";

	private static ExposureReporter instance = null;

	private Context context = null;

	private ExposureReporter(Context context) {
		this.context = context;
	}

	/**
	 * Double-checked lazy creation; the Context from the first call is kept, and Contexts passed
	 * by later calls are ignored.
	 */
	public static ExposureReporter getInstance(Context context) {
		if (instance == null) {
			synchronized (ExposureReporter.class) {
				if (instance == null) {
					instance = new ExposureReporter(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Start event: progress and spend are 0 and len is the duration, e.g. reportStart("v1", 300)
	 * sends spend=0, len=300 and progress=0, with no ts.
	 */
	public void reportStart(String vid, long duration) {
		RequestParams requestParams = new RequestParams(context);
		requestParams.setProgress(0).setSpend(0).setLength(duration)
				.setVId(vid).setType(START_TYPE);

		Logger.debug(TAG, "start requestParams："+requestParams.toString());

		String url = EXPOSURE_URL + "?" + buildQuery(requestParams);
		// A null vid makes buildQuery throw NullPointerException on the caller's thread, before
		// any thread starts.
		sendExposure(url);
	}

	/**
	 * End event: progress and spend both equal playTime, and setType adds ts, e.g. reportEnd("v1",
	 * 300, 120) sends spend=120, len=300 and progress=120.
	 */
	public void reportEnd(String vid, long duration, long playTime) {
		RequestParams requestParams = new RequestParams(context);
		requestParams.setProgress(playTime).setSpend(playTime)
				.setLength(duration).setVId(vid).setType(END_TYPE);

		Logger.debug(TAG, "end requestParams："+requestParams.toString());

		String url = EXPOSURE_URL + "?" + buildQuery(requestParams);
		sendExposure(url);
	}

	/**
	 * Each call starts its own thread; when NetworkState reports no network, the URL is dropped
	 * rather than queued.
	 */
	private void sendExposure(final String exposureUrl) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (NetworkState.isAvailable()) {
					CacheKeyGenerator.init();
					HttpURLConnection conn = null;
					try {
						URL url = new URL(exposureUrl);
						Logger.debug(TAG, "airui  exposure url："
								+ exposureUrl);
						conn = (HttpURLConnection) url
								.openConnection();
						conn.connect();
						// getResponseCode waits for the reply; the code is only logged, and any
						// exception only prints a stack trace.
						int code = conn.getResponseCode();
						Logger.debug(TAG,
								"the response of airui exposure url："
										+ String.valueOf(code));

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
					}
				}

			}
		}).start();

	}

	/**
	 * First checks the four required fields, throwing NullPointerException with a message naming
	 * the field; then writes os, _UA, type, _t, _z, v_id, spend and len in that order and appends
	 * each optional key only when its value is non-null.
	 */
	private String buildQuery(RequestParams requestParams) {
		if (requestParams.type == null) {
			throw new NullPointerException("type 为空！");
		}
		if (requestParams.vId == null) {
			throw new NullPointerException("v_id 为空！");
		}
		if (requestParams.spend == null) {
			throw new NullPointerException("spend 为空！");
		}
		if (requestParams.length == null) {
			throw new NullPointerException("len 为空！");
		}
		StringBuilder sb = new StringBuilder();
		// Every value goes through URLEncoder, so the space in device_name, for example, becomes
		// '+'.
		sb.append("os=").append(encode(requestParams.os));
		sb.append("&_UA=").append(encode(requestParams.userAgent));
		sb.append("&type=").append(encode(requestParams.type));
		sb.append("&_t=").append(encode(requestParams.clientType));
		sb.append("&_z=").append(encode(requestParams.platformType));
		sb.append("&v_id=").append(encode(requestParams.vId));
		sb.append("&spend=").append(encode(requestParams.spend));
		sb.append("&len=").append(encode(requestParams.length));
		if (requestParams.playerVersion != null)
			sb.append("&av=").append(encode(requestParams.playerVersion));
		if (requestParams.progress != null)
			sb.append("&progress=").append(encode(requestParams.progress));
		if (requestParams.upid != null)
			sb.append("&upid=").append(encode(requestParams.upid));
		if (requestParams.screenResolution != null)
			sb.append("&sr=").append(encode(requestParams.screenResolution));
		if (requestParams.deviceName != null)
			sb.append("&device_name=")
					.append(encode(requestParams.deviceName));
		if (requestParams.timestamp != null)
			sb.append("&ts=").append(encode(requestParams.timestamp));
		if (requestParams.mediaType != null)
			sb.append("&p_media_type=").append(
					encode(requestParams.mediaType));
		if (requestParams.deviceType != null)
			sb.append("&p_device_type=").append(
					encode(requestParams.deviceType));
		if (requestParams.osVersion != null)
			sb.append("&os_version=").append(encode(requestParams.osVersion));
		if (requestParams.appVersion != null)
			sb.append("&app_version=").append(
					encode(requestParams.appVersion));
		if (requestParams.imei != null)
			sb.append("&imei=").append(encode(requestParams.imei));
		if (requestParams.androidId != null)
			sb.append("&androidid=").append(
					encode(requestParams.androidId));
		if (requestParams.androidId1 != null)
			sb.append("&androidid1=").append(
					encode(requestParams.androidId1));
		if (requestParams.mac != null)
			sb.append("&mac=").append(encode(requestParams.mac));
		if (requestParams.rawMac != null)
			sb.append("&mac1=").append(encode(requestParams.rawMac));
		if (requestParams.aaid != null)
			sb.append("&aaid=").append(encode(requestParams.aaid));
		if (requestParams.appName != null)
			sb.append("&app_name=").append(encode(requestParams.appName));
		if (requestParams.appCode != null)
			sb.append("&app_code=").append(encode(requestParams.appCode));
		if (requestParams.userAgentString != null)
			sb.append("&useragent=").append(
					encode(requestParams.userAgentString));
		return sb.toString();
	}

	/**
	 * The single-argument form encodes with the platform default charset.
	 */
	private static String encode(String s) {
		return URLEncoder.encode(s);
	}

	/**
	 * Holds query values as strings; os, _UA, _t, _z and av start with fixed defaults, device
	 * fields are filled in the constructor, and type, v_id, spend, len, progress and ts come from
	 * the setters.
	 */
	public static class RequestParams {
		private String os = "0"; 
		private String userAgent = UA_CODE;
		private String type = null;  
		private String clientType = "i";  
		private String platformType = "m"; 
		private String vId = null;
		private String spend = null;
		private String length = null;
		private String playerVersion = "1.0";
		private String progress;
		private String upid; 
		private String screenResolution; 
		private String deviceName;  
		private String timestamp = null;
		private String mediaType; 
		private String deviceType; 
		private String osVersion; 
		private String appVersion; 
		private String imei;
		private String androidId; 
		private String androidId1; 
		private String mac; 
		private String rawMac; 
		private String aaid;
		private String appName;    
		private String appCode;
		private String userAgentString;

		/**
		 * Reads device details when constructed, so each report gathers them fresh; an optional
		 * field left null drops its key from the query.
		 */
		public RequestParams(Context context) {
			upid = UpidUtil.getUpid();

			screenResolution = resolveScreenSize(context);

			deviceName = Build.MANUFACTURER + " " + Build.MODEL;

			mediaType = resolveMediaType();

			deviceType = resolveDeviceType(context);

			osVersion = SdkUtils.getOsVersion();

			appVersion = SdkUtils.getAppVersion(context);

			imei = SdkUtils.getImei(context);

			androidId = SdkUtils.getAndroidId(context);

			rawMac = SdkUtils.getMacAddress(context);
			// mac is the raw value with colons removed, e.g. "aa:bb" becomes "aabb"; both forms
			// are sent, as mac and mac1.
			mac = rawMac != null ? rawMac.replace(":", "") : null;

			aaid = SdkUtils.getAaid(context);

			appName = SdkUtils.getAppName();

			appCode = SdkUtils.getAppCode(context);

			userAgentString = resolveUserAgent();
		}

		/**
		 * Returns null for any platform value other than 10001 or 10002, which leaves useragent
		 * out of the query.
		 */
		private String resolveUserAgent() {
			String ua = null;
			if (com.youku.player.PlayerConfig.platform == 10001) {
				ua = com.youku.player.PlayerConfig.youkuUserAgent;
			} else if (com.youku.player.PlayerConfig.platform == 10002) {
				ua = com.youku.player.PlayerConfig.tudouUserAgent;
			}
			return ua;
		}

		private String resolveDeviceType(Context context) {
			String deviceType = null;
			if (DeviceUtil.isTablet(context)) {
				deviceType = "tablet";
			} else {
				deviceType = "phone";
			}
			return deviceType;
		}

		/**
		 * Formats the default display's width and height in pixels as WIDTHxHEIGHT, e.g.
		 * 1080x1920.
		 */
		private String resolveScreenSize(Context context) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			String screenSize = new StringBuilder().append(width).append("x")
					.append(height).toString();
			return screenSize;
		}

		/**
		 * As with the user agent, any platform other than 10001 or 10002 leaves p_media_type out.
		 */
		private String resolveMediaType() {
			String mediaType = null;
			if (com.youku.player.PlayerConfig.platform == 10001) {
				mediaType = "youku";
			} else if (com.youku.player.PlayerConfig.platform == 10002) {
				mediaType = "tudou";
			}
			return mediaType;
		}

		/**
		 * Setting type to end also stamps ts with the current epoch milliseconds; start leaves ts
		 * null.
		 */
		public RequestParams setType(String type) {
			this.type = type;
			if (END_TYPE.equals(this.type)) {
				this.timestamp = new StringBuilder().append(
						System.currentTimeMillis()).toString();
			}
			return this;
		}

		public RequestParams setVId(String vid) {
			vId = vid;
			return this;
		}

		/**
		 * Stored as decimal strings, e.g. 120 becomes "120"; once set, the value is never null,
		 * which satisfies the check in buildQuery.
		 */
		public RequestParams setSpend(long spend) {
			this.spend = "" + spend;
			return this;
		}

		public RequestParams setLength(long length) {
			this.length = "" + length;
			return this;
		}

		public RequestParams setProgress(long progress) {
			this.progress = "" + progress;
			return this;
		}

		/**
		 * Lists every field for the debug log, with nulls printed as "null" and nothing encoded.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("os:").append(os);
			sb.append(",_UA:").append(userAgent);
			sb.append(",type:").append(type);
			sb.append(",_t:").append(clientType);
			sb.append(",_z").append(platformType);
			sb.append(",v_id:").append(vId);
			sb.append(",spend:").append(spend);
			sb.append(",len:").append(length);
			sb.append(",av:").append(playerVersion);
			sb.append(",progress:").append(progress);
			sb.append(",upid:").append(upid);
			sb.append(",sr:").append(screenResolution);
			sb.append(",device_name:").append(deviceName);
			sb.append(",ts:").append(timestamp);
			sb.append(",p_media_type:").append(mediaType);
			sb.append(",p_device_type:").append(deviceType);
			sb.append(",os_version:").append(osVersion);
			sb.append(",app_version:").append(appVersion);
			sb.append(",imei:").append(imei);
			sb.append(",androidid:").append(androidId);
			sb.append(",androidid1:").append(androidId1);
			sb.append(",mac:").append(mac);
			sb.append(",mac1:").append(rawMac);
			sb.append(",aaid:").append(aaid);
			sb.append(",app_name:").append(appName);
			sb.append(",app_code:").append(appCode);
			sb.append(",useragent:").append(userAgentString);
			return sb.toString();
		}
	}

}
