/*
 * Shows a paged list of the accounts the current user follows. setup builds the RecyclerView and
 * adapter, then asks a FollowList request for cached data keyed by userId. The request reports
 * back through onDataChanged, which hands its follows to the adapter. Reaching the end of the list
 * calls loadMore, which asks for the next page once some follows exist. The fragment is registered
 * on the default EventBus from onCreate to onDestroy, and while registered a matching user-info
 * event reloads the user id, clears the list and starts again from the cache.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvidor.xiangmo.adapter.list.UserAdapter;
import com.solvidor.xiangmo.api.user.FollowList;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.MenuItem;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.library.BaseListFragment;
import com.library.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注
 */
public class SubscribeFragment extends BaseListFragment implements ResponseListener, OnLoadMoreListener {
    /**
     * Created in setup, so loadMore and onErrorHappened rely on setup having run first; the event
     * handler checks the adapter instead.
     */
    private FollowList subscribePresenter;
    private UserAdapter adapter;

    /**
     * Set to 1 while the fragment is visible to the user and to 0 otherwise, following
     * setUserVisibleHint.
     */
    private int visibleState = 0;//0最初状态，1后态
    /**
     * Parent passed to the factory methods and kept only in this field, not in the arguments
     * bundle, so the click handler falls back to getActivity() when it is null.
     */
    private Activity activity;

    /**
     * Adapter Listener for User list
     */
    private UserAdapter.UserListener itemListener = new UserAdapter.UserListener() {
        @Override
        public void onItemClick(int position, MenuItem user) {
            // Opens the tapped user's home page, passing the item's title as the value that
            // identifies the user.
            ActivityNavigator.openUserHome(activity != null ? activity : getActivity(), user.getTitle());
        }

        @Override
        public void onItemLongClick(int position, MenuItem user) {
            // Nothing
        }
    };
    /**
     * Read once when the instance is created; onUserInfoChanged reads it again when the account
     * changes.
     */
    private String userId = BaseApplication.getInstance().getUserid();

    @Override
    public void onDataChanged(Object o) {
        // Every response from the request arrives here, and the cast assumes the notifier always
        // passes a LoginCheckedRequest.
        onDataLoaded((LoginCheckedRequest)o);
    }

    public static SubscribeFragment newInstance(Activity parent){
        SubscribeFragment fragment = new SubscribeFragment();
        fragment.activity = parent;
        return fragment;
    }

    public static SubscribeFragment newInstanceWithUser(Activity parent, String user){
        SubscribeFragment fragment = new SubscribeFragment();
        fragment.activity = parent;
        // The user is stored as the base list's keyword; the follow requests themselves still use
        // userId.
        fragment.setKeyword(user);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleState = 1;
        }else{
            visibleState = 0;
        }
    }

    @Override
    public void setup() {
        setLoadMoreListener(this); // Set Listener

        RecyclerView recyclerView = (RecyclerView)getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserAdapter();
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);
        // Load follow data
        subscribePresenter = new FollowList();
        subscribePresenter.setListener(this);
        // Starts from cached data for the current user, and the result comes back later through
        // onDataChanged.
        subscribePresenter.getCachedJson(userId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onDataLoaded(LoginCheckedRequest request) {
        if(request instanceof FollowList) {
            // Passes the request's current follows to the adapter together with whether the last
            // page came back full.
            adapter.pendData(subscribePresenter.getFollows(), subscribePresenter.isPageFull());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHappened(int id, int type, String message) {
        // Only an error whose id equals the request's hashCode belongs to this list.
        if(id == subscribePresenter.hashCode()){
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("SubscribeFragment");
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("SubscribeFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the register call in onCreate, so the bus stops delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void loadMore() {
        // Paging is skipped while no follows are loaded, so an empty first result never leads to a
        // next-page request.
        if(!subscribePresenter.isFollowsEmpty()){
            subscribePresenter.loadNextPage(userId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoEvent event){
        if(null != adapter){
            // The adapter check skips events that arrive before setup has built the list, and only
            // events passing check(4) cause a reload.
            if(event.check(4)){
                userId = BaseApplication.getInstance().getUserid();
                // Clearing first keeps the previous account's follows from mixing with the new
                // account's.
                adapter.clear();
                subscribePresenter.getCachedJson(userId);
            }
        }
    }
}
