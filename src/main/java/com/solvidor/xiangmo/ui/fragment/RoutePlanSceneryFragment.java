/*
 * Runs a paged search for the city and keyword given to updateParams through
 * SceneryScheduleRequest, shows the rows, and tracks one chosen entry keyed by getOperator. The
 * host sets parameters with updateParams. initView builds the adapter and list wrapper, creates
 * the request and triggers a load. onLoadList sends each page query, and onDataLoaded or
 * onErrorHappened close it out on the wrapper. Leaving through finishHostActivity posts an
 * AdjustRoutPlanEvent when the choice moved away from the one supplied, then shows the route list.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.SearchPlayAdapter;
import com.solvidor.xiangmo.api.route.RouteUpdateParam;
import com.solvidor.xiangmo.api.route.SceneryScheduleRequest;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.AdjustRoutPlanEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.item.CoachTicket;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.RoutePlanActivity;
import com.solvidor.xiangmo.widget.recyclerview.IOnLoadList;
import com.solvidor.xiangmo.widget.recyclerview.SwipeRecyleWrapper;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

public class RoutePlanSceneryFragment extends BaseRouteFragment implements View.OnClickListener, ResponseListener, IOnLoadList {
    private RoutePlanActivity activity;
    private ImageView backButton;
    private TextView titleView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SearchPlayAdapter adapter;
    private SwipeRecyleWrapper<CoachTicket> listWrapper;

    private String cityName;
    private String keyword;
    /**
     * Last keyword reloaded from updateParams. Because it starts empty, an empty first keyword
     * reloads nothing there.
     */
    private String lastKeyword = "";
    private String selectedItem;
    /**
     * Choice as supplied by updateParams, used only to detect a change on exit. No event is posted
     * while it is still null.
     */
    private String initialSelection;

    private SceneryScheduleRequest presenter;
    private AVLoadingIndicatorView loadingView;

    private SearchPlayAdapter.PlayClickListener itemListener = new SearchPlayAdapter.PlayClickListener() {
        @Override
        public void onItemClick(int position, CoachTicket trip) {
            // Only a non-empty platform string is opened as a web page.
            if(!trip.getPlatform().isEmpty()) {
                ActivityNavigator.openWebPage(getActivity(), trip.getPlatform());
            }
        }

        @Override
        public void onSelectClick(int position, CoachTicket record) {
            // Flips the choice by getOperator: the already chosen entry is cleared to an empty
            // string, and any other entry becomes the choice. Example: chosen X, tap Y, and the
            // choice is Y. The list redraws in full so the previous mark clears.
            if(selectedItem.equals(record.getOperator())) {
                selectedItem = "";
            } else {
                selectedItem = record.getOperator();
            }
            adapter.setKeyword(selectedItem);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // activity is set only for a RoutePlanActivity host. Otherwise it is null and back does
        // nothing.
        if (getActivity() instanceof RoutePlanActivity) {
            activity = (RoutePlanActivity) getActivity();
        }

        View root = inflater.inflate(R.layout.fragment_route_search, container, false);
        initToolbar(root);
        initView(root);

        return root;
    }

    protected void initView(View root) {
        swipeRefreshLayout = null;
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_layout);
        adapter = new SearchPlayAdapter(getActivity());
        adapter.setListener(itemListener);
        // Shows any choice updateParams stored before the view was built.
        adapter.setKeyword(selectedItem);

        listWrapper = new SwipeRecyleWrapper<CoachTicket>(swipeRefreshLayout, recyclerView, adapter, this);
        listWrapper.setupSwipeView();
        listWrapper.setupRecyclerView(getActivity(), true,
                getResources().getColor(R.color.xm_background), 0);

        loadingView = (AVLoadingIndicatorView) root.findViewById(R.id.loading);
        // Set up before refreshList, because onLoadList uses presenter.
        presenter = new SceneryScheduleRequest();
        presenter.setListener(this);

        listWrapper.refreshList();
    }

    private void initToolbar(View root) {
        backButton = (ImageView) root.findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(this);

        titleView = (TextView) root.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.routeplan_schscenery_title);
    }

    public void updateParams(String city, String keyword, String selected) {
        this.cityName = city;
        this.keyword = keyword;
        this.selectedItem = selected;
        this.initialSelection = selected;
        // The adapter marks this stop's own item, as initView and onSelectClick hand it over.
        if (adapter != null) {
            adapter.setKeyword(selected);
            adapter.notifyDataSetChanged();
        }

        // Needs the list wrapper and a keyword that differs from the last one reloaded here; the
        // first build loads through initView. Example: keyword C, then C again, reloads once.
        if(listWrapper != null && !this.keyword.equals(this.lastKeyword)) {
            this.lastKeyword = this.keyword;
            listWrapper.refreshList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name matches onPause so that the analytics page session is paired.
        MobclickAgent.onPageStart("RoutePlanSchSceneryFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoutePlanSchSceneryFragment");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finishHostActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDataChanged(Object data) {
        // The finished request is passed as data and cast to LoginCheckedRequest.
        onDataLoaded((LoginCheckedRequest) data);
    }

    public void onDataLoaded(LoginCheckedRequest key) {
        loadingView.hide();
        // Rows are fed to the list only for a finished scenery request, and they are read from
        // presenter.
        if(key instanceof SceneryScheduleRequest) {
            listWrapper.notifyLoadCompeleted(presenter.getSceneries());
        }
    }

    @Override
    public void onErrorHappened(int code, int error, String message) {
        loadingView.hide();
        // Only an error whose code equals presenter's hash code fails the page load. All errors
        // are toasted.
        if(code == presenter.hashCode()) {
            listWrapper.notifyLoadFailed();
        }

        BaseApplication.getInstance().toast(message);
    }

    @Override
    public void onLoadList(int page) {
        loadingView.show();
        // The list wrapper gives the page; the city and keyword are those last set by
        // updateParams.
        presenter.searchSceneries(cityName, keyword, page);
    }

    @Override
    public void finishHostActivity() {
        if (activity != null) {
            // Sends an update only if the baseline choice exists and differs, for example baseline
            // X and current empty. Here 0 is passed as the last argument to create.
            if(initialSelection != null && !initialSelection.equals(selectedItem)) {
                EventBus.getDefault().post(new AdjustRoutPlanEvent(RouteUpdateParam.create(cityName, keyword, selectedItem, 0)));
            }
            activity.showRouteList();
        }
    }
}
