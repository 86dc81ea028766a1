/*
 * Shows one route that arrives in the intent as a RouteResult, together with the user's position.
 * readIntent takes the route type, path index and result; initViews sets up the map, fits the
 * camera to the rectangle spanned by the start and target positions, and then draws the chosen
 * path with the overlay that matches the type. The location client lives from the map's activate()
 * call until the deactivate() run on every pause, and fixes reach onLocationChanged but are not
 * passed on to the map.
 */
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

public class MapNaviResultActivity extends BaseActivity implements AMapLocationListener,
        com.amap.api.maps2d.AMap.OnInfoWindowClickListener, com.amap.api.maps2d.AMap.OnMarkerClickListener, com.amap.api.maps2d.LocationSource,
        com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener {

    private com.amap.api.maps2d.AMap map;
    private MapView mapView;

    private com.amap.api.maps2d.LocationSource.OnLocationChangedListener locationSource;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private com.amap.api.maps2d.overlay.WalkRouteOverlay walkOverlay;
    private com.amap.api.maps2d.overlay.DrivingRouteOverlay driveOverlay;
    private com.amap.api.maps2d.overlay.BusRouteOverlay busOverlay;
    /**
     * Picks the overlay: 1 bus, 2 drive, 3 walk; any other value, including the default 0 when the
     * extra is missing, draws no route.
     */
    private int routeType;
    /**
     * Index into the result's path list, 0 when the extra is missing.
     */
    private int routePosition;
    /**
     * Must be present: initViews reads its start and target positions unchecked, and its class
     * must match routeType for the casts there to succeed.
     */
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
        routeType = intent.getIntExtra("NAVI_ROUTE_TYPE", 0);
        routePosition = intent.getIntExtra("NAVI_ROUTE_POSITION", 0);
        // getParcelableExtra returns null when the route extra is missing.
        routeResult = intent.getParcelableExtra("NAVI_ROUTE_RESULT");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        // MapView gets onCreate before getMap() is called, and its later lifecycle calls are
        // forwarded from this activity's own lifecycle methods.
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
            map.setOnMarkerClickListener(this);
            map.setOnInfoWindowClickListener(this);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(13.0F));
            MyLocationStyle locationStyle = new MyLocationStyle();
            locationStyle.anchor(0.5f, 1.0f);
            // The my-location marker uses the app's anchor drawable, pinned at its bottom centre
            // by anchor(0.5f, 1.0f).
            locationStyle.myLocationIcon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_map_anchor));
            map.setMyLocationStyle(locationStyle);
            map.setLocationSource(this);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.setMyLocationEnabled(true);
        }

        try {
            // Corners are built from the smaller and the larger latitude and longitude of the start
            // and target positions, giving southwest and northeast bounds.
            LatLng topLeft = new LatLng(Math.min(routeResult.getStartPos().getLatitude(), routeResult.getTargetPos().getLatitude()), Math.min(routeResult.getStartPos().getLongitude(), routeResult.getTargetPos().getLongitude()));
            LatLng bottomRight = new LatLng(Math.max(routeResult.getStartPos().getLatitude(), routeResult.getTargetPos().getLatitude()), Math.max(routeResult.getStartPos().getLongitude(), routeResult.getTargetPos().getLongitude()));
            // Example: start (30.5, 114.2) and target (30.1, 114.6) give corners (30.1, 114.2) and
            // (30.5, 114.6); the 10 passed to newLatLngBounds is padding in pixels around them.
            LatLngBounds bounds = new LatLngBounds(topLeft, bottomRight);
            // Bounds are applied with moveCamera, so the view jumps straight to the route without
            // animation.
            map.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngBounds(bounds, 10));
        } catch(com.amap.api.maps2d.AMapException e) {
            // The bounds were rejected; retry with the two corners swapped
            e.printStackTrace();
            // Only the first rejection is caught; if the swapped order is rejected too, that
            // exception leaves initViews and no route is drawn.
            LatLng topLeft = new LatLng(routeResult.getStartPos().getLatitude(), routeResult.getStartPos().getLongitude());
            LatLng bottomRight = new LatLng(routeResult.getTargetPos().getLatitude(), routeResult.getTargetPos().getLongitude());
            LatLngBounds bounds;
            try {
                bounds = new LatLngBounds(bottomRight, topLeft);
            } catch (com.amap.api.maps2d.AMapException swapped) {
                // Wrapping in IllegalArgumentException makes the second failure unchecked, so it
                // propagates out of initViews without a throws clause.
                throw new IllegalArgumentException(swapped);
            }
            map.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngBounds(bounds, 10));
        }

        // The casts rely on the caller sending the result class that matches routeType; a mismatch
        // throws ClassCastException here.
        if (routeType == 1) {
            showBusRoute((BusRouteResult)routeResult, routePosition);

        } else if (routeType == 2) {
            showDriveRoute((DriveRouteResult) routeResult , routePosition);

        } else if (routeType == 3) {
            showWalkRoute((WalkRouteResult)routeResult, routePosition);
        }


    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps2d.model.Marker marker) {

        // Returning false leaves the map's default marker-tap behaviour in place, as nothing is
        // done here.
        return false;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void activate(com.amap.api.maps2d.LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationSource = onLocationChangedListener;
        // As in the article map, the client is built once per activation with high-accuracy mode
        // and torn down by deactivate(), which onPause calls.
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
    public void deactivate() {
        locationSource = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onInfoWindowClick(com.amap.api.maps2d.model.Marker marker) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // The analytics calls bracket the visible period: onPageStart and onResume here, onPageEnd
        // and onPause in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client on each pause and leaves locationClient null.
        deactivate();

        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView saves its own state into the activity's bundle, which initViews later hands back
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Usually already null here, since onPause ran deactivate() before.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

        // Uses only the first district item and, when it has a centre, recentres at zoom 13,
        // replacing the route-fitting camera.
        if(districtResult!=null&&districtResult.getDistrict()!=null&&!districtResult.getDistrict().isEmpty()){
            DistrictItem districtItem = (DistrictItem) districtResult.getDistrict().get(0);
            if(districtItem!=null){
                LatLonPoint mCenterPoint = districtItem.getCenter();
                if(mCenterPoint!=null){
                    map.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new LatLng(mCenterPoint.getLatitude(), mCenterPoint.getLongitude()), 13.0F));
                }
            }
        }
    }

    private void showWalkRoute(WalkRouteResult walkRouteResult, int routeIndex) {
        // Only the path at routeIndex is drawn, so the list must hold that index; routeIndex picks
        // the path.
        WalkPath walkPath = (WalkPath) walkRouteResult.getPaths().get(routeIndex);
        walkOverlay = new com.amap.api.maps2d.overlay.WalkRouteOverlay(this, map, walkPath,
                walkRouteResult.getStartPos(),
                walkRouteResult.getTargetPos());
        drawRouteOverlays();
    }

    private void showDriveRoute(DriveRouteResult driveRouteResult, int routeIndex) {
        // As with walking, routePosition must be a valid index into getPaths(), or get() throws
        // IndexOutOfBoundsException.
        DrivePath drivePath = (DrivePath) driveRouteResult.getPaths().get(routeIndex);
        driveOverlay = new com.amap.api.maps2d.overlay.DrivingRouteOverlay(this, map, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
        drawRouteOverlays();
    }

    private void showBusRoute(BusRouteResult busRouteResult, int routeIndex) {
        BusPath busPath = (BusPath) busRouteResult.getPaths().get(routeIndex);
        // Bus paths follow the same rule; an overlay built here is drawn at once by
        // drawRouteOverlays.
        busOverlay = new com.amap.api.maps2d.overlay.BusRouteOverlay(this, map, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
        drawRouteOverlays();
    }

    private void drawRouteOverlays() {
        // Each overlay already set goes through removeFromMap() and then addToMap() again, not only the one just
        // assigned.
        if (walkOverlay != null) {
            walkOverlay.removeFromMap();
            walkOverlay.addToMap();
        }
        if (busOverlay != null) {
            busOverlay.removeFromMap();
            busOverlay.addToMap();
        }
        if (driveOverlay != null) {
            driveOverlay.removeFromMap();
            driveOverlay.addToMap();
        }
    }

    /**
     * onCreate, onStart and onStop only delegate to BaseActivity.
     */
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
