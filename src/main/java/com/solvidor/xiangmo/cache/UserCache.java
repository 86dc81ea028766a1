/*
 * Caches content by URL in UserIDCacheBean rows and moves old UserCacheBean rows into them.
 * migrateAsync runs migrateUserCaches on a new thread. That method copies url, contentJson and
 * timestamp into new beans and passes them to db in one call. It calls db.d on UserCacheBean only
 * if that call returns true.
 */
package com.solvidor.xiangmo.cache;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.UserCacheBean;
import com.solvidor.xiangmo.bean.UserIDCacheBean;
import com.j.a.e.b_2;
import com.j.a.e.j;

import java.util.ArrayList;
import java.util.List;

public class UserCache {
    private static com.j.a.a_2 db = com.j.a.a_2.a(BaseApplication.getInstance().getApplicationContext());

    public static void saveUrlCache(UserIDCacheBean bean) {
        db.c(bean);
    }
    public static String getCachedContent(String url) {
        // Uses a raw where clause whose ? is bound to url, and returns the first row's
        // contentJson, or null when no row matches.
        b_2 builder = j.a(UserIDCacheBean.class).a("url=?", new String[]{url});
        List<UserIDCacheBean> list = db.c(builder);
        if (list != null && list.size() > 0) {
            return list.get(0).getContentJson();
        }
        return null;
    }

    private static void migrateUserCaches() {
        List<UserCacheBean> list = listUserCaches();
        // The listUserCaches result is used without a null check, so db must return a list.
        int count = list.size();

        if (count > 0) {
            List<UserIDCacheBean> datas = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                UserIDCacheBean idBean = new UserIDCacheBean();
                idBean.setUrl(list.get(i).getUrl());
                idBean.setContentJson(list.get(i).getContentJson());
                idBean.setTimestamp(list.get(i).getTimestamp());
                datas.add(idBean);
            }

            if (datas.size() > 0) {
                // The db.d call runs only after db.a returns true; a false result leaves the old
                // rows as they are for a later run.
                if (db.a(datas)) {
                    db.d(UserCacheBean.class);
                }
            }
        }
    }

    public static List<UserCacheBean> listUserCaches(){
        b_2 builder = j.a(UserCacheBean.class);
        return db.c(builder);
    }

    public static void migrateAsync(){
        // A bare thread with no callback, so callers get no signal when migration finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                migrateUserCaches();
            }
        }).start();
    }
}
