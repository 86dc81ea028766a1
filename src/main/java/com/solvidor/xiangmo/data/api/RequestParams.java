/*
 * Builds the key/value parameter sets sent with network requests, with one static factory per
 * call, grouped into nested classes by area: account, user, article, scenery, feedback, message,
 * list/route and signing. Most factories start from commonParams or commonJsonParams, which read
 * the session token and device token from the BaseApplication singleton at call time, and then
 * append call-specific keys. A few start from a bare instance and so carry no session token.
 * ListRequestParams is returned by most builders and MapRequestParams by the JSON-style ones, such
 * as avatar, article edit, comment, report and feedback. Every call creates a fresh instance, so
 * callers can add more keys without affecting other requests.
 */
package com.solvidor.xiangmo.data.api;

import com.solvidor.xiangmo.api.route.RouteUpdateParam;
import com.solvidor.xiangmo.api.route.ScheduleParam;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.ThirdLoginParamBean;
import com.solvidor.xiangmo.params.ListRequestParams;
import com.solvidor.xiangmo.params.MapRequestParams;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.util.FileNameUtil;
import com.solvidor.xiangmo.util.ScreenUtil;
import com.solvidor.xiangmo.util.TimeFormatUtil;

import java.security.SecureRandom;

public class RequestParams {

	/**
	 * Reads the token and device token from the application singleton on each call, so the values
	 * current at that moment go out. The returned list is new each time.
	 */
	public static ListRequestParams commonParams() {
		ListRequestParams params = new ListRequestParams();
		params.add("token", BaseApplication.getInstance().getToken());
		params.add("devicetoken", BaseApplication.getInstance().getDeviceToken());
		return params;
	}

	/**
	 * A bare list with neither token nor device token. articleCommentsParams builds on it, so that
	 * request goes out without session credentials.
	 */
	public static ListRequestParams emptyParams() {
		return new ListRequestParams();
	}

	/**
	 * Holds the same two keys as commonParams but in a MapRequestParams, and is the base for the
	 * map-typed builders below.
	 */
	public static MapRequestParams commonJsonParams() {
		MapRequestParams params = new MapRequestParams();
		params.add("token", BaseApplication.getInstance().getToken());
		params.add("devicetoken", BaseApplication.getInstance().getDeviceToken());
		return params;
	}

	/**
	 * Account builders mostly start from a bare list or map because they run before a session
	 * token exists. Registration and reset instead start from the common params.
	 */
	public static class AccountParams {
		public static ListRequestParams usernameParams(String username) {
			ListRequestParams params = new ListRequestParams();
			params.add("username", username);
			return params;
		}

		/**
		 * Copies each field of the third-party login bean as is, with platform and gender going
		 * through String.valueOf, so a gender of 1 is sent as "1". The device token comes from the
		 * bean under the key device_token, which has an underscore unlike the devicetoken key of
		 * the common params, so merging the two would change what is sent.
		 */
		public static ListRequestParams thirdLoginParams(ThirdLoginParamBean thirdLoginParamBean) {
			ListRequestParams params = new ListRequestParams();
			params.add("openid", thirdLoginParamBean.getOpenId());
			params.add("token", thirdLoginParamBean.getToken());
			params.add("platform", String.valueOf(thirdLoginParamBean.getPlatform()));
			params.add("device_token", thirdLoginParamBean.getDeviceToken());
			params.add("usersrc", thirdLoginParamBean.getUserSrc());
			params.add("nickname", thirdLoginParamBean.getNickName());
			params.add("avatar", thirdLoginParamBean.getHeaderImageUrl());
			params.add("gender", String.valueOf(thirdLoginParamBean.getGender()));
			params.add("birthdate", thirdLoginParamBean.getBirthdate());

			return params;
		}

		public static ListRequestParams commonFormParams() {
			return RequestParams.commonParams();
		}

