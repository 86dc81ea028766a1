/*
 * Lists the notifications for the user id given in the "NTF_USERID" extra and lets the user open,
 * mark read or delete them. NotificationDetail loads the list; item clicks go through
 * NotificationHandler, whose long-click menu reports back through onProgress for delete and
 * onCount for mark read. Items of type "system" are marked in NotificationCache, while others send
 * a MarkNotificationRead or DeleteNotification request. Replies come back through onDataChanged by
 * type and errors through onErrorHappened by request hashCode. selectedPosition links a long press
 * to the row later removed.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.feed.NotificationDetailAdapter;
import com.solvidor.xiangmo.notification.DeleteNotification;
import com.solvidor.xiangmo.notification.MarkNotificationRead;
import com.solvidor.xiangmo.notification.NotificationDetail;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.cache.NotificationCache;
import com.solvidor.xiangmo.callback.CountListener;
import com.solvidor.xiangmo.callback.ProgressListener;
import com.solvidor.xiangmo.gender.NotificationHandler;
import com.solvidor.xiangmo.model.NotificationMessage;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.widget.recyclerview.IOnLoadList;
import com.solvidor.xiangmo.widget.recyclerview.SwipeRecyleWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NotificationActivity extends ABaseToolbarActivity implements NotificationDetailAdapter.NotificationDetailListener,
        ProgressListener, CountListener, ResponseListener, IOnLoadList {
    private String userId;
    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private NotificationDetailAdapter notificationAdapter;
    private SwipeRecyleWrapper<NotificationMessage> listWrapper;
    private NotificationDetail notificationLoader;
    private DeleteNotification notificationDeleter;
    private MarkNotificationRead notificationMarker;
    private NotificationHandler notificationActions;
    private ProgressDialog deleteProgressDialog;
    /**
     * Row last long-pressed, -1 when none; the row removed after a delete.
     */
    private int selectedPosition = -1;

    @Override
    protected int getContentRes() {
        return R.layout.activity_notification;
    }

    @Override
    protected void processIntent(Intent intent) {
        userId = intent.getStringExtra("NTF_USERID");
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.notification_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout);
        notificationAdapter = new NotificationDetailAdapter();
        notificationAdapter.setListener(this);
        listWrapper = new SwipeRecyleWrapper<>(refreshLayout, recyclerView, notificationAdapter, this);
        listWrapper.setupSwipeView();
        listWrapper.setupRecyclerView(this, true, getResources().getColor(R.color.xm_background), 0);
        listWrapper.setDividerByPX(this, getResources().getColor(R.color.xm_background), getResources().getInteger(R.integer.dividerheight_px_normal));

        notificationLoader = new NotificationDetail();
        notificationLoader.setListener(this);
        notificationActions = new NotificationHandler(this);
        notificationActions.setDeleteListener(this);
        notificationActions.setReplyListener(this);
        listWrapper.refreshList();

        deleteProgressDialog = new ProgressDialog(this);
        deleteProgressDialog.setCanceledOnTouchOutside(false);
        deleteProgressDialog.setMessage(getString(R.string.common_processing));
        deleteProgressDialog.setCancelable(false);

        notificationMarker = new MarkNotificationRead();
        notificationMarker.setListener(this);

        notificationDeleter = new DeleteNotification();
        notificationDeleter.setListener(this);
    }

    @Override
    public void onDataChanged(Object cs) {
        // A list reply passes the loader's full item list to the wrapper.
        if (cs instanceof NotificationDetail) {
            ArrayList<NotificationMessage> items = notificationLoader.getItems();
            listWrapper.notifyLoadCompeleted(items);
        } else if (cs instanceof DeleteNotification) {
            deleteProgressDialog.dismiss();
            if (selectedPosition > -1) {
                notificationAdapter.remove(selectedPosition);
            }

            BaseApplication.getInstance().toast("删除成功");
        }
    }

    @Override
    public void onErrorHappened(int requestCode, int errCode, String errDesc) {
        // The request code is matched to a request by hashCode: a failed load marks the list
        // failed, a failed delete closes its dialog; any non-empty description is toasted.
        if (notificationLoader != null && requestCode == notificationLoader.hashCode()) {
            listWrapper.notifyLoadFailed();
        } else if (notificationDeleter != null && requestCode == notificationDeleter.hashCode()) {
            deleteProgressDialog.dismiss();
        }

        if (!errDesc.isEmpty()) {
            BaseApplication.getInstance().toast(errDesc);
        }
    }

    @Override
    public void onItemClick(int position, NotificationMessage item) {
        // Read handling runs only when the handler accepted the click. System items are marked in
        // the cache; others send a request. Either way the row is updated at once.
        if (notificationActions.handleNotificationClick(item)) {
            if (item.isUnread()) {
                if (item.getType().equals("system")) {
                    NotificationCache.markRead(item.getId());
                    markItemRead(position);
                } else {
                    notificationMarker.getCachedJson(item.getMessageId());
                    markItemRead(position);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(int position, NotificationMessage item) {
        // Remembered so the delete path knows which row to remove.
        selectedPosition = position;
        notificationActions.showLongClickMenu(position, item, this);
    }


    @Override
    public void onLoadList(int loadCount) {
        // A count of 1 empties the list and reloads from the start; any later count calls
        // getCachedJson on the loader for the same user.
        if (loadCount == 1) {
            notificationAdapter.clear();
            notificationAdapter.notifyDataSetChanged();
            notificationLoader.reloadFrom(userId);
        } else {
            notificationLoader.getCachedJson(userId);
        }
    }

    /**
     * The argument is used as a row position. A system item is marked deleted in the cache and its
     * row removed at once; any other sends a delete request and blocks with the dialog until
     * onDataChanged or onErrorHappened. The item is read at this position but the row removed is
     * selectedPosition.
     */
    @Override
    public void onProgress(int progress) {
        NotificationMessage item = notificationAdapter.getObject(progress);

        if (item.getType().equals("system")) {
            NotificationCache.markDeleted(item.getId());
            if (selectedPosition > -1) {
                notificationAdapter.remove(selectedPosition);
            }
        } else {
            notificationDeleter.getCachedJson(item.getMessageId());
            deleteProgressDialog.show();
        }
    }

    /**
     * Marks the row at this position read, locally for system items and by request for others, and
     * updates the row without waiting for a reply.
     */
    @Override
    public void onCount(int position) {
        NotificationMessage item = notificationAdapter.getObject(position);
        if (item.getType().equals("system")) {
            NotificationCache.markRead(item.getId());
        } else {
            notificationMarker.getCachedJson(item.getMessageId());
        }

        markItemRead(position);
    }

    public void markItemRead(int position) {
        // "1" is the read flag value; the whole list is redrawn.
        notificationAdapter.getObject(position).setReadFlag("1");
        notificationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NotificationActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NotificationActivity");
        MobclickAgent.onPause(this);
    }
}
