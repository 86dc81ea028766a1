/*
 * Shows one saved route as a list of trip items with a total price and a day/date header that
 * follows the list's first visible row, and lets the owner delete the route or apply adjustments
 * to it. onCreateView reads the arguments before building the toolbar and list, because both use
 * the route; initViews then shows a blocking progress dialog and starts the detail request. The
 * detail, adjust and delete requests all report back to this fragment, which dismisses the dialog
 * and branches on the request's type. Adjustments arrive as EventBus events only while the
 * fragment is resumed, and the adjust request's result replaces the list.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.RoutePlanAdapter;
import com.solvidor.xiangmo.api.route.RouteAdjustRequest;
import com.solvidor.xiangmo.api.route.RouteDeleteRequest;
import com.solvidor.xiangmo.api.route.RouteDetailRequest;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.cache.RouteCache;
import com.solvidor.xiangmo.eventbus.AdjustRoutPlanEvent;
import com.solvidor.xiangmo.model.RouteInfo;
import com.solvidor.xiangmo.model.item.MealItem;
import com.solvidor.xiangmo.model.item.RoutePlanEndItem;
import com.solvidor.xiangmo.model.item.TripItem;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.RoutePlanActivity;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.widget.popwindow.RoutePlanMorePopup;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户路线计划
 */

public class UserRoutePlanFragment extends BaseRouteFragment implements View.OnClickListener, ResponseListener {

    /**
     * Stays null when the host is not a RoutePlanActivity; item clicks are then ignored.
     */
    private RoutePlanActivity routePlanActivity;
    private RouteInfo route;
    private boolean isMyRoute;
    private RouteDetailRequest routeLoader;
    private RouteDeleteRequest deleter;
    /**
     * Sends the parameters from onAdjustRoutePlan; its results take the RouteAdjustRequest branch
     * of onDataChanged.
     */
    private RouteAdjustRequest routeDetailLoader;

    private ImageView toolbarBack;
    private ImageView toolbarMore;
    private TextView toolbarTitle;
    private TextView totalPrice;
    private TextView totalPriceUnit;

    /**
     * Header views rewritten by the scroll listener with the day label and date of the first
     * visible row.
     */
    private TextView headDay;
    private TextView headDate;

    private ListView listView;
    private RoutePlanAdapter routeAdapter;
    private ProgressDialog progressDialog;
    private RoutePlanMorePopup morePopup;
    /**
     * Set in loadArguments; when true, decorateList inserts a MealItem, and when false it clears
     * every item's selected flag.
     */
    private boolean hasAddItem = false;