		/**
		 * Starts from a bare list, and only the device token is taken from the application.
		 * curtime is TimeFormatUtil.now() written with %d, which needs an integral value and
		 * prints it as plain decimal digits.
		 */
		public static ListRequestParams loginParams(String username, String password) {
			ListRequestParams params = new ListRequestParams();
			params.add("username", username);
			params.add("password", password);
			params.add("devicetoken", BaseApplication.getInstance().getDeviceToken());
			params.add("curtime", String.format("%d", TimeFormatUtil.now()));
			return params;
		}

		/**
		 * The token key carries the caller's token argument rather than the session token, since
		 * the map starts empty. smsLoginJsonParams builds the identical four keys.
		 */
		public static MapRequestParams smsLoginBodyParams(String mobile, String password, String smsCode, String token) {
			MapRequestParams params = new MapRequestParams();
			params.add("username", mobile);
			params.add("password", password);
			params.add("smscode", smsCode);
			params.add("token", token);
			return params;
		}

		/**
		 * Unlike the login builders this one starts from the common params, so the session and
		 * device tokens precede mobile, password, smscode and smstoken.
		 */
		public static ListRequestParams registerParams(String mobile, String password, String smsCode, String smsToken) {
			ListRequestParams params = commonFormParams();
			params.add("mobile", mobile);
			params.add("password", password);
			params.add("smscode", smsCode);
			params.add("smstoken", smsToken);
			return params;
		}

		/**
		 * Delegates wholly, so a reset request sends exactly the registration fields, and any
		 * change to registerParams changes this request too.
		 */
		public static ListRequestParams resetPasswordParams(String mobile, String password, String smsCode, String smsToken) {
			return registerParams(mobile, password, smsCode, smsToken);
		}

		public static MapRequestParams smsLoginJsonParams(String username, String password, String smsCode, String token) {
			MapRequestParams params = new MapRequestParams();
			params.add("username", username);
			params.add("password", password);
			params.add("smscode", smsCode);
			params.add("token", token);
			return params;
		}
	}

	/**
	 * Every builder in this group starts from the common list or map, so each request carries
	 * token and devicetoken.
	 */
	public static class UserParams {
		public static final String nicknameKey = "nickname";
		public static final String genderKey = "gender";
		public static final String signatureKey = "signature";
		public static final String emailKey = "email";

		public static final String professionKey = "profession";
		public static final String birthdateKey = "birthdate";

		public static final String submitKey = "submit";
		public static final String saveKey = "save";

		/**
		 * fansKey and followKey are the values that fansListParams and followListParams send under
		 * the type key.
		 */
		public static final String fansKey = "fans";
		public static final String followKey = "follow";

		/**
		 * Despite the name this returns the full common params with token and device token, unlike
		 * RequestParams.emptyParams, which returns a bare list.
		 */
		public static ListRequestParams emptyParams() {
			return RequestParams.commonParams();
		}

		public static ListRequestParams commonFormParams() {
			return RequestParams.commonParams();
		}

		public static MapRequestParams commonJsonParams() {
			return RequestParams.commonJsonParams();
		}

		public static ListRequestParams cityListParams() {
			return RequestParams.commonParams();
		}

		public static ListRequestParams userInfoParams() {
			return RequestParams.commonParams();
		}

		public static ListRequestParams userDetailParams(String userId) {
			ListRequestParams params = commonFormParams();
			params.add("userid", userId);
			return params;
		}

		/**
		 * userDetailParams, userIdParams and userIdBodyParams all produce the same keys. Despite
		 * its name the body variant returns a form list, not a map.
		 */
		public static ListRequestParams userIdParams(String userId) {
			ListRequestParams params = commonFormParams();
			params.add("userid", userId);
			return params;
		}

		public static ListRequestParams userIdBodyParams(String userId) {
			ListRequestParams params = commonFormParams();
			params.add("userid", userId);
			return params;
		}

		public static MapRequestParams avatarParams(String url) {
			MapRequestParams params = commonJsonParams();
			params.add("avatar", url);
			return params;
		}

		public static MapRequestParams imageParams(String url) {
			MapRequestParams params = commonJsonParams();
			params.add("image", url);
			return params;
		}

		public static MapRequestParams titleContentJsonParams(String title, String content) {
			MapRequestParams requestParams = commonJsonParams();
			requestParams.add("title", title);
			requestParams.add("content", content);
			return requestParams;
		}

