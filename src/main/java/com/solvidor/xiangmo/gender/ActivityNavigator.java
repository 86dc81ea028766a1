/*
 * Static helpers that each open one app screen, or a system screen, from the given Activity. Most
 * build an explicit Intent, put the arguments in under short string keys, and start it. The
 * receiving screen must read the same keys. Login-gated helpers first ask the application's user
 * object to check login, start the screen only when that check passes, and return its result. The
 * other boolean helpers always return true. The ForResult variants pass the caller's request code
 * through. The photo picker and photo preview use the fixed codes 14 and 15.
 */
package com.solvidor.xiangmo.gender;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.config.ModeConstants;
import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.api.route.ScheduleParam;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.ImageModel;
import com.solvidor.xiangmo.model.ParsedText;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.model.RouteInfo;
import com.solvidor.xiangmo.photopicker.SelectCountMode;
import com.solvidor.xiangmo.photopicker.intent.PhotoPickerIntent;
import com.solvidor.xiangmo.photopicker.intent.PhotoPreviewIntent;
import com.solvidor.xiangmo.ui.activity.AboutActivity;
import com.solvidor.xiangmo.ui.activity.ArticleCheckViewActivity;
import com.solvidor.xiangmo.ui.activity.ArticleCommentsActivity;
import com.solvidor.xiangmo.ui.activity.ArticleGalleryActivity;
import com.solvidor.xiangmo.ui.activity.ArticleMapActivity;
import com.solvidor.xiangmo.ui.activity.ArticleReportActivity;
import com.solvidor.xiangmo.ui.activity.ArticleVideoBaiduActivity;
import com.solvidor.xiangmo.ui.activity.ArticleVideoViewActivity;
import com.solvidor.xiangmo.ui.activity.ArticleVideoYoukuActivity;
import com.solvidor.xiangmo.ui.activity.ArticleWebViewActivity;
import com.solvidor.xiangmo.ui.activity.CommentReplyActivity;
import com.solvidor.xiangmo.ui.activity.FeedbackActivity;
import com.solvidor.xiangmo.ui.activity.ImagePagerActivity;
import com.solvidor.xiangmo.ui.activity.LoginActivity;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.ModifyPasswordActivity;
import com.solvidor.xiangmo.ui.activity.ModifyPhoneActivity;
import com.solvidor.xiangmo.ui.activity.ModifyPhoneTpActivity;
import com.solvidor.xiangmo.ui.activity.ModifyProfileActivity;
import com.solvidor.xiangmo.ui.activity.MultyLocationActivity;
import com.solvidor.xiangmo.ui.activity.MyRouteActivity;
import com.solvidor.xiangmo.ui.activity.NotificationActivity;
import com.solvidor.xiangmo.ui.activity.PanoramaActivity;
import com.solvidor.xiangmo.ui.activity.RegistActivity;
import com.solvidor.xiangmo.ui.activity.ResetPasswordActivity;
import com.solvidor.xiangmo.ui.activity.RoutePlanActivity;
import com.solvidor.xiangmo.ui.activity.SelectCityActivity;
import com.solvidor.xiangmo.ui.activity.SettingActivty;
import com.solvidor.xiangmo.ui.activity.TourismProductActivity;
import com.solvidor.xiangmo.ui.activity.UploadArticleActivity;
import com.solvidor.xiangmo.ui.activity.UserHomeActivity;
import com.solvidor.xiangmo.ui.activity.UserRoutePlanActivity;
import com.solvidor.xiangmo.ui.activity.WebPageActivity;

import java.util.ArrayList;

public class ActivityNavigator {

