/*
 * Collects app-wide constants: "1"/"0" flag strings, tab indices, broadcast action names, SDK keys
 * and app credentials, page size, timeouts, text sizes, a default location and city, and message
 * type codes grouped under a system type and a user type.
 */
package com.solvidor.xiangmo.config;

public class AppConstants {

    public static final String flagYes = "1";
    public static final String flagNo = "0";

    public static final int tabAll = 0;
    public static final int tabHot = 1;
    public static final int tabNew = 2;
    public static final int tabOwn = 3;

    /**
     * These are the byte values of the characters '0' and '1' (48 and 49 in ASCII), the
     * single-byte forms of flagNo and flagYes.
     */
    public static final byte charZero = '0';
    public static final byte charOne = '1';

    public static final String actionMyArticle = "com.solvidor.xiangmo.myarticle";
    public static final String actionArticleComment = "com.solvidor.xiangmo.articlecomment";

    public static final String sdkKeyOne = "YOUR_SDK_KEY_ONE";
    public static final String sdkKeyTwo = "YOUR_SDK_KEY_TWO";
    public static final String sdkKeyThree = "YOUR_SDK_KEY_THREE";
    public static final String sdkKeyFour = "YOUR_SDK_KEY_FOUR";

    public static final String noId = "-1";

    public static final int pageSize = 20;

    /**
     * The products are 30,000 and 180,000, so timeoutLong is six times timeoutShort.
     */
    public static final int timeoutShort = 3 * 10 * 1000;
    public static final int timeoutLong = 18 * 10 * 1000;

    /**
     * Both sizes are 14, so either constant gives the same text size.
     */
    public static final float textSizeSmall = 14;
    public static final float textSizeNormal = 14;

    public static final String appIdA = "YOUR_APP_ID_A";
    public static final String appSecretA = "YOUR_APP_SECRET_A";
    public static final String appSecretB = "YOUR_APP_KEY_B";
    public static final String appIdB = "YOUR_APP_ID_B";
    public static final String appSecretC = "YOUR_APP_SECRET_C";
    public static final String callbackUrl = "http://sns.whalecloud.com/sina2/callback";
    public static final String appIdC = "YOUR_APP_ID_C";
    public static final String channelMsc = "msc";

    /**
     * Default coordinates, grouped with cityDefault below.
     */
    public static final double latitudeDefault = 39.904983;
    public static final double longitudeDefault = 116.427287;
    public static final String cityDefault = "北京";
    
    /**
     * The msg constants between typeSystem and typeUser belong to the system type, and
     * msgSuggestionReply belongs to the user type.
     */
    public static final String typeSystem = "system";
    public static final String msgArticleCheckPass = "articlechkpass";
    public static final String msgArticleEditPass = "articleedtpass";
    public static final String msgArticleCheckReject = "articlechkreject";
    public static final String msgArticleReport = "articlereport";
    public static final String msgArticleComment = "articlecomment";
    public static final String msgCommentReply = "commentreply";
    public static final String typeUser = "user";
    public static final String msgSuggestionReply = "suggestionreply";
}
