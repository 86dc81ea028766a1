/*
 * Builds server endpoint URLs as strings rooted at a base taken from the system property
 * xiangmo.base.url, grouped by feature in nested static classes. Most endpoints are constants
 * fixed when their nested class initializes. A few are methods that compute the URL on each call:
 * they append query parameters made by RequestParams through UrlUtils, or, for the share
 * endpoints, the current token. Request classes such as the account requests pass these strings
 * straight to their send methods. getQueryParam goes the other way and pulls one parameter value
 * back out of a URL string.
 */
package com.solvidor.xiangmo.api;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.network.UrlUtils;

public class ApiUrls {

    /**
     * Read once when ApiUrls initializes, so the property must be set before any URL here is first
     * touched, and later changes have no effect. The value comes from a method call, so it is not
     * a compile-time constant, and the nested classes pick it up at run time.
     */
    public static final String httpBaseUrl = System.getProperty("xiangmo.base.url", "https://www.app.example");

    /**
     * Reads the same property with the same default as httpBaseUrl, so the two bases are always
     * equal strings and every constant below resolves to the same host and scheme, whichever base
     * it names.
     */
    public static final String httpsBaseUrl = System.getProperty("xiangmo.base.url", "https://www.app.example");

    public static class AccountUrls {

        /**
         * Login, register, reset password and the user phone and password changes are the only
         * constants built on httpsBaseUrl; every other one uses httpBaseUrl.
         */
        public static final String loginUrl = httpsBaseUrl + "/api/account/login/";

        public static final String registerUrl = httpsBaseUrl + "/api/account/regist/";

        public static final String resetPasswordUrl = httpsBaseUrl + "/api/account/resetpassword/";

        public static final String logoutUrl = httpBaseUrl + "/api/account/logout/";

        public static final String verifyCodeUrl = httpBaseUrl + "/api/account/getverifycode/";

        public static final String checkUrl = httpBaseUrl + "/api/account/check/";

        public static final String thirdLoginUrl = httpBaseUrl + "/api/account/tplogin/";
    }

    public static class ArticleUrls {

        public static final String articleListUrl = httpBaseUrl + "/api/v2/article/list/";

        public static final String articleSearchUrl = httpBaseUrl + "/api/v2/article/search/";

        public static final String articleGetUrl = httpBaseUrl + "/api/v2/article/get/";

        public static final String userArticleListUrl = httpBaseUrl + "/api/v2/article/user/list/";

        public static final String myArticleUrl = httpBaseUrl + "/api/v2/article/my/list/";

        public static final String likeAddUrl = httpBaseUrl + "/api/article/like/add/";

        public static final String likeDeleteUrl = httpBaseUrl + "/api/article/like/del/";

        public static final String commentListUrl = httpBaseUrl + "/api/v2/article/comment/list/";

        public static final String commentAddUrl = httpBaseUrl + "/api/v2/article/comment/add/";

        public static final String commentDeleteUrl = httpBaseUrl + "/api/v2/article/comment/del/";

        public static final String commentLikeAddUrl = httpBaseUrl + "/api/article/comment/like/add/";

        public static final String commentLikeDeleteUrl = httpBaseUrl + "/api/article/comment/like/del/";

        public static final String collectListUrl = httpBaseUrl + "/api/v2/article/collect/list/";

        public static final String collectAddUrl = httpBaseUrl + "/api/v2/article/collect/add/";

        public static final String collectDeleteUrl = httpBaseUrl + "/api/v2/article/collect/del/";

        public static final String locationUrl = httpBaseUrl + "/api/v2/article/location/";

        public static final String reportUrl = httpBaseUrl + "/api/article/addreport/";

        /**
         * Checks isFlagged first, so an article that is both flagged and from source G gets the v
         * path; otherwise source G gets g and everything else gets a. The article id and the given
         * latitude and longitude are then appended through nearbyArticleParams.
         */
        public static String getShowUrl(Article article, double latitude, double longitude) {
            String url = "/api/v2/article/show/a/";
            if (article.isFlagged()) {
                url = "/api/v2/article/show/v/";
            } else if (article.isFromSourceG()) {
                url = "/api/v2/article/show/g/";
            }
            return UrlUtils.appendParams(httpBaseUrl + url,
                    RequestParams.ArticleParams.nearbyArticleParams(article.getId(), latitude, longitude));
        }

