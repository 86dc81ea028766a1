package com.solvidor.xiangmo.amap;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.core.AppContext;
import com.solvidor.xiangmo.data.callback.DataListener;
import com.solvidor.xiangmo.data.callback.DataResult;
import com.solvidor.xiangmo.domain.map.poi.PoiPresenter;
import com.solvidor.xiangmo.model.PoiBean;
import com.solvidor.xiangmo.navigation.ArticleNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the POIs of an article on a map.
 */

public class ArticleMapActivity extends BaseActivity implements AMapLocationListener,
        com.amap.api.maps2d.a_2.c, com.amap.api.maps2d.a_2.d, com.amap.api.maps2d.a_2.e, com.amap.api.maps2d.a_2.f,
        com.amap.api.maps2d.a_2.j, com.amap.api.maps2d.f, com.amap.api.services.district.a_2.a_3,
        DataListener<DataResult> {

    private com.amap.api.maps2d.a_2 map;
    private MapView mapView;
    private LatLng topLeftLatLng;
    private LatLng bottomRightLatLng;
    private PoiPresenter poiPresenter;

    private com.amap.api.maps2d.f.a_2 locationSource;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private ImageView naviButton;
    private com.amap.api.maps2d.a.e walkOverlay;
    private com.amap.api.maps2d.a.c driveOverlay;
    private com.amap.api.maps2d.a.b busOverlay;
    private com.amap.api.services.district.a_2 districtSearch;
    private DistrictSearchQuery districtQuery;
    private CityBean city;
    private com.amap.api.maps2d.model.d selectedMarker;

    /**
     * Every POI item drawn so far, including the article POI; onDataLoaded checks new results
     * against it so each one is drawn only once.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    double lastLatitude = 0;
    double lastLongitude = 0;

    /**
     * Comes from the intent, or from the last tapped marker, and a(marker) navigates to whatever
     * it holds at that moment.
     */
    PoiBean poi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_map;
    }

    @Override
    protected int getTitleResId() {
        return R.string.article_map_title;
    }

    @Override
    protected void readIntent(Intent intent) {
        // Without the extra, poi stays null and initViews falls back to a district search for the
        // current city instead of centering on an article POI.
        if (getIntent().hasExtra("3")) {
            poi = (PoiBean) intent.getSerializableExtra("3");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.a(savedInstanceState);

        naviButton = (ImageView) findViewById(R.id.map_navi);
        naviButton.setOnClickListener(new NaviButtonClickListener(this));

        poiPresenter = new PoiPresenter();
        poiPresenter.setDataListener(this);

        // Listeners and map settings are applied only while map is still null, so they are
        // registered once per activity instance.
        if (map == null) {
            map = mapView.getMap();
            map.a((com.amap.api.maps2d.a_2.j) this);
            map.a((com.amap.api.maps2d.a_2.c) this);
            map.a((com.amap.api.maps2d.a_2.d) this);
            map.k().b(false);
            map.a(com.amap.api.maps2d.e.a(13.0F));
            MyLocationStyle locationStyle = new MyLocationStyle();
            locationStyle.a(0.5f, 1.0f);
            locationStyle.a(com.amap.api.maps2d.model.a_2.a());
            map.a(locationStyle);
            map.a((com.amap.api.maps2d.f) this);
            map.k().d(false);
            map.b(true);
            map.a((com.amap.api.maps2d.a_2.e) this);
            map.a(new MapLoadedListener(this));
            map.a((com.amap.api.maps2d.a_2.f) this);
        }

        // city must be non-null here: it feeds the district query and the city code check in
        // onLocationChanged.
        city = AppContext.getInstance().getCityManager().getCity();
        if (poi == null) {
            // No article POI: center the map on the current city instead
            districtQuery = new DistrictSearchQuery();
            districtQuery.a(city.getCity());
            districtQuery.b("city");
            districtQuery.a(true);
            districtSearch = new com.amap.api.services.district.a_2(this);
            districtSearch.a(districtQuery);
            districtSearch.a(this);
            districtSearch.c();
        } else {
            map.a(com.amap.api.maps2d.e.a(new LatLng(poi.getLatitude(), poi.getLongitude()), 13.0F));
        }

    }

    @Override
    public void a() {
        // The article POI goes into poiItems before any loaded POIs, so onDataLoaded will not draw
        // it a second time.
        if (poi != null) {
            PoiItem poiItem = new PoiItem(poi.getName(), new LatLonPoint(poi.getLatitude(), poi.getLongitude()), poi.getAddress(), poi.getTel());
            poiItems.add(poiItem);
            PoiMarkerDrawer drawer = new PoiMarkerDrawer(map, poiItems);
            drawer.draw();
            // Assumes the first entry of map.n() is the marker just drawn for the article POI; it
            // gets the same l() call that b(marker) makes on a tapped marker.
            com.amap.api.maps2d.model.d pointMarker = (com.amap.api.maps2d.model.d) map.n().get(0);
            pointMarker.l();
        }

        // Runs with or without an article POI, so the first POI request always follows this
        // callback.
        updateVisibleBounds();
    }

    @Override
    public void a(LatLng latLng) {
        // selectedMarker is not reset here, so later calls act on the same marker again.
        if (selectedMarker != null) {
            selectedMarker.m();
        }
    }

    @Override
    public boolean b(com.amap.api.maps2d.model.d marker) {
        selectedMarker = marker;
        if (poi == null) {
            poi = new PoiBean();
        }
        // Only name and coordinates are overwritten; an article POI keeps its earlier address and
        // phone.
        poi.setName(marker.j());
        LatLng latLng = marker.a();
        poi.setLatitude(latLng.a);
        poi.setLongitude(latLng.b);

        marker.l();
        return true;
    }

    @Override
    public void onDataLoaded(DataResult dataResult) {
        if (dataResult instanceof PoiPresenter) {
            PoiPresenter poiPresenter = (PoiPresenter)dataResult;
            List<PoiBean> pois = poiPresenter.getPois();
            if (pois.isEmpty()) {

                // new Handler() binds to the calling thread's Looper, so this callback must arrive
                // on a thread that has one. The empty list still falls through to an empty draw
                // below.
                new Handler().postDelayed(new RetryPoiRunnable(this), 2000);
            }

            // Only draw the POIs that are not on the map yet
            List<PoiItem> poiItems = new ArrayList<>();
            for (PoiBean p : pois) {
                PoiItem poiItem = new PoiItem(p.getName(), new LatLonPoint(p.getLatitude(), p.getLongitude()), p.getAddress(), p.getTel());
                // Duplicates are found through PoiItem's equals via indexOf, and each lookup is
                // linear in the number of POIs already drawn.
                if (this.poiItems.indexOf(poiItem) == -1) {
                    this.poiItems.add(poiItem);
                    poiItems.add(poiItem);
                }
            }
            PoiMarkerDrawer poiMarkerDrawer = new PoiMarkerDrawer(map, poiItems);
            poiMarkerDrawer.draw();
        }

    }

    @Override
    public void onFailure(int httpCode, int httpsCode, String error) {

    }

    @Override
    public void a(CameraPosition cameraPosition) {

    }

    @Override
    public void b(CameraPosition cameraPosition) {
        updateVisibleBounds();
    }

    /**
     * Turns the two corners of the map view into map coordinates and requests POIs between them. A
     * 1080x1920 view gives corners (0,0) and (1080,1920); before layout both sizes are 0 and the
     * corners coincide.
     */
    final void updateVisibleBounds() {
        com.amap.api.maps2d.i projection = map.l();
        int mapWidth = mapView.getWidth();
        int mapHeight = mapView.getHeight();

        Point topLeft = new Point(0, 0);
        topLeftLatLng = projection.a(topLeft);

        Point bottomRight = new Point(mapWidth, mapHeight);
        bottomRightLatLng = projection.a(bottomRight);

        requestPoisInBounds(topLeftLatLng, bottomRightLatLng);
    }

    private void requestPoisInBounds(LatLng topLeftLatLng, LatLng bottomRightLatLng) {
        // Order is top-left .a, .b then bottom-right .a, .b, the same fields b(marker) stores as
        // latitude and longitude.
        poiPresenter.requestPois(topLeftLatLng.a, topLeftLatLng.b,
                bottomRightLatLng.a, bottomRightLatLng.b);

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationSource != null && aMapLocation != null) {
            // Fixes with a non-zero error code are dropped entirely, so the navigation button
            // stays hidden until a good fix arrives.
            if (aMapLocation.getErrorCode() == 0) {
                // The fix reaches the map only when no article POI is shown and its city code
                // matches the selected city; the last coordinates are kept either way.
                if(poi == null && city.getCitycode().equals(aMapLocation.getCityCode())) {
                    locationSource.a(aMapLocation);
                }
                lastLatitude = aMapLocation.getLatitude();
                lastLongitude = aMapLocation.getLongitude();

                naviButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void a(com.amap.api.maps2d.f.a_2 onLocationChangedListener) {
        // The client is created once; a repeated call only swaps the listener, while b() destroys
        // the client so the next call starts a fresh one.
        locationSource = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void b() {
        locationSource = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void a(com.amap.api.maps2d.model.d marker) {


        // poi holds either the article POI or the last tapped marker, and must be set before this
        // runs.
        ArticleNavigator.navigate(this, poi, 12);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.a();

        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.b();
        // b() stops location on every pause and nulls locationClient, so onDestroy has nothing
        // left to destroy after a normal pause.
        b();

        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.b(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.c();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * Centers the map on the searched district.
     */
    @Override
    public void a(DistrictResult districtResult) {

        // Only the first district item is used, so a non-null list must hold at least one entry.
        // The center is built as b() then a(), the same order MapNaviResultActivity uses for route
        // corners.
        if(districtResult!=null&&districtResult.a()!=null){
            DistrictItem districtItem = (DistrictItem) districtResult.a().get(0);
            if(districtItem!=null){
                LatLonPoint mCenterPoint = districtItem.e();
                if(mCenterPoint!=null){
                    map.a(com.amap.api.maps2d.e.a(new LatLng(mCenterPoint.b(), mCenterPoint.a()), 13.0F));
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();

    }



    private void showWalkRoute(WalkRouteResult walkRouteResult, int routeIndex) {
        // Only the first path is drawn, so the list must be non-empty.
        WalkPath walkPath = (WalkPath) walkRouteResult.a().get(0);
        walkOverlay = new com.amap.api.maps2d.a.e(this, map, walkPath,
                walkRouteResult.d(),
                walkRouteResult.e());
        drawRouteOverlays();
    }

    private void showDriveRoute(DriveRouteResult driveRouteResult, int routeIndex) {
        DrivePath drivePath = (DrivePath) driveRouteResult.b().get(0);
        driveOverlay = new com.amap.api.maps2d.a.c(this, map, drivePath, driveRouteResult.d(), driveRouteResult.e());
        drawRouteOverlays();
    }

    private void showBusRoute(BusRouteResult busRouteResult, int routeIndex) {
        BusPath busPath = (BusPath) busRouteResult.b().get(0);
        busOverlay = new com.amap.api.maps2d.a.b(this, map, busPath, busRouteResult.d(), busRouteResult.e());
        drawRouteOverlays();
    }

    private void clearRouteOverlays() {
        if (walkOverlay != null) {
            walkOverlay.d();
            walkOverlay = null;
        }

        if (driveOverlay != null) {
            driveOverlay.d();
            driveOverlay = null;
        }

        if (driveOverlay != null) {
            driveOverlay.d();
            driveOverlay = null;
        }
    }

    private void drawRouteOverlays() {
        // Each overlay already set goes through d() and then a() again, not only the one just
        // assigned.
        if (walkOverlay != null) {
            walkOverlay.d();
            walkOverlay.a();
        }
        if (busOverlay != null) {
            busOverlay.d();
            busOverlay.a();
        }
        if (driveOverlay != null) {
            driveOverlay.d();
            driveOverlay.a();
        }
    }

    private void resetRouteOverlays() {
        busOverlay = null;
        driveOverlay = null;
        walkOverlay = null;
    }

}
