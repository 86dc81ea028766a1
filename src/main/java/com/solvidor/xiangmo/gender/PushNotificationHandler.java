/*
 * Reads a push payload from the activity's launching Intent and opens the screen it names. After
 * each navigation it posts a UserInfoEvent on the default EventBus. Only system pushes are also
 * stored in NotificationCache, with missing extras saved as empty strings. handlePushIntent
 * returns false when the Intent lacks the PM extra or carries an unrecognised TYPE.
 */
package com.solvidor.xiangmo.gender;

import android.app.Activity;
import android.content.Intent;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.NotificationBean;
import com.solvidor.xiangmo.cache.NotificationCache;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.TimeFormatUtil;

import org.greenrobot.eventbus.EventBus;

public class PushNotificationHandler {
    private Activity activity;

    public PushNotificationHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * An Intent with PM but no TYPE extra throws here, because pmtype is compared with equals. The
     * article cases add status 8 to the event, the user case adds 4, and the rest post the plain
     * builder(2) event.
     */
    public boolean handlePushIntent() {
        boolean isHandled = true;
        Intent intent = activity.getIntent();
        if (intent.hasExtra("PM")) {
            String pmtype = intent.getStringExtra("TYPE");
            Logger.debug(PushNotificationHandler.class, "pmtype:" + pmtype);
            // System pushes are the only ones written to the cache, and the write happens before
            // the notification list opens.
            if (pmtype.equals("system")) {
                saveNotification(intent);
                ActivityNavigator.openNotifications(activity, intent.getStringExtra("SENDER"));
                EventBus.getDefault().post(UserInfoEvent.builder(2));
            } else if (pmtype.equals("articlechkpass")) {
                // Check-pass and edit-pass pushes take the same path: extra "1" and extra "MODEL"
                // go to openArticle.
                ActivityNavigator.openArticle(activity, intent.getStringExtra("1"), intent.getStringExtra("MODEL"));
                EventBus.getDefault().post(UserInfoEvent.builder(2).setStatus(8));
            } else if (pmtype.equals("articleedtpass")) {
                ActivityNavigator.openArticle(activity, intent.getStringExtra("1"), intent.getStringExtra("MODEL"));
                EventBus.getDefault().post(UserInfoEvent.builder(2).setStatus(8));
            } else if (pmtype.equals("articlechkreject")) {
                ActivityNavigator.openArticleCheckViewById(activity, intent.getStringExtra("1"));
                EventBus.getDefault().post(UserInfoEvent.builder(2).setStatus(8));
            } else if (pmtype.equals("articlereport")) {
                ActivityNavigator.openNotifications(activity, intent.getStringExtra("SENDER"));
                EventBus.getDefault().post(UserInfoEvent.builder(2).setStatus(8));
            } else if (pmtype.equals("articlecomment")) {
                // Extra "2" and extra "1" fill the same argument positions that
                // NotificationHandler fills with the remark and the source content.
                ActivityNavigator.openArticleComments(activity, intent.getStringExtra("2"), intent.getStringExtra("1"));
                EventBus.getDefault().post(UserInfoEvent.builder(2));
            } else if (pmtype.equals("commentreply")) {
                ActivityNavigator.openCommentReply(activity, intent.getStringExtra("1"));
                EventBus.getDefault().post(UserInfoEvent.builder(2));
            } else if (pmtype.equals("user")) {
                ActivityNavigator.openUserHome(activity, intent.getStringExtra("SENDER"));
                EventBus.getDefault().post(UserInfoEvent.builder(2).setStatus(4));
            } else if (pmtype.equals("suggestionreply")) {
                ActivityNavigator.openNotifications(activity, intent.getStringExtra("SENDER"));
                EventBus.getDefault().post(UserInfoEvent.builder(2));
            } else {
                isHandled = false;
            }
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * Builds the cache record from the Intent's extras and stamps the receive time with the
     * current moment as fourteen digits, year through second. The receiver id stays unset when
     * nobody is signed in.
     */
    private void saveNotification(Intent intent) {
        NotificationBean bean = new NotificationBean();
        bean.setType(getExtraOrEmpty(intent, "TYPE"));
        bean.setNickname(getExtraOrEmpty(intent, "NICKNAME"));
        bean.setSendtime(getExtraOrEmpty(intent, "TIME"));
        bean.setAvatar(getExtraOrEmpty(intent, "AVATAR"));
        bean.setSenderid(getExtraOrEmpty(intent, "SENDER"));
        bean.setSrctype(getExtraOrEmpty(intent, "SRCTYPE"));
        bean.setSrccontent(getExtraOrEmpty(intent, "SRCCONTENT"));
        bean.setContent(getExtraOrEmpty(intent, "CONTENT"));
        bean.setRecvtime(TimeFormatUtil.formatNow("yyyyMMddHHmmss"));
        bean.setDevicetoken(BaseApplication.getInstance().getDeviceToken());
        Profile profile = BaseApplication.getInstance().getUser_2().getUser();
        if (profile != null) {
            bean.setRecverid(profile.getName());
        }
        NotificationCache.saveNotification(bean);
    }

    /**
     * A missing extra becomes an empty string, so no bean field is set to null from the Intent.
     */
    private String getExtraOrEmpty(Intent intent, String key) {
        String data = intent.getStringExtra(key);
        if (data == null) {
            data = "";
        }
        return data;
    }
}
