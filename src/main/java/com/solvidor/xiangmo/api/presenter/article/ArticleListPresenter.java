package com.solvidor.xiangmo.api.presenter.article;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.parser.ArticleParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.util.DistanceFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home feed (v2/article/list/) for a city and an optional label. Load mode 1 (the located
 * city) sends filter "P" with the position, mode 0 filter "C". loadPage(1) asks for articles newer
 * than the first one received (direction 0), loadPage(0) for older ones than the last (direction
 * 1). getArticles holds the last batch received.
 */
public class ArticleListPresenter extends ViewLockRequest {
    public static final int PAGE_SIZE = 20;

    private String cityId = "";
    private String label = "";
    private int loadMode = 0;
    private LocationHelper locationHelper;
    private List<Article> articles = new ArrayList<>();
    private String firstTimestamp = "";
    private String lastTimestamp = "";
    private boolean newer;
    private boolean more = true;

    public ArticleListPresenter() {
        loginOptional = true;
    }

    public void loadFirstPage() {
        firstTimestamp = "";
        lastTimestamp = "";
        more = true;
        request(false, "");
    }

    public void loadPage(int page) {
        request(page == 1, page == 1 ? firstTimestamp : lastTimestamp);
    }

    private void request(boolean newer, String timestamp) {
        this.newer = newer;
        String filter = loadMode == 1 ? "P" : "C";
        String lat = "";
        String lng = "";
        if (loadMode == 1 && locationHelper != null && locationHelper.hasLatLng()) {
            lat = DistanceFormatter.format(locationHelper.getLatitude());
            lng = DistanceFormatter.format(locationHelper.getLongitude());
        }
        sendGetRequest(ApiUrls.ArticleUrls.articleListUrl, RequestParams.ArticleParams.searchFilterParams(
                filter, cityId, label, lat, lng, timestamp, newer ? 0 : 1));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        articles = ArticleParser.parseArticles(data);
        boolean first = firstTimestamp.isEmpty() && lastTimestamp.isEmpty();
        if (!articles.isEmpty()) {
            if (newer || first)
                firstTimestamp = articles.get(0).getTime();
            if (!newer)
                lastTimestamp = articles.get(articles.size() - 1).getTime();
        }
        // Only a short batch at the end of the feed means that no more pages follow.
        if (!newer)
            more = articles.size() == PAGE_SIZE;
        notifyDataChanged(this);
    }

    public List<Article> getArticles() {
        return articles;
    }

    public boolean hasMore() {
        return more;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setLocationHelper(LocationHelper locationHelper) {
        this.locationHelper = locationHelper;
    }
}
