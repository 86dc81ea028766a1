/*
 * Keeps city rows in the store held by db and looks them up by citycode, cityid, city name, name
 * prefix and mode. Two lookups keep in-memory memos in static fields shared by all callers:
 * getCityId remembers the last citycode and its cityid, and getCityByCode keeps the last CityBean
 * it returned. replaceCities resets the first memo but not the second. initCities checks the full
 * list and, when it is empty, calls createIndexes, then createTables, then saves city version "0".
 */
package com.solvidor.xiangmo.cache;

import android.text.TextUtils;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.config.ModeConstants;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.j.a.e.b_2;
import com.j.a.e.h;
import com.j.a.e.j;
import com.j.a.f.e;

import java.util.List;

public class CityCache {
    /**
     * Static, so it is created once when the class loads, from the BaseApplication context; every
     * method here goes through it.
     */
    private static com.j.a.a_2 db = com.j.a.a_2.a(BaseApplication.getInstance().getApplicationContext());

    /**
     * Memo for getCityId: lastCitycode is the last code asked for and cityid is its answer. Both
     * start as "", so a first call with "" returns "" without a query.
     */
    private static String lastCitycode = "";
    private static String cityid = "";

    /**
     * The last result of getCityByCode, including null after a miss; replaceCities does not reset
     * it.
     */
    private static CityBean cachedCity = null;
    public static void replaceCities(List<CityBean> mCityList) {
        db.d(CityBean.class);
        db.b(mCityList);
        // Clearing the memo makes the next getCityId call query the new rows instead of returning
        // an id taken from the old ones.
        lastCitycode = "";
        cityid = "";
    }

    public static String getCityId(String citycode) {
        // A repeated code returns the memo with no query. A null code does not equal the initial
        // "", so it is queried.
        if (!TextUtils.equals(lastCitycode, citycode)) {
            // The code is stored before the query, so a miss is memoised too: a second call with
            // the same unknown code returns "" at once.
            lastCitycode = citycode;
            b_2 artiBuilder = j.a(CityBean.class).a("citycode", "=", citycode);
            List<CityBean> clist = db.c(artiBuilder);
            if (clist != null && !clist.isEmpty()) {
                cityid = clist.get(0).getCityid();
            }
            else {
                cityid = "";
            }
        }
        return cityid;
    }
    /**
     * The modeThird branch passes scenery <> "0" and the modeSecond branch passes article <> "0".
     * Any other mode id, modeFirst included, adds no condition. Each branch passes citypinyin with
     * false.
     */
    public static List<CityBean> getCities(int modeId) {
        List<CityBean> clist;
        if(modeId == ModeConstants.modeThird) {
            b_2 artiBuilder = j.a(CityBean.class).a("scenery", "<>", "0");
            artiBuilder = artiBuilder.b("citypinyin", false);
            clist = db.c(artiBuilder);
        }
        else if(modeId == ModeConstants.modeSecond) {
            b_2 artiBuilder = j.a(CityBean.class).a("article", "<>", "0");
            artiBuilder = artiBuilder.b("citypinyin", false);
            clist = db.c(artiBuilder);
        }
        else {
            b_2 artiBuilder = j.a(CityBean.class);
            artiBuilder = artiBuilder.b("citypinyin", false);
            clist = db.c(artiBuilder);
        }
        return clist;
    }
    /**
     * Same mode split as getCities, plus city and citypinyin conditions with the pattern name+"%".
     * For example, "be" gives "be%", and a null name gives "null%".
     */
    public static List<CityBean> searchCities(String name, int modeId) {
        List<CityBean> clist;
        b_2 artiBuilder = null;

        if (modeId == ModeConstants.modeThird) {
            artiBuilder = j.a(CityBean.class).a("scenery", "<>", "0").b("city", "like", name+"%")
                    .c("citypinyin", "like", name + "%");
            clist = db.c(artiBuilder);
        } else if (modeId == ModeConstants.modeSecond) {
            artiBuilder = j.a(CityBean.class).a("article", "<>", "0").b("city", "like", name+"%")
                    .c("citypinyin", "like", name+"%");
            clist = db.c(artiBuilder);
        }
        else {
            artiBuilder = j.a(CityBean.class).a("city", "like", name+"%").c("citypinyin", "like", name+"%");
            clist = db.c(artiBuilder);
        }
        return clist;
    }

    public static CityBean getCityById(String id) {
        b_2 artiBuilder = j.a(CityBean.class).a("cityid", "=", id);
        List<CityBean> clist = db.c(artiBuilder);
        if(clist!=null&&!clist.isEmpty()) {
            return clist.get(0);
        }
        return null;
    }
    public static CityBean getCityByCode(String code) {
        // The cached bean is reused only when its citycode equals the argument; otherwise
        // cachedCity is overwritten by the query result.
        if (cachedCity != null && cachedCity.getCitycode().equals(code)) {
            return cachedCity;
        }
        b_2 artiBuilder = j.a(CityBean.class).a("citycode", "=", code);
        List<CityBean> clist = db.c(artiBuilder);
        cachedCity = (clist!=null&&!clist.isEmpty()) ? clist.get(0) : null;
        return cachedCity;
    }

    /**
     * Unlike getCityById, a miss returns a new CityBean built from three empty strings instead of
     * null.
     */
    public static CityBean getCityByName(String name) {
        b_2 artiBuilder = j.a(CityBean.class).a("city", "=", name);
        List<CityBean> clist = db.c(artiBuilder);
        if(clist!=null&&!clist.isEmpty()) {
            return clist.get(0);
        }
        return new CityBean("","","");
    }

    /**
     * The modeFirst list serves as the emptiness test: a null or empty result triggers index and
     * table creation and resets the saved city version to "0".
     */
    public static void initCities() {
        List<CityBean> clist = getCities(ModeConstants.modeFirst);
        if(clist == null||clist.size() == 0) {
            createIndexes();
            createTables();
            SharedPreferenceUtil.getInstance().saveCityVersion("0");
        }
    }
    public static void createIndexes() {
        h index = j.a(CityBean.class, j.d(CityBean.class));
        db.a(new h[] {index});
    }
    public static void createTables() {
        h table = j.a(CityBean.class, j.a(e.a(CityBean.class)));
        db.a(new h[] {table});
    }
}
