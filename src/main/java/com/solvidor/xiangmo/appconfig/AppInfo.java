/*
 * Fetches app-level configuration for the current device and keeps the parsed result for callers.
 * load builds device parameters from the application singleton and sends a GET. parseResponse then
 * fills three fields from the reply's data object and calls notifyDataChanged with this request.
 * Each getter returns null until a reply containing its part has been parsed, so listeners should
 * read the fields only after the notification.
 */
package com.solvidor.xiangmo.appconfig;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.api.RequestParams.FeedbackParams;
import com.solvidor.xiangmo.model.ArticleLabel;
import com.solvidor.xiangmo.model.CountedItem;
import com.solvidor.xiangmo.model.TextHolder;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import com.solvidor.xiangmo.params.ListRequestParams;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo extends ViewLockRequest {

    /**
     * Version values from the reply: the count holds appversion and the name holds cityversion.
     */
    private CountedItem appInfo;
    private List<ArticleLabel> articleLabels;
    private List<TextHolder> hotSearchKeys;

    public AppInfo() {
        loginOptional = true;
    }

    public void load() {
        BaseApplication baseApplication = BaseApplication.getInstance();
        String url = ApiUrls.OtherUrls.appInfoUrl;
        // The device token, the installed package's version code and the token from
        // getUmengApplication() are all read at call time, so each load sends the current values.
        ListRequestParams params = FeedbackParams.deviceInfoParams(
                baseApplication.getDeviceToken(),
                baseApplication.getPackageInfo().versionCode,
                baseApplication.getUmengApplication().getToken());
        sendGetRequest(url, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {

        JSONObject rspData = response.getJSONObject("data");
        if (rspData != null) {
            appInfo = new CountedItem();
            // A missing or non-integer appversion is swallowed here, leaving the count at
            // CountedItem's starting value. A missing cityversion on the next line still throws
            // JSONException.
            try {
                appInfo.setCount(rspData.getInt("appversion"));
            } catch (Exception ignored) {
            }
            appInfo.setName(rspData.getString("cityversion"));
            JSONArray labelArray = rspData.optJSONArray("articlelabel");
            if (labelArray != null) {
                // Each reply that carries articlelabel replaces the list with a fresh one. When
                // the array is absent, the field keeps its previous value, which is null on the
                // first load.
                articleLabels = new ArrayList<>();
                for (int index = 0, count = labelArray.length(); index < count; index++) {
                    JSONObject jsonObject = labelArray.getJSONObject(index);
                    ArticleLabel label = new ArticleLabel();
                    // Each label's labelid goes into the title and its name into the code. Both
                    // keys must exist, or parsing stops with JSONException.
                    label.setTitle(jsonObject.getString("labelid"));
                    label.setCode(jsonObject.getString("name"));
                    articleLabels.add(label);
                }
            }
            //hotSearchKeys
            JSONArray hotKeyArray = rspData.optJSONArray("hotschkey");
            if (hotKeyArray != null) {
                hotSearchKeys = new ArrayList<>();
                for (int index = 0, count = hotKeyArray.length(); index < count; index++) {
                    TextHolder holder = new TextHolder();
                    // Each hotschkey entry is read as a string and wrapped in its own TextHolder,
                    // keeping the server's order.
                    holder.setText(hotKeyArray.getString(index));
                    hotSearchKeys.add(holder);
                }
            }
        }

        // Called only after all fields have been assigned, so listeners see the complete result of
        // this reply.
        notifyDataChanged(this);
    }

    public CountedItem getAppInfo() {
        return appInfo;
    }

    public List<ArticleLabel> getArticleLabels() {
        return articleLabels;
    }

    public List<TextHolder> getHotSearchKeys() {
        return hotSearchKeys;
    }
}
