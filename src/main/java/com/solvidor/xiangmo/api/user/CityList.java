/*
 * Loads the city list. The "hot" array is kept as raw JSON text for getHotCities, and each entry
 * of "all" becomes a CityBean with its id, name, pinyin, code and article and scenery counts. Both
 * getters return null until a response has been parsed.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取常用城市列表
 */

public class CityList extends ViewLockRequest {

    private List<CityBean> cities;
    private String hotCitiesJson;

    public CityList() {
        loginOptional = true;
    }

    public void loadCities() {
        sendPostRequest(ApiUrls.UserUrls.listCityUrl,
                RequestParams.UserParams.cityListParams());
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {

        JSONObject result = rsp.getJSONObject("data");
        if (result != null) {
            // getJSONArray throws if "hot" is missing, so neither field changes and no
            // notification is sent.
            hotCitiesJson = result.getJSONArray("hot").toString();

            JSONArray array = result.getJSONArray("all");
            if (array != null) {
                // A new list is built for each response and replaces the old one rather than
                // adding to it.
                cities = new ArrayList<CityBean>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    CityBean cityInfo = new CityBean(item.getString("cityid"),
                            item.getString("city"), item.getString("citypinyin"));
                    // Only citycode is optional: optString gives an empty string when it is
                    // absent, while any other missing key throws.
                    cityInfo.setCitycode(item.optString("citycode"));
                    cityInfo.setArticle(item.getInt("article"));
                    cityInfo.setScenery(item.getInt("scenery"));
                    cities.add(cityInfo);
                }

                // The notification is sent only after every city has been parsed.
                notifyDataChanged(this);
            }
        }
    }

    public List<CityBean> getCities() {
        return cities;
    }

    public String getHotCities() {
        return hotCitiesJson;
    }

}
