package com.solvidor.xiangmo.data.api.request;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Comment;
import com.solvidor.xiangmo.parser.CommentParser;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment thread (v2/article/comment/list/ by commentid): the comment and its replies, paged by
 * the lastid cursor. The first page starts with the comment itself.
 */
public class ReplyListPresenter extends ViewLockRequest {
    private Comment parentComment;
    private List<Comment> page = new ArrayList<>();
    private String lastId = "";

    public ReplyListPresenter() {
        loginOptional = true;
    }

    public void refresh(String commentId) {
        lastId = "";
        loadMore(commentId);
    }

    public void loadMore(String commentId) {
        sendGetRequest(ApiUrls.ArticleUrls.commentListUrl,
                RequestParams.ArticleParams.commentLastIdParams(commentId, lastId));
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        boolean first = lastId.isEmpty();
        parentComment = CommentParser.parseComment(data.getJSONObject("comment"));
        page = CommentParser.parseComments(data.optJSONArray("reply"));
        if (first)
            page.add(0, parentComment);
        lastId = data.optString("lastid", lastId);
        notifyDataChanged(this);
    }

    public Comment getParentComment() {
        return parentComment;
    }

    /**
     * The rows of the last page received: on the first page the comment, then its replies.
     */
    public List<Comment> hasMore() {
        return page;
    }
}
