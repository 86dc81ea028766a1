/*
 * Holds one feed article as a serializable bean with text fields, an image list, coordinates,
 * counters and several flags. String fields start out empty, so their getters return non-null
 * values unless a setter stores null. The liked flag is not set directly: refreshLiked looks the
 * id up in SharedPreferenceUtil's per-user like list. The collected and pinned flags are parsed
 * from strings where only "1" means true. Distance text combines the stored coordinates with
 * LocationHelper's current fix, and toShareString and parseFromString pack and unpack five fields
 * as one semicolon-joined string.
 */
package com.solvidor.xiangmo.model;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Article implements Serializable {
	
	/**
	 * Type codes are compared with type as strings; isSpecialType treats the nine and four codes
	 * as special.
	 */
	public final static String TYPE_ZERO = "0";
	public final static String TYPE_ONE = "1";
	public final static String TYPE_TWO = "2";
	public final static String TYPE_THREE = "3";
	public final static String TYPE_FOUR = "4";
	public final static String TYPE_NINE = "9";
	

	public static final String KIND_URL = "url";
	public static final String KIND_YOUKU = "youku";
	/**
	 * Source type codes are compared with sourceType by isFromSourceA, isFlagged and
	 * isFromSourceG.
	 */
	public static String SOURCE_TYPE_A = "A";
	public static String SOURCE_TYPE_V = "V";
	public static String SOURCE_TYPE_G = "G";
	
	private String id = "";
	private String title = "";
	private ArrayList<ImageModel> images = new ArrayList<ImageModel>();
	private String time = "";
	private String brief = "";
	private String province = "";
	private String city = "";
	/**
	 * Coordinates default to zero, and the string getters render that zero as an empty string.
	 */
	private double latitude = 0;
	private double longitude = 0;
	private int likeCount = 0;
	private int commentCount = 0;
	private int readCount = 0;
	private int shareCount = 0;
	private String avatar = "";
	private String nickname = "";
	private String userId = "";
	private boolean showDistance = false;
	private String locationName = "";
	private String type = "";
	private String label = "";
	private String sourceType = "";
	private boolean liked = false;
	private boolean collected = false;
	private boolean pinned = false;
	private String footer = "";
	private String subtitle = "";
	private String caption = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<ImageModel> getImages() {
		return images;
	}
	
	/**
	 * Returns null, not an exception, when there are no images.
	 */
	public ImageModel getFirstImage() {
		return images.isEmpty() ? null : images.get(0);
	}
	
	/**
	 * Returns an empty string when there are no images, so the thumbnail getters then return only
	 * their query suffix.
	 */
	public String getFirstImageUrl() {
		return images.isEmpty() ? "" : images.get(0).getUrl();
	}
	
	/**
	 * Appends an image-processing query to the first image URL that asks for a 100 by 100 fill
	 * resize.
	 */
	public String getThumbUrl() {
		return getFirstImageUrl() + "?x-oss-process=image/resize,m_fill,w_100,h_100";
	}
	
	public String getThumbUrlAlt() {
		return getFirstImageUrl() + "?x-oss-process=image/resize,m_fill,w_100,h_100";
	}
	
	public String getThumbUrlLarge() {
		return getFirstImageUrl() + "?x-oss-process=image/resize,m_fill,w_100,h_100";
	}

	/**
	 * Keeps the given list reference without copying it, so later addImage calls add to the
	 * caller's list.
	 */
	public void setImages(ArrayList<ImageModel> images) {
		this.images = images;
	}
	
	public void addImage(ImageModel image) {
		images.add(image);
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getProvince() {

		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Any value below 0.0000001, which includes zero and every negative value, returns an empty
	 * string; 31.2 returns "31.2".
	 */
	public String getLatitudeString() {
		return latitude < 0.0000001 ? "" : Double.toString(latitude);
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * An empty string leaves the current value unchanged; other text goes to Double.parseDouble,
	 * which throws NumberFormatException on non-numeric input, and a null argument throws on
	 * isEmpty.
	 */
	public void setLatitudeString(String latitude) {
		if (!latitude.isEmpty())
			this.latitude = Double.parseDouble(latitude);
	}

	/**
	 * The Double is unboxed, so passing null throws NullPointerException.
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Uses the same cutoff as getLatitudeString: values below 0.0000001 return an empty string.
	 */
	public String getLongitudeString() {
		return longitude < 0.0000001 ? "" : Double.toString(longitude);
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Follows the same rule as setLatitudeString: an empty string keeps the old value.
	 */
	public void setLongitudeString(String longitude) {
		if (!longitude.isEmpty())
			this.longitude = Double.parseDouble(longitude);
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	/**
	 * Liked state comes from the locally stored like list for the current user, matched by
	 * id, not from the collected field.
	 */
	public void refreshLiked() {
		BaseApplication application = BaseApplication.getInstance();
		String userid = application.getUserid();
		// Matches this article's id against the comma-separated like list stored for the current
		// user. Call this after setId, because liked stays false until it is refreshed.
		if (SharedPreferenceUtil.getInstance().isArticleLiked(userid, id)) {
			liked = true;
		} else {
			liked = false;
		}
	}

	public boolean isLiked() {
		return liked;
	}
	
	public boolean isCollected() {
		return collected;
	}
	
	/**
	 * Only the exact string "1" sets collected; any other value, including "", clears it, and null
	 * throws on equals.
	 */
	public void setCollectedFromString(String collected) {
		this.collected = false;
		if (collected.equals("1")) {
			this.collected = true;
		}
	}

	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	/**
	 * Flips only the in-memory flag; nothing is persisted here.
	 */
	public void toggleCollected() {
		setCollected(!isCollected());
	}
	
	public boolean isPinned() {
		return pinned;
	}
	
	/**
	 * Parses the same way as setCollectedFromString: only the exact string "1" means pinned.
	 */
	public void setPinnedFromString(String pinned) {
		this.pinned = false;
		if (pinned.equals("1")) {
			this.pinned = true;
		}
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String value) {
		this.label = value;
	}
	
	public String getSourceType() {
		return sourceType;
	}
	
	public void setSourceType(String value) {
		this.sourceType = value;
	}
	
	/**
	 * equals is called on sourceType, so a null stored through setSourceType throws here and in
	 * the two checks below.
	 */
	public boolean isFromSourceA() {
		return sourceType.equals(SOURCE_TYPE_A);
	}
	
	public boolean isFlagged() {
		return sourceType.equals(SOURCE_TYPE_V);
	}
	
	public boolean isFromSourceG() {
		return sourceType.equals(SOURCE_TYPE_G);
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String value) {
		this.type = value;
	}
	
	public String getFooter() {
		return footer;
	}
	
	public void setFooter(String value) {
		this.footer = value;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCaption() {
		return caption;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	public void setShowDistance(boolean showDistance) {
		this.showDistance = showDistance;
	}

	public boolean isShowDistance() {
		return showDistance;
	}

	public void setLocationName(String value) {
		this.locationName = value;
	}

	/**
	 * Returns an empty string until LocationHelper reports a fix. Once it does, it measures the
	 * straight-line distance from the current position to this article's coordinates and formats
	 * it with DistanceFormatter.
	 */
	public String getDistanceText() {
		LocationHelper locationHelper = LocationHelper.getInstance();
		String retVal = "";
		if (locationHelper.isLocated()) {
			LatLng self = locationHelper.getLatLng();
			float distance = AMapUtils.calculateLineDistance(self, new LatLng(latitude, longitude)); 
			retVal = DistanceFormatter.format(distance);
		}

		return retVal;
	}
	
	/**
	 * Joins id, first image URL, title, source type and nickname in the order parseFromString
	 * reads them back. For example, id 12, URL u, title T, type A and nickname n give
	 * "12;u;T;A;n"; a semicolon inside any field shifts the parts.
	 */
	public String toShareString() {
		String formatString = "%s;%s;%s;%s;%s";
		return String.format(formatString, getId(), getFirstImageUrl(), getTitle(), getSourceType(), getNickname());
	}
	
	/**
	 * Expects at least five semicolon-separated parts. String.split drops trailing empty strings,
	 * so an empty nickname leaves four parts and parts[4] throws ArrayIndexOutOfBoundsException.
	 * The image is appended to any images already in the list.
	 */
	public void parseFromString(String content) {
		String[] parts = content.split(";");
		setId(parts[0]);
		addImage(new ImageModel(parts[1]));
		setTitle(parts[2]);
		setSourceType(parts[3]);
		setNickname(parts[4]);
	}
	
	/**
	 * Only the TYPE_NINE and TYPE_FOUR codes count as special; a null type throws on equals.
	 */
	public boolean isSpecialType() {	
		return type.equals(TYPE_NINE) || type.equals(TYPE_FOUR);
	}
}
