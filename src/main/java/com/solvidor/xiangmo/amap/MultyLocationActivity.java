/*
 * Lets the user pick a point on a map and returns it as a LocationInfo2 under the "LI" extra. The
 * point starts from an incoming "LI" extra or, without one, from a location fix. A keyword POI
 * search, a city picked in another screen, a marker tap or panning the map can then move it. Every
 * move goes through showLatLng, which starts an asynchronous reverse geocode whose callback fills
 * the marker's info window. The confirm button sets confirmPending before geocoding the selected
 * marker's position, and onRegeocodeSearched, seeing that flag, builds the result and finishes.
 */
package com.solvidor.xiangmo.amap;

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
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.adapter2.DefaultLocationListener;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.widget.amap.AMapManager;
import com.solvidor.xiangmo.model.LocationInfo2;
import com.solvidor.xiangmo.helper.ArticleNavigator;
import com.solvidor.xiangmo.util.AddressFormatter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for marker clicks and for the district, geocode and POI searches, so
 * each asynchronous reply lands in a method of this activity.
 */
public class MultyLocationActivity extends BaseActivity implements com.amap.api.maps2d.AMap.OnMarkerClickListener,
		com.amap.api.services.district.DistrictSearch.OnDistrictSearchListener, com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener, com.amap.api.services.poisearch
		.PoiSearch.OnPoiSearchListener {

	private MapView mapView;
	private com.amap.api.maps2d.AMap aMap;
	private Button locationSetButton;
	SearchView searchView;
	private com.amap.api.services.poisearch.PoiSearch.Query poiQuery;
	private com.amap.api.services.poisearch.PoiSearch poiSearch;
	private ProgressDialog progressDialog;
	private ListView searchResultList;
	SearchResultAdapter searchResultAdapter;
	/**
	 * The marker that showLatLng moves and whose info window shows the geocoded address;
	 * onPoiSearched replaces it with a new one after clearing the map.
	 */
	com.amap.api.maps2d.model.Marker marker;
	/**
	 * The marker drawn as chosen. It follows the camera target while the map pans and gives the
	 * position the confirm button submits. It is null until selectMarker first runs.
	 */
	private com.amap.api.maps2d.model.Marker selectedMarker;
	private com.amap.api.services.geocoder.GeocodeSearch geocodeSearch;
	/**
	 * Latest successful reverse-geocode answer; returnResult reads every address field from it.
	 */
	RegeocodeAddress regeocodeAddress;
	/**
	 * Set by the confirm button so the next reverse-geocode reply ends the screen; cleared when
	 * that reply has no address.
	 */
	boolean confirmPending = false;
	AMapManager locationService;
	LocationHelper locationManager;
	/**
	 * Last known fix, seeded from LocationHelper and updated by locationListener; its city narrows
	 * the POI search.
	 */
	AMapLocation currentLocation;
	/**
	 * Icons the selected marker had before selectMarker recolored it; they are given back when
	 * another marker is selected.
	 */
	private ArrayList<BitmapDescriptor> markerIcons;
	private LocationInfo2 locationModel;
	private com.amap.api.services.district.DistrictSearch districtSearch;
	private DistrictSearchQuery districtQuery;
	ProgressDialog loadingDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_multy_location;
	}

	@Override
	protected int getTitleResId() {
		return R.string.empty_string;
	}

	@Override
	protected void readIntent(Intent intent) {
		// Only a present "LI" extra is read; without it locationModel stays null and initMap falls
		// back to a location fix.
		if (getIntent().hasExtra("LI")) {
			locationModel = (LocationInfo2) intent.getSerializableExtra("LI");
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		initMap(savedInstanceState);
	}

	private void initMap(Bundle savedInstanceState) {
		// MapView must receive onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			MyLocationStyle locationStyle = new MyLocationStyle();
			// Anchor (0.5, 1) puts the bottom centre of the icon on the location, so the pin's tip
			// marks the point.
			locationStyle.anchor(0.5f, 1f);
			locationStyle.myLocationIcon(com.amap.api.maps2d.model.BitmapDescriptorFactory.defaultMarker());
			aMap.setMyLocationStyle(locationStyle);
			aMap.setOnMapClickListener(new MultyLocationMapListener(this));
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			aMap.setMyLocationEnabled(true);
		}
		geocodeSearch = new com.amap.api.services.geocoder.GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		this.currentLocation = LocationHelper.getInstance().getAMapLocation();
		// Starts as an empty marker; showPoint or showLatLng gives it a position later.
		this.marker = aMap.addMarker(new MarkerOptions());
		this.locationService = BaseApplication.getInstance().getAMapManager();
		locationManager = LocationHelper.getInstance();
		// Registers locationListener so currentLocation tracks new fixes; onDestroy removes it
		// only while it is still the helper's listener.
		locationManager.addListener(locationListener);
		// A model with a latitude centres on its saved point and selects the marker;
		// Double.valueOf throws NumberFormatException if either stored coordinate is not a number.
		if (locationModel != null && !TextUtils.isEmpty(locationModel.getLatitude())) {
			double longitude = Double.valueOf(locationModel.getLongitude());
			double latitude = Double.valueOf(locationModel.getLatitude());
			showPoint(new LatLonPoint(latitude, longitude));
			selectMarker(marker);
		} else {
			// With no saved point, this requests a fix, which reaches currentLocation through
			// locationListener.
			locationService.startLocation();
		}
		aMap.setOnCameraChangeListener(new com.amap.api.maps2d.AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
			}

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				// Keeps the chosen marker under the camera centre, so panning the map drags the
				// selection with it.
				if (selectedMarker != null) {
					LatLng target = cameraPosition.target;
					selectedMarker.setPosition(new LatLng(target.latitude, target.longitude));
				}
			}
		});
		locationSetButton = (Button) findViewById(R.id.location_set);
		locationSetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a selection the button only shows the empty-result toast.
				if (selectedMarker == null) {
					Toast.makeText(MultyLocationActivity.this, R.string.empty_result, Toast
							.LENGTH_SHORT).show();
				} else {
					// The dialog blocks input until onRegeocodeSearched answers. That callback
					// either returns the result or, when there is no address, dismisses the
					// dialog.
					loadingDialog.show();
					confirmPending = true;
					showLatLng(selectedMarker.getPosition());
				}
			}
		});
		// Not cancelable, so the user waits for the geocode reply started by the confirm button.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage(getString(R.string.common_processing));
		loadingDialog.setCancelable(false);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_set_location, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		initSearchView();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_select_city) {
			// Request code 9 is the one onActivityResult checks before reading the chosen city.
			ArticleNavigator.startCitySelect(this, 9);
		}
		return super.onOptionsItemSelected(item);
	}

	private void initSearchView() {
		try {
			Class<?> c = searchView.getClass();
			// Reaches the support SearchView's private edit frame by reflection to restyle it; if
			// the field is absent or inaccessible, the stack trace is printed and the default
			// background stays.
			Field mSearchEditFrame = c.getDeclaredField("mSearchEditFrame");
			mSearchEditFrame.setAccessible(true);
			View frame = (View) mSearchEditFrame.get(searchView);
			frame.setBackgroundResource(R.drawable.shape_toolbar_search);
		} catch (Exception e) {
			e.printStackTrace();
		}

		searchView.setQueryHint(getString(R.string.search_hint));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Blank or whitespace-only queries are ignored; returning true marks the submit as
				// handled.
				query = query.trim();
				if (!TextUtils.isEmpty(query)) {
					searchPoi(query);
				}
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves typing to the default behaviour; no search runs until
				// submit.
				return false;
			}
		});

		this.searchResultList = (ListView) findViewById(R.id.location_search_result);
		searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter items are cast to PoiItem. A tapped result moves the marker there,
				// selects it and switches back to the map view.
				PoiItem item = (PoiItem) searchResultAdapter.getItem(position);
				LatLonPoint latLonPoint = item.getLatLonPoint();
				showPoint(latLonPoint);
				selectMarker(marker);
				showMap();
			}
		});
		searchResultList.setDivider(new ColorDrawable(getResources().getColor(R.color.xm_color_238)));
		searchResultList.setDividerHeight(1);
		searchResultAdapter = new SearchResultAdapter(this);
		searchResultList.setAdapter(searchResultAdapter);
	}

	protected void searchPoi(final String keyword) {
		showProgress();
		// The city of the last fix narrows the search, and an empty city is passed when there is
		// no fix. Only the first page, of up to 15 results, is requested.
		poiQuery = new com.amap.api.services.poisearch.PoiSearch.Query(keyword, "", currentLocation != null ?
				currentLocation.getCity() : "");
		poiQuery.setPageSize(15);
		poiQuery.setPageNum(0);
		poiSearch = new com.amap.api.services.poisearch.PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		// Results arrive in onPoiSearched, which hides the progress dialog shown above.
		poiSearch.searchPOIAsyn();
		showMap();
	}

	private void showLatLng(LatLng latLng) {
		marker.setPosition(latLng);
		// Placeholder text stays until the reverse geocode answers and onRegeocodeSearched
		// replaces title and snippet.
		marker.setTitle("...");
		marker.setSnippet("...");
		marker.showInfoWindow();
		com.amap.api.services.geocoder.RegeocodeQuery regeocodeQuery = new com.amap.api.services.geocoder
				.RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200.0F, "autonavi");
		geocodeSearch.getFromLocationAsyn(regeocodeQuery);
	}

	private void showPoint(LatLonPoint latLonPoint) {
		LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
		showLatLng(latLng);
		// Centres the camera on the point after the marker has moved and the geocode has started.
		aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.changeLatLng(latLng));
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
		// Stops location and unregisters only while this screen's listener is still the one
		// LocationHelper holds, leaving it alone if another listener has taken over.
		if (locationManager.getListener() == locationListener) {
			locationService.stopLocation();
			locationManager.clearListener();
		}
		mapView.onDestroy();
	}

	@Override
	public boolean onMarkerClick(com.amap.api.maps2d.model.Marker marker) {
		// Moves the shared marker to the tapped marker's position and geocodes it, then marks the
		// tapped one as selected; returning true consumes the click.
		showLatLng(marker.getPosition());
		selectMarker(marker);
		return true;
	}

	/**
	 * Re-selecting the current marker does nothing. Otherwise the previous selection gets its
	 * saved icons back, the new marker's icons are saved, and it is drawn with the hue-0 default
	 * pin. Example: selecting A then B restores A's icons, stores B's, and recolors B.
	 */
	protected void selectMarker(com.amap.api.maps2d.model.Marker marker) {
		if (this.selectedMarker != null) {
			if (selectedMarker.equals(marker)) {
				return;
			} else {
				selectedMarker.setIcons(this.markerIcons);
			}
		}
		this.markerIcons = marker.getIcons();
		marker.setIcon(com.amap.api.maps2d.model.BitmapDescriptorFactory.defaultMarker(0.0f));
		this.selectedMarker = marker;
	}

	@Override
	public void onRegeocodeSearched(com.amap.api.services.geocoder.RegeocodeResult result, int rCode) {
		// A missing address leaves the placeholder text in place; a pending confirm is cancelled
		// so the user can try again.
		if (result == null || result.getRegeocodeAddress() == null) {
			if (confirmPending) {
				confirmPending = false;
				loadingDialog.dismiss();
			}
			return;
		}
		this.regeocodeAddress = result.getRegeocodeAddress();
		marker.setTitle(result.getRegeocodeAddress().getProvince());
		marker.setSnippet(result.getRegeocodeAddress().getFormatAddress());
		marker.showInfoWindow();
		// Only a confirm-triggered lookup finishes the screen; taps and pans just update the info
		// window.
		if (confirmPending) {
			loadingDialog.dismiss();
			returnResult();
		}
	}

	@Override
	public void onGeocodeSearched(com.amap.api.services.geocoder.GeocodeResult geocodeQuery, int rCode) {
	}

	@Override
	public void onPoiSearched(com.amap.api.services.poisearch.PoiResult result, int rCode) {
		hideProgress();
		if (rCode == 0) {
			// Matching the latest poiQuery drops replies to an older search that arrive after a
			// newer one began.
			if (result != null && result.getQuery() != null && result.getQuery().equals(poiQuery)) {
				List<PoiItem> list = result.getPois();
				if (list != null && list.size() > 0) {
					// Clearing the map removes every marker, including the one held in marker, so
					// a fresh hue-0 marker is added and stored afterwards.
					aMap.clear();
					com.amap.api.maps2d.overlay.PoiOverlay poiOverlay = new com.amap.api.maps2d.overlay.PoiOverlay(aMap, list);
					poiOverlay.removeFromMap();
					poiOverlay.addToMap();
					poiOverlay.zoomToSpan();
					marker = aMap.addMarker(new MarkerOptions().icon(com.amap.api.maps2d.model.BitmapDescriptorFactory
							.defaultMarker(0.0f)));
					return;
				}
			}
		}
		// Reached for a non-zero code, a null or stale reply, or a reply without POIs.
		Toast.makeText(this, R.string.empty_result, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItemDetail, int i) {
	}

	private void showProgress() {
		// The dialog is created once and reused across searches.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.common_processing));
		progressDialog.show();
	}

	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows the map and confirm button and hides the result list; showSearchResult does the
	 * reverse.
	 */
	final void showMap() {
		mapView.setVisibility(View.VISIBLE);
		locationSetButton.setVisibility(View.VISIBLE);
		searchResultList.setVisibility(View.GONE);
	}

	final void showSearchResult() {
		mapView.setVisibility(View.GONE);
		locationSetButton.setVisibility(View.GONE);
		searchResultList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 9 && resultCode == RESULT_OK) {
			// The picked CityBean comes back under "I". Its city name drives a city-level district
			// search, and onDistrictSearched shows the centre of the first item.
			CityBean cityModel = (CityBean) data.getSerializableExtra("I");
			districtQuery = new DistrictSearchQuery();
			districtQuery.setKeywords(cityModel.getCity());
			districtQuery.setKeywordsLevel("city");
			districtQuery.setShowBoundary(true);
			districtSearch = new com.amap.api.services.district.DistrictSearch(this);
			districtSearch.setQuery(districtQuery);
			districtSearch.setOnDistrictSearchListener(this);
			districtSearch.searchDistrictAsyn();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDistrictSearched(DistrictResult result) {
		// A null or empty result or null first item leaves the map as it is. Only the first district
		// item is used.
		if (result == null || result.getDistrict() == null || result.getDistrict().isEmpty()) {

		} else {
			DistrictItem districtItem = (DistrictItem) result.getDistrict().get(0);
			if (districtItem == null) {

			} else {
				showPoint(districtItem.getCenter());
			}
		}
	}

	/**
	 * Only records the newest fix; it does not move the map or the marker.
	 */
	private DefaultLocationListener locationListener = new DefaultLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			currentLocation = aMapLocation;
		}
	};

	/**
	 * Needs regeocodeAddress from a successful reverse geocode and a selected marker. Coordinates
	 * come from the marker and address fields from the geocode, and the result goes back under
	 * "LI" before the screen finishes.
	 */
	final void returnResult() {
		LocationInfo2 lm = new LocationInfo2();
		lm.setProvince(AddressFormatter.format(regeocodeAddress.getCityCode()));
		lm.setLatitude(String.valueOf(selectedMarker.getPosition().latitude));
		lm.setLongitude(String.valueOf(selectedMarker.getPosition().longitude));
		lm.setName(regeocodeAddress.getProvince());
		lm.setCity(regeocodeAddress.getCity());
		lm.setDistrict(regeocodeAddress.getDistrict());
		lm.setAddress(regeocodeAddress.getFormatAddress());
		Intent data = new Intent();
		data.putExtra("LI", lm);
		setResult(RESULT_OK, data);
		finish();
	}
}
