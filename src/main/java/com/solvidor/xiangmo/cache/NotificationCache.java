/*
 * Stores NotificationBean rows through db and reads them back by type, device token and receiver.
 * markRead and markDeleted load a row by numeric id, set one flag on the bean and hand it back to
 * db. listNotifications and countUnread both pass delflag = false, and countUnread also passes
 * readflag = false.
 */
package com.solvidor.xiangmo.cache;

import android.database.sqlite.SQLiteException;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.NotificationBean;
import com.j.a.e.b_2;
import com.j.a.e.j;

import java.util.List;

public class NotificationCache {
    private static com.j.a.a_2 db = com.j.a.a_2.a(BaseApplication.getInstance().getApplicationContext());

    public static void saveNotification(NotificationBean notificationBean) {
        db.a(notificationBean);
    }

    /**
     * Returns the long that db gives back; saveNotification calls a different db method and
     * returns nothing.
     */
    public static long insertNotification(NotificationBean notificationBean) {
        return db.b(notificationBean);
    }

    public static List<NotificationBean> listNotifications(String type, String devicetoken, String recverId) {
        b_2 builder;
        List<NotificationBean> beans = null;
        // An SQLiteException is printed and swallowed, which leaves beans null, so callers must
        // handle a null list.
        try {
            builder = j.a(NotificationBean.class).a("type", "=", type).b("devicetoken", "=", devicetoken).b("recverid", "=", recverId).b("delflag", "=", false).b("sendtime", true);
            beans = db.c(builder);


        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * mark the notification as deleted
     * @param id
     */
    public static void markDeleted(long id) {
        NotificationBean notificationBean = db.b(NotificationBean.class, id);
        // An id with no row is ignored and nothing is written.
        if (null != notificationBean) {
            notificationBean.setDelflag(true);
            db.d(notificationBean);
        }
    }

    /**
     * mark the notification as read
     * @param id
     */
    public static void markRead(long id) {
        NotificationBean notificationBean = db.b(NotificationBean.class, id);
        if (null != notificationBean) {
            notificationBean.setReadflag(true);
            db.d(notificationBean);
        }
    }

    public static int countUnread(String type, String devicetoken, String recverId) {
        b_2 builder;
        int count = 0;
        try {
            builder = j.a(NotificationBean.class).a("type", "=", type).b("devicetoken", "=", devicetoken).b("recverid", "=", recverId).b("delflag", "=", false).b("readflag", "=", false);
            List<NotificationBean> beans = db.c(builder);
            // A null result counts as 0, and so does a caught SQLiteException.
            if (null != beans) {
                count = beans.size();
            }

        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return count;
    }

}