    /**
     * fragment创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * 视图创建
     */
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        if (getActivity() instanceof RoutePlanActivity) {
            routePlanActivity = (RoutePlanActivity) getActivity();
        }
        // Must run before initToolbar and initViews, which both read route.
        loadArguments();
        View view = inflater.inflate(R.layout.fragment_user_routeplan, container, false);
        initToolbar(view);
        initViews(view);
        return view;
    }


    protected void initViews(View view) {
        routeAdapter = new RoutePlanAdapter(getContext());
        routeAdapter.setItemListener(itemListener);

        totalPrice = (TextView) view.findViewById(R.id.total_price);
        totalPriceUnit = (TextView) view.findViewById(R.id.total_price_unit);

        headDay = (TextView) view.findViewById(R.id.head_day);
        headDate = (TextView) view.findViewById(R.id.head_date);

        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(routeAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(
                    AbsListView view,
                    int firstVisibleItem,
                    int visibleItemCount,
                    int totalItemCount) {

                // Skips updates while the adapter is empty (count 0, first visible 0) so getItem
                // is never asked for a missing row; the cast expects every row to be a TripItem.
                if (firstVisibleItem < routeAdapter.getCount()) {
                    TripItem item = (TripItem) routeAdapter.getItem(firstVisibleItem);
                    headDay.setText(item.getDayLabel());
                    headDate.setText(item.getFormattedDate());
                }
            }
        });


        // 初始化进度框
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Not cancelable by touch or back, so it stays until onDataChanged or onErrorHappened
        // dismisses it.
        progressDialog.show();

        routeLoader = new RouteDetailRequest();
        routeLoader.setListener(this);
        // Starts loading the route's detail; the response is handled in the RouteDetailRequest
        // branch of onDataChanged.
        routeLoader.getCachedJson(route.getRouteId());

        routeDetailLoader = new RouteAdjustRequest();
        routeDetailLoader.setListener(this);

        deleter = new RouteDeleteRequest();
        deleter.setListener(this);

        morePopup = new RoutePlanMorePopup(routePlanActivity, morePopupListener);
    }

    /**
     * Opens the tapped item's detail in the host activity, passing the route id along with the
     * item.
     */
    private RoutePlanAdapter.RoutePlanItemListener itemListener =
            new RoutePlanAdapter.RoutePlanItemListener() {
                @Override
                public void onItemClick(int position, TripItem item) {
                    if (routePlanActivity != null) {
                        routePlanActivity.showRouteDetail(route.getRouteId(), item);
                    }
                }
            };


    private void initToolbar(View view) {
        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        toolbarMore = (ImageView) view.findViewById(R.id.toolbar_more);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(route.getTitle());
        toolbarBack.setOnClickListener(this);
        toolbarMore.setOnClickListener(this);

        // The more button opens the delete popup, so deleting is reachable only for the user's own
        // routes.
        if (!isMyRoute) toolbarMore.setVisibility(View.GONE);
    }

    protected void loadArguments() {
        Bundle args = getArguments();
        // Requires arguments holding a RouteInfo under this key; without them the route reads that
        // follow fail.
        this.route = (RouteInfo) args.getSerializable("ROUTE_ROUTEMODEL");
        this.isMyRoute = args.getBoolean("ROUTE_ROUTEISMY");
        // True only for the user's own route whose status differs from RouteInfo.maxCount.
        this.hasAddItem = this.isMyRoute && this.route.getStatus() != RouteInfo.maxCount;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered while on screen, so only the plan shown applies an adjustment.
        EventBus.getDefault().register(this);
        //友盟页面统计
        MobclickAgent.onPageStart("UserRoutePlanFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register in onResume; EventBus throws on a second register of the same
        // subscriber, so the two must stay balanced.
        EventBus.getDefault().unregister(this);
        //友盟页面统计
        MobclickAgent.onPageEnd("UserRoutePlanFragment");

    }

    /**
     * 事件点击监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.toolbar_back:
                getActivity().finish();
                break;

            case R.id.toolbar_more:
                morePopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;

        }
    }

    private RoutePlanMorePopup.OnItemOnClickListener morePopupListener =
            new RoutePlanMorePopup.OnItemOnClickListener() {
                @Override
                public void onClickDelete() {
                    morePopup.dismiss();
                    // Unlike the initial load, no progress dialog is shown; success takes the
                    // RouteDeleteRequest branch of onDataChanged.
                    deleter.getCachedJson(route.getRouteId());
                }
            };

    /**
     * 数据改变的回调
     */
    @Override
    public void onDataChanged(Object obj) {
        // Dismissed first, whichever request answered.
        progressDialog.dismiss();

        //用户路线请求
        if (obj instanceof RouteDetailRequest) {
            totalPrice.setText(DistanceFormatter.formatPrice(routeLoader.getTotalPrice()));
            totalPriceUnit.setText(DistanceFormatter.formatPriceUnit(routeLoader.getTotalPrice()));
            // The items go through decorateList before reaching the adapter; the adjust branch
            // below does the same.
            routeAdapter.setItems(decorateList(routeLoader.getItems()));
            routeAdapter.notifyDataSetChanged();
        }

        //调整路线规划返回
        else if (obj instanceof RouteAdjustRequest) {

            totalPrice.setText(DistanceFormatter.formatPrice(routeDetailLoader.getTotalPrice()));
            totalPriceUnit.setText(DistanceFormatter.formatPriceUnit(routeDetailLoader.getTotalPrice()));
            routeAdapter.setItems(decorateList(routeDetailLoader.getItems()));
            routeAdapter.notifyDataSetChanged();
        }
        //删除用户路线
        else if (obj instanceof RouteDeleteRequest) {
            // Removes the route's cached entry by id, then closes the host activity.
            RouteCache.deleteRoute(route.getRouteId());
            routePlanActivity.finish();
        }
    }


    /**
     * 请求异常时
     */
    @Override
    public void onErrorHappened(int errorType, int errorCode, String errorMessage) {
        progressDialog.dismiss();
        // Only a toast; the list and totals keep what they showed before.
        BaseApplication.getInstance().toast(errorMessage);
    }

    /**
     * Changes the given list in place and returns it. With hasAddItem and fewer than 2 items, a
     * MealItem is appended. Otherwise it looks at index n-2: for 5 items that is index 3; if item
     * 3 is a RoutePlanEndItem the meal goes in at 3, ahead of it, else at 4, just before the last
     * item.
     */
    private List<TripItem> decorateList(List<TripItem> list) {
        if (hasAddItem) {
            if (list.size() < 2) {
                list.add(new MealItem());
            } else {
                int size = list.size() - 2;
                TripItem item = list.get(size);
                if (item instanceof RoutePlanEndItem) {
                    list.add(size, new MealItem());
                } else {
                    list.add(size + 1, new MealItem());
                }
            }
        } else {
            // Read-only routes show no selection, so every item's flag is cleared.
            for (TripItem tripItem : list)
                tripItem.setSelected(false);
        }

        return list;
    }


    //EventBus中包含我的路线变更事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustRoutePlan(AdjustRoutPlanEvent event) {
        // Runs on the main thread and only while resumed; a null param is ignored.
        if (event.getParam() != null)
            routeDetailLoader.adjustRoute(event.getParam());
    }


}
