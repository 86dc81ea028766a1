/*
 * Fetches one of the user's articles by id and copies its fields into a DraftBean for editing. The
 * bean is created once in the constructor and overwritten on each response, so getDraft always
 * returns the same object.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.bean.DraftBean;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我的文章
 */

public class MyArticle extends ViewLockRequest {

    /**
     * Never null, but it holds default values until a response is parsed, and a failed parse can
     * leave it partly updated.
     */
    private DraftBean draft;

    public MyArticle() {
        draft = new DraftBean();
    }

    public void getCachedJson(String articleId) {
        sendPostRequest(ApiUrls.UserUrls.myArticleListUrl,
                RequestParams.UserParams.articleIdParams(articleId));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        // getJSONObject throws when "data" is missing, so in that case the draft is left as it
        // was.
        final JSONObject data = rsp.getJSONObject("data");
        if (data != null) {

            // Some keys differ from the setter names: "image" fills cover, "area" fills district
            // and "time" fills lastmodifytime.
            draft.setArticleid(data.getString("articleid"));
            draft.setTitle(data.getString("title"));
            draft.setCover(data.getString("image"));
            // Only the first character of "type" is kept; an empty string makes charAt throw
            // StringIndexOutOfBoundsException.
            draft.setType(data.getString("type").charAt(0));
            draft.setContent(data.getString("content"));
            draft.setOriginal(data.getString("original"));
            draft.setAuthorship(data.getString("authorship"));
            draft.setOriginalurl(data.getString("originalurl"));
            // 获取省份
            draft.setProvince(data.getString("province"));
            // 获取城市
            draft.setCity(data.getString("city"));
            // 获取区县
            draft.setDistrict(data.getString("area"));
            draft.setCityid(data.getString("cityid"));
            // 获取地址longitude
            draft.setLongitude(data.getString("longitude"));
            // 获取地址latitude
            draft.setLatitude(data.getString("latitude"));
            // 获取最后修改时间
            draft.setLastmodifytime(data.getString("time"));
            // 获取拒绝编辑理由
            draft.setRejectReason(data.getString("rejectreason"));
            draft.setReference(data.getString("reference"));
        }
        notifyDataChanged(this);
    }

    public DraftBean getDraft() {
        return draft;
    }

}
