/*
 * Shows a generated travel plan as a list with a day header and a total price. loadSchedule reads
 * the ScheduleParam from the fragment arguments, and initViews sends it through ScheduleRequest at
 * once. Results come back in onDataChanged, which branches on whether the summary request or the
 * adjustment request finished. Both branches fill the price views and hand the items, with a meal
 * placeholder added, to the adapter. While resumed, the fragment subscribes to
 * AdjustRoutPlanEvent, which re-runs planning through RouteAdjustRequest; tapping a row asks the
 * host activity to show that day's detail.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.solvidor.xiangmo.api.route.ScheduleParam;
import com.solvidor.xiangmo.api.route.ScheduleRequest;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.AdjustRoutPlanEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.item.MealItem;
import com.solvidor.xiangmo.model.item.RoutePlanEndItem;
import com.solvidor.xiangmo.model.item.TripItem;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.RoutePlanActivity;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoutePlanFragment extends BaseRouteFragment implements View.OnClickListener, ResponseListener
{
    private ImageView backIcon; // 返回图标
    private ImageView moreIcon; // 多按钮

    private TextView headDayView;
    private TextView headDateView;

    private TextView totalPriceView; // 总费用表示
    private TextView totalPriceUnitView; // 费用计价

    private ListView listView;
    private RoutePlanAdapter adapter;

    private RoutePlanActivity activity;
    private AVLoadingIndicatorView loadingView; // 加载等待效果

    private ScheduleParam schedule; // 参数
    /**
     * Its route id is used for the day-detail view even after an adjustment has reloaded the list.
     */
    private ScheduleRequest routeSummaryLoader; // 概要路径规划加载器
    private RouteAdjustRequest routePlanLoader; // 路线调整加载器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() instanceof RoutePlanActivity) {
            activity = (RoutePlanActivity) getActivity();
        }

        // The schedule must be read before initViews, because initViews sends it straight away.
        loadSchedule();
        View view = inflater.inflate(R.layout.fragment_routeplan, container, false);

        initToolbar(view);
        initViews(view);

        return view;
    }

    protected void initViews(View view)
    {
        // 结果列表
        adapter = new RoutePlanAdapter(getContext());
        adapter.setItemListener(itemListener);

        totalPriceView = (TextView) view.findViewById(R.id.total_price);
        totalPriceUnitView = (TextView) view.findViewById(R.id.total_price_unit);
        headDayView = (TextView) view.findViewById(R.id.head_day);
        headDateView = (TextView) view.findViewById(R.id.head_date);

        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);

        // 更新头部信息
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) { }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // The header shows the first visible row's day and date.
                // The guard skips positions past the adapter's count. The cast assumes every row
                // is a TripItem.
                if (firstVisibleItem < adapter.getCount())
                {
                    TripItem item = (TripItem) adapter.getItem(firstVisibleItem);
                    headDayView.setText(item.getDayLabel());
                    headDateView.setText(item.getFormattedDate());
                }
            }
        });

        loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
        // Shown before the first request so the empty list is not left blank; onDataChanged and
        // onErrorHappened hide it.
        loadingView.show();

        // 加载路径规划
        routeSummaryLoader = new ScheduleRequest();
        routeSummaryLoader.setListener(this);
        routeSummaryLoader.requestSchedule(schedule);

        // 路线调整接口
        routePlanLoader = new RouteAdjustRequest();
        // Only prepared here; it runs when an adjustment event arrives.
        routePlanLoader.setListener(this);
    }

    private void initToolbar(View view) {
        backIcon = (ImageView) view.findViewById(R.id.toolbar_back);
        moreIcon = (ImageView) view.findViewById(R.id.toolbar_more);
        backIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
    }

    protected void loadSchedule()
    {
        Bundle bundle = getArguments();
        // Assumes arguments with a ScheduleParam stored under this key; without arguments,
        // getArguments returns null and this line fails.
        schedule = (ScheduleParam) bundle.getSerializable("ROUTE_SCHEDULE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered while on screen, so only the plan shown applies an adjustment; the picker
        // fragments share this activity, so the plan stays resumed beneath them.
        EventBus.getDefault().register(this);
        MobclickAgent.onPageStart("RoutePlanFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        MobclickAgent.onPageEnd("RoutePlanFragment");
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.toolbar_back: // 返回上一步
                getActivity().finish();
                break;
            case R.id.toolbar_more:
                // 多功能
                ActivityNavigator.openMyRoute(getActivity());
                break;
        }
    }

    /**
     * 数据更新
     */
    @Override
    public void onDataChanged(Object lastJob)
    {
        // Hides the spinner for either request before the result is applied.
        loadingView.hide();

        if (lastJob instanceof ScheduleRequest)
        {
            // 处理概要加载数据
            totalPriceView.setText(DistanceFormatter.formatValue(routeSummaryLoader.getTotalPrice()));
            // The value and unit are formatted separately from the same total price and shown in
            // two views.
            totalPriceUnitView.setText(DistanceFormatter.formatUnit(routeSummaryLoader.getTotalPrice()));
            // addPlaceholder modifies the loader's list in place before the adapter gets it.
            adapter.setItems(addPlaceholder(routeSummaryLoader.getItems()));
            adapter.notifyDataSetChanged();
        }
        else if (lastJob instanceof RouteAdjustRequest)
        {
            // 处理调整后数据
            totalPriceView.setText(DistanceFormatter.formatValue(routePlanLoader.getTotalPrice()));
            totalPriceUnitView.setText(DistanceFormatter.formatUnit(routePlanLoader.getTotalPrice()));
            // An adjustment replaces the whole list and total; it does not merge with the earlier
            // summary.
            adapter.setItems(addPlaceholder(routePlanLoader.getItems()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHappened(int errType, int errValue, String errMsg)
    {
        // Covers failures of both requests; the list keeps whatever it showed before.
        loadingView.hide();
        BaseApplication.getInstance().toast(errMsg);
    }

    /**
     *  路线点击事件
     */
    private RoutePlanAdapter.RoutePlanItemListener itemListener = new RoutePlanAdapter.RoutePlanItemListener() {
        @Override
        public void onItemClick(int position, TripItem item)
        {
            // Needs a RoutePlanActivity host; under another host, row taps do nothing.
            if (activity != null)
            {
                // 查看某天的完整行程
                activity.showRouteDetail(routeSummaryLoader.getRouteId(), item);
            }
        }
    };

    /**
     * 添加占位符操作
     */
    private List<TripItem> addPlaceholder(List<TripItem> items)
    {
        // A list with fewer than two items simply gets a MealItem appended, without a date or day.
        if (items.size() < 2) {
            items.add(new MealItem());
        } else {
            // With five items, key is 3 and items[3] is checked: if it is a RoutePlanEndItem, the
            // placeholder goes in at 3, before it; otherwise it goes in at 4, after it. Either way
            // the placeholder copies that item's date and day.
            int key = items.size() - 2;
            TripItem last = items.get(key);
            MealItem placeholder = new MealItem();
            placeholder.setDate(last.getDate());
            placeholder.setDay(last.getDay());

            if (last instanceof RoutePlanEndItem) {
                items.add(key, placeholder);
            } else {
                items.add(key + 1, placeholder);
            }
        }
        return items;
    }

    /**
     * 数据变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdjustRoutePlanEvent(AdjustRoutPlanEvent event)
    {
        // A null parameter is ignored, so the spinner is not shown for a request that is never
        // sent.
        if (event.getParam() != null)
        {
            loadingView.show();
            // The result comes back through onDataChanged in its RouteAdjustRequest branch.
            routePlanLoader.adjustRoute(event.getParam());
        }
    }
}
