/*
 * Shows a paged list of one user's routes and opens the route plan for a tapped route. The factory
 * methods store userId both in a field and in the arguments bundle, and setup falls back to the
 * bundle when the field is null. setup then builds the list and asks UserRouteList for cached
 * data. The response arrives through onDataChanged, which hands its routes to the adapter, and
 * loadMore fetches the next page once some routes exist.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solvidor.xiangmo.adapter.list.UserRouteAdapter;
import com.solvidor.xiangmo.api.route.UserRouteList;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.RouteInfo;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.library.BaseListFragment;
import com.library.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户行程列表.
 */
public class UserRouteFragment extends BaseListFragment implements ResponseListener, OnLoadMoreListener {
    private UserRouteList presenter;
    private UserRouteAdapter adapter;

    /**
     * Null on a fragment the system recreated, until setup reads it back from the arguments.
     */
    private String userId;
    private Activity activity;

    /**
     * Key under which the factory methods store the user id in the arguments bundle.
     */
    private static final String ARG_USER_ID = "userId";

    /**
     * User Route item listener
     */
    private UserRouteAdapter.UserRouteListener itemListener = new UserRouteAdapter.UserRouteListener() {
        @Override
        public void onItemClick(int position, RouteInfo route) {
            // Opens the plan of the tapped route, passing false as the navigator's flag.
            ActivityNavigator.openUserRoutePlan(getActivity(), route, false);
        }

        @Override
        public void onItemLongClick(int position, RouteInfo route) {
            // Nothing now.
        }
    };

    @Override
    public void onDataChanged(Object o) {
        onDataLoaded((LoginCheckedRequest)o);
    }

    /**
     * Create fragment with user id
     */
    public static UserRouteFragment newInstance(Activity parent, String userId){
        UserRouteFragment fragment = new UserRouteFragment();
        fragment.activity = parent;
        fragment.userId = userId;
        putUserId(fragment, userId);
        return fragment;
    }

    private static void putUserId(UserRouteFragment fragment, String userId) {
        // Reuses any existing arguments bundle, so entries already in it are kept alongside the
        // user id.
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString(ARG_USER_ID, userId);
        // Called right after construction, before the fragment is attached, which is when
        // setArguments may be used.
        fragment.setArguments(args);
    }

    /**
     * Create fragment with user id and keyword
     */
    public static UserRouteFragment newInstanceWithKeyword(Activity parent, String keyword, String userId){
        UserRouteFragment fragment = new UserRouteFragment();
        fragment.activity = parent;
        fragment.userId = userId;
        fragment.setKeyword(keyword);
        putUserId(fragment, userId);
        return fragment;
    }


    @Override
    public void setup() {
        // A field set by a factory method takes precedence, and the arguments bundle covers a
        // fragment the system rebuilt.
        if (userId == null && getArguments() != null) {
            userId = getArguments().getString(ARG_USER_ID);
        }
        setLoadMoreListener(this); // Set Listener

        RecyclerView recyclerView = (RecyclerView)getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserRouteAdapter();
        adapter.setListener(itemListener);
        recyclerView.setAdapter(adapter);

        presenter = new UserRouteList();
        presenter.setListener(this);
        // Loads the cached routes for userId, and the result comes back through onDataChanged.
        presenter.getCachedJson(userId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onDataLoaded(LoginCheckedRequest request) {
        if(request instanceof UserRouteList) {
            // Passes the request's current routes to the adapter, then redraws.
            adapter.pendData(presenter.getRoutes());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHappened(int id, int type, String message) {
        // Only an error whose id equals the request's hashCode belongs to this list.
        if(id == presenter.hashCode()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("UserRouteFragment");
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("UserRouteFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void loadMore() {
        // Paging is skipped while no routes are loaded, so an empty first result never leads to a
        // next-page request.
        if(!presenter.isRoutesEmpty()){
            presenter.loadNextPage(userId);
        }
    }
}
