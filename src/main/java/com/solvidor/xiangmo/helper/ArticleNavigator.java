package com.solvidor.xiangmo.helper;

import android.app.Activity;

import com.amap.api.maps.model.LatLng;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.MapNavigator;
import com.solvidor.xiangmo.model.Comment;

/**
 * The other version's navigation calls, each sent to the current screen for that job through
 * gender.ActivityNavigator (or MapNavigator for turn-by-turn navigation).
 */
public class ArticleNavigator {

    /** Route from the start to the end point in the AMap app. */
    public static void startNavigation(Activity page, double startLatitude, double startLongitude,
                                       double endLatitude, double endLongitude) {
        new MapNavigator().navigateAmap(page, new LatLng(startLatitude, startLongitude),
                new LatLng(endLatitude, endLongitude), "");
    }

    public static boolean startCitySelect(Activity page, int requestCode) {
        return ActivityNavigator.openSelectCityForResult(page, requestCode);
    }

    public static boolean openUser(Activity page, String userId) {
        return ActivityNavigator.openUserHome(page, userId);
    }

    public static boolean openUserPage(Activity page, String userId) {
        return ActivityNavigator.openUserHome(page, userId);
    }

    public static boolean openUserProfile(Activity page, String userId) {
        return ActivityNavigator.openUserHome(page, userId);
    }

    /** A comment's replies; the comment id is held in its content field. */
    public static boolean openComment(Activity page, Comment comment) {
        return ActivityNavigator.openCommentReply(page, comment.getContent());
    }
}
