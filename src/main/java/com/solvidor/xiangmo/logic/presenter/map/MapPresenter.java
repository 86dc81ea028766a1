/*
 * Fetches the narrated places inside a map box and publishes them to observers. loadPoisInBounds
 * sends the box through the inner PoiRequest, whose parseResponse builds a fresh PoiModel list,
 * swaps it into poiModels and reports the change. The listener set in the constructor passes data
 * changes and errors on to the presenter's observers, who then read getPoiModels.
 */
package com.solvidor.xiangmo.logic.presenter.map;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.common.observer.Subject;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.ArticleInfo;
import com.solvidor.xiangmo.model.PoiModel;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The narrated places inside a map box: the articles of v2/article/location/ (filter D) whose item
 * carries a narration ("audiourl"), each at its article's place.
 */
public class MapPresenter extends Subject {
    /**
     * Starts empty and is only ever replaced by a newly built list, so getPoiModels never returns
     * null.
     */
    private List<PoiModel> poiModels = new ArrayList<>();

    private final PoiRequest request = new PoiRequest();

    private class PoiRequest extends ViewLockRequest {
        PoiRequest() {
            loginOptional = true;
        }

        void load(double ltLat, double ltLng, double rbLat, double rbLng) {
            sendGetRequest(ApiUrls.ArticleUrls.locationUrl,
                    RequestParams.ArticleParams.boundsParams(ltLat, ltLng, rbLat, rbLng));
        }

        @Override
        protected void parseResponse(JSONObject response) throws JSONException {
            // A reply without "data" throws here, while a missing "article" array just yields an
            // empty list.
            JSONArray items = response.getJSONObject("data").optJSONArray("article");
            List<PoiModel> models = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String audio = item.optString("audiourl");
                // Items without narration are dropped: three articles, one of them with an empty
                // audiourl, give two places.
                if (audio.length() == 0) {
                    continue;
                }
                JSONArray images = item.optJSONArray("image");
                // The cover is the url of the first image object, or "" when the item has no
                // images.
                String image = images != null && images.length() > 0 ? images.getJSONObject(0).optString("url") : "";
                ArticleInfo article = new ArticleInfo(item.getString("articleid"), item.optString("title"),
                        item.optString("nickname"), image, item.optString("time"), item.optString("model"));
                // optDouble gives NaN for a missing coordinate, and such a place still enters the
                // list.
                models.add(new PoiModel(item.optString("title"), item.optDouble("latitude"),
                        item.optDouble("longitude"), audio, article));
            }
            // Assigned only after the loop, so a reply that throws part-way, for example on a
            // missing articleid, leaves the previous places untouched.
            poiModels = models;
            notifyDataChanged(this);
        }
    }

    public MapPresenter() {
        // Errors reach observers as status changes carrying the request id, error code and detail;
        // a data change is passed on without a payload.
        request.setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                notifyDataChanged();
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                notifyStatusChanged(requestId, errorCode, detail);
            }
        });
    }

    /** The box from its top-left to its bottom-right corner. */
    public void loadPoisInBounds(double ltLat, double ltLng, double rbLat, double rbLng) {
        // Each call sends a new request; the places change only once its reply has been parsed.
        request.load(ltLat, ltLng, rbLat, rbLng);
    }

    public List<PoiModel> getPoiModels() {
        return poiModels;
    }
}
