/*
 * Lets the user pick a point on an AMap map and returns it to the caller as a ParsedText in the
 * "LI" result extra. A point is chosen by tapping the map or a marker, from a search result, or
 * from the first location fix when no starting point was passed in. Each choice moves the single
 * red locationMarker there and starts an asynchronous reverse-geocode. The confirm button and
 * onRegeocodeSearched share regeocodeAddress, addressFailed and waitingForAddress, so pressing
 * confirm while a lookup is pending waits for the reply before finishing. Typing in the toolbar
 * search shows input tips in a list; submitting runs a POI search that redraws the map markers.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter2.DefaultLocationListener;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.cache.CityCache;
import com.solvidor.xiangmo.callback.LocationListener;
import com.solvidor.xiangmo.model.ParsedText;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.util.MarkerIcons;
import com.solvidor.xiangmo.widget.amap.AMapManager;
import com.solvidor.xiangmo.widget.amap.SearchResultAdapter;
import com.solvidor.xiangmo.widget.amap.XmPoiOverlay;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MultyLocationActivity extends ABaseToolbarActivity implements AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {
    private MapView mapView;
    /**
     * Point to open on, from the "LI" extra; its code holds the latitude and its extra the
     * longitude, both as strings, the same layout returnSelectedLocation writes back.
     */
    private ParsedText initialLocation;
    private AMap aMap;
    private Button locationSetButton;
    private SearchView searchView;
    private ListView searchResultList;
    private SearchResultAdapter searchResultAdapter;
    /**
     * The one red anchor that shows the point being chosen and its address info window;
     * onPoiSearched replaces it after clearing the map.
     */
    private Marker locationMarker;
    /**
     * Marker currently painted red; returnSelectedLocation reports its position.
     */
    private Marker selectedMarker;
    private GeocodeSearch geocodeSearch;
    /**
     * Null while a reverse-geocode is pending or after it failed; set only by a successful
     * onRegeocodeSearched.
     */
    private RegeocodeAddress regeocodeAddress;
    /**
     * Latest reverse-geocode query; replies for any other query are dropped in
     * onRegeocodeSearched.
     */
    private RegeocodeQuery regeocodeQuery;
    /**
     * True when the latest lookup failed, so confirm returns at once with coordinates only.
     */
    private boolean addressFailed = false;
    private ProgressDialog progressDialog;
    /**
     * True only when no usable initial location was given, so the first location fix moves the
     * camera and selects that point.
     */
    private boolean followLocation = false;
    private AMapManager aMapManager;
    private LocationHelper locationService;
    private AMapLocation currentLocation;
    /**
     * Icons the selected marker had before it was painted red, restored when another marker is
     * selected.
     */
    private ArrayList<BitmapDescriptor> markerIcons;
    /**
     * Set by the confirm button so the next finished lookup, success or failure, ends the
     * activity.
     */
    private boolean waitingForAddress = false;
    private ProgressDialog searchProgressDialog;
    private ImageView myLocationButton;

    /**
     * 当前位置对象
     */
    private LatLng currentLatLng;

    @Override
    protected int getContentRes() {
        return R.layout.activity_multy_location;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.empty_string;
    }

    @Override
    protected void processIntent(Intent intent) {
        if (getIntent().hasExtra("LI")) {
            initialLocation = (ParsedText) intent.getSerializableExtra("LI");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // init map
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        myLocationButton = (ImageView) findViewById(R.id.map_mylocation);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentLatLng stays null until the first location fix, so a tap before then does
                // nothing.
                if (currentLatLng != null) {
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(currentLatLng));
                }
            }
        });

        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.setMyLocationStyle(MarkerIcons.getMyLocationStyle());
            // Feeds the my-location layer once, on activation, with the fix LocationHelper already
            // holds.
            aMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {
                    locationChangedListener = onLocationChangedListener;
                    locationChangedListener.onLocationChanged(LocationHelper.getInstance().getAMapLocation());
                }

                @Override
                public void deactivate() {
                    locationChangedListener = null;
                }
            });

            aMap.setMyLocationEnabled(true);

            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        currentLocation = LocationHelper.getInstance().getAMapLocation();
        // Created without a position; showLocationAt places it.
        locationMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_anchor_red)));
        aMapManager = BaseApplication.getInstance().getAMapManager();
        locationService = LocationHelper.getInstance();
        // The listener is registered before startLocation so the first fix reaches
        // locationListener.
        locationService.setListener(locationListener);
        aMapManager.startLocation();

        // Double.valueOf throws on non-numeric text. For example code "31.23" and extra "121.47"
        // move the camera to latitude 31.23, longitude 121.47 and start a lookup there.
        if (initialLocation != null && !TextUtils.isEmpty(initialLocation.getCode())) {
            double lon = Double.valueOf(initialLocation.getExtra());
            double lat = Double.valueOf(initialLocation.getCode());

            moveCameraTo(new LatLonPoint(lat, lon));
            selectMarker(locationMarker);
        } else {
            followLocation = true;
        }

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                regeocodeAddress = null;
                showLocationAt(latLng);
                selectMarker(locationMarker);
            }
        });

        locationSetButton = (Button) findViewById(R.id.location_set);
        locationSetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                waitingForAddress = true;
                // With a lookup still pending, the blocking dialog waits for onRegeocodeSearched
                // to finish; once an address arrived or the lookup failed, the result is returned
                // immediately.
                if (regeocodeAddress == null && !addressFailed) {
                    progressDialog.show();
                } else {
                    returnSelectedLocation();
                }
            }

        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCancelable(false);

    }

    /**
     * Submitting runs a POI search and returns false so SearchView keeps its default handling;
     * clearing the text restores the map, and any other text fetches input tips.
     */
    private SearchView.OnQueryTextListener searchTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {

            searchPoi(query);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (newText.length() == 0) {
                showMapView();
            } else {
                searchInputTips(newText);
            }
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_set_location, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        initSearchView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restyles the private edit frame by reflection; if the field is absent the error is only
     * logged and setup continues. It also creates searchResultList and its adapter, so showMapView
     * and searchInputTips depend on the options menu having been built.
     */
    private void initSearchView() {

        try {
            Field field = searchView.getClass().getDeclaredField("mSearchEditFrame");
            field.setAccessible(true);
            View view = (View) field.get(searchView);
            view.setBackgroundResource(R.drawable.shape_toolbar_search);
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(searchTextListener);
        searchResultList = (ListView) findViewById(R.id.location_search_result);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Tip tip = (Tip) searchResultAdapter.getItem(position);
                searchView.setQuery(tip.getName(), false);
                // A tip without coordinates falls back to a full POI search by its name.
                if (tip.getPoint() == null) {// 有的tip没有坐标
                    searchPoi(tip.getName());
                } else {
                    moveCameraTo(tip.getPoint());
                }
                showMapView();
                searchView.clearFocus();
            }

        });
        searchResultList.setDivider(new ColorDrawable(getResources().getColor(R.color.xm_background)));
        searchResultList.setDividerHeight(1);
        searchResultAdapter = new SearchResultAdapter(this);
        searchResultList.setAdapter(searchResultAdapter);
    }

    /**
     * Searches the current city when a fix is known, otherwise the empty area string; asks for
     * page 0 of at most 15 items. The reply goes to onPoiSearched, which matches it against
     * poiQuery.
     */
    protected void searchPoi(String keyword) {
        showSearchProgress();

        poiQuery = new PoiSearch.Query(keyword, "", (currentLocation != null ? currentLocation.getCity() : ""));// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）

        poiQuery.setPageSize(15);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(MultyLocationActivity.this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
        showMapView();
    }

    /**
     * One-shot: the first callback stops location and unregisters itself, so later fixes are
     * ignored.
     */
    private DefaultLocationListener locationListener = new DefaultLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            aMapManager.stopLocation();
            locationService.setListener((LocationListener) null);
            currentLocation = aMapLocation;

            if (currentLocation != null) {
                currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                if (followLocation) {
                    moveCameraTo(new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
                    selectMarker(locationMarker);
                }
            }

            super.onLocationChanged(aMapLocation);
        }
    };


    /**
     * Resets regeocodeAddress and addressFailed so confirm waits, shows "..." placeholders, and
     * asks for the address within 200 m in AMap coordinates; the stored query lets stale replies
     * be dropped.
     */
    private void showLocationAt(LatLng latLng) {
        regeocodeAddress = null;
        addressFailed = false;
        locationMarker.setPosition(latLng);
        locationMarker.setTitle("...");
        locationMarker.setSnippet("...");
        locationMarker.showInfoWindow();
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
        regeocodeQuery = query;
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 用于显示某个经纬度位置，并将镜头移到该位置
     */
    private void moveCameraTo(LatLonPoint lp) {
        // Converts the search-library point into a map LatLng; the camera keeps its current zoom.
        LatLng latLngPoint = new LatLng(lp.getLatitude(), lp.getLongitude());
        showLocationAt(latLngPoint);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngPoint));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onPageStart("MultyLocationActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPageEnd("MultyLocationActivity");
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
        // Stops location only if the one-shot listener never fired; after the first fix it is
        // already stopped and unregistered, and a listener set elsewhere is left alone.
        if (locationService.getListener() == locationListener) {
            aMapManager.stopLocation();
            locationService.setListener((LocationListener) null);
        }
        mapView.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        showLocationAt(marker.getPosition());
        selectMarker(marker);
        // Returning true marks the click as consumed by this handler.
        return true;
    }

    /**
     * Restores the previous marker's saved icons, saves the new marker's icons and paints it red;
     * reselecting the same marker returns early so its saved icons are not replaced by the red
     * one.
     */
    protected void selectMarker(Marker marker) {
        if (selectedMarker != null) {
            if (selectedMarker.equals(marker)) {
                return;
            }
            selectedMarker.setIcons(markerIcons);
        }

        markerIcons = marker.getIcons();
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_anchor_red));
        selectedMarker = marker;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Unused
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // A reply for an older query is ignored; a null result passes this check and is handled as
        // a failure below.
        if (regeocodeResult != null && regeocodeQuery != null && !regeocodeQuery.equals(regeocodeResult.getRegeocodeQuery())) {
            return;
        }
        // On failure a waiting confirm finishes with coordinates only.
        if (rCode != 0 || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            addressFailed = true;
            if (waitingForAddress) {
                progressDialog.dismiss();
                returnSelectedLocation();
            }
            return;
        }
        regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        // An empty address shows a hint; returnSelectedLocation later refuses such an address.
        if (regeocodeResult.getRegeocodeAddress().getFormatAddress().isEmpty()) {
            locationMarker.setTitle("");
            locationMarker.setSnippet(getResources().getString(R.string.location_slt_tips_emptyaddress));
        } else {
            String title = regeocodeResult.getRegeocodeAddress().getProvince();
            String city = regeocodeResult.getRegeocodeAddress().getCity();
            String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            locationMarker.setTitle(String.format("%s %s", title, city));
            // Cuts the province and city prefix by length only, without comparing text. With
            // province plus city totalling 6 characters and a 40-character address, 34 remain; len
            // is 2, so newlines go in at 30 then 15, giving lines of 15, 15 and 4. Inserting from
            // the end keeps the earlier offsets valid.
            int startIndex = (title + city).length();
            if (address.length() > startIndex) {
                String str = address.substring(startIndex);
                StringBuilder builder = new StringBuilder(str);
                // break the remaining address into lines of 15 characters
                int len = str.length() / 15;
                for (int i = len; i > 0; i--) {
                    builder.insert(i * 15, "\n");
                }
                locationMarker.setSnippet(builder.toString());
            } else {
                locationMarker.setSnippet(address);
            }
        }

        locationMarker.showInfoWindow();
        selectMarker(locationMarker);
        if (waitingForAddress) {
            progressDialog.dismiss();
            returnSelectedLocation();
        }
    }

    /**
     * Latitude goes in code and longitude in extra; address fields are added only after a
     * successful lookup. An empty address toasts, clears waitingForAddress so later lookups do not
     * finish the screen, and stays open; a failed lookup returns coordinates only.
     */
    private void returnSelectedLocation() {
        ParsedText selectedLocation = new ParsedText();
        if (selectedMarker != null && selectedMarker.getPosition() != null) {
            selectedLocation.setCode(String.valueOf(selectedMarker.getPosition().latitude));
            selectedLocation.setExtra(String.valueOf(selectedMarker.getPosition().longitude));
        }

        if (regeocodeAddress != null) {
            if (regeocodeAddress.getFormatAddress().isEmpty()) {
                waitingForAddress = false;
                BaseApplication.getInstance().toast(R.string.location_slt_error_emptyaddress);
                return;
            }

            selectedLocation.setTitle(CityCache.getCityId(regeocodeAddress.getCityCode()));
            selectedLocation.setPrefix(regeocodeAddress.getProvince());
            selectedLocation.setSuffix(regeocodeAddress.getCity());
            selectedLocation.setSeparator(regeocodeAddress.getDistrict());
            selectedLocation.setText(regeocodeAddress.getFormatAddress());
        }

        Intent intent = new Intent();
        intent.putExtra("LI", selectedLocation);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Latest POI query, compared with each reply so older replies are skipped.
     */
    private PoiSearch.Query poiQuery;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {

        hideSearchProgress();
        searchView.clearFocus();
        // Any error code, stale query or empty page falls through to the empty-result toast.
        if (rcode == 0) {
            if (result != null && result.getQuery() != null && result.getQuery().equals(poiQuery)) {// 是否是同一条
                List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                if (poiItems != null && poiItems.size() > 0) {
                    // Clearing removes every marker, including the old anchor, so a new one is
                    // added.
                    aMap.clear();// 清理之前的图标

                    locationMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_anchor_red)));
                    // The places are drawn grey and the first becomes the pending choice
                    new XmPoiOverlay(aMap, poiItems).addToMap();
                    // Moving to the first POI also starts its reverse-geocode.
                    moveCameraTo(poiItems.get(0).getLatLonPoint());
                    return;
                }

            }
        }

        Toast.makeText(this, R.string.error_sch_empty_result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // Unused
    }

    /**
     * The dialog is created once and reused for every search.
     */
    private void showSearchProgress() {
        if (searchProgressDialog == null) {
            searchProgressDialog = new ProgressDialog(this);
        }
        searchProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        searchProgressDialog.setIndeterminate(false);
        searchProgressDialog.setCancelable(false);
        searchProgressDialog.setMessage(getString(R.string.common_processing));
        searchProgressDialog.show();
    }

    private void hideSearchProgress() {
        if (searchProgressDialog != null) {
            searchProgressDialog.dismiss();
        }
    }

    private void showMapView() {
        mapView.setVisibility(View.VISIBLE);
        locationSetButton.setVisibility(View.VISIBLE);
        searchResultList.setVisibility(View.GONE);
    }

    /**
     * Hides the map and confirm button behind the tip list; tips are limited to the current city
     * code when known. A non-zero rCode leaves the list unchanged, and a request exception is only
     * logged.
     */
    private void searchInputTips(String newText) {
        mapView.setVisibility(View.GONE);
        locationSetButton.setVisibility(View.GONE);
        searchResultList.setVisibility(View.VISIBLE);

        Inputtips inputTips = new Inputtips(this, new Inputtips.InputtipsListener() {

            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {

                if (rCode == 0) {// 正确返回

                    searchResultAdapter.setData(tipList);
                    searchResultAdapter.notifyDataSetChanged();
                }

            }
        });
        try {
            inputTips.requestInputtips(newText, currentLocation != null ? currentLocation.getCityCode() : "");

        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set while the my-location layer is active and cleared on deactivate.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
}
