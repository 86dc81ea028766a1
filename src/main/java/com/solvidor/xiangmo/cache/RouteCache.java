/*
 * Reads, saves and deletes RouteBean rows through db and wraps them as RouteInfo models.
 * listRouteModels builds on listRoutes and turns each bean into a RouteInfo.
 */
package com.solvidor.xiangmo.cache;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.RouteBean;
import com.solvidor.xiangmo.model.RouteInfo;
import com.j.a.e.b_2;
import com.j.a.e.j;
import com.j.a.e.l;

import java.util.ArrayList;
import java.util.List;

public class RouteCache {
    private static com.j.a.a_2 db = com.j.a.a_2.a(BaseApplication.getInstance().getApplicationContext());

    /**
     * 获取该用户本地保存的所有路线
     * @param userId
     */
    public static List<RouteBean> listRoutes(String userId) {
        // Passes userid = userId and starttime with true, and returns the list exactly as db gives
        // it.
        b_2 builder = j.a(RouteBean.class).a("userid", "=", userId).b("starttime", true);
        List<RouteBean> beanList = db.c(builder);
        return beanList;
    }

    public static void saveRoute(RouteBean routeBean) {
        // Looks for rows with the same routeid first. A non-null result takes the db.a path, and a
        // null result takes the db.d path.
        b_2 builder = j.a(RouteBean.class).a("routeid", "=", routeBean.getRouteId());
        List<RouteBean> routeBeans = db.c(builder);
        if (null != routeBeans) {
            db.a(routeBean);
        } else {
            db.d(routeBean);
        }
    }

    public static void deleteRoute(String routeId) {
        l builder = j.b(RouteBean.class).a("routeid", "=", routeId);
        db.c(builder);
    }

    public static List<RouteInfo> listRouteModels(String userId) {
        List<RouteInfo> routeInfos = new ArrayList<RouteInfo>();
        // Iterates the listRoutes result directly, so it needs a non-null list; an empty one
        // yields an empty ArrayList.
        for (RouteBean routeBean : listRoutes(userId)) {
            routeInfos.add(new RouteInfo(routeBean));
        }
        return routeInfos;
    }
}