    public static boolean openAbout(Activity page) {
        page.startActivity(new Intent(page, AboutActivity.class));
        return true;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an ArticleWebViewActivity already in the task come to the
     * front, and the activities above it are closed; no second copy is stacked. setFlags replaces
     * any flags already on the intent. The Article goes under key "3", the key every article
     * screen here uses.
     */
    public static boolean openArticleWebView(Activity page, Article article) {
        Intent intent = new Intent(page, ArticleWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("3", article);
        page.startActivity(intent);
        return true;
    }

    /**
     * The id is stored through setId, as in the other ById helpers. No other field is set, so
     * the target screen gets only that value.
     */
    public static boolean openArticleWebViewById(Activity page, String articleId) {
        Article article = new Article();
        article.setId(articleId);
        return openArticleWebView(page, article);
    }

    //根据sourcetype判断是否为流媒体

    public static boolean openArticle(Activity page, String articleId, String articleSrcType) {
        // Only the id and source type are set, so isFromSourceG and isFlagged see just those two
        // fields. The gallery is tested first: an article that matches both checks opens the
        // gallery, and one that matches neither opens the web view.
        Article article = new Article();
        article.setId(articleId);
        article.setSourceType(articleSrcType);
        if (article.isFromSourceG()) {
            return openArticleGallery(page, article);
        } else if (article.isFlagged()) {    //手动判断流媒体版本

            return openArticleVideoView(page, article);
        }
        else {
            return openArticleWebView(page, article);
        }
    }

    /**
     * Uses the same CLEAR_TOP flag and "3" key as the web view, so an open video screen lower in
     * the task is reused rather than stacked again.
     */
    public static boolean openArticleVideoView(Activity page, Article article) {
        Intent intent = new Intent(page, ArticleVideoViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("3", article);
        page.startActivity(intent);
        return true;
    }

    /**
     * The helper's result is ignored and true is returned; the result is the same, because
     * openArticleVideoView always returns true.
     */
    public static boolean openArticleVideoViewById(Activity page, String articleId) {
        Article article = new Article();
        article.setId(articleId);
        openArticleVideoView(page, article);
        return true;
    }

    /**
     * Unlike the web, video and gallery helpers, no flags are set here or in the Youku and
     * check-view helpers, so each call adds a new screen on top of the current one.
     */
    public static boolean openArticleBaiduVideo(Activity page, Article article) {
        Intent intent = new Intent(page, ArticleVideoBaiduActivity.class);
        intent.putExtra("3", article);
        page.startActivity(intent);
        return true;
    }

    public static boolean openArticleYoukuVideo(Activity page, Article article) {
        Intent intent = new Intent(page, ArticleVideoYoukuActivity.class);
        intent.putExtra("3", article);
        page.startActivity(intent);
        return true;
    }
    public static boolean openArticleGallery(Activity page, Article article) {
        Intent intent = new Intent(page, ArticleGalleryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("3", article);
        page.startActivity(intent);
        return true;
    }

    public static boolean openArticleGalleryById(Activity page, String articleId) {
        Article article = new Article();
        article.setId(articleId);
        return openArticleGallery(page, article);
    }

    public static boolean openArticleCheckView(Activity page, Article article) {
        Intent intent = new Intent(page, ArticleCheckViewActivity.class);
        intent.putExtra("3", article);
        page.startActivity(intent);
        return true;
    }

    public static boolean openArticleCheckViewById(Activity page, String articleId) {
        Article article = new Article();
        article.setId(articleId);
        return openArticleCheckView(page, article);
    }

    /**
     * The map screen also uses CLEAR_TOP and gets the full Article under "3".
     */
    public static boolean openArticleMap(Activity page, Article article) {
        Intent intent = new Intent(page, ArticleMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("3", article);
        page.startActivity(intent);
        return true;
    }

    /**
     * The title goes under "2" and the id under "1". These keys differ from the "3" used for whole
     * Article objects.
     */
    public static boolean openArticleComments(Activity page, String articleTitle, String articleId) {
        Intent intent = new Intent(page, ArticleCommentsActivity.class);
        intent.putExtra("2", articleTitle);
        intent.putExtra("1", articleId);
        page.startActivity(intent);
        return true;
    }

    public static boolean openFeedback(Activity page) {
        Intent intent = new Intent(page, FeedbackActivity.class);
        page.startActivity(intent);
        return true;
    }

    public static boolean openLogin(Activity page) {
        Intent intent = new Intent(page, LoginActivity.class);
        page.startActivity(intent);
        return true;
    }

    public static boolean openLoginForced(Activity page) {
        Intent intent = new Intent(page, LoginActivity.class);
        // The "K" flag set to true is the only difference from openLogin. LoginActivity reads it
        // to tell a forced login from a normal one.
        intent.putExtra("K", true);
        page.startActivity(intent);
        return true;
    }

    public static boolean openMain(Activity page) {
        Intent intent = new Intent(page, MainActivity.class);
        page.startActivity(intent);
        return true;
    }

    // Return false if no market app installed.
    public static boolean openMarketRating(Activity page) {
        // The package name comes from the application context, so the market page shown is always
        // this app's listing, whichever Activity calls the helper.
        Uri uri = Uri.parse("market://details?id=" + BaseApplication.getInstance().getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK opens the store app in its own task instead of on top of this
        // app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            page.startActivity(goToMarket);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean openMyRoute(Activity page) {
        // The screen is started only when checkLogin returns true. That same value is returned, so
        // a false result means nothing was started.
        boolean result = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (result) {
            Intent intent = new Intent(page, MyRouteActivity.class);
            page.startActivity(intent);
        }
        return result;
    }

    public static boolean openModifyPhoneForResult(Activity page, int requestCode) {
        boolean result = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (result) {
            Intent intent = new Intent(page, ModifyPhoneActivity.class);
            // The caller's onActivityResult receives requestCode when the phone-change screen
            // finishes. If the login check fails, no result ever arrives.
            page.startActivityForResult(intent, requestCode);
        }
        return result;
    }
    public static boolean openModifyPhoneTpForResult(Activity page, int requestCode) {
        boolean result = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (result) {
            Intent intent = new Intent(page, ModifyPhoneTpActivity.class);
            page.startActivityForResult(intent, requestCode);
        }
        return result;
    }

    public static boolean openModifyPasswordForResult(Activity page, int requestCode) {
        boolean result = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (result) {
            Intent intent = new Intent(page, ModifyPasswordActivity.class);
            page.startActivityForResult(intent, requestCode);
        }
        return result;
    }

    public static boolean openNotifications(Activity page, String userId) {
        boolean result = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (result) {
            Intent intent = new Intent(page, NotificationActivity.class);
            // The user id goes under "NTF_USERID". It is passed as given and is not compared with
            // the logged-in user.
            intent.putExtra("NTF_USERID", userId);
            page.startActivity(intent);
        }
        return result;
    }

    public static boolean openImagePager(Activity page, ArrayList<ImageModel> imgArray, int position) {
        Intent intent = new Intent(page, ImagePagerActivity.class);
        // The image list goes under "PO" as a parcelable list, and the start index goes under
        // "PP". The position is not checked against the list size here.
        intent.putParcelableArrayListExtra("PO", imgArray);
        intent.putExtra("PP", position);
        page.startActivity(intent);
        return true;
    }

    public static boolean openRegister(Activity page) {
        Intent intent = new Intent(page, RegistActivity.class);
        page.startActivity(intent);
        return true;
    }

    public static boolean openArticleReport(Activity page, String articleId) {
        boolean result = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (result) {
            Intent intent = new Intent(page, ArticleReportActivity.class);
            // The reported article's id goes under key "4", and only after the login check passes.
            intent.putExtra("4", articleId);
            page.startActivity(intent);
        }
        return result;
    }

    public static boolean openResetPassword(Activity page) {
        Intent intent = new Intent(page, ResetPasswordActivity.class);
        page.startActivity(intent);
        return true;
    }

    public static boolean openSettings(Activity page) {
        Intent intent = new Intent(page, SettingActivty.class);
        page.startActivity(intent);
        return true;
    }

    public static boolean openSelectCityForResult(Activity page, int requestCode) {
        Intent i = new Intent(page, SelectCityActivity.class);
        // The two city pickers differ only in the "CITYSOURCE" value: modeSecond here, modeThird
        // in the next helper. Neither is login-gated, and both always return true.
        i.putExtra("CITYSOURCE", ModeConstants.modeSecond);
        page.startActivityForResult(i, requestCode);
        return true;
    }

    public static boolean openSelectCityBySourceForResult(Activity page, int requestCode) {
        Intent i = new Intent(page, SelectCityActivity.class);
        i.putExtra("CITYSOURCE", ModeConstants.modeThird);
        page.startActivityForResult(i, requestCode);
        return true;
    }

    public static boolean openMultyLocationForResult(Activity page, int requestCode) {
        boolean r = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (r) {
            Intent i = new Intent(page, MultyLocationActivity.class);
            page.startActivityForResult(i, requestCode);
        }
        return r;
    }

    public static boolean openMultyLocationWithItemForResult(Activity page, int requestCode, ParsedText mLocationItem) {
        boolean r = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (r) {
            Intent i = new Intent(page, MultyLocationActivity.class);
            // Same as the previous helper, except that the existing location item is passed under
            // "LI" so the screen can start from it.
            i.putExtra("LI", mLocationItem);
            page.startActivityForResult(i, requestCode);
        }
        return r;
    }

    public static boolean openUserHome(Activity page, String reporter) {
        boolean r = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (r) {
            Intent i = new Intent(page, UserHomeActivity.class);
            // The reporter value goes under "L" after the login check. Viewing another user's home
            // therefore also needs a login.
            i.putExtra("L", reporter);
            page.startActivity(i);
        }
        return r;
    }

    public static boolean openModifyProfile(Activity page) {
        boolean r = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (r) {
            Intent i = new Intent(page, ModifyProfileActivity.class);
            page.startActivity(i);
        }
        return r;
    }

    public static boolean openWebPage(Activity page, String url) {
        Intent i = new Intent(page, WebPageActivity.class);
        // The URL goes under "M". The titled variant adds the title under "O", so a screen opened
        // here receives no title extra.
        i.putExtra("M", url);
        page.startActivity(i);
        return true;
    }

    public static boolean openWebPageWithTitle(Activity page, String url, String title) {
        Intent i = new Intent(page, WebPageActivity.class);
        i.putExtra("M", url);
        i.putExtra("O", title);
        page.startActivity(i);
        return true;
    }

    public static boolean openWebPageWithTitleRes(Activity page, String url, int stringResId) {
        // The string resource is resolved through page before delegation, so resource id 0 or a
        // missing id throws here rather than in WebPageActivity.
        return openWebPageWithTitle(page, url, page.getString(stringResId));
    }

    public static void openLevelIntro(Activity page) {
        // The result of the delegate is discarded, which is why these two helpers return void.
        openWebPageWithTitleRes(page, ApiUrls.OtherUrls.getCityLevelIntroUrl(), R.string.level_intro_title);
    }

    public static void openAgreement(Activity page) {
        openWebPageWithTitle(page, ApiUrls.OtherUrls.agreementUrl, page.getString(R.string.about_agreement));
    }

    public static void openPhotoPicker(Activity page, SelectCountMode mode, boolean showCamera, int selectCount, ArrayList<String> originalPhotos) {
        PhotoPickerIntent intent = new PhotoPickerIntent(page);
        intent.setSelectCountMode(mode);
        intent.setShowCamera(showCamera);
        intent.setMaxSelectCount(selectCount);
        intent.setDefaultResult(originalPhotos);
        // The fixed request code 14 must match the check in the caller's onActivityResult.
        // originalPhotos is passed as the picker's starting selection.
        page.startActivityForResult(intent, 14);
    }

    public static void openPhotoPreview(Activity page, int currentItem, ArrayList<String> originalPhotos) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(page);
        intent.setCurrentItem(currentItem);
        intent.setPhotos(originalPhotos);
        // The fixed request code 15 separates preview results from picker results, which use 14.
        page.startActivityForResult(intent, 15);
    }

    public static boolean openUploadArticle(Activity page) {
        boolean r = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (r) {
            Intent i = new Intent(page, UploadArticleActivity.class);
            page.startActivity(i);
        }
        return r;
    }

    public static boolean openCommentReply(Activity page, String commentId) {
        Intent i = new Intent(page, CommentReplyActivity.class);
        // The comment id goes under "D". No login check is done, unlike the upload and report
        // helpers.
        i.putExtra("D", commentId);
        page.startActivity(i);
        return true;
    }

    public static boolean openPanorama(Activity page, PlaceInfo model) {
        Intent intent = new Intent(page, PanoramaActivity.class);
        // The PlaceInfo goes under "PANORAMA_MODEL" for the panorama screen to read.
        intent.putExtra("PANORAMA_MODEL", model);
        page.startActivity(intent);
        return true;
    }

    public static boolean openTourismProduct(Activity page) {
        Intent intent = new Intent(page, TourismProductActivity.class);
        page.startActivity(intent);
        return true;
    }

    public static boolean openRoutePlan(Activity page, ScheduleParam param) {
        boolean r = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (r) {
            Intent intent = new Intent(page, RoutePlanActivity.class);
            // Route planning is login-gated. The schedule parameters go under "ROUTE_SCHEDULE".
            intent.putExtra("ROUTE_SCHEDULE", param);
            page.startActivity(intent);
        }
        return r;
    }

    public static boolean openUserRoutePlan(Activity page, RouteInfo info, boolean isMy) {
        boolean r = BaseApplication.getInstance().getUser_2().checkLogin(page);
        if (r) {
            Intent intent = new Intent(page, UserRoutePlanActivity.class);
            intent.putExtra("ROUTE_ROUTEMODEL", info);
            // isMy goes with the route under "ROUTE_ROUTEISMY" so the screen can tell the user's
            // own routes from others'.
            intent.putExtra("ROUTE_ROUTEISMY", isMy);
            page.startActivity(intent);
        }
        return r;
    }

    public static void openAppSettingsForResult(Activity page, int requestCode) {
        Intent intent = new Intent();
        // The two tests cover every SDK level: 9 and above use the app-details settings action
        // with a "package:" URI, and 8 and below name the settings class directly. The intent
        // therefore always has a target.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", page.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    page.getPackageName());
        }
        // No ActivityNotFoundException is caught here, so if no settings screen resolves, the
        // exception reaches the caller.
        page.startActivityForResult(intent, requestCode);
    }
}
