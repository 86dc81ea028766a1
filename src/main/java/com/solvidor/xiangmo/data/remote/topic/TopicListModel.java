/*
 * Loads the topic list one page at a time. Each answer's "data" holds two arrays, which
 * parseTopics turns into system topics and user topics. Both lists are replaced together before
 * listeners are told, through a network.core DataListener that receives this model. Callers set
 * the listener, call loadPage, and then read both getters inside onData.
 */
package com.solvidor.xiangmo.data.remote.topic;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Topic;
import com.solvidor.xiangmo.network.core.DataListener;
import com.solvidor.xiangmo.network.core.DataResult;
import com.solvidor.xiangmo.params.ListRequestParams;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The topic list (topic/list/) page by page: the system topics, then the users' topics.
 */
public class TopicListModel extends ViewLockRequest implements DataResult {
    /**
     * The address is built once, from httpBaseUrl, when the class loads.
     */
    static final String topicListUrl = ApiUrls.httpBaseUrl + "/api/topic/list/";

    /**
     * Both lists start empty, so the getters never return null before the first answer.
     */
    private ArrayList<Topic> systemTopics = new ArrayList<>();
    private ArrayList<Topic> userTopics = new ArrayList<>();

    public TopicListModel() {
        loginOptional = true;
    }

    public void setListener(final DataListener listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onData(TopicListModel.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void loadPage(int page) {
        ListRequestParams params = RequestParams.commonParams();
        // The page number is sent as text, for example curpage "3" for page 3, after the common
        // parameters.
        params.add("curpage", String.valueOf(page));
        sendGetRequest(topicListUrl, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        // A missing "system" or "topic" array gives an empty list, because parseTopics checks for
        // null. Each answer replaces the previous page rather than adding to it.
        systemTopics = parseTopics(data.optJSONArray("system"));
        userTopics = parseTopics(data.optJSONArray("topic"));
        notifyDataChanged(this);
    }

    /**
     * The loop condition checks for null first, so a null array returns an empty list. topicid is
     * required: getString throws JSONException, which leaves parseResponse before any list is
     * replaced or listeners are told. title, brief and cover fall back to "". For example,
     * [{"topicid":"7","title":"T"}] gives one Topic("7","T","","").
     */
    static ArrayList<Topic> parseTopics(JSONArray array) throws JSONException {
        ArrayList<Topic> topics = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            topics.add(new Topic(item.getString("topicid"), item.optString("title"), item.optString("brief"), item.optString("cover")));
        }
        return topics;
    }

    public ArrayList<Topic> getSystemTopics() {
        return systemTopics;
    }

    public ArrayList<Topic> getUserTopics() {
        return userTopics;
    }
}