		/**
		 * Parameters map to same-named lowercase keys, except that lat and lng become latitude and
		 * longitude. All values are passed through as given, without checks.
		 */
		public static MapRequestParams articleEditParams(String action, String articleId, String type, String title, String content, String imagePath,
				String province, String city, String placeType, String placeName, String lat, String lng, String reference, String authorship, String originalURL,
				String original, String createTime) {
			MapRequestParams params = commonJsonParams();

			// String.valueOf on a String argument resolves to the Object overload, so a null
			// article id is sent as the text "null". A null in any other field is handed to add
			// unchanged.
			params.add("articleid", String.valueOf(articleId));

			params.add("action", action);
			params.add("province", province);
			params.add("city", city);
			params.add("placetype", placeType);
			params.add("placename", placeName);

			params.add("type", type);
			params.add("title", title);

			params.add("content", content);
			params.add("image", imagePath);
			params.add("latitude", lat);
			params.add("longitude", lng);

			params.add("reference", reference);
			params.add("authorship", authorship);
			params.add("originalurl", originalURL);
			params.add("original", original);

			params.add("createtime", createTime);

			return params;
		}

		public static ListRequestParams articleIdParams(String articleId) {
			ListRequestParams params = commonFormParams();
			params.add("articleid", articleId);
			return params;
		}

		public static ListRequestParams articleDetailParams(String articleId) {
			ListRequestParams params = commonFormParams();
			params.add("articleid", articleId);
			return params;
		}

		/**
		 * The page number is sent as decimal text under curpage, so page 3 becomes "3". The type
		 * value is the followKey constant.
		 */
		public static ListRequestParams followListParams(String userId, int page) {
			ListRequestParams params = commonFormParams();
			params.add("userid", userId);
			params.add("type", followKey);
			params.add("curpage", String.valueOf(page));
			return params;
		}

		public static ListRequestParams fansListParams(String userId, int page) {
			ListRequestParams params = commonFormParams();
			params.add("userid", userId);
			params.add("type", fansKey);
			params.add("curpage", String.valueOf(page));
			return params;
		}

		/**
		 * Argument order differs from AccountParams.registerParams: password comes first, the
		 * username is sent under mobile and the token as smstoken. Swapping the first two
		 * arguments would send the password as the phone number.
		 */
		public static ListRequestParams registerParams(String password, String username, String smsCode, String token) {
			ListRequestParams params = commonFormParams();
			params.add("password", password);
			params.add("mobile", username);
			params.add("smscode", smsCode);
			params.add("smstoken", token);
			return params;
		}

		public static ListRequestParams changePasswordParams(String orgPassword, String newPassword) {
			ListRequestParams params = commonFormParams();
			params.add("orgpassword", orgPassword);
			params.add("newpassword", newPassword);
			return params;
		}

		/**
		 * Sends no password key. The caller's token goes out as smstoken, alongside the session
		 * token from the common params.
		 */
		public static ListRequestParams smsLoginParams(String username, String smsCode, String token) {
			ListRequestParams params = commonFormParams();
			params.add("mobile", username);
			params.add("smscode", smsCode);
			params.add("smstoken", token);
			return params;
		}

		/**
		 * Coordinates are formatted by DistanceFormatter, whereas cityLocationParams and
		 * sceneryFilterParams write the raw Double text instead.
		 */
		public static ListRequestParams locationParams(double lat, double lng) {
			ListRequestParams params = commonFormParams();
			params.add("latitude", DistanceFormatter.format(lat));
			params.add("longitude", DistanceFormatter.format(lng));
			return params;
		}
	}

	/**
	 * Every builder here starts from the common params except articleCommentsParams, which starts
	 * from the bare list.
	 */
	public static class ArticleParams {
		public static final String articleKey = "article";
		public static final String commentKey = "comment";

