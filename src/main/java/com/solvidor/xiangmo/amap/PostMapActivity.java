/*
 * Shows a post's place on a map and lets the user start navigation to it from their own position.
 * The activity is its own LocationSource: activate creates a high-accuracy AMapLocationClient,
 * onLocationChanged forwards good fixes to the map's location dot, and deactivate, run on every
 * pause, destroys the client. Only the district-search callback and the navi button start the
 * client. A tap without a known position sets pendingNavi, so the next good fix starts navigation.
 * A route chosen in another screen comes back through onActivityResult and is drawn as a walk,
 * drive or bus overlay, each replacing the previous one of its kind.
 */
package com.solvidor.xiangmo.amap;

import android.content.Intent;
import android.os.Bundle;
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
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.model.Post;
import com.solvidor.xiangmo.helper.ArticleNavigator;
import com.umeng.analytics.MobclickAgent;

public class PostMapActivity extends BaseActivity implements AMapLocationListener, com.amap.api.maps2d.AMap.OnCameraChangeListener, com
		.amap.api.maps2d.AMap.OnInfoWindowClickListener, com.amap.api.maps2d.AMap.OnMarkerClickListener, com.amap.api.maps2d.LocationSource,
		com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener {
	private MapView mapView;
	com.amap.api.maps2d.AMap aMap;
	RouteHelper routeHelper;
	/**
	 * Callback the map hands to activate; it is null after deactivate, which makes the navi button
	 * and location forwarding do nothing.
	 */
	private com.amap.api.maps2d.LocationSource.OnLocationChangedListener activateListener;
	AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private ImageView naviButton;
	private com.amap.api.services.district.DistrictSearch districtSearch;
	private DistrictSearchQuery districtQuery;
	private CityBean currentCity;
	Post postModel;
	/**
	 * Set when the navi button is tapped before a fix exists; the next fix with error code 0
	 * clears it and starts navigation.
	 */
	boolean pendingNavi = false;
	/**
	 * Last overlay drawn of each route type, kept so a new route of the same type can remove it
	 * first; overlays of different types do not remove each other.
	 */
	private com.amap.api.maps2d.overlay.WalkRouteOverlay lastWalkOverlay;
	private com.amap.api.maps2d.overlay.DrivingRouteOverlay lastDriveOverlay;
	private com.amap.api.maps2d.overlay.BusRouteOverlay lastBusOverlay;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_post_map;
	}

	@Override
	protected int getTitleResId() {
		return R.string.post_map_title;
	}

	@Override
	protected void readIntent(Intent intent) {
		// Without a POST_MODEL extra postModel stays null: the map centres on the current city and
		// the navi button does nothing.
		if (getIntent().hasExtra("POST_MODEL")) {
			postModel = (Post) intent.getSerializableExtra("POST_MODEL");
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		naviButton = (ImageView) findViewById(R.id.map_navi);
		naviButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing unless activate(listener) has run and deactivate() has not run since.
				// deactivate() runs on every onPause.
				if (activateListener != null && locationClient != null && postModel != null) {
					// With no position on the map yet, navigation is deferred to onLocationChanged
					// rather than started without start coordinates.
					if (aMap.getMyLocation() == null) {
						pendingNavi = true;
						locationClient.startLocation();
					} else {
						ArticleNavigator.startNavigation(PostMapActivity.this, aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude(), postModel
								.getLatitude(), postModel.getLongitude());
					}
				}
			}
		});
		initMap(savedInstanceState);
	}

	private void initMap(Bundle bundle) {
		mapView.onCreate(bundle);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setOnCameraChangeListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.getUiSettings().setZoomControlsEnabled(false);
			// Zoom 13 is also used for the post and for city centres.
			aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(13.0F));
			//  自定义系统定位蓝点
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			// Anchor (0.5, 1) puts the bottom centre of the custom anchor icon on the user's
			// position.
			myLocationStyle.anchor(0.5f, 1.0f);
			myLocationStyle.myLocationIcon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromResource(R.drawable.icon_map_anchor));
			aMap.setMyLocationStyle(myLocationStyle);
			// With this activity as location source, the map calls activate and deactivate and
			// draws the dot from fixes passed to activateListener.
			aMap.setLocationSource(this);
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(true);
			// Replaces this activity as camera listener with a handler whose methods do nothing.
			aMap.setOnCameraChangeListener(new com.amap.api.maps2d.AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {
				}

				@Override
				public void onCameraChange(CameraPosition cameraPosition) {
				}
			});
			aMap.setOnMapLoadedListener(new PostMapListener(this));
		}
		// A post with coordinates is shown directly. Otherwise the current city from
		// LocationHelper is looked up, and onDistrictSearched centres the map when it answers.
		if (postModel != null && postModel.hasLocation()) {
			aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new LatLng(postModel.getLatitude(), postModel.getLongitude()), 13.0F));
		} else {
			// currentCity must be non-null here, since getCity is called on it directly.
			currentCity = LocationHelper.getInstance().getCurrentCity();
			districtQuery = new DistrictSearchQuery();
			districtQuery.setKeywords(currentCity.getCity());
			districtQuery.setKeywordsLevel("city");
			districtQuery.setShowBoundary(true);
			districtSearch = new com.amap.api.services.district.DistrictSearch(this);
			districtSearch.setQuery(districtQuery);
			districtSearch.setOnDistrictSearchListener(this);
			districtSearch.searchDistrictAsyn();
		}
	}

	@Override
	public boolean onMarkerClick(com.amap.api.maps2d.model.Marker marker) {
		marker.showInfoWindow();
		return true;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are ignored once deactivate() has cleared the listener. Only error code 0 counts as a fix.
		if (activateListener != null) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					activateListener.onLocationChanged(amapLocation);
				}
				// Cleared before starting, so one tap launches navigation once even if more fixes
				// follow.
				if (amapLocation.getErrorCode() == 0 && pendingNavi) {
					pendingNavi = false;
					ArticleNavigator.startNavigation(PostMapActivity.this, amapLocation.getLatitude(), amapLocation
							.getLongitude(), postModel.getLatitude(), postModel.getLongitude());
				}
			}
		}
	}

	@Override
	public void activate(com.amap.api.maps2d.LocationSource.OnLocationChangedListener listener) {
		activateListener = listener;
		// An existing client is kept and only the listener is swapped; a new client is built after
		// deactivate has nulled it. activate does not start location itself.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位监听
			locationClient.setLocationListener(this);
			// 设置为高精度定位模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode
					.Hight_Accuracy);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
		}
	}

	/**
	 * Releases the client and nulls it, so the next activate(listener) call builds a fresh one.
	 */
	@Override
	public void deactivate() {
		activateListener = null;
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
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops and releases location on every pause. After resume the navi button is inert until
		// activate(listener) runs again.
		deactivate();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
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
		mapView.onDestroy();
		// Covers a client still alive if deactivate() was never reached.
		if (locationClient != null) {
			locationClient.onDestroy();
		}
	}

	@Override
	public void onDistrictSearched(DistrictResult result) {
		// Starts the fix that feeds the location dot, but only if activate has already built the
		// client.
		if (locationClient != null) {
			locationClient.startLocation();
		}
		// A null or empty result, or a null first item or centre, leaves the camera where it is;
		// otherwise the map centres on the first district at zoom 13.
		if (result == null || result.getDistrict() == null || result.getDistrict().isEmpty()) {

		} else {
			DistrictItem districtItem = (DistrictItem) result.getDistrict().get(0);
			if (districtItem == null) {

			} else {
				LatLonPoint latLonPoint = districtItem.getCenter();
				if (latLonPoint != null) {
					aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new LatLng(latLonPoint.getLatitude(), latLonPoint
							.getLongitude()), 13.0F));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 18 with RESULT_OK carries a route type (1 bus, 2 drive, 3 walk), an index
		// into that result's paths and the result parcel; type 0, the default, or any other value
		// draws nothing.
		if (requestCode == 18 && resultCode == RESULT_OK) {
			int type = data.getIntExtra("NAVI_ROUTE_TYPE", 0);
			int position = data.getIntExtra("NAVI_ROUTE_POSITION", 0);
			if (type == 1) {
				BusRouteResult route = data.getParcelableExtra("NAVI_ROUTE_RESULT");
				drawBusRoute(route, position);
			} else if (type == 2) {
				DriveRouteResult routeResult = data.getParcelableExtra("NAVI_ROUTE_RESULT");
				drawDriveRoute(routeResult, position);
			}else if (type==3){
				WalkRouteResult routeResult = data.getParcelableExtra("NAVI_ROUTE_RESULT");
				drawWalkRoute(routeResult, position);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void drawWalkRoute(WalkRouteResult routeResult, int position) {
		// position indexes getPaths, so position 1 draws the second walking path, and an index
		// past the end throws IndexOutOfBoundsException.
		WalkPath walkPath = (WalkPath) routeResult.getPaths().get(position);
		com.amap.api.maps2d.overlay.WalkRouteOverlay walkOverlay = new com.amap.api.maps2d.overlay
				.WalkRouteOverlay(this, aMap, walkPath,
				routeResult.getStartPos(),
				routeResult.getTargetPos());
		// Removes the previous walk overlay before adding the new one, so only one walk route
		// shows; zoomToSpan then fits the camera to it.
		if (lastWalkOverlay != null) {
			lastWalkOverlay.removeFromMap();
		}
		lastWalkOverlay = walkOverlay;
		walkOverlay.addToMap();
		walkOverlay.zoomToSpan();
	}

	private void drawDriveRoute(DriveRouteResult route, int position) {
		com.amap.api.maps2d.overlay.DrivingRouteOverlay drivingRouteOverlay;
		drivingRouteOverlay = new com.amap.api.maps2d.overlay.DrivingRouteOverlay(this, aMap,
				(DrivePath) route.getPaths().get(position), route.getStartPos(),
				route.getTargetPos());
		// Same replacement rule as walking: at most one drive route stays on the map.
		if (lastDriveOverlay != null) {
			lastDriveOverlay.removeFromMap();
		}
		lastDriveOverlay = drivingRouteOverlay;
		drivingRouteOverlay.addToMap();
		drivingRouteOverlay.zoomToSpan();
	}



	private void drawBusRoute(BusRouteResult route, int position) {
		com.amap.api.maps2d.overlay.BusRouteOverlay busRouteOverlay
				= new com.amap.api
				.maps2d.overlay.BusRouteOverlay(this, aMap, (BusPath) route.getPaths()
				.get(position), route.getStartPos(), route.getTargetPos());
		// Same replacement rule for bus routes; the cast assumes the chosen path is a BusPath.
		if (lastBusOverlay != null) {
			lastBusOverlay.removeFromMap();
		}
		lastBusOverlay = busRouteOverlay;
		busRouteOverlay.addToMap();
		busRouteOverlay.zoomToSpan();
	}
}
