/*
 * Shows a pull-to-refresh staggered grid of articles for one city and label. The city comes from a
 * location fix, from the latest recent city, or from the city picker. Once app startup finishes
 * (message 3 on handler, or the done callback), onAppStarted starts locating, and the location
 * listener sets the presenter's city and calls requestArticles. The presenter reports back through
 * onDataChanged or onErrorHappened. The flags isFirstPage and isRefreshingTop pick which page the
 * presenter loads, so scroll, pull and reset set them before any load runs.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.ArticleAdapter;
import com.solvidor.xiangmo.adapter2.DefaultLocationListener;
import com.solvidor.xiangmo.api.presenter.article.ArticleListPresenter;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.callback.LocationListener;
import com.solvidor.xiangmo.eventbus.ArticleCommentEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.AppStartHelper;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.ArticleLabel;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.ArticleLabelCategoryView;
import com.solvidor.xiangmo.widget.EmptyViewWrapper;
import com.solvidor.xiangmo.widget.PullToRefreshStaggeredGridView;
import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment
		implements View.OnClickListener, ResponseListener,
		ArticleLabelCategoryView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<StaggeredGridView> {

	private MainActivity activity; // 父Activity

	private PullToRefreshStaggeredGridView refreshLayout;
	private StaggeredGridView gridView;
	private ArticleAdapter adapter;

	private ArticleLabelCategoryView categoryLayout;
	private ArticleListPresenter articlePresenter;

	private TextView cityText;
	private ImageView searchButton;

	private ArticleOpener navigator;
	private EmptyViewWrapper emptyView;
	private AVLoadingIndicatorView loadingView;

	private LocationHelper cityRepository;
	/**
	 * Cleared once the city text and presenter city are set, whether by a fix, a failed locate or
	 * a picked city; later fixes then leave that city alone.
	 */
	private boolean needLocate = true; // 是否需要定位
	/**
	 * Written only by a successful fix while needLocate holds; switchCity compares against it to
	 * choose load mode 1 for the same city and 0 for another.
	 */
	private String cityId = "";

	/**
	 * True after a header pull; loadMore then relocates before loading, and onDataChanged inserts
	 * the results at the top instead of appending.
	 */
	private boolean isRefreshingTop = false; // 是否刷新顶端
	private boolean isFirstPage = true; // 是否为第一页
	/**
	 * Set when the user opens the app settings from the permission dialog; the next fix then keeps
	 * the shown list and at most offers a city switch.
	 */
	private boolean awaitingPermission = false; // 等待权限授予
	/**
	 * Keeps the permission dialog to one showing per fragment instance.
	 */
	private boolean permissionRequested = false; // 权限是否已请求
	/**
	 * Set while a locate only looks again for the permission from the settings. Its failure then
	 * loads no articles, since the list already holds them.
	 */
	private boolean retryingLocate = false;
	/**
	 * Holds the one-second relocate retry; it is cleared before each repost and in onDestroy, so
	 * at most one retry is pending.
	 */
	private final Handler retryHandler = new Handler();
	private LocationListener locationListener = new DefaultLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			Logger.debug(getClass(), "--- onLocated: " + location.getCity());
			BaseApplication.getInstance().getAMapManager().stopLocation();
			retryingLocate = false;

			// A located city is recorded as recent; without one, the latest recent city is used
			// for the text and the presenter.
			CityBean currentCity = cityRepository.getLocatedCity();
			if (null == currentCity)
				currentCity = SharedPreferenceUtil.getInstance().getRecentCities().getLatest();
			else
				SharedPreferenceUtil.getInstance().addRecentCity(currentCity);

			if (needLocate) {
				needLocate = false;
				cityText.setText(currentCity.getCity());
				cityId = currentCity.getCityid();
				articlePresenter.setCityId(cityId);
			}

			// A fix after returning from the settings keeps the articles already shown and only
			// redraws them; if its city differs from the presenter's city, the user is asked
			// whether to switch.
			if (awaitingPermission) {
				awaitingPermission = false;
				adapter.notifyDataSetChanged();
				if (!articlePresenter.getCityId().equals(currentCity.getCityid()))
					showSwitchCityDialog(currentCity);
			} else {
				requestArticles();
			}
		}

		@Override
		public void onLocationFailed(int errorCode) {
			BaseApplication.getInstance().getAMapManager().stopLocation();

			CityBean currentCity = cityRepository.getLocatedCity();
			if (null == currentCity)
				currentCity = SharedPreferenceUtil.getInstance().getRecentCities().getLatest();

			// Unlike a fix, a failure resets load mode to 0 when it sets the fallback city.
			if (needLocate) {
				needLocate = false;
				cityText.setText(currentCity.getCity());
				articlePresenter.setCityId(currentCity.getCityid());
				articlePresenter.setLoadMode(0);
			}

			// Articles still load when locating fails, using the fallback city from above, unless
			// this locate only looked again for the permission.
			if (!retryingLocate)
				requestArticles();
			retryingLocate = false;

			Logger.debug(getClass(), "--- onLocationFailed: " + errorCode);
			// For error code 13, the first occurrence shows the permission dialog. Once the user
			// was sent to the settings, a 13 retries locating after one second, until a fix arrives.
			if (13 == errorCode && !permissionRequested) {
				permissionRequested = true;
				showLocationPermissionDialog();
			} else if (13 == errorCode && awaitingPermission) {
				retryHandler.removeCallbacksAndMessages(null);
				retryHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						retryingLocate = true;
						startLocating();
					}
				}, 1000);
			}
		}
	};

	/**
	 * Given to AppStartHelper; message 3 runs onAppStarted, the same as the done callback, and
	 * every message is reported handled.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 3:
					onAppStarted();
					break;
				default:
					break;
			}
			return true;
		}
	});

	/**
	 * Used by the empty view's refresh button; resetList relocates before loading, so a retry
	 * reads the city again.
	 */
	private View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			resetList();
		}
	};

	@Nullable
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration lasts until onDestroy, so comment events reach the grid even while the
		// fragment is paused.
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);

		// activity stays null under any other host, yet onAppStarted, the adapter and both dialogs
		// use it.
		if (getActivity() instanceof MainActivity)
			activity = (MainActivity) getActivity();

		// 进入文章详情页
		navigator = new ArticleOpener(getActivity());

		initViews(view); // 初始化界面

		cityRepository = LocationHelper.getInstance();

		articlePresenter = new ArticleListPresenter();
		articlePresenter.setListener(this);
		articlePresenter.setLocationHelper(cityRepository);

		// Whichever path the start helper takes, onAppStarted runs.
		AppStartHelper.getInstance().setHandler(handler, new AppStartHelper.DoneCallback() {
			@Override
			public void onDone() {
				onAppStarted();
			}
		});

		return view;
	}

	/**
	 * isFirstPage is still true here, so the locate result leads to loadFirstPage; this method
	 * also asks the activity for user info and fills the label bar.
	 */
	private void onAppStarted() {
		Logger.debug(getClass(), "--- startAppCb");
		articlePresenter.setLoadMode(1);
		startLocating();
		activity.requestUserInfo();
		categoryLayout.initData();
	}

	protected void initViews(View view) {
		RelativeLayout toolbarLayout = (RelativeLayout) view.findViewById(R.id.home_toolbar_layout);
		toolbarLayout.setOnClickListener(this);

		cityText = (TextView) view.findViewById(R.id.home_toolbar_city);
		cityText.setOnClickListener(this);
		// Shows the latest recent city before any fix arrives; the text stays unset when there is
		// none.
		CityBean currentCity = SharedPreferenceUtil.getInstance().getRecentCities().getLatest();
		if (null != currentCity)
			cityText.setText(currentCity.getCity());

		searchButton = (ImageView) view.findViewById(R.id.home_toolbar_search);
		searchButton.setOnClickListener(this);

		// 文章类型选择
		categoryLayout = (ArticleLabelCategoryView) view.findViewById(R.id.category_layout);
		categoryLayout.setOnItemClickListener(this);

		// 瀑布流主列表
		refreshLayout = (PullToRefreshStaggeredGridView) view.findViewById(R.id.grid_view);
		// Both ends can be pulled; onRefresh reads which one was shown to set the load direction.
		refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.onRefreshComplete();

		adapter = new ArticleAdapter(activity, R.id.card_view);
		gridView = refreshLayout.getRefreshableView();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				navigator.openArticle(adapter.getItem(position));
			}
		});
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Preloads when fewer than 10 items lie from the first visible one to the end:
				// with 30 items and the first visible item at 21, 30 - 21 = 9 triggers a bottom
				// load. It fires on every scroll callback while the grid stays in that zone.
				if (totalItemCount > 0 && (totalItemCount - firstVisibleItem < 10)) {
					isRefreshingTop = false;
					loadMore();
				}
			}
		});

		// 加载界面
		loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.loading);
		// Hidden again by onDataChanged or onErrorHappened.
		loadingView.show();

		emptyView = new EmptyViewWrapper(view, R.id.emptyview);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page span that onResume starts.
		MobclickAgent.onPageEnd("HomeFragment");
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HomeFragment"); // 统计页面
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		retryHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_toolbar_city:
				// Request code 9 is matched in onActivityResult.
				ActivityNavigator.openSelectCityForResult(getActivity(), 9);
				break;
			case R.id.home_toolbar_search:
				openSearch();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(getClass(), "--- onActivityResult: " + requestCode + "," + resultCode);
		// Code 9 is the city picker, which returns a CityBean under extra "I"; code 21 is the
		// settings screen, after which a locate runs only to look for the permission again,
		// whatever the result code.
		if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
			// Stops a later fix from replacing the picked city.
			needLocate = false;
			CityBean city = (CityBean) data.getSerializableExtra("I");
			switchCity(city);
		} else if (requestCode == 21) {
			retryingLocate = true;
			startLocating();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Records the city as recent and sets its name and id. resetList then relocates, and since
	 * needLocate is false, the fix only triggers the first-page load.
	 */
	private void switchCity(CityBean city) {
		SharedPreferenceUtil.getInstance().addRecentCity(city);
		cityText.setText(city.getCity());
		if (cityId.equals(city.getCityid()))
			articlePresenter.setLoadMode(1);
		else
			articlePresenter.setLoadMode(0);

		articlePresenter.setCityId(city.getCityid());
		resetList();
	}

	/**
	 * The positive button switches to the offered city; the neutral one only dismisses.
	 */
	private void showSwitchCityDialog(final CityBean city) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(String.format(
				BaseApplication.getContext().getString(R.string.chg_city_title), city.getCity()));
		builder.setPositiveButton("切换", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switchCity(city);
			}
		});
		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Only presenter results change the list. A top refresh inserts each article at index 0, so a
	 * batch [a, b, c] ends up at the top as c, b, a. Other loads append. An adapter still empty
	 * after the merge shows the default empty view.
	 */
	@Override
	public void onDataChanged(Object o) {
		loadingView.hide();

		if (o instanceof ArticleListPresenter) {
			List<Article> articleList = ((ArticleListPresenter) o).getArticles();
			if (isRefreshingTop) {
				for (Article article : articleList)
					adapter.insert(article, 0);
			} else {
				adapter.addAll(articleList);
			}

			refreshLayout.onRefreshComplete();

			if (adapter.isEmpty()) {
				emptyView.setDefalutEmptyView();
				emptyView.show();
			} else {
				emptyView.hide();
			}
		}
	}

	/**
	 * Error code -96 picks the network picture and message, and any other code picks the generic
	 * failure; both offer retry. The error view appears only while the grid is empty, so a failed
	 * page keeps the shown articles. The pull indicator stops only when requestCode equals the
	 * presenter's hashCode.
	 */
	@Override
	public void onErrorHappened(int requestCode, int errorCode, String errorMsg) {
		loadingView.hide();

		if (adapter.isEmpty()) {
			if (errorCode == -96) {
				emptyView.setEmptyView(R.drawable.pic_empty_network, R.string.empytview_msg_network,
						R.string.emptyview_btn_refresh, retryListener);
			} else {
				emptyView.setEmptyView(R.drawable.pic_empty_default, R.string.empytview_msg_loadfail,
						R.string.emptyview_btn_refresh, retryListener);
			}

			emptyView.show();
		}

		if (requestCode == articlePresenter.hashCode()) {
			refreshLayout.onRefreshComplete();
		}
	}

	/**
	 * Runs on the main thread because it touches the adapter. It updates the first card with a
	 * matching id, then redraws whether or not one matched.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onArticleCommentEvent(ArticleCommentEvent event) {
		for (int i = 0; i < adapter.getCount(); i++) {
			Article article = adapter.getItem(i);
			if (article.getId().equals(event.getArticleId())) {
				article.setCommentCount(event.getCount());
				break;
			}
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载更多文章
	 */
	private void loadMore() {
		isFirstPage = false;
		if (articlePresenter.hasMore()) {
			if (isRefreshingTop)
				startLocating();
			else
				requestArticles();
		} else {
			refreshLayout.onRefreshComplete();
		}
	}

	/**
	 * 重置文章列表
	 */
	private void resetList() {
		adapter.clear();
		emptyView.hide();
		loadingView.setVisibility(View.VISIBLE);
		loadingView.show();

		isFirstPage = true;

		startLocating();
	}

	/**
	 * 加载文章列表
	 */
	private void requestArticles() {
		// First page takes precedence over the refresh direction.
		if (isFirstPage)
			articlePresenter.loadFirstPage();
		else if (isRefreshingTop)
			articlePresenter.loadPage(1);
		else
			articlePresenter.loadPage(0);
	}

	@Override
	public void onClickArticleLabel(int position, ArticleLabel model) {
		articlePresenter.setLabel(model.getTitle());
		resetList();
	}

	@Override
	public void onRefresh(PullToRefreshBase<StaggeredGridView> pullToRefreshBase) {
		// If neither end reports shown, the previous direction is kept.
		if (pullToRefreshBase.isHeaderShown()) {
			isRefreshingTop = true;
		} else if (pullToRefreshBase.isFooterShown()) {
			isRefreshingTop = false;
		}

		loadMore();
	}

	private void openSearch() {
		activity.showSearch();
	}

	/**
	 * Points the shared helper at this fragment's listener before each start, so the result comes
	 * back here; the listener stops the location manager on both fix and failure.
	 */
	private void startLocating() {
		cityRepository.setLocationListener(locationListener);
		BaseApplication.getInstance().getAMapManager().startLocation();
	}

	/**
	 * OK opens the app settings with request code 21 and sets awaitingPermission, so after
	 * returning, each code 13 failure retries in one second and the next fix skips reloading.
	 * Cancel only dismisses.
	 */
	public void showLocationPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.location_permission_title);
		builder.setPositiveButton(R.string.location_permission_ok_btn,
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
				        ActivityNavigator.openAppSettingsForResult(activity, 21);
			        	awaitingPermission = true;
			        }
		        });
		builder.setNeutralButton(R.string.location_permission_ng_btn,
		        new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
				        dialog.dismiss();
			        }
		        });
		builder.show();
	}
}
