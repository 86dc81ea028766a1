/*
 * Keeps a most-recent-first list of up to six cities in a fastjson array, restored with fromJson
 * and written back with toString. addCity moves or inserts a city at the front and trims the
 * oldest entry. getLatest reads the front entry, or falls back to a cached default city.
 */
package com.solvidor.xiangmo.gender;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.cache.CityCache;

public class CityHistory {
    private static final int MAX_HISTORY = 6;
    private JSONArray history;

    private CityHistory() {
    }

    /**
     * A null string gives an empty history; any other string must parse as a JSON array.
     */
    public static CityHistory fromJson(String json) {
        CityHistory cityHistory = new CityHistory();
        if (json != null) {
            cityHistory.history = JSONArray.parseArray(json);
        } else {
            cityHistory.history = new JSONArray();
        }
        return cityHistory;
    }

    /**
     * An earlier entry with the same cityid is removed first, so the city ends up only once and at
     * index 0. If an entry cannot be read (a missing cityid gives null and equals throws), the
     * search stops and the city is still inserted.
     */
    public void addCity(CityBean city) {
        for (int i = 0; i < history.size(); i++) {
            try {
                if (history.getJSONObject(i).getString("cityid").equals(city.getCityid())) {
                    history.remove(i);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        history.add(0, city);
        // Example: with six entries, adding a new city makes seven, and index 6, the oldest, is
        // dropped.
        if (history.size() > MAX_HISTORY) {
            history.remove(MAX_HISTORY);
        }
    }

    /**
     * An empty history falls back to looking up 北京 in CityCache.
     */
    public CityBean getLatest() {
        if (history.size() == 0) {
            return CityCache.getCityByName("北京");
        }
        JSONObject jsonObject = history.getJSONObject(0);
        return JSONObject.toJavaObject(jsonObject, CityBean.class);
    }

    public JSONArray getValue() {
        return history;
    }

    @Override
    public String toString() {
        return history.toJSONString();
    }
}
