/*
 * Builds city lists from JSON or from CityCache, and splits a cached list into sections by the
 * first letter of each city's pinyin. buildSections fills sectionStarts, so it must run before
 * getSectionCities. parseCities, buildSections and getCityNames each replace the shared cities
 * field. findCity and getSectionCities therefore work on whichever list was loaded last.
 */
package com.solvidor.xiangmo.gender;

import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.cache.CityCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListManager {
    private ArrayList<Integer> sectionStarts;
    private List<CityBean> cities;

    /**
     * A malformed array, or an entry missing a key, stops parsing; the entries read before the
     * failure are kept and returned.
     */
    public List<CityBean> parseCities(String cityListJsonString) {
        ArrayList<CityBean> cities = new ArrayList<CityBean>();
        try {
            JSONArray array = new JSONArray(cityListJsonString);
            for (int i = 0; i < array.length();i++){
                JSONObject jsonObject = array.getJSONObject(i);
                CityBean bean = new CityBean(jsonObject.getString("cityid"), jsonObject.getString("city"), jsonObject.getString("citypinyin"));
                cities.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.cities = cities;
        return this.cities;
    }


    /**
     * Records the index where each new first letter begins, comparing case-insensitively, and
     * returns the section count. Example: beijing, baoding, chengdu, Chongqing, dalian give starts
     * [0, 2, 4] and return 3. Only adjacent cities are grouped, so a letter that reappears later
     * starts another section. A null or empty cache result returns 0 and leaves sectionStarts
     * empty and the cities field unchanged.
     */
    public int buildSections(int cityCode) {
        sectionStarts = new ArrayList<>();
        List<CityBean> cities = CityCache.getCities(cityCode);
        if (cities == null || cities.isEmpty()) {
            return 0;
        }
        // the first city is consumed here, the loop continues with the second one
        Iterator<CityBean> iterator = cities.iterator();
        String lastCapital = iterator.next().getCitypinyin().substring(0, 1);
        sectionStarts.add(0);
        int i = 0;
        while (iterator.hasNext()) {
            i++;
            String capital = iterator.next().getCitypinyin().substring(0, 1);
            if (!lastCapital.equalsIgnoreCase(capital)) {
                sectionStarts.add(i);
            } else {
                capital = lastCapital;
            }
            lastCapital = capital;
        }
        this.cities = cities;
        return sectionStarts.size();
    }

    /**
     * Returns a subList view of the current cities list, not a copy, and null for an out-of-range
     * section. The last section runs to the end of the list. Example: starts [0, 2, 4] over five
     * cities give section 1 as indices 2–3 and section 2 as index 4.
     */
    public List<CityBean> getSectionCities(int section) {
        if (section < 0 || section >= sectionStarts.size()) {
            return null;
        }
        if (section == sectionStarts.size() - 1) {
            return this.cities.subList(sectionStarts.get(section).intValue(), this.cities.size());
        }
        return this.cities.subList(sectionStarts.get(section).intValue(), sectionStarts.get(section + 1).intValue());
    }

    /**
     * The shared list is replaced even when the cache returns null, after which findCity returns
     * null.
     */
    public String[] getCityNames(int cityCode) {
        this.cities = CityCache.getCities(cityCode);
        if (this.cities == null || this.cities.isEmpty()) {
            return null;
        }
        String[] cityNames = new String[this.cities.size()];
        for (int i = 0; i < this.cities.size(); i++) {
            cityNames[i] = this.cities.get(i).getCity();
        }
        return cityNames;
    }

    /**
     * Linear search by exact name; the first match wins.
     */
    public CityBean findCity(String cityName) {
        if (this.cities == null) {
            return null;
        }
        for (int i = 0; i < this.cities.size(); i++) {
            if (this.cities.get(i).getCity().equals(cityName)) {
                return this.cities.get(i);
            }
        }
        return null;
    }
}
