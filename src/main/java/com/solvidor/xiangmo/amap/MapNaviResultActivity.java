package com.solvidor.xiangmo.amap;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one route result passed in the intent, with the bus, drive or walk overlay chosen by
 * NAVI_ROUTE_TYPE.
 */
public class MapNaviResultActivity extends BaseActivity implements AMapLocationListener,
        com.amap.api.maps2d.a_2.d, com.amap.api.maps2d.a_2.j, com.amap.api.maps2d.f,
        com.amap.api.services.district.a_2.a_3 {

    private com.amap.api.maps2d.a_2 map;
    private MapView mapView;

    private com.amap.api.maps2d.f.a_2 locationSource;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private com.amap.api.maps2d.a.e walkOverlay;
    private com.amap.api.maps2d.a.c driveOverlay;
    private com.amap.api.maps2d.a.b busOverlay;
    private int routeType;
    private int routePosition;
    private RouteResult routeResult;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mapnavi_result;
    }

    @Override
    protected int getTitleResId() {
        return R.string.mapnavi_title;
    }

    @Override
    protected void readIntent(Intent intent) {
        // The default type 0 matches no route branch, so only the bounds are applied. routeResult
        // has no fallback and initViews reads it unconditionally, so that extra is required.
        routeType = intent.getIntExtra("NAVI_ROUTE_TYPE", 0);
        routePosition = intent.getIntExtra("NAVI_ROUTE_POSITION", -1);
        routeResult = intent.getParcelableExtra("NAVI_ROUTE_RESULT");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.a(savedInstanceState);
        // Listeners and settings are applied only while map is still null, so they are registered
        // once per activity instance.
        if (map == null) {
            map = mapView.getMap();
            map.a((com.amap.api.maps2d.a_2.j) this);
            map.a((com.amap.api.maps2d.a_2.d) this);
            map.k().b(false);
            map.a(com.amap.api.maps2d.e.a(13.0F));
            MyLocationStyle locationStyle = new MyLocationStyle();
            locationStyle.a(0.5f, 1.0f);
            locationStyle.a(com.amap.api.maps2d.model.a_2.a(R.drawable.icon_map_anchor));
            map.a(locationStyle);
            map.a((com.amap.api.maps2d.f) this);
            map.k().d(false);
            map.b(true);
        }

        try {
            // Corners are built as (d().b(), d().a()) and (e().b(), e().a()); the same d() and e()
            // values are handed to each route overlay.
            LatLng topLeft = new LatLng(routeResult.d().b(), routeResult.d().a());
            LatLng bottomRight = new LatLng(routeResult.e().b(), routeResult.e().a());
            LatLngBounds bounds = new LatLngBounds(topLeft, bottomRight);
            map.a(com.amap.api.maps2d.e.a(bounds, 10));
        } catch(IllegalArgumentException e) {
            // The bounds were rejected; retry with the two corners swapped
            e.printStackTrace();
            // Only IllegalArgumentException is caught; if the swapped order is rejected too, that
            // exception leaves initViews and no route is drawn.
            LatLng topLeft = new LatLng(routeResult.d().b(), routeResult.d().a());
            LatLng bottomRight = new LatLng(routeResult.e().b(), routeResult.e().a());
            LatLngBounds bounds = new LatLngBounds(bottomRight, topLeft);
            map.a(com.amap.api.maps2d.e.a(bounds, 10));
        }

        // 1 means bus, 2 drive, 3 walk. The cast must match the parcel's actual result type or a
        // ClassCastException is thrown.
        if (routeType == 1) {
            showBusRoute((BusRouteResult)routeResult, routePosition);

        } else if (routeType == 2) {
            showDriveRoute((DriveRouteResult) routeResult , routePosition);

        } else if (routeType == 3) {
            showWalkRoute((WalkRouteResult)routeResult, routePosition);
        }


    }

    @Override
    public boolean b(com.amap.api.maps2d.model.d marker) {

        return false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void a(com.amap.api.maps2d.f.a_2 onLocationChangedListener) {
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
        // Location stops on every pause and locationClient is set to null, so onDestroy only
        // destroys a client started after the last pause.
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

    @Override
    public void a(DistrictResult districtResult) {

        if(districtResult!=null&&districtResult.a()!=null){
            // Only the first district item is used, so a non-null list must hold at least one
            // entry.
            DistrictItem districtItem = (DistrictItem) districtResult.a().get(0);
            if(districtItem!=null){
                LatLonPoint mCenterPoint = districtItem.e();
                if(mCenterPoint!=null){
                    map.a(com.amap.api.maps2d.e.a(new LatLng(mCenterPoint.b(), mCenterPoint.a()), 13.0F));
                }
            }
        }
    }

    private void showWalkRoute(WalkRouteResult walkRouteResult, int routeIndex) {
        // Only the first path is drawn, so the list must be non-empty; routeIndex does not pick
        // the path.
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

}
