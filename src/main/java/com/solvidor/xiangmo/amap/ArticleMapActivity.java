/*
 * Displays points of interest on a 2D map and loads more of them for whatever area is on screen.
 * initViews wires the map callbacks, then either centres on the POI passed in the intent or runs
 * an asynchronous district search for the current city and centres on its result. Once the map is
 * loaded, and again after each camera move ends, updateVisibleBounds turns the view's corners into
 * coordinates and asks PoiPresenter for POIs inside them, and onDataLoaded draws only items not
 * yet in poiItems. The shared poi field is what a tap on an info window navigates to.
 */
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
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.data.callback.DataListener;
import com.solvidor.xiangmo.data.callback.DataResult;
import com.solvidor.xiangmo.domain.map.poi.PoiPresenter;
import com.solvidor.xiangmo.model.PoiBean;
import com.solvidor.xiangmo.helper.ArticleNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the POIs of an article on a map.
 */

public class ArticleMapActivity extends BaseActivity implements AMapLocationListener,
        com.amap.api.maps2d.AMap.OnCameraChangeListener, com.amap.api.maps2d.AMap.OnInfoWindowClickListener, com.amap.api.maps2d.AMap.OnMapClickListener, com.amap.api.maps2d.AMap.OnMapLoadedListener,
        com.amap.api.maps2d.AMap.OnMarkerClickListener, com.amap.api.maps2d.LocationSource, com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener,
        DataListener<DataResult> {

    /**
     * Taken from mapView once in initViews; listener registration, camera moves and marker drawing
     * all go through it.
     */
    private com.amap.api.maps2d.AMap map;
    private MapView mapView;
    /**
     * Corners of the visible area from the latest updateVisibleBounds call, passed straight to the
     * POI request.
     */
    private LatLng topLeftLatLng;
    private LatLng bottomRightLatLng;
    private PoiPresenter poiPresenter;

    /**
     * Given by the map in activate() and cleared in deactivate(); onLocationChanged forwards fixes
     * only while it is set.
     */
    private com.amap.api.maps2d.LocationSource.OnLocationChangedListener locationSource;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private ImageView naviButton;
    private com.amap.api.maps2d.overlay.WalkRouteOverlay walkOverlay;
    private com.amap.api.maps2d.overlay.DrivingRouteOverlay driveOverlay;
    private com.amap.api.maps2d.overlay.BusRouteOverlay busOverlay;
    /**
     * Created only when no POI came with the intent, so a non-null districtQuery also tells
     * onLocationChanged that the camera was centred on the user's city.
     */
    private com.amap.api.services.district.DistrictSearch districtSearch;
    private DistrictSearchQuery districtQuery;
    /**
     * Read from LocationHelper in initViews; its name feeds the district search and its city code
     * filters which fixes move the location marker.
     */
    private CityBean city;
    /**
     * Last tapped marker, kept so a tap on empty map can hide its info window; null until the
     * first marker tap.
     */
    private com.amap.api.maps2d.model.Marker selectedMarker;

    /**
     * Every POI item drawn so far, including the intent POI; onDataLoaded checks new results
     * against it so panning back over an area adds no duplicate markers, and it is never cleared.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * Coordinates of the latest fix with error code 0; both stay 0 until such a fix arrives.
     */
    double lastLatitude = 0;
    double lastLongitude = 0;

    /**
     * Comes from the intent, or from the last tapped marker, and onInfoWindowClick navigates to whatever
     * it holds at that moment.
     */
    PoiBean poi;
    /**
     * Created on the thread constructing the activity, using its looper; onDestroy removes
     * everything still queued on it.
     */
    private final Handler retryHandler = new Handler();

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
        // The extra under key "3" is optional; without it poi stays null and initViews falls back
        // to the city's district search.
        if (getIntent().hasExtra("3")) {
            poi = (PoiBean) intent.getSerializableExtra("3");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs the activity's lifecycle forwarded, starting with onCreate before getMap()
        // is used; onResume, onPause, onSaveInstanceState and onDestroy forward the rest.
        mapView.onCreate(savedInstanceState);

        naviButton = (ImageView) findViewById(R.id.map_navi);
        naviButton.setOnClickListener(new NaviButtonClickListener(this));

        poiPresenter = new PoiPresenter();
        poiPresenter.setDataListener(this);

        // Listeners, the zoom level of 13 and the location style are set up only when no map has
        // been obtained yet.
        if (map == null) {
            map = mapView.getMap();
            map.setOnMarkerClickListener(this);
            map.setOnCameraChangeListener(this);
            map.setOnInfoWindowClickListener(this);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(13.0F));
            MyLocationStyle locationStyle = new MyLocationStyle();
            locationStyle.anchor(0.5f, 1.0f);
            locationStyle.myLocationIcon(com.amap.api.maps2d.model.BitmapDescriptorFactory.defaultMarker());
            map.setMyLocationStyle(locationStyle);
            map.setLocationSource(this);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            // Turns on the my-location layer fed through this activity's LocationSource methods,
            // so the marker moves only when onLocationChanged passes a fix on.
            map.setMyLocationEnabled(true);
            map.setOnMapClickListener(this);
            map.setOnMapLoadedListener(new MapLoadedListener(this));
            map.setOnMapLoadedListener(this);
        }

        // city must be non-null when poi is null, since its name is read at once here and its city
        // code later in onLocationChanged.
        city = LocationHelper.getInstance().getCity();
        if (poi == null) {
            // No article POI: center the map on the current city instead
            districtQuery = new DistrictSearchQuery();
            districtQuery.setKeywords(city.getCity());
            districtQuery.setKeywordsLevel("city");
            districtQuery.setShowBoundary(true);
            districtSearch = new com.amap.api.services.district.DistrictSearch(this);
            districtSearch.setQuery(districtQuery);
            districtSearch.setOnDistrictSearchListener(this);
            districtSearch.searchDistrictAsyn();
        } else {
            // Centres on the article POI at zoom 13; its marker is drawn later in onMapLoaded.
            map.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new LatLng(poi.getLatitude(), poi.getLongitude()), 13.0F));
        }

    }

    @Override
    public void onMapLoaded() {
        if (poi != null) {
            // The POI is added to poiItems before drawing, so later bounds results that equal this
            // item are not drawn a second time.
            PoiItem poiItem = new PoiItem(poi.getName(), new LatLonPoint(poi.getLatitude(), poi.getLongitude()), poi.getAddress(), poi.getTel());
            poiItems.add(poiItem);
            PoiMarkerDrawer drawer = new PoiMarkerDrawer(map, poiItems);
            drawer.draw();
            // Assumes the first entry of map.getMapScreenMarkers() is the marker just drawn for the article
            // POI; it gets the same showInfoWindow() call that onMarkerClick makes on a tapped marker.
            com.amap.api.maps2d.model.Marker pointMarker = (com.amap.api.maps2d.model.Marker) map.getMapScreenMarkers().get(0);
            pointMarker.showInfoWindow();
        }

        // Runs the first bounds request whether or not a POI came in, so POIs near the initial
        // camera load once the map is ready.
        updateVisibleBounds();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps2d.model.Marker marker) {
        selectedMarker = marker;
        // The intent POI object is reused and overwritten, so after any tap the info window leads
        // to the tapped marker, named after its snippet, rather than the article POI.
        if (poi == null) {
            poi = new PoiBean();
        }
        poi.setName(marker.getSnippet());
        LatLng latLng = marker.getPosition();
        poi.setLatitude(latLng.latitude);
        poi.setLongitude(latLng.longitude);

        marker.showInfoWindow();
        // Returning true marks the tap as handled, so only the showInfoWindow call above reacts to
        // it, not the map's default marker behaviour.
        return true;
    }

    @Override
    public void onDataLoaded(DataResult dataResult) {
        // Only a result that is itself a PoiPresenter is handled; any other DataResult is ignored.
        if (dataResult instanceof PoiPresenter) {
            PoiPresenter poiPresenter = (PoiPresenter)dataResult;
            List<PoiBean> pois = poiPresenter.getPois();
            if (pois.isEmpty()) {

                // An empty result schedules RetryPoiRunnable 2000 ms later; the code below still
                // runs and draws nothing.
                retryHandler.postDelayed(new RetryPoiRunnable(this), 2000);
            }

            // Only draw the POIs that are not on the map yet
            List<PoiItem> poiItems = new ArrayList<>();
            // The local poiItems shadows the field: this.poiItems is the running record, the local
            // list holds only this result's new items for drawing.
            for (PoiBean p : pois) {
                PoiItem poiItem = new PoiItem(p.getName(), new LatLonPoint(p.getLatitude(), p.getLongitude()), p.getAddress(), p.getTel());
                // indexOf matches with PoiItem equality; for example, if pois holds A and B and A
                // was already drawn, only B is added to both lists and drawn.
                if (this.poiItems.indexOf(poiItem) == -1) {
                    this.poiItems.add(poiItem);
                    poiItems.add(poiItem);
                }
            }
            PoiMarkerDrawer poiMarkerDrawer = new PoiMarkerDrawer(map, poiItems);
            poiMarkerDrawer.draw();
        }

    }

    /**
     * Nothing is drawn and no retry is queued on failure; the next finished camera move sends a
     * fresh request.
     */
    @Override
    public void onFailure(int httpCode, int httpsCode, String error) {

    }

    /**
     * Only the end of a camera move requests POIs; intermediate changes do nothing.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        updateVisibleBounds();
    }

    /**
     * Converts the MapView's pixel corners to coordinates: in a 1080 x 1920 view, pixel (0, 0)
     * gives the top-left and (1080, 1920) the bottom-right. Before layout the size is 0, so both
     * corners resolve to the same point.
     */
    final void updateVisibleBounds() {
        com.amap.api.maps2d.Projection projection = map.getProjection();
        int mapWidth = mapView.getWidth();
        int mapHeight = mapView.getHeight();

        Point topLeft = new Point(0, 0);
        topLeftLatLng = projection.fromScreenLocation(topLeft);

        Point bottomRight = new Point(mapWidth, mapHeight);
        bottomRightLatLng = projection.fromScreenLocation(bottomRight);

        requestPoisInBounds(topLeftLatLng, bottomRightLatLng);
    }

    private void requestPoisInBounds(LatLng topLeftLatLng, LatLng bottomRightLatLng) {
        // Order is top-left latitude, longitude, then bottom-right latitude, longitude.
        poiPresenter.requestPois(topLeftLatLng.latitude, topLeftLatLng.longitude,
                bottomRightLatLng.latitude, bottomRightLatLng.longitude);

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A missing listener, a null fix or a non-zero error code skips everything below, so
        // coordinates and the navi button stay as they were.
        if (locationSource != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                // The location marker moves only when the camera was centred by the city search
                // and the fix shares the city code of LocationHelper's city, while coordinates are
                // stored and the button shown for any error-free fix.
                if(districtQuery != null && city.getCitycode().equals(aMapLocation.getCityCode())) {
                    locationSource.onLocationChanged(aMapLocation);
                }
                lastLatitude = aMapLocation.getLatitude();
                lastLongitude = aMapLocation.getLongitude();

                naviButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void activate(com.amap.api.maps2d.LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The client is created once; a repeated call only swaps the listener, while deactivate() destroys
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
    public void deactivate() {
        locationSource = null;
        // A second call finds locationClient null and only clears the listener.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onInfoWindowClick(com.amap.api.maps2d.model.Marker marker) {


        ArticleNavigator.navigate(this, poi, 12);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // onPageStart here pairs with onPageEnd in onPause, both using the simple class name as
        // the page name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate() stops location on every pause and nulls locationClient, so onDestroy has nothing
        // left to destroy after a normal pause.
        deactivate();

        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so a queued RetryPoiRunnable cannot run
        // after the activity is destroyed.
        retryHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * Centers the map on the searched district.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {

        // Only the first district item is used, so an empty list is skipped.
        // The center is built as latitude then longitude, the same order MapNaviResultActivity uses
        // for route corners.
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
        WalkPath walkPath = (WalkPath) walkRouteResult.getPaths().get(0);
        walkOverlay = new com.amap.api.maps2d.overlay.WalkRouteOverlay(this, map, walkPath,
                walkRouteResult.getStartPos(),
                walkRouteResult.getTargetPos());
        drawRouteOverlays();
    }

    private void showDriveRoute(DriveRouteResult driveRouteResult, int routeIndex) {
        DrivePath drivePath = (DrivePath) driveRouteResult.getPaths().get(0);
        driveOverlay = new com.amap.api.maps2d.overlay.DrivingRouteOverlay(this, map, drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
        drawRouteOverlays();
    }

    private void showBusRoute(BusRouteResult busRouteResult, int routeIndex) {
        BusPath busPath = (BusPath) busRouteResult.getPaths().get(0);
        busOverlay = new com.amap.api.maps2d.overlay.BusRouteOverlay(this, map, busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
        drawRouteOverlays();
    }

    private void clearRouteOverlays() {
        if (walkOverlay != null) {
            walkOverlay.removeFromMap();
            walkOverlay = null;
        }

        if (driveOverlay != null) {
            driveOverlay.removeFromMap();
            driveOverlay = null;
        }

        if (driveOverlay != null) {
            driveOverlay.removeFromMap();
            driveOverlay = null;
        }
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

    private void resetRouteOverlays() {
        busOverlay = null;
        driveOverlay = null;
        walkOverlay = null;
    }

}
