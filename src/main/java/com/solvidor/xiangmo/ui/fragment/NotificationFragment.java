/*
 * Shows a NotificationList in a load-more recycler list, built and first refreshed in initView.
 * Answers return through onDataChanged, and refreshData passes the list's items and its
 * hasFullPage result to the adapter. Clicking a message opens the notifications screen with that
 * message's extra value. A UserInfoEvent passing check(2) clears the adapter and refreshes the
 * list again; EventBus registration runs from onCreate to onDestroy.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvidor.xiangmo.adapter.list.NotificationAdapter;
import com.solvidor.xiangmo.notification.NotificationList;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.NotificationMessage;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.library.OnLoadMoreListener;
import com.library.RecyclerFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationFragment extends RecyclerFragment implements ResponseListener, OnLoadMoreListener {
    private Activity activity;
    private NotificationList presenter;

    private int visibleFlag = 0;
    private NotificationAdapter adapter;
    private com.g.a.a_2 refreshLayout;
    private NotificationAdapter.NotificationListener itemListener = new NotificationAdapter.NotificationListener() {
        @Override
        public void onItemClick(int position, NotificationMessage model) {
            // Prefers the factory-supplied activity, which is null after a system recreate, then
            // falls back to the host activity.
            ActivityNavigator.openNotifications(activity != null ? activity : getActivity(), model.getExtra());
        }

        @Override
        public void onItemLongClick(int position, NotificationMessage model) {

        }
    };

    @Override
    public void onDataChanged(Object data) {
        refreshData((LoginCheckedRequest) data);
    }

    public static NotificationFragment newInstance(Activity activity) {
        NotificationFragment fragment = new NotificationFragment();
        fragment.activity = activity;
        return fragment;
    }

    public static NotificationFragment newInstance(Activity activity, String title) {
        NotificationFragment fragment = new NotificationFragment();
        // The activity is held in a plain field, not in the arguments, so it does not survive the
        // fragment being recreated.
        fragment.activity = activity;
        fragment.setData(title);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // Registers this fragment as the OnLoadMoreListener callback before the list is built.
        setLoadMoreListener(this);
        RecyclerView recyclerView = (RecyclerView) getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NotificationAdapter();
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
        // The presenter is assigned right after the adapter, so once the adapter exists the
        // presenter exists too, which the event handler relies on.
        presenter = new NotificationList();
        presenter.setListener(this);
        presenter.refresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void refreshData(LoginCheckedRequest request) {
        if (request instanceof NotificationList) {
            // The adapter gets the full current item list and the hasFullPage flag together, and
            // notifyDataSetChanged then redraws every row.
            adapter.pendData(presenter.getItems(), presenter.hasFullPage());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHappened(int requestId, int errorCode, String errorAlert) {
        // Error callbacks identify the request by the presenter's hashCode.
        if (requestId == presenter.hashCode()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NotificationFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NotificationFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleFlag = 1;
        } else {
            visibleFlag = 0;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void loadMore() {
        // Paging starts only after the first refresh has returned items.
        if (!presenter.isEmpty()) {
            presenter.loadMore();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        // Events arriving after onCreate but before initView are skipped by the null check; only
        // events passing check(2) trigger a clear and reload.
        if (adapter != null && event.check(2)) {
            adapter.clear();
            presenter.refresh();
        }
    }
}
