/*
 * Shows the signed-in user's routes in a swipe-to-refresh list. Routes cached in RouteCache for
 * that user appear first, then the list wrapper triggers a network refresh through
 * MyRouteListRequest. Each successful response saves every route back to the cache and hands the
 * full list to the wrapper; errors are matched to the request by its hashCode. Tapping a route
 * opens its plan.
 */
package com.solvidor.xiangmo.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.feed.RouteAdapter;
import com.solvidor.xiangmo.api.route.MyRouteListRequest;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.RouteBean;
import com.solvidor.xiangmo.cache.RouteCache;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.RouteInfo;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.widget.recyclerview.IOnLoadList;
import com.solvidor.xiangmo.widget.recyclerview.SwipeRecyleWrapper;
import com.umeng.analytics.MobclickAgent;

public class MyRouteActivity extends ABaseToolbarActivity implements ResponseListener, IOnLoadList {

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private RouteAdapter routeAdapter;
    private SwipeRecyleWrapper<RouteInfo> listWrapper;
    private MyRouteListRequest routeLoader;

    @Override
    public void onDataChanged(Object result) {
        // Casts every result to LoginCheckedRequest; handleDataChanged then acts only on
        // MyRouteListRequest.
        handleDataChanged((LoginCheckedRequest) result);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_myroute;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.my_route_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_layout);
        routeAdapter = new RouteAdapter(this);
        routeAdapter.setListener(itemClickListener);
        listWrapper = new SwipeRecyleWrapper<>(refreshLayout, recyclerView, routeAdapter, this);
        listWrapper.setupSwipeView();
        listWrapper.setupRecyclerView(this, true, getResources().getColor(R.color.xm_background), 0);

        // Cached routes are shown before the network reply so the list is not empty meanwhile.
        listWrapper.notifyLoadCompeleted(RouteCache.listRouteModels(BaseApplication.getInstance().getUserid()));

        // routeLoader must exist before any onLoadList call, since that method uses it.
        routeLoader = new MyRouteListRequest();
        routeLoader.setListener(this);
        listWrapper.refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyRouteActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyRouteActivity");
        MobclickAgent.onPause(this);
    }

    public void handleDataChanged(LoginCheckedRequest result) {
        if (result instanceof MyRouteListRequest) {
            // Every route the loader holds is cached, then the whole list replaces what the
            // wrapper shows.
            for (RouteInfo route : routeLoader.getRoutes()) {
                RouteCache.saveRoute(new RouteBean(route));
            }
            listWrapper.notifyLoadCompeleted(routeLoader.getRoutes());
        }
    }

    @Override
    public void onErrorHappened(int requestCode, int errCode, String errDesc) {
        // Only errors whose request code equals this loader's hashCode mark the load as failed.
        if (requestCode == routeLoader.hashCode()) {
            listWrapper.notifyLoadFailed();
        }
    }

    @Override
    public void onLoadList(int loadCount) {
        // Counts below 2 reload from the start; later counts load another page unless the loader
        // reports no routes.
        if (loadCount < 2) {
            routeLoader.refreshRoutes();
        } else {
            if (routeLoader.isRoutesEmpty()) {
                return;
            }

            routeLoader.loadMoreRoutes();
        }
    }

    private RouteAdapter.RouteListener itemClickListener = new RouteAdapter.RouteListener() {
        @Override
        public void onRouteClick(int position, RouteInfo route) {
            ActivityNavigator.openUserRoutePlan(MyRouteActivity.this, route, true);
        }
    };
}
