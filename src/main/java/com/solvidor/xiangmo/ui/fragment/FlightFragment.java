/*
 * Shows a paged list of flight tickets for the search parameters the host activity passes in.
 * setSearchParams stores date, travel type and city, and asks SwipeRecyleWrapper to reload. The
 * wrapper then calls onLoadList with a page index, which starts FlightScheduleRequest. Its result
 * returns through onDataChanged to onRouteDataUpdated, which hands the tickets back to the
 * wrapper; onErrorHappened marks a failed load. Tapping select on a row toggles the highlighted
 * airline and posts RoutePlanSelectTrafficEvent, which every instance registered between onCreate
 * and onDestroy receives, including the sender.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.TrafficAdapter;
import com.solvidor.xiangmo.api.route.FlightScheduleRequest;
import com.solvidor.xiangmo.api.route.RouteUpdateParam;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.RoutePlanSelectTrafficEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.item.FlightTicket;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.RoutePlanActivity;
import com.solvidor.xiangmo.widget.recyclerview.IOnLoadList;
import com.solvidor.xiangmo.widget.recyclerview.SwipeRecyleWrapper;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlightFragment extends BaseRouteFragment implements View.OnClickListener, ResponseListener, IOnLoadList
{
    private String date; // 搜索日期
    private String travelType; // 出行方式
    private String fromCity; // 出发地
    private String toCity; // 目的地

    private RoutePlanActivity activity;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private TrafficAdapter adapter;
    private SwipeRecyleWrapper<FlightTicket> swipeWrapper;

    /**
     * Created in initViews and reused for every page; onErrorHappened compares against its
     * hashCode, so replacing it would change which errors count as load failures.
     */
    private FlightScheduleRequest searchLoader; // 搜索请求
    private AVLoadingIndicatorView loadingView;

    /**
     * The tab index passed to the adapter; it starts on the flight tab until setSearchParams or an
     * event changes it.
     */
    private int sortType = RoutePlanTrafficFragment.TAB_FLIGHT;
    /**
     * Last travel type a reload was triggered for; setSearchParams skips a reload when the new
     * travel type equals it.
     */
    private String lastFilter = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered for the whole fragment lifetime, not only while resumed, so hidden instances
        // still follow tab changes posted by other fragments.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate; without it the bus would
        // keep delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getActivity() instanceof RoutePlanActivity) {
            activity = (RoutePlanActivity) getActivity();
        }

        View view = inflater.inflate(R.layout.fragment_route_search_nohead, container, false);
        initToolbar(view);
        initViews(view);
        return view;
    }

    protected void initViews(View view)
    {
        // 结果列表
        swipeLayout = null;
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_layout);

        adapter = new TrafficAdapter(getActivity());
        adapter.setListener(itemListener);
        // Uses whatever fromCity holds at this point; if setSearchParams ran before the view
        // existed, that value is already the search city.
        adapter.setKeyword(fromCity);
        adapter.setCurrentTab(sortType);

        swipeWrapper = new SwipeRecyleWrapper<FlightTicket>(swipeLayout, recyclerView, adapter, this);
        swipeWrapper.setupSwipeView();
        swipeWrapper.setupRecyclerView(getActivity(), true, getResources().getColor(R.color.xm_background), 0);

        // 加载动画
        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading);

        // 加载
        searchLoader = new FlightScheduleRequest();
        searchLoader.setListener(this);

        // Covers setSearchParams having been called before the views existed: the parameters are
        // already stored, so the first page loads now. lastFilter is not updated on this path, so
        // the next setSearchParams call reloads even with the same travel type.
        if (date != null && travelType != null) {
            swipeWrapper.refreshList();
        }
    }

    private void initToolbar(View view) { }

    /**
     * 搜索参数处理
     */
    public void setSearchParams(String date, String travelType, String fromCity, int sortType)
    {
        // Safe to call before onCreateView: fields are stored, and the adapter and wrapper are
        // only touched when they already exist.
        this.sortType = sortType;
        this.date = date;
        this.travelType = travelType;
        this.fromCity = fromCity;
        // toCity is set to the same value as fromCity, so buildSearchRequest returns null until
        // onSelectClick changes fromCity.
        this.toCity = fromCity;

        if (adapter != null) {
            adapter.setCurrentTab(this.sortType);
        }

        // 加载数据
        if (swipeWrapper != null && !this.travelType.equals(lastFilter))
        {
            lastFilter = this.travelType;
            swipeWrapper.refreshList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking under a fixed name; onPause ends it under the same name, so the two
        // strings must stay identical.
        MobclickAgent.onPageStart("RoutePlanSchFlightFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoutePlanSchFlightFragment");
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.toolbar_back: // 返回上一步
                finishHostActivity();
                break;
        }
    }

    /*******************************************************************************
     * 网络数据加载
     *******************************************************************************/

    /**
     * 数据更新
     */
    @Override
    public void onDataChanged(Object lastJob)
    {
        // Assumes every job reported to this listener is a LoginCheckedRequest; another type would
        // fail the cast.
        onRouteDataUpdated((LoginCheckedRequest) lastJob);
    }

    public void onRouteDataUpdated(LoginCheckedRequest lastJob)
    {
        // Hides the spinner shown by onLoadList, whichever request finished.
        loadingView.hide();

        if (lastJob instanceof FlightScheduleRequest)
        {
            // Only the flight search result feeds the list; the tickets go to the wrapper, which
            // adds them for the page that was requested.
            swipeWrapper.notifyLoadCompeleted(searchLoader.getFlights());
        }
    }

    @Override
    public void onErrorHappened(int errType, int errValue, String errMsg)
    {
        loadingView.hide();

        // 加载数据
        if (errType == searchLoader.hashCode()) {
            swipeWrapper.notifyLoadFailed();
        }

        BaseApplication.getInstance().toast(errMsg);
    }

    @Override
    public void onLoadList(int pageIndex)
    {
        // Called by the wrapper for each page; pageIndex goes to the request unchanged, and the
        // spinner is hidden again in onRouteDataUpdated or onErrorHappened.
        loadingView.show();
        searchLoader.searchFlights(date, travelType, pageIndex);
    }

    /**
     *  交通选择事件
     */
    private TrafficAdapter.TrafficItemListener itemListener = new TrafficAdapter.TrafficItemListener() {
        @Override
        public void onItemClick(int position, FlightTicket item)
        {
            // 打开购票界面
            if (!item.getSeatClass().isEmpty()) {
                ActivityNavigator.openWebPage(getActivity(), item.getSeatClass());
            }
        }

        @Override
        public void onSelectClick(int position, FlightTicket item)
        {
            // Toggles the highlight: tapping the airline already held in fromCity clears it, and
            // tapping any other airline makes that airline the keyword.
            if (fromCity.equals(item.getAirline())) {
                fromCity = "";
            } else {
                fromCity = item.getAirline();
            }
            adapter.setKeyword(fromCity);
            adapter.notifyDataSetChanged();

            //  重刷其它tab
            EventBus.getDefault().post(RoutePlanSelectTrafficEvent.build(RoutePlanTrafficFragment.TAB_FLIGHT));
        }
    };

    /*******************************************************************************
     * 本地功能
     *******************************************************************************/

    /**
     * 更新搜索参数
     */
    public RouteUpdateParam buildSearchRequest()
    {
        // Returns null while fromCity still equals the city set in setSearchParams, meaning no
        // selection was made; after an airline is selected, it builds a parameter with that
        // airline in the city slot.
        if (toCity.equals(fromCity)) {
            return null;
        } else {
            return RouteUpdateParam.create(date, travelType, fromCity, 3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTrafficEvent(RoutePlanSelectTrafficEvent event) {
        // Runs on the main thread because it redraws the adapter; the event's source becomes the
        // current tab.
        adapter.setCurrentTab(event.getSrc());
        adapter.notifyDataSetChanged();
    }
}
