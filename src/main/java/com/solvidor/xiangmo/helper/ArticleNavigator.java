package com.solvidor.xiangmo.helper;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.gender.MapNavigator;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.model.PoiBean;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.ui.activity.TopicAddActivity;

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

    public static boolean openUserPage(Activity page, String userId) {
        return ActivityNavigator.openUserHome(page, userId);
    }

    public static boolean openUser(Activity page, String userId) {
        return ActivityNavigator.openUserHome(page, userId);
    }

    public static void openAddTopicForResult(Activity page, int requestCode) {
        page.startActivityForResult(new Intent(page, TopicAddActivity.class), requestCode);
    }

    /**
     * A topic's own page (its posts) is no screen of this code, so nothing opens; the topic list
     * shows the topics.
     */
    public static boolean openTopicDetail(Activity page, String topicId, String title, String brief, String cover) {
        return false;
    }

    public static boolean openUserProfile(Activity page, String userId) {
        return ActivityNavigator.openUserHome(page, userId);
    }

    /** A comment's replies; the comment id is held in its content field. */
    public static boolean openComment(Activity page, Comment comment) {
        return ActivityNavigator.openCommentReply(page, comment.getId());
    }

    /**
     * A place's article when it has one, else navigation to the place from the last fix. The
     * screens open without a result, so the request code is not used.
     */
    public static void navigate(Activity page, PoiBean poi, int requestCode) {
        if (poi.getId() != null && poi.getId().length() > 0) {
            openArticle(page, poi, requestCode);
        } else {
            LocationHelper location = LocationHelper.getInstance();
            startNavigation(page, location.getLatitude(), location.getLongitude(), poi.getLatitude(), poi.getLongitude());
        }
    }

    /** The article screen for its source type (gallery, video or web page). */
    public static boolean openArticle(Activity page, PoiBean poi, int requestCode) {
        return ActivityNavigator.openArticle(page, poi.getId(), poi.getCategory());
    }

    public static boolean openWebArticle(Activity page, PoiBean poi, int requestCode) {
        return ActivityNavigator.openArticle(page, poi.getId(), poi.getCategory());
    }

    public static void openArticle(Activity page, Article article) {
        new ArticleOpener(page).openArticle(article);
    }

    public static boolean openPoiWebPage(Activity page, PoiBean poi, int requestCode) {
        return ActivityNavigator.openWebPage(page, poi.getUrl());
    }

    /** A place without a web page of its own is shown through its article or navigation. */
    public static void openPoiPage(Activity page, PoiBean poi, int requestCode) {
        navigate(page, poi, requestCode);
    }
}
