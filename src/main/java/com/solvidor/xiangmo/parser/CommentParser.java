package com.solvidor.xiangmo.parser;

import com.solvidor.xiangmo.model.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns comment JSON into Comment models, in the fields the comment lists read: id holds
 * the commentid; the name info is userid, nickname and avatar, the
 * reply info the replied user's id and nickname and the replied text; flag is likestatus and the
 * comment count replycnt.
 */
public class CommentParser {

    public static Comment parseComment(JSONObject json) throws JSONException {
        Comment comment = new Comment();
        comment.setId(json.getString("commentid"));
        comment.setText(json.getString("content"));
        comment.setTime(json.getString("time"));
        comment.setNameInfo(json.getString("userid"), json.getString("nickname"), json.optString("avatar"));
        comment.setReplyInfo(json.optString("replyuserid"), json.optString("replynickname"), json.optString("replycontent"));
        comment.setLikeCount(json.optInt("likecnt"));
        comment.setSelected("1".equals(json.optString("likestatus")));
        comment.setCommentCount(json.optInt("replycnt"));
        comment.setReplyCount(json.optInt("replycnt"));
        return comment;
    }

    /**
     * A missing array gives an empty list.
     */
    public static List<Comment> parseComments(JSONArray array) throws JSONException {
        List<Comment> comments = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                comments.add(parseComment(array.getJSONObject(i)));
            }
        }
        return comments;
    }
}
