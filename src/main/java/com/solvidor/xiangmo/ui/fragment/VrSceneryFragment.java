/*
 * Map-and-carousel tab that locates the user, loads panorama sceneries for a city and keeps one
 * map marker per scenery in step with a horizontal card list. Creating the view sets up the map
 * and list and starts locating; the location callback picks the city and starts PanoramaList,
 * whose result goes through onDataChanged into loadSceneryData. That method builds markers keyed
 * by scenery name, each marker's snippet holding its card position, so a marker tap scrolls the
 * list and list movement moves the highlight and camera. Picking a city in the city picker stops
 * the located city from overriding the choice, and reloads through refresh, which clears markers
 * and cards before locating again.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.VrSceneryAdapter;
import com.solvidor.xiangmo.panorama.PanoramaList;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.callback.LocationListener;
import com.solvidor.xiangmo.adapter2.DefaultLocationListener;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.util.MarkerIcons;
import com.solvidor.xiangmo.util.ScreenUtil;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VrSceneryFragment extends Fragment
        implements
        View.OnClickListener,
        AMap.OnMarkerClickListener,
        ResponseListener {

    private PanoramaList sceneryLoader;
    private VrSceneryAdapter sceneryAdapter;

    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView cityText;

    /**
     * Keyed by scenery name; a name already present gets no second marker or card, which keeps
     * snippets equal to card positions.
     */
    private HashMap<String, Marker> markerMap = new HashMap<>();

    /**
     * With selectedPosition, lets scrollToSelected act only when the pending card differs from the
     * one already shown, so repeated callbacks for the same card do not re-animate the camera.
     */
    private int pendingPosition = POSITION_NONE;
    private int selectedPosition = POSITION_NONE;

    private LocationHelper locationService;

    private MapView mapView = null;
    private AMap aMap;
    /**
     * Null until the first successful load, which is also when the adapter is attached to the
     * list.
     */
    private com.view.jameson.library.c scrollHelper = null;
    private AVLoadingIndicatorView loadingView;
    private MainActivity mainActivity;
    private CityBean currentCity;
    private CityBean selectedCity;
    /**
     * While true, each location fix applies the located city; onActivityResult clears it once the
     * user picks a city.
     */
    private boolean autoLocate = true;
    private boolean cityChosen = false;//用户选择的城市


    private static final int POSITION_NONE = -1;

    @Override
    public void onDataChanged(Object obj) {
        // Every response is cast to LoginCheckedRequest; loadSceneryData acts only on a
        // PanoramaList.
        loadSceneryData((LoginCheckedRequest) obj);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_vr_scenery,
                container,
                false);

        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }

        cityText = (TextView) rootView.findViewById(R.id.toolbar_city);
        cityText.setOnClickListener(this);
        // Shows the latest recent city before any location fix arrives.
        CityBean cityBean = SharedPreferenceUtil.getInstance().getRecentCities().getLatest();
        if (cityBean != null) {
            cityText.setText(cityBean.getCity());
        }

        loadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading);
        // Hidden again by loadSceneryData or onErrorHappened.
        loadingView.show();

        mapView = (MapView) rootView.findViewById(R.id.map);
        // The MapView needs its lifecycle forwarded: onCreate here, then onResume, onPause and
        // onDestroy in the matching callbacks below.
        mapView.onCreate(savedInstanceState);
        // Configured only while aMap is unset: marker taps come to this fragment, zoom and
        // location buttons are hidden, rotate and tilt gestures are off and the camera starts at
        // zoom level 1.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationStyle(MarkerIcons.getLocationStyle());
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.setMyLocationEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);// 设置是否手势可用。
            aMap.getUiSettings().setTiltGesturesEnabled(false);//设置地图是否可通过手势倾斜。
            aMap.moveCamera(CameraUpdateFactory.zoomTo(1));
        }


        // 初始化景区列表
        sceneryAdapter = new VrSceneryAdapter(mainActivity);
        sceneryAdapter.setListener(new VrSceneryAdapter.VrSceneryClickListener() {
            @Override
            public void onItemClick(View view, int position, PlaceInfo place) {
                // Example: a card with left 600 and right 900 in a 1000 wide list scrolls by (600
                // + 900 - 1000) / 2 = 250 to the right.
                if (ScreenUtil.isViewVisible(view)) {
                    // 选中，直接滚动: a side card is already fully shown, so it is scrolled by its
                    // distance from the middle, as a swipe settles.
                    recyclerView.smoothScrollBy((view.getLeft() + view.getRight() - recyclerView.getWidth()) / 2, 0);
                } else {
                    // 全景
                    ActivityNavigator.openPanorama(getActivity(), place);
                }
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // 水平布局
        layoutManager = new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化景区数据加载
        sceneryLoader = new PanoramaList();
        sceneryLoader.setListener(this);

        locationService = LocationHelper.getInstance();

        // Loading sceneries waits for the location callback, which supplies the coordinates and
        // city.
        startLocating();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        //友盟页面统计
        MobclickAgent.onPageStart("VRFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // LocationHelper keeps one listener, and the other tabs take it after this one is created,
        // so the tab, shown with no sceneries, locates again for itself.
        if (!hidden && sceneryAdapter.getRealCount() == 0) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own onPause.
        mapView.onPause();
        super.onPause();
        //友盟页面统计
        MobclickAgent.onPageEnd("VRFragment");
    }

    @Override
    public void onDestroy() {
        // Releases the shared location helper before the map is destroyed.
        LocationHelper.getInstance().release();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_city:
                // Request code 9 is matched again in onActivityResult.
                ActivityNavigator.openSelectCityForResult(getActivity(), 9);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code changes nothing; the result must carry a
        // CityBean under the extra "I".
        if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            // From here on, onLocationChanged keeps the chosen city; refresh still locates to
            // supply coordinates and the home city.
            autoLocate = false;
            CityBean city = (CityBean) data.getSerializableExtra("I");
            applyCity(city);
            refresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the city as recent, shows its name and makes it selectedCity, whose id the scenery
     * load uses.
     */
    private void applyCity(CityBean city) {
        SharedPreferenceUtil.getInstance().addRecentCity(city);
        cityText.setText(city.getCity());
        selectedCity = city;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        highlightMarker(marker);
        // The snippet is the card position written as a decimal string in loadSceneryData;
        // returning true marks the click as consumed.
        recyclerView.smoothScrollToPosition(Integer.parseInt(marker.getSnippet()));
        return true;
    }

    private void highlightMarker(Marker marker) {
        // Resets every marker to the normal icon so only the tapped one stays highlighted.
        for (Marker item : markerMap.values()) {
            item.setIcon(MarkerIcons.getNormalIcon());
        }
        marker.setIcon(MarkerIcons.getHighlightIcon());
    }

    /**
     * 景区数据加载后回调
     */
    public void loadSceneryData(LoginCheckedRequest loader) {
        loadingView.hide();
        if (loader instanceof PanoramaList) {
            List<PlaceInfo> list = sceneryLoader.getSceneries();
            int size = list.size();

            // With fewer than 3 sceneries it returns before making any marker or card.
            if (size < 3) {
                BaseApplication.getInstance().toast(R.string.vr_scenery_nodata);
                return;
            }

            List<PlaceInfo> data = new ArrayList<>();

            // 计数器
            int count = 0;

            // MARKER
            PlaceInfo scenery = list.get(size - 1);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(scenery.getLatitude(), scenery.getLongitude()));
            markerOptions.title(scenery.getDistrict()).snippet(String.format("%d", count++));
            markerOptions.draggable(true);
            markerOptions.icon(MarkerIcons.getNormalIcon());
            // Added without the name check the loop uses below.
            markerMap.put(scenery.getName(), aMap.addMarker(markerOptions));
            data.add(scenery);

            for (int i = 0; i < size - 1; i++) {

                PlaceInfo item = list.get(i);

                // A duplicate name is skipped without advancing count; for [A, B, A, C] the cards
                // are C, A, B with snippets 0, 1, 2.
                if (!markerMap.containsKey(item.getName())) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(new LatLng(item.getLatitude(), item.getLongitude()));
                    options.title(item.getDistrict()).snippet(String.format("%d", count++));
                    options.draggable(true);
                    // Inside the name check, so the first item is highlighted and the camera moved
                    // to it at zoom 14 only if its name is not already mapped.
                    if (i == 0) {
                        options.icon(MarkerIcons.getHighlightIcon());
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(list.get(0).getLatitude(),
                                        list.get(0).getLongitude()), 14));
                    } else {
                        options.icon(MarkerIcons.getNormalIcon());
                    }

                    Marker marker = aMap.addMarker(options);
                    markerMap.put(item.getName(), marker);
                    data.add(item);
                }
            }

            sceneryAdapter.setItems(data);

            // The first load attaches the adapter and creates the helper; later loads reuse both.
            if (scrollHelper == null) {
                recyclerView.setAdapter(sceneryAdapter);
                scrollHelper = new com.view.jameson.library.c();
                scrollHelper.a(1.f);
                scrollHelper.a(new com.view.jameson.library.c.a_2() {
                    @Override
                    public void a() {
                        // In this callback the card after the first visible one becomes pending,
                        // so first visible 2 gives 3, and scrollToSelected applies it.
                        pendingPosition = layoutManager.findFirstVisibleItemPosition() + 1;
                        scrollToSelected();
                    }
                });
                scrollHelper.a(1);
                scrollHelper.a(recyclerView);
            } else {
                sceneryAdapter.notifyDataSetChanged();
                scrollHelper.b();
                scrollHelper.a(1);
                // Scrolls to card 1, which holds the list's first scenery.
                recyclerView.smoothScrollToPosition(1);
            }
        }
    }

    /**
     * 获取景区数据出错时回调
     */
    @Override
    public void onErrorHappened(
            int errorType, int errorCode, String errorMessage) {
        loadingView.hide();
        // Empty messages are not toasted.
        if (!errorMessage.isEmpty()) {
            BaseApplication.getInstance().toast(errorMessage);
        }
    }

    public void refresh() {
        // Does nothing before onCreateView has created sceneryLoader.
        if (sceneryLoader != null) {
            resetState();
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show();
            startLocating();
        }
    }

    /**
     * Removes every marker from the map and clears the name map, cards and positions, so the next
     * load numbers snippets from 0 again.
     */
    private void resetState() {
        for (Marker marker : this.markerMap.values()) {
            marker.remove();
        }
        this.markerMap.clear();
        this.sceneryAdapter.clearItems();
        this.pendingPosition = POSITION_NONE;
        this.selectedPosition = POSITION_NONE;
    }

    private void scrollToSelected() {
        if (pendingPosition != POSITION_NONE
                && pendingPosition != selectedPosition) {
            selectedPosition = pendingPosition;
            // getItem may give null, which skips the highlight and camera move; the marker is
            // looked up by the scenery's name.
            PlaceInfo scenery = sceneryAdapter.getItem(pendingPosition);
            if (scenery != null) {
                highlightMarker(markerMap.get(scenery.getName()));
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(scenery.getLatitude(),
                                scenery.getLongitude()), 14));
            }
        }
    }

    private void startLocating() {
        // The helper gets this fragment's listener before locating starts, so the next fix lands
        // here.
        locationService.setListener(locationListener);
        BaseApplication.getInstance().getAMapManager().startLocation();
    }

    private LocationListener locationListener = new DefaultLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Stopped on the first fix, so each startLocating yields one load.
            BaseApplication.getInstance().getAMapManager().stopLocation();
            currentCity = locationService.getLocatedCity();
            // Falls back to the latest recent city when none was located.
            if (currentCity == null) {
                currentCity = SharedPreferenceUtil.getInstance().getRecentCities().getLatest();
            }
            if (autoLocate) {
                applyCity(currentCity);
            }

            // The located city is sent as home city while the load uses selectedCity's id; with
            // autoLocate these are the same city.
            sceneryLoader.setHomeCity(currentCity.getCityid());
            sceneryLoader.setLatitude(locationService.getLatitude());
            sceneryLoader.setLongitude(locationService.getLongitude());
            sceneryLoader.load(selectedCity.getCityid());

        }

        @Override
        public void onProgressChanged(int progress) {
            // Does the same as onLocationChanged but always applies the located city, whatever
            // autoLocate says.
            BaseApplication.getInstance().getAMapManager().stopLocation();
            currentCity = locationService.getLocatedCity();
            if (currentCity == null) {
                currentCity = SharedPreferenceUtil.getInstance().getRecentCities().getLatest();
            }
            applyCity(currentCity);

            sceneryLoader.setHomeCity(currentCity.getCityid());
            sceneryLoader.setLatitude(locationService.getLatitude());
            sceneryLoader.setLongitude(locationService.getLongitude());
            sceneryLoader.load(selectedCity.getCityid());
        }
    };
}
