/*
 * Runs a full-screen map that finds points of interest in the visible area and queues each one's
 * media in the shared player service. After initView, onMapLoaded and camera moves that follow a
 * map touch turn the screen corners into coordinates and ask MapPresenter for POIs. Each batch
 * comes back through onDataChanged, which appends unseen POIs to poiItems and poiModels, loads
 * them into the player in the same order, and draws their markers. Because the two orders match,
 * player messages and marker clicks both pick a POI by its list index. The bottom panel slides up
 * once, and playback starts when that slide ends.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.amap.MapClickListener;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.common.observer.Observer;
import com.solvidor.xiangmo.common.observer.Subject;
import com.solvidor.xiangmo.data.DataManager;
import com.solvidor.xiangmo.helper.DanmakuController;
import com.solvidor.xiangmo.helper.PlayerNavigator;
import com.solvidor.xiangmo.listener.DataListener;
import com.solvidor.xiangmo.logic.presenter.map.MapPresenter;
import com.solvidor.xiangmo.model.ArticleInfo;
import com.solvidor.xiangmo.model.PoiModel;
import com.solvidor.xiangmo.ui.widget.DanmakuImageButton;
import com.solvidor.xiangmo.util.DistanceFormatter;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.MapStyleProvider;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.amap.AMapManager;
import com.solvidor.xiangmo.widget.image.RemoteImageView;
import com.solvidor.xiangmo.widget.player.PlayerService;
import com.solvidor.xiangmo.widget.player.PlayerServiceHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity handles the map, location, animation and observer callbacks itself, so the map, the
 * slide animation and MapPresenter all call back into this one object.
 */
