/*
 * Loads one sender's notifications a page at a time, using the last message id of the previous
 * reply as a cursor. getCachedJson continues from the stored cursor, while reloadFrom first resets
 * the cursor to an empty string. parseResponse replaces items with the new page, stores the next
 * cursor and notifies listeners. Because items is cleared on every reply, it holds only the latest
 * page, not the accumulated history.
 */
package com.solvidor.xiangmo.notification;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams.MessageParams;
import com.solvidor.xiangmo.model.NotificationMessage;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.util.ArrayList;
import com.solvidor.xiangmo.params.ListRequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetail extends ViewLockRequest {

    /**
     * Cursor sent with each request. It is null until the first reply or reloadFrom call, and
     * afterwards holds the lastmessageid of the most recent reply.
     */
    private String messageId;
    private ArrayList<NotificationMessage> items = new ArrayList<>();

    /**
     * The cursor comes from the previous parse, so calling this before any reply or reloadFrom
     * passes a null messageId to senderMessageParams.
     */
    public void getCachedJson(String senderId) {
        String url = ApiUrls.NotificationUrls.notificationDetailUrl;
        ListRequestParams params = MessageParams.senderMessageParams(senderId, messageId);
        sendGetRequest(url, params);
    }

    public void reloadFrom(String senderId) {
        // Resets the cursor to empty before building the parameters, so this request does not
        // continue from an earlier page.
        messageId = "";
        String url = ApiUrls.NotificationUrls.notificationDetailUrl;
        ListRequestParams params = MessageParams.senderMessageParams(senderId, messageId);
        sendGetRequest(url, params);
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        JSONObject rspJson = response.getJSONObject("data");
        JSONArray countArray = rspJson.getJSONArray("notifications");
        // Cleared only after the data and notifications keys have been read, so a reply missing
        // either key throws and leaves the previous page in place.
        items.clear();
        int count = countArray.length();
        for (int index = 0; index <count; index++) {
            JSONObject item = countArray.getJSONObject(index);

            NotificationMessage notificationMessage = new NotificationMessage();
            notificationMessage.setMessageId(item.getString("messageid"));
            notificationMessage.setType(item.getString("type"));
            // type1 fills the sub-type, id the source content, senderid the extra field and url
            // the source text. Every key through unreadcnt is required, and a missing one aborts
            // the whole parse.
            notificationMessage.setSubType(item.getString("type1"));
            notificationMessage.setSrcContent(item.getString("id"));
            notificationMessage.setExtra(item.getString("senderid"));
            notificationMessage.setAvatar(item.getString("avatar"));
            notificationMessage.setNickname(item.getString("nickname"));
            notificationMessage.setSendTime(item.getString("time"));
            notificationMessage.setRemark(item.getString("title"));
            notificationMessage.setContent(item.getString("content"));
            notificationMessage.setSrcText(item.getString("url"));
            notificationMessage.setReadFlag(item.getString("status"));
            notificationMessage.setCount(item.getInt("unreadcnt"));

            items.add(notificationMessage);
        }

        // Read after the loop, so a malformed item throws before this line and the old cursor
        // stays unchanged.
        messageId = rspJson.getString("lastmessageid");
        notifyDataChanged(this);
    }

    public ArrayList<NotificationMessage> getItems() {
        return items;
    }
}
