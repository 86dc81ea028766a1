/*
 * Loads a topic post's comments one page at a time with a GET made of the common parameters plus
 * topicid and curpage. Only the latest page's comments are kept. Each answer reaches a
 * network.core DataListener with this model as the result. Callers set the listener, call load,
 * and then read getComments inside onData.
 */
package com.solvidor.xiangmo.data.remote.topic;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.network.core.DataListener;
import com.solvidor.xiangmo.network.core.DataResult;
import com.solvidor.xiangmo.params.ListRequestParams;
import com.solvidor.xiangmo.parser.CommentParser;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A topic post's comments (topic/comment/list/), newest first, page by page.
 */
public class CommentListModel extends ViewLockRequest implements DataResult {
    /**
     * The address is built once, from httpBaseUrl, when the class loads.
     */
    static final String commentListUrl = ApiUrls.httpBaseUrl + "/api/topic/comment/list/";

    /**
     * The list starts empty, so getComments never returns null before the first answer.
     */
    private ArrayList<Comment> comments = new ArrayList<>();

    public CommentListModel() {
        loginOptional = true;
    }

    public void setListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onData(CommentListModel.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void load(String topicId, int page) {
        // The common parameters go in first, followed by the topic id and the page number as text;
        // for example, page 2 is sent as curpage "2".
        ListRequestParams params = RequestParams.commonParams();
        params.add("topicid", topicId);
        params.add("curpage", String.valueOf(page));
        sendGetRequest(commentListUrl, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        // Each answer replaces the list with a new ArrayList copy of the parsed comments, so a
        // caller that shows several pages must join them itself. If "comment" is absent,
        // optJSONArray passes null to the parser.
        comments = new ArrayList<>(CommentParser.parseComments(response.getJSONObject("data").optJSONArray("comment")));
        notifyDataChanged(this);
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