		/**
		 * Coordinates are added only when both are zero or positive, so a latitude of -33.9 or any
		 * negative longitude sends the article id alone. A point at 0,0 passes the check and is
		 * sent.
		 */
		public static ListRequestParams nearbyArticleParams(String articleId, double lat, double lng) {
			ListRequestParams params = commonParams();
			params.add("articleid", articleId);
			if (lat >= 0 && lng >= 0) {
				params.add("latitude", DistanceFormatter.format(lat));
				params.add("longitude", DistanceFormatter.format(lng));
			}
			return params;
		}

		public static ListRequestParams articleIdParams(String articleId) {
			ListRequestParams params = commonParams();
			params.add("articleid", articleId);
			return params;
		}

		public static ListRequestParams commentIdParams(String commentId) {
			ListRequestParams params = commonParams();
			params.add("commentid", commentId);
			return params;
		}

		public static ListRequestParams articleLastIdParams(String articleId, String lastId) {
			ListRequestParams params = commonParams();
			params.add("articleid", articleId);
			params.add("lastid", lastId);
			return params;
		}

		public static ListRequestParams commentLastIdParams(String commentId, String lastId) {
			ListRequestParams params = commonParams();
			params.add("commentid", commentId);
			params.add("lastid", lastId);
			return params;
		}

		/**
		 * The type, the id and the comment text (under content) go into one map after the two
		 * common keys.
		 */
		public static MapRequestParams commentBodyParams(String type, String id, String comment) {
			MapRequestParams params = commonJsonParams();
			params.add("type", type);
			params.add("id", id);
			params.add("content", comment);
			return params;
		}

		public static MapRequestParams reportParams(String articleId, String reason, String content) {
			MapRequestParams params = commonJsonParams();
			params.add("articleid", articleId);
			params.add("reason", reason);
			params.add("content", content);
			return params;
		}

		public static ListRequestParams articleDetailIdParams(String articleId) {
			ListRequestParams params = commonParams();
			params.add("articleid", articleId);
			return params;
		}

		public static MapRequestParams articleContentJsonParams(String articleId, String content) {
			MapRequestParams params = commonJsonParams();
			params.add("articleid", articleId);
			params.add("content", content);
			return params;
		}

		/**
		 * Built on the bare emptyParams, so this request carries no token or device token.
		 * String.valueOf turns a null id into the text "null".
		 */
		public static ListRequestParams articleCommentsParams(String articleId) {
			ListRequestParams params = RequestParams.emptyParams();
			params.add("articleid", String.valueOf(articleId));
			return params;
		}

		public static ListRequestParams articleLikeParams(String articleId) {
			ListRequestParams params = commonParams();
			params.add("articleid", articleId);
			return params;
		}

		public static ListRequestParams articleShareParams(String articleId) {
			ListRequestParams params = commonParams();
			params.add("articleid", articleId);
			return params;
		}

		public static ListRequestParams commentDeleteParams(String commentId) {
			ListRequestParams params = commonParams();
			params.add("commentid", commentId);
			return params;
		}

		public static ListRequestParams articleViewParams(String articleId) {
			ListRequestParams params = commonParams();
			params.add("articleid", articleId);
			return params;
		}

		/**
		 * Sends the keyword as q, the two DistanceFormatter coordinates and the page as decimal
		 * text. For example, query "tea" on page 1 gives q=tea and curpage=1.
		 */
		public static ListRequestParams searchNearbyParams(String query, double lat, double lng, int page) {
			ListRequestParams params = commonParams();
			params.add("q", query);
			params.add("latitude", DistanceFormatter.format(lat));
			params.add("longitude", DistanceFormatter.format(lng));
			params.add("curpage", String.valueOf(page));
			return params;
		}

		public static ListRequestParams searchPageParams(String query, int page) {
			ListRequestParams params = commonParams();
			params.add("q", query);
			params.add("curpage", String.valueOf(page));
			return params;
		}

		/**
		 * lasttimestamp is passed as given, so a null from the caller reaches add unchanged, while
		 * the page is converted to its decimal text.
		 */
		public static ListRequestParams userTimelinePageParams(String userId, int page, String lastTimestamp) {
			ListRequestParams params = commonParams();
			params.add("userid", userId);
			params.add("curpage", String.valueOf(page));
			params.add("lasttimestamp", lastTimestamp);
			return params;
		}

