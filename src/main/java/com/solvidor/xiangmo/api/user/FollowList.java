/*
 * Loads a user's follow list in pages, building a MenuItem from each object in "data".
 * getCachedJson restarts at page 1 and zeroes the running count. loadNextPage must follow it,
 * because it only advances the page. The follows list is cleared before each request, so it holds
 * just the latest page, while count keeps adding up across pages.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.MenuItem;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取关注列表
 */

public class FollowList extends ViewLockRequest {

    private ArrayList<MenuItem> follows;
    private int page;// 当前第几页
    private boolean ended;// 分页是否已经结束

    /**
     * Running total over all pages parsed since the last getCachedJson.
     */
    private int count; //已经获取的条目数

    public FollowList() {
        ended = false;
        follows = new ArrayList<MenuItem>();
        count = 0;
    }

    public void getCachedJson(String userId) {
        page = 1;
        count = 0;
        follows.clear();
        sendPostRequest(ApiUrls.UserUrls.followListUrl,
                RequestParams.UserParams.followListParams(userId, page));
    }

    public void loadNextPage(String userId) {
        page += 1;
        follows.clear();
        sendPostRequest(ApiUrls.UserUrls.followListUrl,
                RequestParams.UserParams.followListParams(userId, page));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {

        final JSONArray followlist = rsp.getJSONArray("data");
        if (followlist != null) {
            final int len = followlist.length();
            for (int i = 0; i < len; ++i) {
                JSONObject item = followlist.getJSONObject(i);
                follows.add(new MenuItem(
                        item.getString("userid"),
                        item.getString("avatar"),
                        item.getString("nickname"),
                        item.getString("signature"),
                        item.getString("relation"),
                        item.getString("gender")));
            }
        }

        // Added after the loop, so count grows by this page's size. For example, pages of 20 and 7
        // items give 20 and then 27.
        count += follows.size();

        notifyDataChanged(this);
    }

    public ArrayList<MenuItem> getFollows() {
        return follows;
    }

    public boolean isFollowsEmpty() {
        return follows.isEmpty();
    }

    /**
     * 是否已经获取了一页完整的数据
     */
    public boolean isPageFull() {
        // Assumes pages of 20 items. With pages of 20 and 20, count is 40 and this is true; after
        // a further page of 7, count is 47 and this is false. An empty page is never full.
        return !follows.isEmpty() && (count % 20) == 0;
    }

}
