package com.solvidor.xiangmo.data.remote.topic;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.network.core.DataListener;
import com.solvidor.xiangmo.network.core.DataResult;
import com.solvidor.xiangmo.params.MapRequestParams;
import com.solvidor.xiangmo.parser.CommentParser;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments on a topic post (topic/comment/add/); getComment is the new comment's row.
 */
public class SendCommentModel extends ViewLockRequest implements DataResult {
    static final String commentAddUrl = ApiUrls.httpBaseUrl + "/api/topic/comment/add/";

    private Comment comment;

    public void setListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onData(SendCommentModel.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void send(String topicId, String content) {
        MapRequestParams params = RequestParams.commonJsonParams();
        params.add("topicid", topicId);
        params.add("content", content);
        sendPostRequest(commentAddUrl, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        comment = CommentParser.parseComment(response.getJSONObject("data"));
        notifyDataChanged(this);
    }

    public Comment getComment() {
        return comment;
    }
}
