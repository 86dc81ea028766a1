/*
 * Pages through the notification list using a cursor. refresh resets the cursor, the running count
 * and the items, while loadMore keeps the cursor and count but still clears items before
 * requesting. parseResponse appends each notification, advances the cursor to lastmessageid, adds
 * the page size to pageOffset and notifies listeners. As a result, items holds only the most
 * recent page, while pageOffset counts everything received since the last refresh.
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

public class NotificationList extends ViewLockRequest {

    private ArrayList<NotificationMessage> items = new ArrayList<>();
    private String lastMessageId = "";
    private boolean loading = false;
    /**
     * Total number of notifications received since the last refresh; hasFullPage tests it against
     * a page size of 20.
     */
    private int pageOffset = 0;

    public void loadMore() {
        // Cleared before the request goes out, so getItems returns an empty list until the reply
        // arrives.
        items.clear();
        String url = ApiUrls.NotificationUrls.notificationListUrl;
        ListRequestParams params = MessageParams.lastMessageParams(lastMessageId);
        this.sendGetRequest(url, params);
    }

    public void refresh() {
        pageOffset = 0;
        lastMessageId = "";
        items.clear();
        String url = ApiUrls.NotificationUrls.notificationListUrl;
        ListRequestParams params = MessageParams.lastMessageParams(lastMessageId);
        this.sendGetRequest(url, params);
    }

    public ArrayList<NotificationMessage> getItems() {
        return items;
    }

    @Override
    protected void parseResponse(JSONObject response) throws JSONException {
        JSONObject rspJson = response.getJSONObject("data");
        JSONArray countArray = rspJson.getJSONArray("notifications");
        int count = countArray.length();
        for (int index = 0; index <count; index++) {
            JSONObject item = countArray.getJSONObject(index);

            NotificationMessage notificationMessage = new NotificationMessage();
            notificationMessage.setMessageId(item.getString("messageid"));
            notificationMessage.setType(item.getString("type"));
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

        lastMessageId = rspJson.getString("lastmessageid");
        // Adding items.size() counts only this page, because items was cleared before the request.
        // For example, pages of 20 and then 7 give 20, then 27.
        pageOffset += items.size();
        notifyDataChanged(this);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean hasFullPage() {
        // True only when the latest page is non-empty and the running total is a multiple of 20.
        // After pages of 20 and 20, pageOffset is 40 and this returns true; after a further page
        // of 7 it is 47 and this returns false.
        return !items.isEmpty() && pageOffset % 20 == 0;
    }
}
