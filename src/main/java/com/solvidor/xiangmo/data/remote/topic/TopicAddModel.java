/*
 * Creates a topic by posting its title and brief on top of the common JSON parameters. The answer
 * is not read; the wrapped network.core DataListener gets this model once the server replies.
 */
package com.solvidor.xiangmo.data.remote.topic;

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

/**
 * Creates a topic (topic/add/) with its title and brief.
 */
public class TopicAddModel extends ViewLockRequest implements DataResult {
    /**
     * The address is built once, from httpBaseUrl, when the class loads.
     */
    static final String topicAddUrl = ApiUrls.httpBaseUrl + "/api/topic/add/";

    public void setListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onData(TopicAddModel.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void submit(String title, String brief) {
        // The common JSON parameters come first; title and brief are added as given, with no
        // checks made here.
        MapRequestParams params = RequestParams.commonJsonParams();
        params.add("title", title);
        params.add("brief", brief);
        sendPostRequest(topicAddUrl, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        // Only the fact that a response arrived is reported; no topic id is read from the answer.
        notifyDataChanged(this);
    }
}
