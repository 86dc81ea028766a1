/*
 * Shows train results between a departure and a destination inside the route plan screen, and lets
 * the user mark one train as selected. setQuery supplies the stations, the chosen ticket and a
 * mode, and onCreateView builds the list through SwipeRecyleWrapper, whose onLoadList asks
 * TrainScheduleRequest for a page. The request answers through onDataChanged or onErrorHappened.
 * Tapping the select control toggles selectedKey, highlights it through the adapter keyword and
 * posts a RoutePlanSelectTrafficEvent that registered fragments handle in onTrafficSelected.
 * buildRequest lets the host collect a route update only when the selection differs from the one
 * setQuery gave.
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
import com.solvidor.xiangmo.adapter.SearchTrainAdapter;
import com.solvidor.xiangmo.api.route.RouteUpdateParam;
import com.solvidor.xiangmo.api.route.TrainScheduleRequest;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.RoutePlanSelectTrafficEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.item.SubwayTicket;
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

/**
 * 火车查询结果界面.
 */
public class TrainFragment extends BaseRouteFragment implements View.OnClickListener, ResponseListener, IOnLoadList{
    private TrainScheduleRequest searchPresenter;

    private RecyclerView recyclerView;
    private AVLoadingIndicatorView loadingView;
    private SwipeRefreshLayout refreshLayout;
    private SearchTrainAdapter adapter;
    private SwipeRecyleWrapper<SubwayTicket> listWrapper;

    private String departure;
    private String destination;
    /**
     * Mode handed to the adapter; it starts at the train tab and is replaced by setQuery and by
     * selection events.
     */
    private int sortType = RoutePlanTrafficFragment.TAB_TRAIN;

    /**
     * initialKey keeps the ticket given by the last setQuery, and selectedKey holds the current
     * choice; buildRequest compares the two.
     */
    private String initialKey;
    private String selectedKey;
    /**
     * Destination of the last reload, starting empty so the first setQuery after the view exists
     * with a non-empty destination triggers a reload.
     */
    private String lastDestination = "";
    private RoutePlanActivity routeActivity;

    private SearchTrainAdapter.TrainClickListener clickListener = new SearchTrainAdapter.TrainClickListener() {
        @Override
        public void onItemClick(int position, SubwayTicket ticket) {
            // The seat-class value is passed as the page to open, and an empty value opens
            // nothing.
            if(!ticket.getSeatClass().isEmpty()){
                ActivityNavigator.openWebPage(getActivity(), ticket.getSeatClass());
            }
        }

        @Override
        public void onSelectClick(int position, SubwayTicket ticket) {
            // Tapping the selected line clears the choice, and tapping another line replaces it,
            // so at most one line name is selected. Example: with "G12" selected, tapping G12
            // gives "", then tapping D5 gives "D5".
            if(selectedKey.equals(ticket.getLineName())){
                // Unselect current
                selectedKey = "";
            }else{
                // Select specified ticket
                selectedKey = ticket.getLineName();
            }
            adapter.setKeyword(selectedKey);
            adapter.notifyDataSetChanged();
            // Notify other fragment
            EventBus.getDefault().post(RoutePlanSelectTrafficEvent.build(RoutePlanTrafficFragment.TAB_TRAIN));
        }
    };

    @Override
    public void onDataChanged(Object o) {
        onDataLoaded((LoginCheckedRequest)o);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Once registered, this fragment also receives the event it posts itself.
        // onTrafficSelected therefore runs after onSelectClick and sets the adapter mode to
        // the tab in event.getSrc().
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // routeActivity is set only when the host is a RoutePlanActivity and otherwise stays null.
        if(getActivity() instanceof RoutePlanActivity){
            routeActivity = (RoutePlanActivity)getActivity();
        }
        View root =  inflater.inflate(R.layout.fragment_route_search_nohead, container, false);
        bindViews(root);
        initViews(root);
        return root;
    }

    protected void initViews(View root) {
        // No swipe layout is used, so the wrapper is given null for it.
        refreshLayout = null;
        recyclerView = (RecyclerView)root.findViewById(R.id.recycler_layout);

        adapter = new SearchTrainAdapter(getActivity());
        adapter.setListener(clickListener);
        // The adapter starts with whatever selection and mode setQuery stored, since setQuery may
        // run before the view exists.
        adapter.setKeyword(selectedKey);
        adapter.setMode(sortType);
        listWrapper = new SwipeRecyleWrapper<>(refreshLayout, recyclerView, adapter, this);
        listWrapper.setupSwipeView();
        listWrapper.setupRecyclerView(getActivity(), true, getResources().getColor(R.color.xm_background), 0);
        loadingView = (AVLoadingIndicatorView)root.findViewById(R.id.loading);

        searchPresenter = new TrainScheduleRequest();
        searchPresenter.setListener(this);
        // Loading waits until both stations are known; when setQuery arrives later, it triggers
        // the reload itself.
        if(departure != null && destination != null){
            listWrapper.refreshList();
        }
    }

    private void bindViews(View root) {
    }

    /**
     * Works before or after onCreateView: the null checks let an early call just store the values,
     * and a later call also updates the adapter mode. The list reloads only when dest differs from
     * the last reloaded destination, so repeated calls for the same destination keep the current
     * results. dest must be non-null, because equals is called on it.
     */
    public void setQuery(String dep, String dest, String selectedTicket, int sortType){
        this.sortType = sortType;
        this.departure = dep;
        this.destination = dest;
        this.selectedKey = selectedTicket;
        this.initialKey = selectedKey;
        if(adapter != null){
            adapter.setMode(this.sortType);
        }
        if(listWrapper != null && !this.destination.equals(lastDestination)){
            lastDestination = this.destination;
            listWrapper.refreshList();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("RoutePlanSchTrainFragment");
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("RoutePlanSchTrainFragment");
    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back :
                // Leaves through the base route fragment's helper for the host activity.
                finishHostActivity();
                break;
            default: break;
        }
    }

    public void onDataLoaded(LoginCheckedRequest request) {
        loadingView.hide();
        if(request instanceof TrainScheduleRequest){
            listWrapper.notifyLoadCompeleted(searchPresenter.getTrains());
        }
    }

    @Override
    public void onErrorHappened(int id, int type, String message) {
        loadingView.hide();
        if(id == searchPresenter.hashCode()){
            listWrapper.notifyLoadFailed();
        }
        // The message is shown as a toast for every error, including errors from other requests.
        BaseApplication.getInstance().toast(message);
    }

    @Override
    public void onLoadList(int page) {
        loadingView.show();
        // The page number comes from the wrapper, and the stations are the ones stored by
        // setQuery.
        searchPresenter.searchTrains(departure, destination, page);
    }

    /**
     * Returns null when the selection is unchanged. For example, if setQuery gave "G12" and the
     * user still has G12, the result is null; after switching to D5, it is an update for the same
     * stations carrying "D5".
     */
    public RouteUpdateParam buildRequest(){
        if(!initialKey.equals(selectedKey)){
            return RouteUpdateParam.create(departure, destination, selectedKey, 4);
        }else {
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrafficSelected(RoutePlanSelectTrafficEvent event){
        // Runs on the main thread for every selection event, including the ones this fragment
        // posts, and switches the adapter to the event's source tab.
        adapter.setMode(event.getSrc());
        adapter.notifyDataSetChanged();
    }
}