		/**
		 * timelinePageParams and fansTimelinePageParams build identical key sets, matching
		 * ListParams.timelinePageParams.
		 */
		public static ListRequestParams timelinePageParams(int page, String lastTimestamp) {
			ListRequestParams params = commonParams();
			params.add("curpage", String.valueOf(page));
			params.add("lasttimestamp", lastTimestamp);
			return params;
		}

		public static ListRequestParams fansTimelinePageParams(int page, String lastTimestamp) {
			ListRequestParams params = commonParams();
			params.add("curpage", String.valueOf(page));
			params.add("lasttimestamp", lastTimestamp);
			return params;
		}

		/**
		 * Filter D sends two corner points, each coordinate formatted through DistanceFormatter
		 * under lt_lat, lt_lng, rb_lat and rb_lng.
		 */
		public static ListRequestParams boundsParams(double ltLat, double ltLng, double rbLat, double rbLng) {
			ListRequestParams params = commonParams();
			params.add("filter", "D");
			params.add("lt_lat", DistanceFormatter.format(ltLat));
			params.add("lt_lng", DistanceFormatter.format(ltLng));
			params.add("rb_lat", DistanceFormatter.format(rbLat));
			params.add("rb_lng", DistanceFormatter.format(rbLng));
			return params;
		}

		/**
		 * Filter P sends only the lt pair. The same letter is SceneryParams.placeFilter.
		 */
		public static ListRequestParams pointFilterParams(double ltLat, double ltLng) {
			ListRequestParams params = commonParams();
			params.add("filter", "P");
			params.add("lt_lat", DistanceFormatter.format(ltLat));
			params.add("lt_lng", DistanceFormatter.format(ltLng));
			return params;
		}

		/**
		 * Keys differ from argument names: lt_lat and lt_lng go out as latitude and longitude, and
		 * lastid as lasttimestamp, all as given strings without formatting. direction becomes its
		 * decimal text, so -1 becomes "-1".
		 */
		public static ListRequestParams searchFilterParams(String filter, String cityid, String labelid, String lt_lat, String lt_lng, String lastid,
				int direction) {
			ListRequestParams params = commonParams();
			params.add("filter", filter);
			params.add("cityid", cityid);
			params.add("labelid", labelid);
			params.add("latitude", lt_lat);
			params.add("longitude", lt_lng);
			params.add("lasttimestamp", lastid);
			params.add("direction", String.valueOf(direction));
			return params;
		}
	}

	public static class OtherParams {
		public static ListRequestParams cityLevelIntroParams() {
			return RequestParams.commonParams();
		}
	}

	public static class SignedParams {
		/**
		 * Built without the common params, so no session token is sent. The request holds only
		 * devicetoken, userid, salt and sign.
		 */
		public static ListRequestParams signedParams(String userId) {
			// A new generator is made per call. nextInt(89999) returns 0 to 89998, so adding 10000
			// gives a salt from 10000 to 99998, always five digits.
			SecureRandom random = new SecureRandom();
			String appToken = BaseApplication.getInstance().getDeviceToken();
			String salt = String.valueOf(random.nextInt(89999) + 10000);
			// The four parts are joined with no separator, so reordering the arguments of the
			// format call changes the signed string and therefore every sign.
			String format = "%s%s%s%s";
			String secured = "YOUR_SIGN_SECRET";
			// the sign is the digest of device token, user id, salt and the app secret
			String origin = String.format(format, appToken, userId, salt, secured);

			ListRequestParams params = new ListRequestParams();
			// Only the salt and the resulting sign are sent; the fourth string joined into origin
			// is not added to the request.
			params.add("devicetoken", appToken);
			params.add("userid", userId);
			params.add("salt", salt);
			params.add("sign", FileNameUtil.digest(origin));

			return params;
		}
	}

	public static class SceneryParams {
		public static final String placeFilter = "P";
		public static final String cityFilter = "C";

