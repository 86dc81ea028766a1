/*
 * Lists route plans for the user id captured when the fragment is constructed. initView fills the
 * adapter straight away from RouteCache for that id, then starts a MyRouteListRequest refresh.
 * When the request answers through onDataChanged, the adapter is given the request's routes in
 * place of the cached list. Clicking a route opens its plan screen, and reaching the list end asks
 * for more routes once some exist.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvidor.xiangmo.adapter.list.UserRouteAdapter;
import com.solvidor.xiangmo.api.route.MyRouteListRequest;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.cache.RouteCache;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.RouteInfo;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.library.OnLoadMoreListener;
import com.library.RecyclerFragment;
import com.umeng.analytics.MobclickAgent;

public class MyRouteFragment extends RecyclerFragment implements ResponseListener, OnLoadMoreListener {
    private Activity activity;

    private String userId;
    private UserRouteAdapter adapter;
    private MyRouteListRequest presenter;
    private UserRouteAdapter.UserRouteListener clickListener = new UserRouteAdapter.UserRouteListener() {
        @Override
        public void onItemClick(int position, RouteInfo model) {
            // The factory-supplied activity is used when set; otherwise the host activity from
            // getActivity().
            ActivityNavigator.openUserRoutePlan(activity != null ? activity : getActivity(), model, true);
        }

        @Override
        public void onItemLongClick(int position, RouteInfo model) {
        }
    };

    public MyRouteFragment() {
        // The id is read once at construction, so this fragment keeps listing that user's routes
        // even if the logged-in user changes later.
        this.userId = BaseApplication.getInstance().getUserid();
    }

    @Override
    public void onDataChanged(Object data) {
        refreshData((LoginCheckedRequest) data);
    }

    public static MyRouteFragment newInstance(Activity activity) {
        MyRouteFragment fragment = new MyRouteFragment();
        fragment.activity = activity;
        return fragment;
    }

    public static MyRouteFragment newInstance(Activity activity, String title) {
        MyRouteFragment fragment = new MyRouteFragment();
        fragment.activity = activity;
        fragment.setData(title);
        return fragment;
    }

    @Override
    public void initView() {
        setLoadMoreListener((OnLoadMoreListener) this);
        RecyclerView recyclerView = (RecyclerView) getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserRouteAdapter();
        adapter.setListener(clickListener);
        // Cached routes appear before any network answer, so the list is not empty while the
        // refresh is running.
        adapter.pendData(RouteCache.listRouteModels(userId));
        recyclerView.setAdapter(adapter);
        presenter = new MyRouteListRequest();
        presenter.setListener(this);
        presenter.refreshRoutes();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void refreshData(LoginCheckedRequest request) {
        if (request instanceof MyRouteListRequest) {
            // Only MyRouteListRequest answers reach the adapter; the cast in onDataChanged
            // requires a LoginCheckedRequest.
            adapter.pendData(presenter.getRoutes());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHappened(int requestId, int errorCode, String errorAlert) {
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
        MobclickAgent.onPageStart("MyRouteFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyRouteFragment");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadMore() {
        // With no routes loaded yet, a load-more request is skipped and paging waits for the first
        // refresh.
        if (!presenter.isRoutesEmpty()) {
            presenter.loadMoreRoutes();
        }
    }

}
