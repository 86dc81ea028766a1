/*
 * Hosts two child search pages, train first and flight second, in a tabbed ViewPager and forwards
 * route queries to both of them. The host calls updateQuery with the endpoints, the date and a
 * type that selects the visible tab. That call may come before or after the view exists, because
 * the tab is kept in currentTab. On back, finishHostActivity asks the visible page to build a
 * RouteUpdateParam, posts it as an AdjustRoutPlanEvent when one is returned, and returns the host
 * to its route list.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.TabPagerAdapter;
import com.solvidor.xiangmo.api.route.RouteUpdateParam;
import com.solvidor.xiangmo.eventbus.AdjustRoutPlanEvent;
import com.solvidor.xiangmo.ui.activity.RoutePlanActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class RoutePlanTrafficFragment extends BaseRouteFragment implements View.OnClickListener {
    /**
     * These are values of updateQuery's type. They line up with page indices because initViews
     * adds the train page first.
     */
    public static int TAB_TRAIN = 0;
    public static int TAB_FLIGHT = 1;

    private ImageView toolbarBack;
    private TextView titleView;

    private RoutePlanActivity activity;

    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private int currentTab = 0;

    /**
     * Created together with this fragment so that updateQuery can hand them a query before the
     * pager is built.
     */
    private TrainFragment trainFragment = new TrainFragment();
    private FlightFragment flightFragment = new FlightFragment();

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

        View root = inflater.inflate(R.layout.fragment_route_sch_traffic, container, false);
        initToolbar(root);
        initViews(root);

        return root;
    }

    protected void initViews(View root) {
        // The child fragment manager keeps both pages owned by this fragment. The order of adding
        // fixes the train page at index 0 and the flight page at index 1.
        adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addPage(trainFragment, getString(R.string.routeplan_schtrain_title));
        adapter.addPage(flightFragment, getString(R.string.routeplan_schflight_title));

        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) root.findViewById(R.id.normal_tabfragment_tab);
        tabLayout.setupWithViewPager(viewPager);
        // Shows the tab that updateQuery chose before the view existed.
        viewPager.setCurrentItem(currentTab);
    }

    private void initToolbar(View root) {
        toolbarBack = (ImageView) root.findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(this);

        titleView = (TextView) root.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.routeplan_schtraffic_title);
    }

    public void updateQuery(String from, String to, String date, int type) {
        if(trainFragment != null) {
            trainFragment.setQuery(from, to, date, type);
        }

        if(flightFragment != null) {
            flightFragment.setSearchParams(from, to, date, type);
        }

        // Any type other than TAB_TRAIN selects page 1. Example: type 0 shows the train page, and
        // type 1 or 5 shows the flight page.
        currentTab = type;
        if(viewPager != null) {
            if(currentTab == TAB_TRAIN) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RoutePlanSchTrafficFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoutePlanSchTrafficFragment");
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
    public void finishHostActivity() {
        RouteUpdateParam updateParam = null;
        // Only the visible page builds the update, so changes on the other page are not posted.
        // This needs viewPager, so the view must already exist.
        if(viewPager.getCurrentItem() == 0) {
            updateParam = trainFragment.buildRequest();
        } else {
            updateParam = flightFragment.buildSearchRequest();
        }

        if(activity != null) {
            // A null result posts nothing, but the route list is still shown. With no
            // RoutePlanActivity host, neither step runs.
            if(updateParam != null) {
                EventBus.getDefault().post(new AdjustRoutPlanEvent(updateParam));
            }
            activity.showRouteList();
        }
    }
}