        /**
         * Makes the same v, g, a choice as getShowUrl on the chking paths, but always passes -1.0
         * for both coordinates.
         */
        public static String getCheckingUrl(Article article) {
            String url = "/api/v2/article/chking/a/";
            if (article.isFlagged()) {
                url = "/api/v2/article/chking/v/";
            } else if (article.isFromSourceG()) {
                url = "/api/v2/article/chking/g/";
            }
            return UrlUtils.appendParams(httpBaseUrl + url,
                    RequestParams.ArticleParams.nearbyArticleParams(article.getId(), -1.0, -1.0));
        }

        /**
         * Built on each call from the article id alone; unlike the show and checking URLs, it does
         * not vary with the article kind.
         */
        public static String getShareUrl(Article article) {
            return UrlUtils.appendParams(httpBaseUrl + "/api/article/share/",
                    RequestParams.ArticleParams.articleShareParams(article.getId()));
        }
    }

    public static class NotificationUrls {

        public static final String notificationListUrl = httpBaseUrl + "/api/v2/notification/list/";

        public static final String notificationDetailUrl = httpBaseUrl + "/api/v2/notification/detail/";

        public static final String allReadUrl = httpBaseUrl + "/api/notification/allread/";

        public static final String readUrl = httpBaseUrl + "/api/notification/read/";

        public static final String allDeleteUrl = httpBaseUrl + "/api/notification/alldel/";

        public static final String deleteNotificationUrl = httpBaseUrl + "/api/notification/del/";

        public static final String deleteSenderUrl = httpBaseUrl + "/api/v2/notification/del/sender/";
    }

    public static class OtherUrls {

        public static final String appInfoUrl = httpBaseUrl + "/api/other/appinfo/get/";

        /**
         * Ends in versioncode= with no value, so the caller must append the version code directly
         * to this string.
         */
        public static final String appVersionUrl = httpBaseUrl + "/api/other/appversion/get/?src=android&versioncode=";

        public static final String suggestionUrl = httpBaseUrl + "/api/other/suggestion/add/";

        public static final String agreementUrl = httpBaseUrl + "/api/other/agreement/";

        public static final String appStartImageUrl = httpBaseUrl + "/api/other/appstart/image";

        /**
         * Computed on each call rather than held as a constant, so cityLevelIntroParams is rebuilt
         * every time.
         */
        public static final String getCityLevelIntroUrl() {
            return UrlUtils.appendParams(httpBaseUrl + "/api/other/citylevel/intro/",
                    RequestParams.OtherParams.cityLevelIntroParams());
        }
    }

    public static class PanoramaUrls {

        public static final String panoramaListUrl = httpBaseUrl + "/api/panorama/list/";

        public static final String panoramaGetUrl = httpBaseUrl + "/api/panorama/get/";
    }

    public static class RouteUrls {

        public static final String userListUrl = httpBaseUrl + "/api/route/user/list/";

        public static final String myListUrl = httpBaseUrl + "/api/route/my/list/";

        public static final String productListUrl = httpBaseUrl + "/api/route/product/list/";

        public static final String sceneryListUrl = httpBaseUrl + "/api/route/scenery/list/";

        public static final String sceneryTagUrl = httpBaseUrl + "/api/route/scenery/tag/";

        public static final String scheduleUrl = httpBaseUrl + "/api/route/schedule/";

        public static final String adjustUrl = httpBaseUrl + "/api/route/adjust/";

        public static final String getUrl = httpBaseUrl + "/api/route/get/";

        public static final String deleteUrl = httpBaseUrl + "/api/route/del/";

        public static final String schFlightUrl = httpBaseUrl + "/api/route/sch/flight/";

        public static final String schTrainUrl = httpBaseUrl + "/api/route/sch/train/";

        public static final String schHotelUrl = httpBaseUrl + "/api/route/sch/hotel/";

