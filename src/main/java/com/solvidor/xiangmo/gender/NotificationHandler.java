/*
 * Maps notification messages to screens, offers a delete menu on long press, and pages
 * notifications out of NotificationCache. handleNotificationClick picks a screen through
 * ActivityNavigator from the message's type and subtype, and reports whether it acted.
 * showLongClickMenu passes a chosen deletion to the ProgressListener set with setDeleteListener.
 * loadNotifications reads every cached notification for the device token and current user, and
 * returns one 20-item page as NotificationMessage objects.
 */
package com.solvidor.xiangmo.gender;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.NotificationBean;
import com.solvidor.xiangmo.cache.NotificationCache;
import com.solvidor.xiangmo.callback.CountListener;
import com.solvidor.xiangmo.callback.ProgressListener;
import com.solvidor.xiangmo.model.NotificationMessage;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class NotificationHandler {
    private Activity activity;

    private final String systemType = "system";

    private final String checkPassType = "checkpass";
    private final String deleteType = "delete";
    private final String checkRejectType = "checkreject";
    private final String commentType = "comment";
    private final String commentReplyType = "commentreply";
    private final String replyReplyType = "replyreply";
    private final String reportType = "report";

    private ProgressListener deleteListener;
    private CountListener replyListener;

    public NotificationHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false only when a system message has no link text, or the type is "suggestion".
     * Every other type returns true, including unknown types and article subtypes that open
     * nothing. type, and for articles subType, must be non-null, since equals and a String switch
     * throw on null.
     */
    public boolean handleNotificationClick(NotificationMessage message) {
        boolean callBackNotifyDone = true;
        String type = message.getType();
        String subType = message.getSubType();
        String srcContent = message.getSrcContent();
        Logger.debug(getClass(), "action:" + type + " " + subType + " " + srcContent);
        // System notifications open their source text as a web page.
        if (type.equals(systemType)) {
            if (!message.getSrcText().isEmpty()) {
                ActivityNavigator.openWebPage(activity, message.getSrcText());
            }else {
                callBackNotifyDone = false;
            }
        } else if (type.equals("article")) {
            int effect = 0;
            switch (subType) {
                case checkPassType:
                    effect = 0;
                    break;
                case checkRejectType:
                    effect = 1;
                    break;
                case deleteType:
                    effect = 2;
                    break;
                case commentType:
                    effect = 3;
                    break;
                case commentReplyType:
                    effect = 4;
                    break;
                case replyReplyType:
                    effect = 5;
                    break;
                default:
                    effect = -1;
                    break;
            }
            switch (effect) {
                case 0:
                    ActivityNavigator.openArticleWebViewById(activity, message.getSrcContent());
                    break;
                case 1:
                    ActivityNavigator.openArticleCheckViewById(activity, message.getSrcContent());
                    break;
                case 2:
                    ActivityNavigator.openArticleWebViewById(activity, message.getSrcContent());
                    break;
                case 3:
                    // The comments screen receives the remark followed by the source content.
                    ActivityNavigator.openArticleComments(activity, message.getRemark(), message.getSrcContent());
                    break;
                case 4:
                    ActivityNavigator.openCommentReply(activity, message.getSrcContent());
                    break;
                case 5:
                    ActivityNavigator.openCommentReply(activity, message.getSrcContent());
                    break;
                default:
                    break;
            }
        } else if (type.equals("user")) {
            ActivityNavigator.openUserHome(activity, message.getExtra());
        } else if (type.equals("suggestion")) {
            callBackNotifyDone = false;
        }
        return callBackNotifyDone;
    }

    /**
     * The message is only logged. The single menu item deletes by notificationId through the
     * delete listener, and the dialog is built on the activity argument, not the field.
     */
    public void showLongClickMenu(final int notificationId, NotificationMessage message, final Activity activity) {
        String type = message.getType();
        String subType = message.getSubType();
        String srcContent = message.getSrcContent();
        Logger.debug(getClass(), "actionLongClick:" + type + " " + subType + " " + srcContent);
        String [] items = new String []{activity.getString(R.string.notification_dialog_delete)};
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                notifyDelete(notificationId);
            }
        };
        new AlertDialog.Builder(activity).setItems(items, listener).show();
    }

    public void setDeleteListener(ProgressListener listener) {
        this.deleteListener = listener;
    }

    public void setReplyListener(CountListener listener) {
        this.replyListener = listener;
    }

    /**
     * With no listener set, the delete choice is dropped.
     */
    private void notifyDelete(int id) {
        if (deleteListener != null) {
            deleteListener.onProgress(id);
        }
    }

    private void notifyReply(int count) {
        if (replyListener != null) {
            replyListener.onCount(count);
        }
    }

    /**
     * Pages are 1-based, with page 0 treated as 1. Example: page 3 keeps the beans at indices 40
     * through 59. A page past the end returns an empty list, as does a null cache result. With no
     * signed-in profile the user id is an empty string.
     */
    public List<NotificationMessage> loadNotifications(String type, int page) {
        String deviceToken = BaseApplication.getInstance().getDeviceToken();
        Profile profile = BaseApplication.getInstance().getUser_2().getUser();
        String userId = "";
        if (profile != null) {
            userId  = profile.getName();
        }
        List<NotificationMessage> livedOnes = new ArrayList<>();
        List<NotificationBean> allNotifications = NotificationCache.listNotifications(type, deviceToken, userId);
        if (allNotifications != null) {
            if (page == 0) {
                page = 1;
            }
            // 20 notifications per page
            int endIndex = page * 20;
            int startIndex = endIndex - 20;
            int i = 0;
            for (NotificationBean bean : allNotifications) {
                if (i >= startIndex && i < endIndex) {
                    livedOnes.add(new NotificationMessage(bean));
                }
                i++;
            }
        }
        return livedOnes;
    }
}
