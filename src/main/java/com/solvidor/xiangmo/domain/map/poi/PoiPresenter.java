/*
 * Finds the articles inside a map box given by its top-left and bottom-right corners and turns
 * each one into a PoiBean for the map. setDataListener wraps a data.callback DataListener, so a
 * success hands this presenter to onDataLoaded and a failure goes to onFailure. Callers read
 * getPois inside that callback.
 */
package com.solvidor.xiangmo.domain.map.poi;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.data.callback.DataListener;
import com.solvidor.xiangmo.data.callback.DataResult;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.PoiBean;
import com.solvidor.xiangmo.parser.ArticleParser;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of the articles inside a map box (v2/article/location/, filter D).
 */
public class PoiPresenter extends ViewLockRequest implements DataResult {
    /**
     * The list starts empty, so getPois returns a list and not null before the first answer.
     */
    private List<PoiBean> pois = new ArrayList<>();

    public PoiPresenter() {
        // Set in the constructor so that it already holds for the first request.
        loginOptional = true;
    }

    public void setDataListener(final DataListener<DataResult> listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onDataLoaded(PoiPresenter.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onFailure(requestId, errorCode, detail);
            }
        });
    }

    public void requestPois(double ltLat, double ltLng, double rbLat, double rbLng) {
        // The order is latitude then longitude, top-left corner first and bottom-right second,
        // matching the names boundsParams receives.
        sendGetRequest(ApiUrls.ArticleUrls.locationUrl, RequestParams.ArticleParams.boundsParams(ltLat, ltLng, rbLat, rbLng));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        // The places are built in a local list and assigned only after every article is converted.
        // If parsing throws partway through, pois keeps the previous box's places.
        List<PoiBean> result = new ArrayList<>();
        for (Article article : ArticleParser.parseArticles(response.getJSONObject("data"))) {
            result.add(PoiBean.fromArticle(article));
        }
        pois = result;
        notifyDataChanged(this);
    }

    public List<PoiBean> getPois() {
        return pois;
    }
}
