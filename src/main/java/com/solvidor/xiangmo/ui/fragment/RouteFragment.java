/*
 * Collects a trip request on the main screen, namely departure and destination city, dates, trip
 * style and transport, then opens route planning with it. Both city fields open a picker with the
 * same request code; srcSelecting records which one was tapped, and onActivityResult routes the
 * returned CityBean into applySrcCity or applyDstCity. A destination change clears the style
 * choice and requests that city's scenery tags, which arrive through onRouteDataUpdated and fill
 * the two lists used by the style picker. When the tab is first shown without a departure city,
 * the location listener fills it from the device location or the most recent city. Both city
 * setters call refreshTrafficOptions, which switches transport to self-drive when the two cities
 * are equal. submitRoute builds a ScheduleParam from these fields and either opens the plan or
 * toasts the validation error.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.b_2;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter2.DefaultLocationListener;
import com.solvidor.xiangmo.api.route.ScheduleParam;
import com.solvidor.xiangmo.api.route.SceneryTagRequest;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.callback.LocationListener;
import com.solvidor.xiangmo.config.TrafficType;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.model.item.CityItem;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.CustomEditTextWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RouteFragment extends Fragment implements View.OnClickListener, ResponseListener
{
    private ImageView productIcon; // 旅游产品
    /**
     * Set only when the host is a MainActivity; pickers, navigation and getColorValue all go
     * through it, so another host would leave it null.
     */
    private MainActivity activity;

    private CustomEditTextWrapper dstEdit; // 目的地
    private CustomEditTextWrapper srcEdit; // 当前城市
    private CustomEditTextWrapper timeEdit; // 出发与结束时间
    private CustomEditTextWrapper travelEdit; // 行程信息
    private CustomEditTextWrapper trafficEdit; // 交通工具选择
    private Button submitButton; // 提交按钮

    /**
     * Tells onActivityResult which field the shared city picker result belongs to: true for
     * departure, false for destination.
     */
    private boolean srcSelecting = true;
    private CityBean srcCity; // 出发城市
    private CityBean dstCity; // 目的地城市

    private SceneryTagRequest sceneryRequest; // 行程风格请求
    private LocationHelper locationManager; // 定位管理
    private b_2 pickerView; // 行程选择对话框

    /**
     * Both ids stay at -1 until the style picker confirms a choice and return to -1 when the
     * destination changes; submitRoute sends them as they are.
     */
    private int firstLevelId = -1; // 第一级id
    private int secondLevelId = -1; // 第二级id
    /**
     * Replaced wholesale when the scenery tags load; secondLevelItems is indexed by the same
     * first-level position, so its element i holds the sub-options of firstLevelItems element i.
     */
    private List<CityItem> firstLevelItems = new ArrayList<>(); // 第一级选项
    private List<List<CityItem>> secondLevelItems = new ArrayList<>(); // 第二级选项

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route, container, false);
        // The activity is captured before initViews, because initPicker and the click handlers
        // read it.
        if (getActivity() instanceof MainActivity) {
            activity = (MainActivity) getActivity();
        }

        initViews(view);
        return view;
    }

    protected void initViews(View view)
    {
        initToolbar(view);

        dstEdit = new CustomEditTextWrapper(
                getActivity(), view, R.id.route_dst_label, R.id.route_dst_edit, R.id.route_dst_icon);
        srcEdit = new CustomEditTextWrapper(
                getActivity(), view, R.id.route_src_label, R.id.route_src_edit, R.id.route_src_icon);
        timeEdit = new CustomEditTextWrapper(
                getActivity(), view, R.id.route_time_label, R.id.route_time_edit, R.id.route_time_icon);
        travelEdit = new CustomEditTextWrapper(
                getActivity(), view, R.id.route_travel_label, R.id.route_travel_edit, R.id.route_travel_icon);
        trafficEdit = new CustomEditTextWrapper(
                getActivity(), view, R.id.route_traffic_label, R.id.route_traffic_edit, R.id.route_traffic_icon);

        // 目的地选择回调
        dstEdit.setIconResourceId(R.drawable.icon_route_dst_gray, R.drawable.icon_route_dst_gray);
        dstEdit.setOnItemClickListener(new CustomEditTextWrapper.OnItemClickListener() {
            @Override
            public boolean onClickItem() {
                srcSelecting = false;
                // Uses request code 9, the same as the departure picker; the srcSelecting flag set
                // just above is what tells the two results apart.
                ActivityNavigator.openSelectCityBySourceForResult(activity, 9);
                return true;
            }
        });

        // 出发地选择回调
        srcEdit.setIconResourceId(R.drawable.icon_route_src_gray, R.drawable.icon_route_src_gray);
        srcEdit.setOnItemClickListener(new CustomEditTextWrapper.OnItemClickListener() {
            @Override
            public boolean onClickItem() {
                srcSelecting = true;
                ActivityNavigator.openSelectCityForResult(activity, 9);
                return true;
            }
        });

        // 出发时间选择回调
        timeEdit.setIconResourceId(R.drawable.icon_route_time_gray, R.drawable.icon_route_time_gray);
        timeEdit.setOnItemClickListener(new CustomEditTextWrapper.OnItemClickListener() {
            @Override
            public boolean onClickItem() {
                // The dialog takes only the activity and the title; the time computed here is not
                // passed to it.
                Time now = new Time("GMT+8");
                now.setToNow();

                timeEdit.showDateSelectorDialog(activity, R.string.route_dateselector_title);
                return true;
            }
        });

        // 行程风格
        travelEdit.setOnItemClickListener(new CustomEditTextWrapper.OnItemClickListener() {
            @Override
            public boolean onClickItem() {
                showRoutePicker();
                return true;
            }
        });

        travelEdit.setIconResourceId(R.drawable.icon_route_room_gray, R.drawable.icon_route_room_gray);

        // 交通选择
        trafficEdit.setOnItemClickListener(new CustomEditTextWrapper.OnItemClickListener() {
            @Override
            public boolean onClickItem() {
                // Options come from TrafficType's current mode, so after refreshTrafficOptions
                // switches self-drive mode this dialog lists that mode's options.
                trafficEdit.showSelectorDialog(activity, R.string.route_traffic_label, TrafficType.getCurrentOptions());
                return true;
            }
        });

        // 设置文字与与图标
        trafficEdit.setText(TrafficType.getCurrentLabel());
        trafficEdit.setOnSelectorClickListener(new CustomEditTextWrapper.OnSelectorClickListener() {
            @Override
            public void onClickItem(int position) {
                // position indexes the current mode's icon array, so it relies on the options and
                // icons from TrafficType being in the same order.
                trafficEdit.setIconResourceId(TrafficType.getCurrentIcons()[position]);
            }
        });

        // 提交按钮
        submitButton = (Button) view.findViewById(R.id.route_submit);
        submitButton.setOnClickListener(this);

        // 获取标签列表
        sceneryRequest = new SceneryTagRequest();
        // Only the listener is set here; tags are fetched later, per destination, in applyDstCity.
        sceneryRequest.setListener(this);

        // 获取位置信息
        locationManager = LocationHelper.getInstance();

        // 初始化风格选择器
        initPicker();
    }

    private void initToolbar(View view) {
        productIcon = (ImageView) view.findViewById(R.id.toolbar_prodoct);
        productIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.route_submit: // 提交
                submitRoute();
                break;
            case R.id.toolbar_prodoct:
                ActivityNavigator.openTourismProduct(activity);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RouteFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RouteFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // LocationHelper keeps one listener, so the tab takes it when opened; the listener fills
        // the departure city from the first location callback.
        if (!hidden && srcCity == null) {
            // Once a departure city is set, by location or by hand, reopening the tab starts no
            // new location request, so a chosen city is not overwritten.
            locationManager.setLocationListener(locationListener);
            BaseApplication.getInstance().getAMapManager().startLocation();
        }
    }

    @Override
    public void onDestroy() {
        // Stops updates on the shared LocationHelper instance and drops this fragment's listener
        // when this fragment is destroyed.
        LocationHelper.getInstance().stopLocation();
        LocationHelper.getInstance().setLocationListener(null);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the shared city picker that returned OK are handled; a cancelled pick
        // leaves both fields unchanged.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK)
        {

            CityBean srcCity = (CityBean) data.getSerializableExtra("I");
            if (srcSelecting) {
                // The extra is read as a CityBean and applied to whichever field srcSelecting
                // points at.
                applySrcCity(srcCity);
            } else {
                applyDstCity(srcCity);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*******************************************************************************
     * 网络数据活动
     *******************************************************************************/
    @Override
    public void onDataChanged(Object lastJob) {
        onRouteDataUpdated((LoginCheckedRequest) lastJob);
    }

    public void onRouteDataUpdated(LoginCheckedRequest lastJob)
    {
        if (lastJob instanceof SceneryTagRequest)
        {
            // Both lists are replaced together so their indexes stay aligned for the picker
            // callback.
            firstLevelItems = sceneryRequest.getTags();
            secondLevelItems = sceneryRequest.getTagGroups();
        }
    }

    /**
     * Errors are ignored here; a failed tag load leaves isLoaded false, so showRoutePicker keeps
     * showing the processing toast.
     */
    @Override
    public void onErrorHappened(int errType, int errValue, String errMsg) { }

    /*******************************************************************************
     * 位置信息活动
     *******************************************************************************/
    private LocationListener locationListener = new DefaultLocationListener() {
        // Stops updates at the first callback, so the departure city is filled once per location
        // request.
        @Override
        public void onLocationChanged(AMapLocation location) {
            locationManager.stopLocation();
            CityBean srcCity = locationManager.getCurrentCity();

            // 获取默认的城市
            if (srcCity == null) {
                srcCity = SharedPreferenceUtil.getInstance().getRecentCities().getLatest();
            }

            applySrcCity(srcCity);
        }

        @Override
        public void onProgressChanged(int progress) {
            // Handles a progress callback the same way as a location result: it stops locating and
            // applies the current or most recent city.
            locationManager.stopLocation();
            CityBean srcCity = locationManager.getCurrentCity();

            // 获取默认的城市
            if (srcCity == null) {
                srcCity = SharedPreferenceUtil.getInstance().getRecentCities().getLatest();
            }

            applySrcCity(srcCity);
        }
    };

    /**
     * 设置出发城市
     */
    private void applySrcCity(CityBean srcCity)
    {
        // The field text and the stored bean are both updated, so submitRoute and
        // refreshTrafficOptions see the same city the user sees.
        srcEdit.setText(srcCity.getCity());
        this.srcCity = srcCity;
        refreshTrafficOptions(); // 更新交通方式
    }

    /**
     * 设置目的地城市
     */
    private void applyDstCity(CityBean dstCity)
    {
        dstEdit.setText(dstCity.getCity());
        this.dstCity = dstCity;

        // 清除上一个目的地的风格选择
        firstLevelId = -1;
        secondLevelId = -1;
        travelEdit.setText("");

        String cityId = dstCity.getCityid();

        // 更新标签
        sceneryRequest.getCachedJson(cityId);

        // 更新交通方式
        refreshTrafficOptions();
    }

    private void refreshTrafficOptions()
    {
        // Needs both cities; until the second one is chosen, the transport field keeps its current
        // label.
        if (dstCity == null || srcCity == null) {
            return;
        }

        // Uses CityBean.equals, so picking the same city for departure and destination turns on
        // self-drive mode; picking two different cities turns it off.
        TrafficType.setSelfDriveMode(dstCity.equals(srcCity));
        trafficEdit.setText(TrafficType.getCurrentLabel());
        trafficEdit.setIconResourceId(TrafficType.getCurrentIcon());
    }

    /**
     * 提交行程数据
     */
    private void submitRoute()
    {
        // Missing cities are left unset rather than rejected here; validate decides whether the
        // parameter is complete.
        ScheduleParam scheduleParam = new ScheduleParam();
        if (srcCity != null) {
            scheduleParam.setStartCity(srcCity.getCityid());
        }

        if (dstCity != null) {
            scheduleParam.setEndCity(dstCity.getCityid());
        }

        // 行程风格与标签
        scheduleParam.setStyle(firstLevelId);
        scheduleParam.setTag(secondLevelId);

        // 交通方式
        scheduleParam.setTraffic(TrafficType.modeFromLabel(trafficEdit.getText()));

        // 定位信息
        scheduleParam.setLocation(locationManager);

        // 多时间选择处理
        String[] times = timeEdit.getText().split("-");
        if (times.length == 1)
        {
            scheduleParam.setStartTime(TimeFormatUtil.parseTime(times[0].trim()));
        }
        else
        {
            scheduleParam.setStartTime(TimeFormatUtil.parseTime(times[0].trim()));
            scheduleParam.setEndTime(TimeFormatUtil.parseTime(times[1].trim()));
        }

        // 验证数据是否有效
        boolean valid = scheduleParam.validate();
        // Only a valid parameter opens the plan screen; otherwise the parameter's own error string
        // is toasted.
        if (valid) {
            ActivityNavigator.openRoutePlan(activity, scheduleParam);
        } else  {
            BaseApplication.getInstance().toast(scheduleParam.getErrorResId());
        }
    }

    /*******************************************************************************
     * 本地一些
     *******************************************************************************/

    private void initPicker()
    {
        pickerView = new b_2.a_2(activity, new b_2.b_3(){
            @Override
            public void a(int options1, int option2, int options3, View v)
            {
                CityItem item1 = firstLevelItems.get(options1);
                CityItem item2 = secondLevelItems.get(options1).get(option2);

                firstLevelId = item1.getId();
                secondLevelId = item2.getId();

                // A sub-option with an empty name shows only the style name; otherwise the field
                // reads "style - sub-option".
                if (item2.getName().isEmpty()) {
                    travelEdit.setText(item1.getName());
                } else {
                    travelEdit.setText(String.format("%s - %s", item1.getName(), item2.getName()));
                }
            }
        })
                .b("")
                .b(Color.WHITE)
                .h(20)
                .i(getColorValue(R.color.xm_border))
                .a(0, 0)
                .c(Color.WHITE)
                .d(Color.WHITE)
                .e(getColorValue(R.color.xm_content)).b(getColorValue(R.color.xm_content))
                .a(getColorValue(R.color.xm_content)).j(getColorValue(R.color.xm_content))
                .d(false)
                .a();
    }

    private void showRoutePicker()
    {
        // The destination must be chosen first, because the style lists belong to it.
        if (dstEdit.getText().isEmpty()) {
            BaseApplication.getInstance().toast(R.string.route_error_dst);
            return;
        }

        // Shows the processing toast until the destination's tags have loaded, so the picker never
        // opens with the previous city's lists.
        if (!sceneryRequest.isLoaded()) {
            BaseApplication.getInstance().toast(R.string.common_processing);
            return;
        }

        pickerView.a(firstLevelItems, secondLevelItems);
        pickerView.f();
    }

    private int getColorValue(int colorId) {
        // Reads through activity, so it only works once onCreateView has set it.
        return activity.getResources().getColor(colorId);
    }

}