        public static final String schSceneryUrl = httpBaseUrl + "/api/route/sch/scenery/";

        public static final String schRestaurantUrl = httpBaseUrl + "/api/route/sch/restaurant/";
    }

    public static class ShareUrls {

        public static final String bindUrl = httpBaseUrl + "/api/shareapp/bind/";

        /**
         * The token is read on every call, so these two URLs carry the current login's token.
         */
        public static String getQrCodeUrl() {
            return httpBaseUrl + "/api/shareapp/qrcode/?token=" + BaseApplication.getInstance().getToken();
        }

        public static String getShareResultUrl() {
            return httpBaseUrl + "/api/shareapp/rst/?token=" + BaseApplication.getInstance().getToken();
        }

        /**
         * Sits outside the /api path, unlike the other share URLs.
         */
        public static final String appDownloadUrl = httpBaseUrl + "/download/app/";
    }

    public static class UserUrls {

        public static final String userGetUrl = httpBaseUrl + "/api/v2/user/get/";

        public static final String editInfoUrl = httpBaseUrl + "/api/user/editinfo/";

        public static final String userProfileUrl = httpBaseUrl + "/api/user/getuserprofile/";

        public static final String avatarChangeUrl = httpBaseUrl + "/api/user/avatar/chg/";

        /**
         * Two phone-change constants exist, phone/chg on the https base and phone/chg/tp on the
         * http base; since the bases are equal, only the path differs.
         */
        public static final String phoneChangeHttpsUrl = httpsBaseUrl + "/api/user/phone/chg/";

        public static final String phoneChangeUrl = httpBaseUrl + "/api/user/phone/chg/tp/";

        public static final String passwordChangeUrl = httpsBaseUrl + "/api/user/password/chg/";

        public static final String listCityUrl = httpBaseUrl + "/api/user/listcity/";

        public static final String myArticleListUrl = httpBaseUrl + "/api/user/myarticle/get/";

        public static final String addArticleUrl = httpBaseUrl + "/api/user/addarticle/";

        public static final String deleteArticleUrl = httpBaseUrl + "/api/user/myarticle/del/";

        public static final String articleContentCheckUrl = httpBaseUrl + "/api/user/article/contentchk/";

        public static final String followListUrl = httpBaseUrl + "/api/user/followuser/list/";

        public static final String followAddUrl = httpBaseUrl + "/api/user/followuser/add/";

        public static final String followDeleteUrl = httpBaseUrl + "/api/user/followuser/del/";

        public static final String articleImageUploadUrl = httpBaseUrl + "/api/user/articleimg/upload/";

        public static final String updateLocationUrl = httpBaseUrl + "/api/user/updlocation/";
    }

    public static class UploadUrls {

        public static final String uploadUrl = httpBaseUrl + "/api/user/topicimg/upload/";

        /**
         * Plain field names, not URLs, so they carry no base prefix.
         */
        public static final String uploadFieldName = "upfile";

        public static final String imageFieldName = "image[]";
    }

    // Returns the value of the last query parameter whose name equals the given key, or "" if none does.
    public static String getQueryParam(String urlString, String paramKey) {
        // indexOf gives -1 when there is no '?', and -1 + 1 = 0 keeps the whole string, so "x=5"
        // with key "x" still gives "5". A null urlString throws NullPointerException.
        String params = urlString.substring(urlString.indexOf("?") + 1);
        // The ampersand is escaped for the regex but splits literally; values come back exactly as
        // written, with no URL decoding, and split drops trailing empty parts.
        String[] paramsArray = params.split("\\&");
        String targetStr = "";
        for (String paramsStr : paramsArray) {
            // The part must start with "key=", so key "id" does not match "userid=7". When several
            // parts match, the last one wins.
            if (paramsStr.startsWith(paramKey + "=")) {
                // The value is the text after "key=". For example, "a=1&b=2" with key "b" gives "2".
                targetStr = paramsStr.substring(paramKey.length() + 1);
            }
        }
        // Returns "" both when the key is absent and when it appears with an empty value, as in
        // "k=", so callers cannot tell the two apart.
        return targetStr;
    }
}