public class AutoplayActivity extends BaseActivity implements Handler.Callback,
        android.view.View.OnClickListener,
        Animation.AnimationListener,
        AMapLocationListener,
        AMap.OnCameraChangeListener,
        AMap.OnInfoWindowClickListener,
        AMap.OnMapLoadedListener,
        AMap.OnMapTouchListener,
        AMap.OnMarkerClickListener,
        Observer<Subject> {

    // master data
    private ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
    /**
     * Parallel to poiItems: entry i is the POI whose media was loaded into the player as its i-th
     * item. selectPoi, setPlayMode and player message 0 all use this index.
     */
    private ArrayList<PoiModel> poiModels = new ArrayList<PoiModel>();
    /**
     * Mirrors the play button. It is changed by onClick, by player messages 4, 5 and 6, and by the
     * loading helpers. onActivityResult reads it to decide whether to resume.
     */
    private boolean isPlaying = false;
    /**
     * Set on the first call to showBottomLayout, so the panel slides at most once per activity.
     */
    private boolean bottomShown = false;
    /**
     * Recorded at the end of initView; showBottomLayout measures its 1500 ms delay from here.
     */
    private long startTime = 0L;
    /**
     * Cleared by the first POI batch so that only that batch zooms the camera to fit its markers.
     */
    private boolean firstLoad = true;

    // services
    PlayerService playerService;
    /**
     * Created once in the first onResume and kept across pause and resume; releaseService
     * disconnects it and sets it back to null.
     */
    private ServiceConnection serviceConnection;
    DataManager dataManager;
    private DanmakuController danmakuController;

    // controls
    private LinearLayout bottomLayout;
    private LinearLayout articleLayout;
    private TextView distanceView;
    private ImageView loadingIcon;
    private RemoteImageView articleImage;
    private TextView articleTitle;
    private TextView articleAuthor;
    private TextView articleTime;
    /**
     * The POI last shown in the article panel; openArticle does nothing while this is null.
     */
    private PoiModel currentPoi;

    private MapView mapView;
    private AMap aMap;
    /**
     * Used as the z-index that raises a marker clicked by the user; highlightMarker puts the
     * previous marker back at 0.
     */
    private static final int HIGHLIGHT_RADIUS = 100;
    private ImageView myLocationButton;
    private TextView curTimeView;
    private TextView endTimeView;
    private SeekBar progressBar;
    private Animation loadAnimation;
    private ImageButton closeButton;
    private ImageButton playButton;
    private ImageButton shareButton;
    private ImageButton extraButton;
    private DanmakuImageButton danmakuButton;

    // data helpers
    AMapManager locationManager;
    AMapLocation lastLocation;
    /**
     * While this is null, the my-location button does nothing and selectPoi shows an empty
     * distance.
     */
    LatLng myLatLng;
    enum MapState {
        MapInit,
        MapLoaded,
        MapZoom,
        MapClick
    }
    /**
     * onLocationChanged passes successful fixes on only when this is non-null.
     */
    LocationSource.OnLocationChangedListener locationOverlay;
    /**
     * The marker currently drawn with the blue icon. Both highlight paths give it the plain icon
     * back before choosing a new one.
     */
    private Marker currentMarker;
    private BitmapDescriptor anchorIcon;
    private BitmapDescriptor anchorBlueIcon;
    /**
     * Corners of the visible map, recomputed by updateMapBounds from screen pixels (0,0) and
     * (width,height).
     */
    private LatLng topLeftPoint;
    private LatLng bottomRightPoint;
    private MapPresenter mapPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_autoplay;
    }

    @Override
    protected int getTitleResId() {
        return R.string.autoplay_title;
    }

    /**
     * Wires the views, the map, the presenter and the data sources. startTime is recorded last, so
     * the panel delay counts from the end of setup.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hide toolbar
        getToolbar().setVisibility(View.GONE);

        // Initialize map
        mapView = (MapView) findViewById(R.id.map);
        // MapView must receive onCreate with the saved state before getMap is used. The lifecycle
        // methods below pass onResume, onPause, onDestroy and onSaveInstanceState to it in the
        // same way.
        mapView.onCreate(savedInstanceState);

        myLocationButton = (ImageView) findViewById(R.id.map_mylocation);
        myLocationButton.setOnClickListener(this);

        ((LinearLayout) findViewById(R.id.autoplay_bottom_layout)).setOnClickListener(this);
        closeButton = (ImageButton) findViewById(R.id.autoplay_close);
        playButton = (ImageButton) findViewById(R.id.autoplay_play);
        loadingIcon = (ImageView) findViewById(R.id.autoplay_load);
        danmakuButton = (DanmakuImageButton) findViewById(R.id.autoplay_danmakubtn);

        closeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        loadingIcon.setOnClickListener(this);
        danmakuButton.setOnClickListener(this);

        // The spinner starts at once and keeps turning until the first progress message (what ==
        // 2) calls hideLoading.
        loadAnimation = AnimationUtils.loadAnimation(this, R.anim.autoplay_load);
        LinearInterpolator lin = new LinearInterpolator();
        loadAnimation.setInterpolator(lin);
        loadingIcon.startAnimation(loadAnimation);

        curTimeView = (TextView) findViewById(R.id.autoplay_curtime);
        endTimeView = (TextView) findViewById(R.id.autoplay_endtime);
        progressBar = (SeekBar) findViewById(R.id.autoplay_seekbar);
        // Removing the padding lets the bar span the full width of its container.
        progressBar.setPadding(0, 0, 0, 0);
        progressBar.setOnSeekBarChangeListener(seekBarListener);
        progressBar.setProgress(0);

        bottomLayout = (LinearLayout) findViewById(R.id.autoplay_bottom_layout);
        articleLayout = (LinearLayout) findViewById(R.id.autoplay_article);
        distanceView = (TextView) findViewById(R.id.autoplay_distance);
        articleImage = (RemoteImageView) findViewById(R.id.listitem_article_image);
        articleTitle = (TextView) findViewById(R.id.listitem_article_title);
        articleAuthor = (TextView) findViewById(R.id.listitem_article_author);
        articleTime = (TextView) findViewById(R.id.listitem_article_time);
        articleLayout.setOnClickListener(this);

        // aMap is null on first setup, so the map listeners and camera settings are installed once
        // per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
            aMap.setMyLocationStyle(MapStyleProvider.getMapStyle());
            aMap.setOnMyLocationChangeListener(new MyLocationChangeListener(this));
            // The built-in location button is hidden and myLocationButton is used instead, while
            // the blue location layer stays enabled.
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.setMyLocationEnabled(true);
            aMap.setOnMapTouchListener(AutoplayActivity.this);
            aMap.setOnMapClickListener(new MapClickListener(AutoplayActivity.this));
            aMap.setOnMapLoadedListener(AutoplayActivity.this);
        }

        mapPresenter = new MapPresenter();
        // Registers this activity with the presenter, whose results come back through
        // onDataChanged; onDestroy detaches it.
        mapPresenter.attach(this);
        lastLocation = DataManager.getInstance().getLastLocation();
        locationManager = BaseApplication.getInstance().getAMapManager();
        dataManager = DataManager.getInstance();
        // The listener is removed again in onDestroy.
        dataManager.addDataListener(dataListener);
        locationManager.startLocation();
        anchorIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_anchor);
        anchorBlueIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_anchor_blue);

        initDanmaku();

        startTime = TimeFormatUtil.now();
    }

    private void initDanmaku() {
        danmakuController = new DanmakuController();
        danmakuController.init(this, R.id.autoplay_danmaku_view);
    }

    /**
     * Binding happens only when serviceConnection is null, so later resumes reuse the same
     * connection until releaseService clears it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (serviceConnection == null) {
            serviceConnection = PlayerServiceHelper.connect(getPackageName(), this);
        }
        mapView.onResume();
        if (danmakuController != null) {
            danmakuController.resume();
        }
        MobclickAgent.onPageStart("AutoplayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (danmakuController != null) {
            danmakuController.pause();
        }
        MobclickAgent.onPageEnd("AutoplayActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Undoes what initView and onResume registered: presenter, data listener, map view, danmaku
     * and the player binding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapPresenter.detach(this);
        dataManager.removeDataListener(dataListener);
        mapView.onDestroy();
        if (danmakuController != null) {
            danmakuController.release();
        }
        releaseService();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Clears the application's autoplayRunning flag. The transition is overridden after
     * super.finish so that this activity's exit uses activity_close.
     */
    @Override
    public void finish() {
        BaseApplication.getInstance().autoplayRunning = false;
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    /*
     * Map events
     */
    @Override
    public void onCameraChange(CameraPosition arg0) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition arg0) {
        Logger.log(getClass(), "onCameraChangeFinish");
        // Bounds are reloaded after a camera change only once onTouch(MotionEvent) has set MapClick.
        // Only onMapLoaded() sets the state back to MapLoaded.
        if (MapState.MapClick == mapState) {
            updateMapBounds();
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation lastLocation) {
        Logger.log(getClass(), "onLocationChanged");
        if (lastLocation != null && lastLocation.getErrorCode() == 0) {
            if (locationOverlay != null) {
                locationOverlay.onLocationChanged(lastLocation);
            }
        }
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {
    }

    /**
     * The first bounds query waits for this callback, since updateMapBounds projects the map
     * view's pixel size.
     */
    @Override
    public void onMapLoaded() {
        Logger.log(getClass(), "onMapLoaded");
        mapState = MapState.MapLoaded;
        updateMapBounds();
    }

    /**
     * Any touch sets MapClick, and only onMapLoaded resets it. From then on, every finished camera
     * move reloads POIs, including animateCamera from the my-location button.
     */
    @Override
    public void onTouch(MotionEvent event) {
        mapState = MapState.MapClick;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker snippet (the POI name) is used as the POI key, so the first POI with that name wins.
        String id = marker.getSnippet();
        highlightMarker(marker);
        for (int i = 0; i < poiModels.size(); i++) {
            if (poiModels.get(i).getName().equals(id)) {
                // i is valid for the player because poiModels holds POIs in the order they were
                // loaded into it.
                if (playerService != null) {
                    playerService.setPlayMode(i);
                }
                selectPoi(i);
                break;
            }
        }
        return true;
    }

    /*
     * Observer<Subject>
     */
    @Override
    public void onDataChanged(Subject observable) {
        // Only MapPresenter updates are handled. The player service is taken from the application
        // on the first update that finds it, and its callbacks are routed to handleMessage. POIs
        // that arrived before it are loaded into it then, so player and poiModels indices agree.
        if (observable instanceof MapPresenter) {
            if (playerService == null && BaseApplication.getInstance().playerService != null) {
                playerService = BaseApplication.getInstance().playerService;
                playerService.setCallbackHandler(new Handler(this));
                for (PoiModel model : poiModels) {
                    playerService.load(null, model.getUrl(), model.getArticle().getTitle(), model.getArticle().getImageUrl());
                }
            }
            List<PoiModel> models = ((MapPresenter) observable).getPoiModels();
            List<PoiItem> tmpPoiItems = new ArrayList<>();
            for (PoiModel model : models) {
                // The name is used both as the PoiItem id and as its snippet; the snippet is the
                // key that onMarkerClick and updateMarkers match on.
                PoiItem poi = new PoiItem(model.getName(), new LatLonPoint(
                        model.getLatitude(), model.getLongitude()), "", model.getName());
                // indexOf relies on PoiItem.equals. POIs that are already known are skipped, so
                // repeated bound queries add only the new ones to the lists, the player and the
                // overlay.
                if (poiItems.indexOf(poi) == -1) {
                    poiItems.add(poi);
                    tmpPoiItems.add(poi);
                    poiModels.add(model);
                    if (playerService != null) {
                        playerService.load(null, model.getUrl(), model.getArticle().getTitle(), model.getArticle().getImageUrl());
                    }
                }
            }
            // Checks the presenter's full list, not just the new POIs; showBottomLayout acts only
            // once anyway.
            if (!models.isEmpty()) {
                showBottomLayout();
            }
            // The overlay gets only this batch's new POIs, so earlier markers are not drawn again.
            PoiOverlay overlay = new PoiOverlay(aMap, tmpPoiItems);
            overlay.addToMap();
            if (firstLoad) {
                firstLoad = false;
                // Only the first batch moves the camera to fit its markers; later reloads leave
                // the user's view as it is.
                overlay.zoomToSpan();
            }
        }
    }
    
    @Override
    public void onStatusChanged(int what, int arg1, String obj) {
    }

    /*
     * private methods
     */
    private MapState mapState = MapState.MapInit;

    private void highlightLocation(LatLng latLng) {
    }

    /**
     * Converts the search library's LatLonPoint to a map LatLng and recentres without animation.
     */
    private void moveCameraTo(LatLonPoint latLonPoint) {
        LatLng pos = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        highlightLocation(pos);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(pos));
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            showLoading();
            selectPoi(msg.arg1);
        } else if (1 == msg.what) {
            // no action
        } else if (2 == msg.what) {
            // 同步进度
            hideLoading();
            Bundle bundle = msg.getData();
            // playPos is in milliseconds and is divided by 1000, while endPos is passed on
            // unchanged. For example, playPos 65000 with endPos 180 shows 01:05 of 03:00.
            int pos = bundle.getInt("playPos", 0);
            int endPos = bundle.getInt("endPos", 0);
            updateProgress(pos / 1000, endPos);
        } else if (3 == msg.what) {
            // 播放出错
            Bundle bundle = msg.getData();
            resetPlayIcon();
            BaseApplication.getInstance()
            .showToast(R.string.autoplay_errormessage);
        } else if (4 == msg.what) {
            // 播放
            showPauseIcon();
        } else if (5 == msg.what) {
            // 暂停
            showPlayIcon();
        } else if (6 == msg.what) {
            // Code 6 gives the same result as an error without a toast: play icon shown, isPlaying
            // false, danmaku left as it is.
            resetPlayIcon();
        }

        return false;
    }
    
    /**
     * Shows the spinner, then sends the visible rectangle to the presenter as top latitude, left
     * longitude, bottom latitude and right longitude.
     */
    private void updateMapBounds() {
        showLoading();
        Projection projection = aMap.getProjection();
        topLeftPoint = projection.fromScreenLocation(new Point(0, 0));
        bottomRightPoint = projection.fromScreenLocation(new Point(mapView.getWidth(),
                mapView.getHeight()));
        mapPresenter.loadPoisInBounds(topLeftPoint.latitude, topLeftPoint.longitude, bottomRightPoint.latitude, bottomRightPoint.longitude);
    }

    /**
     * Unlike resetPlayIcon, this also pauses the danmaku so comments stop together with playback.
     */
    private void showPlayIcon() {
        playButton.setImageResource(R.drawable.icon_autoplay_play);
        if (danmakuController != null) {
            danmakuController.pause();
        }
        isPlaying = false;
    }

    private void showPauseIcon() {
        playButton.setImageResource(R.drawable.icon_autoplay_pause);
        if (danmakuController != null) {
            danmakuController.resume();
        }
        isPlaying = true;
    }

    private void resetPlayIcon() {
        playButton.setImageResource(R.drawable.icon_autoplay_play);
        isPlaying = false;
    }

    /*
     *  UI click
     */
    @Override
    public void onClick(View view) {
        // The bottom layout also sends clicks here, but it has no case, so taps on it do nothing.
        switch (view.getId()) {
        case R.id.map_mylocation:
            if (myLatLng != null) {
                aMap.animateCamera(CameraUpdateFactory.changeLatLng(myLatLng));
            }
            break;
        case R.id.autoplay_close:
            finish();
            break;
        case R.id.autoplay_play:
            // The icon and isPlaying change first, even when no player service is connected yet.
            if (isPlaying) {
                showPlayIcon();
                if (playerService != null) {
                    playerService.pause();
                }
            } else {
                showPauseIcon();
                if (playerService != null) {
                    playerService.play();
                }
            }
            break;
        case R.id.autoplay_danmakubtn:
            // toggle() returns the button's new state, which sets the danmaku visibility.
            if (danmakuButton.toggle()) {
                if (danmakuController != null) {
                    danmakuController.setVisible(true);
                }
            } else {
                if (danmakuController != null) {
                    danmakuController.setVisible(false);
                }
            }
            break;
        case R.id.autoplay_article:
            openArticle();
            break;
        }
    }


    /**
     * Both values are seconds shown as mm:ss. 3599 gives 59:59; minutes are not wrapped, so 3600
     * gives 60:00. The bar's max is endPos in the same unit.
     */
    private void updateProgress(int progress, int endPos) {
        progressBar.setMax(endPos);
        progressBar.setProgress(progress);
        curTimeView.setText(String.format("%02d:%02d", progress / 60,
                progress % 60));
        endTimeView.setText(String.format("%02d:%02d", endPos / 60,
                endPos % 60));
    }

    private void selectPoi(int position) {
        // An index beyond the list is ignored, so a player index that is ahead of poiModels leaves
        // the panel unchanged.
        if (position < poiModels.size()) {
            currentPoi = poiModels.get(position);
            ArticleInfo info = currentPoi.getArticle();
            if (info != null) {
                articleImage.setImageUrl(currentPoi.getArticle().getImageUrl());
                articleTitle.setText(currentPoi.getArticle().getTitle());
                articleAuthor.setText(currentPoi.getArticle().getAuthor());
                articleTime.setText(TimeFormatUtil.formatTime(currentPoi.getArticle()
                        .getPublishTime()));
                if (danmakuController != null) {
                    danmakuController.loadDanmaku(info.getId());
                }
            }
            if (myLatLng != null) {
                // calculateLineDistance gives the straight-line distance in metres between the
                // user and the POI, which DistanceFormatter turns into the text placed in the tips
                // format.
                distanceView.setText(String.format(
                        getString(R.string.autoplay_layout_tips_format),
                        DistanceFormatter.format(AMapUtils.calculateLineDistance(myLatLng, new LatLng(
                                currentPoi.getLatitude(), currentPoi
                                .getLongitude())))));
            } else {
                distanceView.setText("");
            }
            // Highlights the POI's on-screen marker, so a selection that comes from the player
            // also shows on the map.
            updateMarkers(currentPoi);
        }
    }

    /**
     * Markers are matched to the POI by snippet equal to its name. The previous marker is reverted
     * first, and if several snippets match, the last one becomes current.
     */
    private void updateMarkers(PoiModel poi) {
        if (currentMarker != null) {
            currentMarker.setIcon(anchorIcon);
        }
        // Only markers currently on screen are searched. If none matches, the old marker keeps the
        // plain icon and stays in currentMarker.
        List<Marker> markers = aMap.getMapScreenMarkers();
        for (Marker marker : markers) {
            String title = marker.getSnippet();
            if (title != null && title.equals(poi.getName())) {
                currentMarker = marker;
                currentMarker.setIcon(anchorBlueIcon);
            }
        }
    }

    /**
     * Used for direct marker clicks. Unlike updateMarkers it also raises the marker's z-index;
     * onMarkerClick then runs selectPoi, which matches markers again by snippet.
     */
    private void highlightMarker(Marker marker) {
        if (this.currentMarker != null) {
            this.currentMarker.setIcon(anchorIcon);
            this.currentMarker.setZIndex(0.0F);
        }
        this.currentMarker = marker;
        this.currentMarker.setIcon(anchorBlueIcon);
        this.currentMarker.setZIndex((float) HIGHLIGHT_RADIUS);
    }

    /*
     * Loading animation
     */
    private void showLoading() {
        updateProgress(0, 3599);
        if (loadingIcon.getVisibility() != View.VISIBLE) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(loadAnimation);
            playButton.setImageResource(R.drawable.icon_autoplay_pause);
            isPlaying = false;
        }
    }

    /**
     * Runs for every progress message but acts only on the first one after a showLoading.
     */
    private void hideLoading() {
        if (loadingIcon.getVisibility() != View.GONE) {
            loadingIcon.setVisibility(View.GONE);
            loadingIcon.clearAnimation();
            playButton.setImageResource(R.drawable.icon_autoplay_pause);
            isPlaying = true;
        }
    }
    
    /**
     * Request code 12 is the one onActivityResult checks. The player is paused here without
     * changing isPlaying.
     */
    private void openArticle() {
        if (currentPoi != null) {
            if (currentPoi.getArticle().isVideo()) {
                PlayerNavigator.openVideo(this, currentPoi.getArticle(), 12);
            } else {
                PlayerNavigator.openPage(this, currentPoi.getArticle(), 12);
            }
            if (playerService != null) {
                playerService.pause();
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Since openArticle left isPlaying as it was, playback resumes only if it was playing
        // before the article opened.
        if (requestCode == 12 && playerService != null && isPlaying) {
            playerService.play();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases and stops the service before unbinding; both fields are set to null, so a second
     * call does nothing.
     */
    private void releaseService() {
        if (playerService != null) {
            playerService.release();
            playerService.stopSelf();
            playerService = null;
        }
        if (serviceConnection != null) {
            PlayerServiceHelper.disconnect(this, serviceConnection);
            serviceConnection = null;
        }
    }
    /**
     * bottomShown makes the slide happen once per activity. The slide waits until at least 1500 ms
     * after initView stored startTime. Data arriving at 400 ms sleeps 1100 ms. The thread reads
     * the clock again, later than the check, so its sleep is kept at 0 or more.
     */
    private void showBottomLayout() {
        if (!bottomShown) {
            bottomShown = true;
            if (TimeFormatUtil.now() - startTime > 1500) {
                slideOutBottom();
            } else {
                // The delay waits on a background thread so that the main thread is not blocked.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(Math.max(0, 1500 - (TimeFormatUtil.now() - startTime)));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The slide touches views, so it is posted back to the main thread.
                        AutoplayActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                slideOutBottom();
                            }
                        });
                    }
                }.start();
            }
        }
    }
    
    /**
     * Moves bottomLayout up by the article panel's height over 500 ms; a 120 px panel gives ty =
     * -120. fillAfter holds the moved position until onAnimationEnd makes it permanent.
     */
    final void slideOutBottom() {
        AnimationSet animationSet = new AnimationSet(true);
        float ty = -articleLayout.getHeight();
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, ty);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(this);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        animationSet.addAnimation(translateAnimation);
        bottomLayout.startAnimation(animationSet);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // FILL_PARENT is the older name of MATCH_PARENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Replaces the animated offset with a real top margin, putting the layout at the bottom of
        // the map view. A 1800 px map and a 300 px layout give a margin of 1500.
        params.setMargins(0, mapView.getHeight() - bottomLayout.getHeight(), 0, 0);
        bottomLayout.setLayoutParams(params);
        // The animation is cleared after the new margin is set; with fillAfter still applied, the
        // offset would be added twice.
        bottomLayout.clearAnimation();
        if (playerService != null) {
            // Playback starts only after the panel has slid into place.
            playerService.start();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
        }
    };
    private DataListener dataListener = new DataListener() {

        @Override
        public void onDataChange(Object model, Type type) {
        }

        @Override
        public boolean matchType(Type type) {
            return DataManager.typeAutoplay.equals(type);
        }

        @Override
        public boolean matchRequestToken(int token) {
            return false;
        }
    };
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
