/*
 * Posts to a topic with a POST built on the common JSON parameters. Both submit forms share params
 * for the topic id, the text and the image list. The longer form adds five option fields on top.
 * The answer is not read; listeners get this model through a network.core DataListener once the
 * server replies.
 */
package com.solvidor.xiangmo.data.remote.topic;

import android.text.TextUtils;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.network.core.DataListener;
import com.solvidor.xiangmo.network.core.DataResult;
import com.solvidor.xiangmo.params.MapRequestParams;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Posts to a topic (topic/post/add/): the text and the uploaded pictures' addresses (comma
 * separated), with the post's options when it has them.
 */
public class PostModel extends ViewLockRequest implements DataResult {
    /**
     * The address is built once, from httpBaseUrl, when the class loads.
     */
    static final String postAddUrl = ApiUrls.httpBaseUrl + "/api/topic/post/add/";

    public void setListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onData(PostModel.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    /**
     * The short form sends no category, level, flag, tag or source fields at all.
     */
    public void submit(String topicId, String content, List<String> images) {
        sendPostRequest(postAddUrl, params(topicId, content, images));
    }

    public void submit(String topicId, String content, String category, String level, String flag, String tag,
                       String source, List<String> images) {
        // The option fields are added after the base fields on the same parameter object, so both
        // forms always carry topicid, content and image.
        MapRequestParams params = params(topicId, content, images);
        params.add("category", category);
        params.add("level", level);
        params.add("flag", flag);
        params.add("tag", tag);
        params.add("source", source);
        sendPostRequest(postAddUrl, params);
    }

    private static MapRequestParams params(String topicId, String content, List<String> images) {
        MapRequestParams params = RequestParams.commonJsonParams();
        params.add("topicid", topicId);
        params.add("content", content);
        // The image addresses are joined with commas; for example, ["a.jpg","b.jpg"] becomes
        // "a.jpg,b.jpg" and an empty list becomes "". images must not be null, because join
        // iterates it.
        params.add("image", TextUtils.join(",", images));
        return params;
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        // The answer body is not read; the callback only tells the listener that the post got a
        // response.
        notifyDataChanged(this);
    }
}
