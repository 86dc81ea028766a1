/*
 * Shows an article on an AMap map, adds markers for nearby articles loaded by a presenter, and
 * lets the user open an article or start navigation to it in an external map app. Markers, the
 * info window adapter and a snippet counter stay in step: each marker's snippet is the key under
 * which its article was added to the adapter, and marker clicks use it to find the selected
 * article. Location fixes come through a LocationHelper listener. That listener forwards each fix
 * to the map's location source listener when one is active and redraws a location marker. After
 * the my-location button, it also recenters the camera and reloads nearby articles.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter2.DefaultLocationListener;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.callback.LocationListener;
import com.solvidor.xiangmo.data.remote.api.NearbyArticlePresenter;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.gender.MapNavigator;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.MarkerIcons;
import com.solvidor.xiangmo.widget.amap.ArticleInfoWindowAdapter;
import com.solvidor.xiangmo.widget.popwindow.MapSltNaviPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the map's camera, info window, map click and marker click listener and as
 * the presenter's response listener, so all map and network events arrive on this one object.
 */
public class ArticleMapActivity extends ABaseToolbarActivity implements AMap.OnCameraChangeListener,
        AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
        AMap.OnMarkerClickListener, ResponseListener {

    private MapView mapView;
    private ImageView myLocationButton;
    private AMap aMap;

    /**
     * The article passed in the intent; while it is null no selected marker is placed and setupMap
     * makes no nearby request.
     */
    private Article article;

    private NearbyArticlePresenter presenter;

    private ArticleOpener articleInfoHelper;

    private LocationHelper locationStore;
    /**
     * Coordinates of the last location fix; 0.0 until the first fix arrives.
     */
    private double currentLat = 0.0;
    private double currentLng = 0.0;

    /**
     * Set when the map activates the custom location source and cleared when it deactivates it;
     * fixes are forwarded to it only while set.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    /**
     * Marker for the last fix; it is removed before a new one is added, so at most one is on the
     * map.
     */
    private Marker locationMarker;
    private boolean initialLocate = true;
    /**
     * Set when the user leaves for app settings from the permission dialog; while true, a progress
     * value of 13 schedules another location attempt.
     */
    private boolean permissionGranted = false;
    /**
     * Set by the my-location button and consumed by the next fix, which then moves the camera and
     * reloads nearby articles.
     */
    private boolean moveCameraOnNextFix = false;
    /**
     * Posts delayed location retries; onDestroy removes its pending callbacks so none run after
     * the activity is gone.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Next snippet value, incremented once per article added to infoWindowAdapter; the selected
     * article takes 0 when present and nearby ones take 1, 2 and so on.
     */
    private int adapterCount = 0;

    private Marker selectedMarker;
    private Article selectedArticle;
    private ArticleInfoWindowAdapter infoWindowAdapter;
    /**
     * Markers by article id, including the selected article's marker; used to reset icons and to
     * skip articles already shown.
     */
    private HashMap<String, Marker> markers = new HashMap<>();

    MapSltNaviPopup naviPopup;

    @Override
    protected int getContentRes() {
        return R.layout.activity_article_map;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.article_map_title;
    }

    @Override
    protected void processIntent(Intent intent) {
        // The article is read under extra key "3" only when present, so article stays null
        // otherwise.
        if (getIntent().hasExtra("3")) {
            article = (Article)intent.getSerializableExtra("3");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate with the saved state before setupMap calls getMap, and the
        // lifecycle methods below forward to it.
        mapView.onCreate(savedInstanceState);
        myLocationButton = (ImageView) findViewById(R.id.map_mylocation);

        articleInfoHelper = new ArticleOpener(this);

        // Each popup option starts navigation from the current LocationHelper position to the
        // selected marker, titled with the selected article; if navigable is false a not-installed
        // message is shown instead, and nothing happens while the location is not ready.
        naviPopup = new MapSltNaviPopup(this, new MapSltNaviPopup.OnItemOnClickListener() {
            @Override
            public void onClickGd(boolean navigable) {
                LocationHelper locationStore = LocationHelper.getInstance();
                if (locationStore.isReady()) {
                    if (navigable) {
                        new MapNavigator().navigateAmap(
                                ArticleMapActivity.this,
                                new LatLng(locationStore.getLatitude(), locationStore.getLongitude()),
                                selectedMarker.getPosition(),
                                selectedArticle.getTitle()
                        );
                    }
                    else {
                        BaseApplication.getInstance().toast(R.string.article_map_navi_gd_uninstall_msg);
                    }
                }
            }

            @Override
            public void onClickBd(boolean navigable) {
                LocationHelper locationStore = LocationHelper.getInstance();
                if (locationStore.isReady()) {
                    if (navigable) {
                        new MapNavigator().navigateBaiduMap(
                                ArticleMapActivity.this,
                                new LatLng(locationStore.getLatitude(), locationStore.getLongitude()),
                                selectedMarker.getPosition(),
                                selectedArticle.getTitle()
                        );
                    }
                    else {
                        BaseApplication.getInstance().toast(R.string.article_map_navi_bd_uninstall_msg);
                    }
                }
            }

            @Override
            public void onClickQq(boolean navigable) {
                LocationHelper locationStore = LocationHelper.getInstance();
                if (locationStore.isReady()) {
                    if (navigable) {
                        new MapNavigator().navigateQQMap(
                                ArticleMapActivity.this,
                                new LatLng(locationStore.getLatitude(), locationStore.getLongitude()),
                                selectedMarker.getPosition(),
                                selectedArticle.getTitle()
                        );
                    }
                    else {
                        BaseApplication.getInstance().toast(R.string.article_map_navi_qq_uninstall_msg);
                    }
                }
            }

            @Override
            public void onClickGg(boolean navigable) {
                LocationHelper locationStore = LocationHelper.getInstance();
                if (locationStore.isReady()) {
                    if (navigable) {
                        new MapNavigator().navigateGoogleMap(
                                ArticleMapActivity.this,
                                new LatLng(locationStore.getLatitude(), locationStore.getLongitude()),
                                selectedMarker.getPosition(),
                                selectedArticle.getTitle()
                        );
                    }
                    else {
                        BaseApplication.getInstance().toast(R.string.article_map_navi_gg_uninstall_msg);
                    }
                }
            }
        });

        // setupMap needs mapView and myLocationButton found above, since it calls getMap and sets
        // the button's listener.
        setupMap();
    }

    /**
     * Creates the presenter, wires the location button and, on first setup, configures the map,
     * then registers for location updates and requests articles near the intent's article.
     */
    private void setupMap() {
        presenter = new NearbyArticlePresenter();
        presenter.setListener(this);

        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With location ready it asks for one fresh fix flagged to recenter; with status
                // 13 it offers the permission dialog instead; any other status does nothing.
                if (locationStore.isReady()) {
                    moveCameraOnNextFix = true;
                    BaseApplication.getInstance().getAMapManager().startLocation();
                }
                else if (locationStore.getStatus() == 13) {
                    showLocationPermissionDialog();
                }
            }
        });

        // aMap is null on first setup, so listeners, styling and UI settings are applied only
        // once.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapClickListener(this);
            aMap.setMyLocationStyle(MarkerIcons.getMyLocationStyle());
            // The location source only stores the map's listener; fixes come from
            // locationCallback, not from the map itself.
            aMap.setLocationSource(new LocationSource() {
                @Override
                public void activate(OnLocationChangedListener onLocationChangedListener) {
                    locationListener = onLocationChangedListener;
                }

                @Override
                public void deactivate() {
                    locationListener = null;
                }
            });
            // The built-in my-location layer stays off; the marker added in locationCallback marks
            // the position instead.
            aMap.setMyLocationEnabled(false);

            infoWindowAdapter = new ArticleInfoWindowAdapter(this);
            infoWindowAdapter.setOnItemClickListener(infoItemClickListener);
            aMap.setInfoWindowAdapter(infoWindowAdapter);

            aMap.setOnInfoWindowClickListener(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);

            // The selected article is placed only after the map has loaded, so its camera
            // animation and info window run on a ready map.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    showSelectedArticle();
                }
            });
        }

        // onDestroy stops location and clears the helper's listener only if this callback is still
        // the registered one.
        locationStore = LocationHelper.getInstance();
        locationStore.addListener(locationCallback);

        // Results arrive through onDataChanged and are drawn by showNearbyMarkers.
        if (article != null) {
            presenter.loadNearby(article.getLatitude(), article.getLongitude());
        }
    }

    /**
     * Adds the intent's article to the adapter and the map with the selected icon and makes it the
     * current selection. It then zooms to level 14 over 1000 ms and shows its info window when the
     * animation finishes.
     */
    private void showSelectedArticle() {
        if (article == null) {
            return;
        }
        selectedArticle = article;

        infoWindowAdapter.addData(article);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(article.getLatitude(), article.getLongitude()));
        // The snippet is the key onMarkerClick passes to infoWindowAdapter.getData: the article's
        // position in the adapter.
        markerOptions.title(article.getTitle()).snippet(String.valueOf(adapterCount++));
        markerOptions.draggable(true);
        markerOptions.icon(MarkerIcons.getSelectedIcon());
        selectedMarker = aMap.addMarker(markerOptions);
        // Markers are keyed by article id, so nearby articles with the same id are skipped later.
        markers.put(article.getId(), selectedMarker);
        // The info window opens only in onFinish; a cancelled animation leaves it hidden.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(article.getLatitude(), article.getLongitude()), 14), 1000, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                selectedMarker.showInfoWindow();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Implements {@link AMap.OnMapClickListener}
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Clears the selection: every marker returns to the default icon and the open info window
        // is hidden.
        for (Marker marker : markers.values()) {
            marker.setIcon(MarkerIcons.getDefaultIcon());
        }

        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }

        selectedArticle = null;
    }

    /**
     * Implements {@link AMap.OnMarkerClickListener}
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only one marker carries the selected icon, because all are reset before the clicked one
        // is highlighted.
        for (Marker m : markers.values()) {
            m.setIcon(MarkerIcons.getDefaultIcon());
        }

        marker.setIcon(MarkerIcons.getSelectedIcon());

        selectedArticle = infoWindowAdapter.getData(marker.getSnippet());
        selectedMarker = marker;
        marker.showInfoWindow();

        // Returning true consumes the click, so the map's default marker handling does not also
        // run; the info window is shown explicitly above.
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    private void loadNearbyArticles() {
        // Requires article to be non-null, since it reloads around the intent's article.
        presenter.loadNearby(article.getLatitude(), article.getLongitude());
    }

    /**
     * Handles results only when the request is a NearbyArticlePresenter. Each returned article
     * gets a default-icon marker and an adapter entry keyed by the next adapterCount. For example,
     * with the selected article at 0 and three new nearby articles, they get snippets 1, 2 and 3.
     */
    public void showNearbyMarkers(LoginCheckedRequest req) {

        if (req instanceof NearbyArticlePresenter) {
            List<Article> data = presenter.getArticles();
            int len = data.size();
            // Snippets continue from the number of articles already in the adapter.

            for (int i = 0; i < len; i++) {

                Article article = data.get(i);
                // An article whose id already has a marker is not added to the map or the
                // adapter.
                if (!markers.containsKey(article.getId())) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(article.getLatitude(), article.getLongitude()));
                    markerOptions.title(article.getTitle()).snippet(String.valueOf(adapterCount++));
                    markerOptions.draggable(true);
                    markerOptions.icon(MarkerIcons.getDefaultIcon());

                    infoWindowAdapter.addData(article);
                    markers.put(article.getId(), aMap.addMarker(markerOptions));
                }
            }
        }
    }

    /**
     * Implements {@link AMap.OnInfoWindowClickListener}
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Opens the selected article rather than one looked up from the clicked marker;
        // onMarkerClick and showSelectedArticle set both together.
        articleInfoHelper.openArticle(selectedArticle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops later progress callbacks from scheduling retries, and removing
        // the handler's queue drops any already scheduled.
        permissionGranted = false;
        retryHandler.removeCallbacksAndMessages(null);
        // Leaves any other listener registered with the shared helper in place.
        if (locationStore.getListener() == locationCallback) {
            BaseApplication.getInstance().getAMapManager().stopLocation();
            locationStore.clearListener();
        }
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        // Analytics page tracking is opened here and closed in onPause under the same page name.
        MobclickAgent.onPageStart("ArticleMapActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        MobclickAgent.onPageEnd("ArticleMapActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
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

    /**
     * Each fix stops location, so every later fix needs another startLocation call.
     */
    private LocationListener locationCallback = new DefaultLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            BaseApplication.getInstance().getAMapManager().stopLocation();

            if (locationListener != null) {
                locationListener.onLocationChanged(aMapLocation);
            }

            currentLat = aMapLocation.getLatitude();
            currentLng = aMapLocation.getLongitude();

            if (locationMarker != null) {
                locationMarker.remove();
                locationMarker = null;
            }

            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(currentLat, currentLng));
            options.icon(MarkerIcons.getLocationIcon());
            locationMarker = aMap.addMarker(options);

            // Only a fix requested by the my-location button recenters at zoom 14 over 600 ms and
            // reloads articles around the user instead of around the intent's article.
            if (moveCameraOnNextFix) {
                moveCameraOnNextFix = false;
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                        new LatLng(currentLat, currentLng), 14);
                aMap.animateCamera(cameraUpdate, 600, null);

                presenter.loadNearby(currentLat, currentLng);
            }
        }

        @Override
        public void onProgressChanged(int percentage) {
            // Any progress callback stops location. With value 13 after the user went to settings
            // from the dialog, a new attempt is posted 1000 ms later. A run of such callbacks
            // keeps retrying about once a second until onDestroy.
            BaseApplication.getInstance().getAMapManager().stopLocation();

            if (percentage == 13) {
                if (permissionGranted) {
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseApplication.getInstance().getAMapManager().startLocation();
                        }
                    }, 1000);
                }
            }
        }
    };

    /**
     * The info window's navigation item opens the popup centred on root_view when location is
     * ready, or the permission dialog for status 13.
     */
    private ArticleInfoWindowAdapter.IOnItemClickListener infoItemClickListener = new ArticleInfoWindowAdapter.IOnItemClickListener() {
        @Override
        public void onClickNavi(LatLng latLng) {
            if (locationStore.isReady()) {
                naviPopup.showAtLocation(findViewById(R.id.root_view), Gravity.CENTER, 0, 0);
            }
            else if (locationStore.getStatus() == 13) {
                showLocationPermissionDialog();
            }
        }
    };

    /**
     * The positive button opens app settings with request code 21, sets permissionGranted so
     * progress callbacks retry, and starts location at once; the neutral button only dismisses.
     */
    public void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.location_permission_title);
        builder.setPositiveButton(R.string.location_permission_ok_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ActivityNavigator.openAppSettingsForResult(ArticleMapActivity.this, 21);
                permissionGranted = true;
                BaseApplication.getInstance().getAMapManager().startLocation();
            }
        });

        builder.setNeutralButton(R.string.location_permission_ng_btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Request errors are ignored, so a failed nearby load leaves the current markers unchanged.
     */
    @Override
    public void onErrorHappened(int requestId, int errorCode, String errorMessage) {
    }

    @Override
    public void onDataChanged(Object req) {
        // Every response object is cast to LoginCheckedRequest; showNearbyMarkers then ignores any
        // that is not the nearby presenter.
        showNearbyMarkers((LoginCheckedRequest)req);
    }
}
