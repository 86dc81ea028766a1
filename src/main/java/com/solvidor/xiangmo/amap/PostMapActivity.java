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
import com.solvidor.xiangmo.app.AppContext;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.model.Post;
import com.solvidor.xiangmo.navigation.ArticleNavigator;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a post's location and starts navigation from the user's position. Routes chosen elsewhere
 * are drawn when request 18 comes back.
 */
public class PostMapActivity extends BaseActivity implements AMapLocationListener, com.amap.api.maps2d.a_2.c, com
		.amap.api.maps2d.a_2.d, com.amap.api.maps2d.a_2.j, com.amap.api.maps2d.f,
		com.amap.api.services.district.a_2.a_3 {
	private MapView mapView;
	com.amap.api.maps2d.a_2 aMap;
	RouteHelper routeHelper;
	private com.amap.api.maps2d.f.a_2 activateListener;
	AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;
	private ImageView naviButton;
	private com.amap.api.services.district.a_2 districtSearch;
	private DistrictSearchQuery districtQuery;
	private CityBean currentCity;
	Post postModel;
	/**
	 * Set when navigation is asked for before a position is known. onLocationChanged consumes it
	 * once.
	 */
	boolean pendingNavi = false;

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
				// Does nothing unless a(listener) has run and b() has not run since. b() runs on
				// every onPause.
				if (activateListener != null && locationClient != null) {
					if (aMap.l() == null) {
						// Navigation is deferred until the next successful fix.
						pendingNavi = true;
						locationClient.startLocation();
					} else {
						ArticleNavigator.startNavigation(PostMapActivity.this, aMap.l().a, aMap.l().b, postModel
								.getLatitude(), postModel.getLongitude());
					}
				}
			}
		});
		initMap(savedInstanceState);
	}

	private void initMap(Bundle bundle) {
		mapView.a(bundle);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.a((com.amap.api.maps2d.a_2.j) this);
			aMap.a((com.amap.api.maps2d.a_2.c) this);
			aMap.a((com.amap.api.maps2d.a_2.d) this);
			aMap.k().b(false);
			aMap.a(com.amap.api.maps2d.e.a(13.0F));
			//  自定义系统定位蓝点
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.a(0.5f, 1.0f);
			myLocationStyle.a(com.amap.api.maps2d.model.a_2.a(R.drawable.icon_map_anchor));
			aMap.a(myLocationStyle);
			aMap.a((com.amap.api.maps2d.f) this);
			aMap.k().d(false);
			aMap.b(true);
			aMap.a(new com.amap.api.maps2d.a_2.c() {
				@Override
				public void b(CameraPosition cameraPosition) {
				}

				@Override
				public void a(CameraPosition cameraPosition) {
				}
			});
			aMap.a(new PostMapListener(this));
		}
		// Without a post location, the map centres on the stored current city through a district
		// search, which expects getCurrentCity() to be non-null.
		if (postModel != null && postModel.hasLocation()) {
			aMap.a(com.amap.api.maps2d.e.a(new LatLng(postModel.getLatitude(), postModel.getLongitude()), 13.0F));
		} else {
			currentCity = AppContext.getInstance().getCityStore().getCurrentCity();
			districtQuery = new DistrictSearchQuery();
			districtQuery.a(currentCity.getCity());
			districtQuery.b("city");
			districtQuery.a(true);
			districtSearch = new com.amap.api.services.district.a_2(this);
			districtSearch.a(districtQuery);
			districtSearch.a(this);
			districtSearch.c();
		}
	}

	@Override
	public boolean b(com.amap.api.maps2d.model.d marker) {
		marker.l();
		return true;
	}

	@Override
	public void a(CameraPosition cameraPosition) {

	}

	@Override
	public void b(CameraPosition cameraPosition) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are ignored once b() has cleared the listener. Only error code 0 counts as a fix.
		if (activateListener != null) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0 && pendingNavi) {
					// Cleared before navigating so that later fixes do not start a second
					// navigation.
					pendingNavi = false;
					ArticleNavigator.startNavigation(PostMapActivity.this, amapLocation.getLatitude(), amapLocation
							.getLongitude(), postModel.getLatitude(), postModel.getLongitude());
				}
			}
		}
	}

	/**
	 * Stores the listener and creates the client once with high-accuracy mode. Location itself
	 * starts only from the navi button or the district reply.
	 */
	@Override
	public void a(com.amap.api.maps2d.f.a_2 listener) {
		activateListener = listener;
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
	 * Releases the client and nulls it, so the next a(listener) call builds a fresh one.
	 */
	@Override
	public void b() {
		activateListener = null;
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
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.b();
		// Stops and releases location on every pause. After resume the navi button is inert until
		// a(listener) runs again.
		b();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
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
		// Covers a client still alive if b() was never reached.
		if (locationClient != null) {
			locationClient.onDestroy();
		}
	}

	@Override
	public void a(DistrictResult result) {
		// Location starts whenever a district reply arrives, before and regardless of its content.
		if (locationClient != null) {
			locationClient.startLocation();
		}
		if (result == null || result.a() == null) {

		} else {
			DistrictItem districtItem = (DistrictItem) result.a().get(0);
			if (districtItem == null) {

			} else {
				LatLonPoint latLonPoint = districtItem.e();
				if (latLonPoint != null) {
					aMap.a(com.amap.api.maps2d.e.a(new LatLng(latLonPoint.b(), latLonPoint
							.a()), 13.0F));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 18 && resultCode == RESULT_OK) {
			// A missing type defaults to 0, which draws nothing. Type 1 is bus, 2 is drive, 3 is
			// walk.
			int type = data.getIntExtra("NAVI_ROUTE_TYPE", 0);
			int position = data.getIntExtra("NAVI_ROUTE_POSITION", -1);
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
		// Always draws the first path of the result.
		WalkPath walkPath = (WalkPath) routeResult.a().get(0);
		com.amap.api.maps2d.a.e walkOverlay = new com.amap.api.maps2d.a
				.e(this, aMap, walkPath,
				routeResult.d(),
				routeResult.e());
		walkOverlay.d();
		walkOverlay.a();
		walkOverlay.c();
	}

	private void drawDriveRoute(DriveRouteResult route, int position) {
		com.amap.api.maps2d.a.c drivingRouteOverlay;
		drivingRouteOverlay = new com.amap.api.maps2d.a.c(this, aMap,
				(DrivePath) route.b().get(0), route.d(),
				route.e());
		drivingRouteOverlay.d();
		drivingRouteOverlay.a();
		drivingRouteOverlay.c();
	}



	private void drawBusRoute(BusRouteResult route, int position) {
		com.amap.api.maps2d.a.b busRouteOverlay
				= new com.amap.api
				.maps2d.a.b(this, aMap, (BusPath) route.b()
				.get(0), route.d(), route.e());
		busRouteOverlay.d();
		busRouteOverlay.a();
		busRouteOverlay.c();
	}
}