		/**
		 * Latitude and longitude are written with String.valueOf, so 31.23 becomes "31.23", not
		 * the DistanceFormatter text used by the article builders.
		 */
		public static ListRequestParams sceneryFilterParams(String filter, String cityId, double lat, double lng) {
			ListRequestParams params = commonParams();
			params.add("filter", filter);
			params.add("cityid", cityId);
			params.add("latitude", String.valueOf(lat));
			params.add("longitude", String.valueOf(lng));
			return params;
		}

		public static ListRequestParams sceneryIdParams(String sceneryId) {
			ListRequestParams params = commonParams();
			params.add("sceneryid", sceneryId);
			return params;
		}
	}

	public static class FeedbackParams {
		/**
		 * Takes the device token from the caller, not the application, and adds no session token.
		 * The version int goes out as decimal text, and src is always android.
		 */
		public static ListRequestParams deviceInfoParams(String deviceToken, int version, String umengToken) {
			ListRequestParams params = new ListRequestParams();
			params.add("devicetoken", deviceToken);
			params.add("src", "android");
			params.add("curappversion", String.valueOf(version));
			params.add("umengtoken", umengToken);
			return params;
		}

		public static MapRequestParams feedbackParams(String content, String contact) {
			MapRequestParams params = commonJsonParams();
			params.add("content", content);
			params.add("contact", contact);
			return params;
		}

		public static ListRequestParams commonFormParams() {
			return RequestParams.commonParams();
		}

		/**
		 * info is the width and height joined by x, so a 1080 by 1920 screen gives "1080x1920".
		 */
		public static ListRequestParams screenSizeParams() {
			ListRequestParams params = commonParams();
			params.add("src", "android");
			params.add("info", String.format("%dx%d", ScreenUtil.getWidth(), ScreenUtil.getHeight()));
			return params;
		}
	}

	/**
	 * Every message builder starts from the common params and adds one or two keys.
	 */
	public static class MessageParams {
		/**
		 * The timestamp argument is sent under lastmessageid, as in senderMessageParams.
		 */
		public static ListRequestParams lastMessageParams(String timestamp) {
			ListRequestParams params = commonParams();
			params.add("lastmessageid", timestamp);
			return params;
		}

		public static ListRequestParams senderMessageParams(String sender, String timestamp) {
			ListRequestParams params = commonParams();
			params.add("senderid", sender);
			params.add("lastmessageid", timestamp);
			return params;
		}

		public static ListRequestParams messageIdParams(String messageId) {
			ListRequestParams params = commonParams();
			params.add("messageid", messageId);
			return params;
		}

		/**
		 * messageIdParams and messageIdDetailParams produce the same keys, as do
		 * messageTypeFilterParams and messageTypeParams.
		 */
		public static ListRequestParams messageIdDetailParams(String messageId) {
			ListRequestParams params = commonParams();
			params.add("messageid", messageId);
			return params;
		}

		public static ListRequestParams messageTypeFilterParams(String type) {
			ListRequestParams params = commonParams();
			params.add("type", type);
			return params;
		}

		public static ListRequestParams messageSenderParams(String senderId) {
			ListRequestParams params = commonParams();
			params.add("senderid", senderId);
			return params;
		}

		public static ListRequestParams messageTypeParams(String serverType) {
			ListRequestParams params = commonParams();
			params.add("type", serverType);
			return params;
		}

		public static final String systemType = "system";
		public static final String articleType = "article";
		public static final String userType = "user";
		public static final String suggestionType = "suggestion";
	}

	/**
	 * Paging and route builders, each starting from the common params before adding its own keys.
	 */
	public static class ListParams {
		public static ListRequestParams userPageParams(String userId, int page, String timestamp) {
			ListRequestParams params = RequestParams.commonParams();
			params.add("userid", userId);
			params.add("curpage", String.valueOf(page));
			params.add("lasttimestamp", timestamp);
			return params;
		}

		public static ListRequestParams timelinePageParams(int page, String timestamp) {
			ListRequestParams params = RequestParams.commonParams();
			params.add("curpage", String.valueOf(page));
			params.add("lasttimestamp", timestamp);
			return params;
		}

