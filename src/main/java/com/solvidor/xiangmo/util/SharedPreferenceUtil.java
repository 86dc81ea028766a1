/*
 * Wraps one SharedPreferences file in a lazily created, process-wide singleton built from the
 * application context. It stores simple settings, login data, city data, per-user like lists, a
 * map position and object lists that are Java-serialized and then Base64-encoded. The recent-city
 * history is read once in the constructor and kept in memory; addRecentCity updates that copy and
 * writes it back. Some writes use commit, which blocks and reports success, while others use
 * apply, which writes in the background.
 */
package com.solvidor.xiangmo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.gender.CityHistory;
import com.solvidor.xiangmo.model.ArticleLabel;
import com.solvidor.xiangmo.model.TextHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class SharedPreferenceUtil {

	private final static String PREFS_NAME = "xm_sp";
	private final static String FIRST_USE_KEY = "XM_FIRST_USE_1.3.0";
	private final static String LAST_LOCATED_CITY_KEY = "XM_LAST_LOCATED_CITY";
	private final static String RECENT_CITIES_KEY = "XM_RECENT_CITIES_JSON";
	private final static String HOT_CITIES_KEY = "XM_HOT_CITIES_JSON";
	private final static String AUTO_LOGIN_KEY = "XM_AUTO_LOGIN";
	private final static String USERNAME_KEY = "XM_USERNAME";
	private final static String PASSWORD_KEY = "XM_PASSWORD";
	private final static String ENCRYPT_KEY = "ENCRYPT_KEY_HERE";
	private final static String FONT_ZOOM_KEY = "XM_SETTING_FONTZOOM_INDEX";
	private final static String LISTEN_KEY = "XM_SETTING_LISTEN";
	private final static String CITY_VERSION_KEY = "XM_CITY_VERSION";
	private final static String IGNORE_APP_VERSION_KEY = "xm_ignore_appversion";
	private final static String ARTICLE_LIKE_PREFIX = "XM_ARTICLE_LIKE";

	// 第三方账户信息
	public final static String qqNameKey = "third_qq_name";
	public final static String qqOpenidKey = "third_qq_openid";
	public final static String qqTokenKey = "third_qq_token";
	public final static String qqAccountUrlKey = "third_qq_account_url";
	public final static String qqGenderKey = "third_qq_gender";

	public final static String sinaNameKey = "third_sina_name";
	public final static String sinaOpenidKey = "third_sina_openid";
	public final static String sinaTokenKey = "third_sina_token";
	public final static String sinaAccountUrlKey = "third_sina_account_url";
	public final static String sinaGenderKey = "third_sina_gender";

	public final static String wxinNameKey = "third_wxin_name";
	public final static String wxinOpenidKey = "third_wxin_openid";
	public final static String wxinTokenKey = "third_wxin_token";
	public final static String wxinAccountUrlKey = "third_wxin_account_url";
	public final static String wxinGenderKey = "third_wxin_gender";
	public final static String wxinUnionidKey = "third_wxin_unionid";

	public final static String thirdNameKey = "third_name";
	public final static String thirdOpenidKey = "third_openid";
	public final static String thirdTokenKey = "third_token";
	public final static String thirdProfileImageUrlKey = "third_profile_image_url";
	public final static String thirdGenderKey = "third_gender";
	public final static String thirdUsrsrcKey = "third_usrsrc";
	
	public final static String articleMapLocationKey = "articlemap_slt_location";
	public final static String articleLabelKey = "xm_articlelabel";
	public final static String searchKeysKey = "xm_searchkeys";

	private final static String LOG_TAG = "XMSharedPreferenceUtil";


	private static SharedPreferenceUtil instance = null;
	private SharedPreferences prefs = null;
	/**
	 * In-memory copy of the recent-city history, loaded once in the constructor; getRecentCities
	 * returns this object rather than reading storage again.
	 */
	private CityHistory recentCities;
	private String unusedValue;

	private SharedPreferenceUtil(Context context) {

		prefs = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND); 

		// When the key is missing, null is passed to CityHistory.fromJson.
		String recentCitiesStr = prefs.getString(RECENT_CITIES_KEY, null);
		recentCities = CityHistory.fromJson(recentCitiesStr);
	}

	/**
	 * Because the method is synchronized, only one instance is created even with concurrent first
	 * callers. BaseApplication must already be available, since its context opens the preferences
	 * file.
	 */
	public static synchronized SharedPreferenceUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferenceUtil(BaseApplication.getInstance().getApplicationContext());
		}

		return instance;
	}

	/**
	 * A null object removes the key. Any other object is Java-serialized, Base64-encoded and
	 * committed synchronously. The object must be Serializable; otherwise writeObject throws, the
	 * IOException is only logged, and the old value stays in place.
	 */
	public void putObject(String key, Object obj) {
		if (obj == null) {
			prefs.edit().remove(key).apply();
		} else {
			try {
				Editor editor = prefs.edit();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos;
				oos = new ObjectOutputStream(baos);
				oos.writeObject(obj);
				editor.putString(key, Base64Codec.encode(baos.toByteArray()));
				editor.commit();
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("", "保存obj失败");
			}
		}
	}

	/**
	 * Reverses putObject. A missing or empty value, or any decoding or deserialization failure,
	 * yields null, so callers must handle null.
	 */
	public Object getObject(String key) {
		Object obj = null;
		try {
			String wordBase64 = prefs.getString(key, "");
			if (!TextUtils.isEmpty(wordBase64)) {
				byte[] objBytes = Base64Codec.decode(wordBase64);
				ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				obj = ois.readObject();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Returns true until setFirstUse stores a value.
	 */
	public boolean isFirstUse() {
		return prefs.getBoolean(FIRST_USE_KEY, true);
	}

	public void setFirstUse(boolean use) {
		Editor editor = prefs.edit();
		editor.putBoolean(FIRST_USE_KEY, use);
		editor.apply();
	}

	/**
	 * Cities that fail vaild() are ignored. Valid ones are added to the in-memory history, and the
	 * history's toString text is committed under the recent-cities key.
	 */
	public void addRecentCity(CityBean city) {
		if (city.vaild()) {
			recentCities.addCity(city);
			Editor editor = prefs.edit();
			editor.putString(RECENT_CITIES_KEY, recentCities.toString());
			editor.commit();
		}
	}

	public CityHistory getRecentCities() {
		return recentCities;
	}

	/**
	 * Stores the city as fastjson JSON text; invalid cities are skipped, leaving any earlier
	 * value.
	 */
	public void saveLastLocatedCity(CityBean city) {
		if (city.vaild()) {
			Editor editor = prefs.edit();
			editor.putString(LAST_LOCATED_CITY_KEY, JSONObject.toJSONString(city));
			editor.apply();
		}
	}

	/**
	 * Returns null when nothing has been saved; otherwise parses the stored JSON back into a
	 * CityBean.
	 */
	public CityBean getLastLocatedCity() {
		CityBean retVal = null;
		String json = prefs.getString(LAST_LOCATED_CITY_KEY, null);

		if (json != null) {
			retVal = JSONObject.toJavaObject(JSONObject.parseObject(json), CityBean.class);
		}

		return retVal;
	}

	/**
	 * Stores the given JSON text as it is; getHotCities returns "" when nothing is stored.
	 */
	public void saveHotCities(String j) {
		Editor editor = prefs.edit();
		editor.putString(HOT_CITIES_KEY, j);
		editor.apply();
	}

	public String getHotCities() {
		return prefs.getString(HOT_CITIES_KEY, "");
	}

	public boolean isAutoLogin() {
		return prefs.getBoolean(AUTO_LOGIN_KEY, false);
	}

	/**
	 * Blanks the username and password and turns auto-login off in one synchronous commit.
	 */
	public void clearLogin() {
		Editor editor = prefs.edit();
		editor.putString(USERNAME_KEY, "");
		editor.putString(PASSWORD_KEY, "");
		editor.putBoolean(AUTO_LOGIN_KEY, false);
		editor.commit();
	}

	/**
	 * Saving a username also turns auto-login on, just as saveUserPass does.
	 */
	public void saveUsername(String username) {
		try {
			Editor editor = prefs.edit();
			editor.putString(USERNAME_KEY, username);
			editor.putBoolean(AUTO_LOGIN_KEY, true);
			editor.apply();
		} catch (Exception e) {
			Log.e(LOG_TAG, "saveUserPass Exception");

			e.printStackTrace();
		}
	}

	/**
	 * The password is encrypted by CryptoUtil with a key created from ENCRYPT_KEY and stored as an
	 * encoded string. The edits are applied only at the end, so if anything throws, the error is
	 * logged and nothing is written.
	 */
	public void saveUserPass(String username, String password) {
		try {
			Editor editor = prefs.edit();
			editor.putString(USERNAME_KEY, username);
			editor.putString(PASSWORD_KEY,
					CryptoUtil.encodeToString(CryptoUtil.encrypt(password, CryptoUtil.createKey(ENCRYPT_KEY))));
			editor.putBoolean(AUTO_LOGIN_KEY, true);
			editor.apply();
		} catch (Exception e) {
			Log.e(LOG_TAG, "saveUserPass Exception");

			e.printStackTrace();
		}
	}

	public String getUsername() {
		return prefs.getString(USERNAME_KEY, "");
	}

	/**
	 * Reverses saveUserPass's encoding and encryption using the same created key; any failure
	 * reaches the caller as an exception.
	 */
	public String getPassword() throws Exception {
		return CryptoUtil.decrypt(CryptoUtil.decodeString(prefs.getString(
				PASSWORD_KEY, "")), CryptoUtil.createKey(ENCRYPT_KEY));
	}

	public void saveFontZoomIndex(int index) {
		Editor editor = prefs.edit();
		editor.putInt(FONT_ZOOM_KEY, index);
		editor.commit();
	}

	public int getFontZoomIndex() {
		// 默认为1
		return prefs.getInt(FONT_ZOOM_KEY, 1);
	}

	public void saveListenSetting(int switchSetting) {
		Editor editor = prefs.edit();
		editor.putInt(LISTEN_KEY, switchSetting);
		editor.commit();
	}

	/**
	 * Returns -1 when no setting has been saved.
	 */
	public int getListenSetting() {

		return prefs.getInt(LISTEN_KEY, -1);
	}

	/**
	 * Returns "0" when no city version has been saved.
	 */
	public String getCityVersion() {

		return prefs.getString(CITY_VERSION_KEY, "0");
	}

	public void saveCityVersion(String value) {
		prefs.edit().putString(CITY_VERSION_KEY, value).apply();
	}

	/**
	 * Likes are kept per user as one comma-separated string, stored under the prefix followed by
	 * the user id; refreshLiked matches entries against article ids. Entries already present are
	 * skipped: "5,9" plus 9 stays "5,9", while plus 7 becomes "5,9,7".
	 */
	public void addArticleLike(String userid, String articleTitle) {
		if (!isArticleLiked(userid, articleTitle)) {
			String key = ARTICLE_LIKE_PREFIX + userid;
			String oldValue = prefs.getString(key, "");
			if (!oldValue.isEmpty()) {
				oldValue += ("," + articleTitle);
			} else {
				oldValue = articleTitle;
			}

			prefs.edit().putString(key, oldValue).apply();
		}
	}

	/**
	 * Each comma-separated entry must match exactly, so 12 does not match 123. An empty stored
	 * value splits into one empty part.
	 */
	public boolean isArticleLiked(String userid, String articleTitle) {
		boolean retVal = false;
		String key = ARTICLE_LIKE_PREFIX + userid;
		String oldValue = prefs.getString(key, "");
		String[] parts = oldValue.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (articleTitle.equals(parts[i])) {
				retVal = true;
				break;
			}
		}

		return retVal;
	}

	/**
	 * Rebuilds the list without any entry equal to articleTitle, then drops the trailing comma.
	 * For example, "5,9,7" minus 9 gives "5,7", and removing the only entry stores "".
	 */
	public void removeArticleLike(String userid, String articleTitle) {
		String key = ARTICLE_LIKE_PREFIX + userid;
		String oldValue = prefs.getString(key, "");
		String[] parts = oldValue.split(",");
		String whole = "";
		for (int i = 0; i < parts.length; i++) {
			if (!articleTitle.equals(parts[i])) {
				whole = whole + parts[i] + ",";
			}
		}

		if (!whole.isEmpty()) {
			char lastChar = whole.charAt(whole.length() - 1);
			if (lastChar == ',') {
				whole = whole.substring(0, whole.length() - 1);
			}
		}

		prefs.edit().putString(key, whole).apply();
	}

	/**
	 * Unlike most writers here, it returns commit's result, so the caller learns whether the write
	 * reached storage.
	 */
	public boolean putStringNow(String name, String value) {
		Editor editor = prefs.edit();
		editor.putString(name, value);
		return editor.commit();
	}

	/**
	 * Returns "" for a missing key.
	 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}

	/**
	 * Stored as "lat,lng" text built with Double.toString and read back by getMapLocation.
	 */
	public void saveMapLocation(LatLng latLng) {
		Editor editor = prefs.edit();
		String str = Double.toString(latLng.latitude) + "," + Double.toString(latLng.longitude);
		editor.putString(articleMapLocationKey, str);
		editor.commit();
	}

	/**
	 * Returns null unless the stored text splits into exactly two parts, so an empty value gives
	 * null; non-numeric parts throw NumberFormatException.
	 */
	public LatLng getMapLocation() {
		LatLng result = null;
		String str = prefs.getString(articleMapLocationKey, "");
		String[] parts = str.split(",");
		if (parts != null && parts.length == 2) {
			result = new LatLng(Double.parseDouble(parts[0]), 
					Double.parseDouble(parts[1]));
		}

		return result;
	}
	
	/**
	 * Goes through putObject, so the list and its ArticleLabel elements are Java-serialized, and a
	 * null list removes the key.
	 */
	public void saveArticleLabels(List<ArticleLabel> labels) {
		putObject(articleLabelKey, labels);
	}

	/**
	 * Unchecked cast of whatever getObject decodes; returns null when nothing is stored or
	 * decoding fails.
	 */
	public List<ArticleLabel> getArticleLabels() {
		return (List<ArticleLabel>) getObject(articleLabelKey);
	}
	
	/**
	 * Uses the same serialization path as the article labels, including removal on null.
	 */
	public void saveSearchKeys(List<TextHolder> keys) {
		putObject(searchKeysKey, keys);
	}

	public List<TextHolder> getSearchKeys() {
		return (List<TextHolder>) getObject(searchKeysKey);
	}

	public void saveIgnoreAppVersion(int ver) {
		Editor editor = prefs.edit();
		editor.putInt(IGNORE_APP_VERSION_KEY, ver);
		editor.commit();
	}

	/**
	 * Returns 0 when no version has been saved.
	 */
	public int getIgnoreAppVersion() {
		return prefs.getInt(IGNORE_APP_VERSION_KEY, 0);
	}
}
