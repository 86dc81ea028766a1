/*
 * Posts a topic comment in one of two forms that share the base fields built by params: text and
 * images only, or the same plus a place. Both forms send a POST to commentAddUrl. The reply's data
 * object is parsed into a Comment and stored, and only then does the DataListener bridge announce
 * it.
 */
package com.solvidor.xiangmo.data.api.presenter;

import android.text.TextUtils;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.net.listener.DataListener;
import com.solvidor.xiangmo.net.listener.DataResult;
import com.solvidor.xiangmo.params.MapRequestParams;
import com.solvidor.xiangmo.parser.CommentParser;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Comments on a topic post with pictures and, when given, a place (topic/comment/add/);
 * getComment is the new comment's row.
 */
public class CommentPostPresenter extends ViewLockRequest implements DataResult {
    /**
     * Concatenated once, when the class is initialised.
     */
    static final String commentAddUrl = ApiUrls.httpBaseUrl + "/api/topic/comment/add/";

    private Comment comment;

    public void setDataListener(final DataListener listener) {
        // Success hands over this presenter, so the listener reads the new row through getComment.
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onDataLoaded(CommentPostPresenter.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void postComment(String topicId, String content, List<String> images) {
        sendPostRequest(commentAddUrl, params(topicId, content, images));
    }

    public void postComment(String topicId, String content, String placeName, String address, double latitude,
                            double longitude, String city, List<String> images) {
        // Builds the shared fields first, then adds the place fields on top of them.
        MapRequestParams params = params(topicId, content, images);
        params.add("placename", placeName);
        params.add("address", address);
        // Coordinates go as text from String.valueOf, so 30.5 becomes "30.5"; very small values
        // can come out in exponent form, such as 1.0E-4.
        params.add("latitude", String.valueOf(latitude));
        params.add("longitude", String.valueOf(longitude));
        params.add("city", city);
        sendPostRequest(commentAddUrl, params);
    }

    private static MapRequestParams params(String topicId, String content, List<String> images) {
        // Starts from the shared common parameters and adds the topic fields to them.
        MapRequestParams params = RequestParams.commonJsonParams();
        params.add("topicid", topicId);
        params.add("content", content);
        // Images are joined with commas, so [a.jpg, b.jpg] becomes "a.jpg,b.jpg"; an empty list
        // gives "" and a null list throws.
        params.add("image", TextUtils.join(",", images));
        return params;
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        // getJSONObject throws when data is absent, which leaves the earlier comment in place and
        // skips the notify.
        comment = CommentParser.parseComment(response.getJSONObject("data"));
        notifyDataChanged(this);
    }

    public Comment getComment() {
        return comment;
    }
}