		public static ListRequestParams routePageParams(String srcCityId, String dstCityId, int page, String lastId) {
			ListRequestParams params = RequestParams.commonParams();
			params.add("srccityid", srcCityId);
			params.add("dstcityid", dstCityId);
			params.add("curpage", String.valueOf(page));
			params.add("lastid", lastId);
			return params;
		}

		/**
		 * The lastId argument goes out under uniqueid and the timestamp argument under lastid. The
		 * route comment, review, trip and stop builders use the same four keys with uniqueId and
		 * lastTimestamp.
		 */
		public static ListRequestParams routeSummaryPageParams(String routeId, String lastId, int page, String timestamp) {
			ListRequestParams params = RequestParams.commonParams();
			params.add("routeid", routeId);
			params.add("uniqueid", lastId);
			params.add("curpage", String.valueOf(page));
			params.add("lastid", timestamp);
			return params;
		}

		public static ListRequestParams cityParams(String cityId) {
			ListRequestParams params = RequestParams.commonParams();
			params.add("cityid", cityId);
			return params;
		}

		/**
		 * String.valueOf writes the full Double text, so 121.5 becomes "121.5". Values below 0.001
		 * come out in exponent form, such as 1.0E-4.
		 */
		public static ListRequestParams cityLocationParams(String cityId, double latitude, double longitude) {
			ListRequestParams params = RequestParams.commonParams();
			params.add("cityid", cityId);
			params.add("latitude", String.valueOf(latitude));
			params.add("longitude", String.valueOf(longitude));
			return params;
		}

		/**
		 * The common keys are added first, then the ScheduleParam writes its own fields into the
		 * same list through putParams, so its entries follow token and devicetoken.
		 */
		public static ListRequestParams applyPager(ScheduleParam param) {
			ListRequestParams params = commonParams();
			param.putParams(params);
			return params;
		}

		/**
		 * Follows the same order with RouteUpdateParam.addParams: common keys first, then the
		 * param's own.
		 */
		public static ListRequestParams applyProvider(RouteUpdateParam param) {
			ListRequestParams params = commonParams();
			param.addParams(params);
			return params;
		}

		/**
		 * routeParams and routeDetailParams build the same keys.
		 */
		public static ListRequestParams routeParams(String routeId) {
			ListRequestParams params = commonParams();
			params.add("routeid", routeId);
			return params;
		}

		public static ListRequestParams routeDetailParams(String routeId) {
			ListRequestParams params = commonParams();
			params.add("routeid", routeId);
			return params;
		}

		/**
		 * Uses the same four keys as routeSummaryPageParams: the page is decimal text and
		 * lastTimestamp is sent under lastid.
		 */
		public static ListRequestParams routeCommentPageParams(String routeId, String uniqueId, int page,
				String lastTimestamp) {
			ListRequestParams params = commonParams();
			params.add("routeid", routeId);
			params.add("uniqueid", uniqueId);
			params.add("curpage", String.valueOf(page));
			params.add("lastid", lastTimestamp);
			return params;
		}

		public static ListRequestParams routeReviewPageParams(String routeId, String uniqueId, int page,
				String lastTimestamp) {
			ListRequestParams params = commonParams();
			params.add("routeid", routeId);
			params.add("uniqueid", uniqueId);
			params.add("curpage", String.valueOf(page));
			params.add("lastid", lastTimestamp);
			return params;
		}

		public static ListRequestParams routeTripPageParams(String routeId, String uniqueId, int page,
				String lastTimestamp) {
			ListRequestParams params = commonParams();
			params.add("routeid", routeId);
			params.add("uniqueid", uniqueId);
			params.add("curpage", String.valueOf(page));
			params.add("lastid", lastTimestamp);
			return params;
		}

		/**
		 * Stop pages use the same key set as comment, review and trip pages, so the four builders
		 * differ only by name.
		 */
		public static ListRequestParams routeStopPageParams(String routeId, String uniqueId, int page, String lastTimestamp) {
			ListRequestParams params = commonParams();
			params.add("routeid", routeId);
			params.add("uniqueid", uniqueId);
			params.add("curpage", String.valueOf(page));
			params.add("lastid", lastTimestamp);
			return params;
		}
	}
}
