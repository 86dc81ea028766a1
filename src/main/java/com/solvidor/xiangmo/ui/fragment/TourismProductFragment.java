/*
 * Lists tourism products for a city and lets the user switch city. onCreateView wires the toolbar,
 * adapter and a SwipeRecyleWrapper around the RecyclerView, takes the starting city from the last
 * located one, and asks the wrapper to refresh. The wrapper calls onLoadList with a page number,
 * which shows the spinner and asks ProductList for that page. The request answers through
 * onDataChanged or onErrorHappened, and both hide the spinner before handing the products or the
 * failure back to the wrapper. Tapping the city launches the city chooser with request code 9, and
 * its result is applied by applyCity.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.feed.TourismProductAdapter;
import com.solvidor.xiangmo.api.route.ProductList;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.Card;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.recyclerview.IOnLoadList;
import com.solvidor.xiangmo.widget.recyclerview.SwipeRecyleWrapper;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 旅游产品列表.
 */
public class TourismProductFragment extends Fragment implements View.OnClickListener, ResponseListener, IOnLoadList {
    private RecyclerView recyclerView;
    private TextView cityView;
    private AVLoadingIndicatorView loadingView;
    private SwipeRefreshLayout refreshLayout;
    private TourismProductAdapter adapter;

    private ProductList presenter;
    private SwipeRecyleWrapper<Card> listWrapper;

    /**
     * cityId holds the located city and is only set in onCreateView, while selectedCityId starts
     * equal to it and changes when the user picks another city. Both are sent with every product
     * load, and both stay empty when no located city is known.
     */
    private String cityId = "";
    private String selectedCityId = "";

    @Override
    public void onDataChanged(Object o) {
        onDataLoaded((LoginCheckedRequest)o);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_tourismproduct, container, false);

        // Bind views
        View back = root.findViewById(R.id.toolbar_back);
        back.setOnClickListener(this);
        cityView = (TextView)root.findViewById(R.id.toolbar_city);
        cityView.setOnClickListener(this);

        // No swipe layout is used, so the wrapper is given null for it.
        refreshLayout = null;
        recyclerView = (RecyclerView)root.findViewById(R.id.recycler_layout);

        adapter = new TourismProductAdapter(getActivity());
        adapter.setListener(new TourismProductAdapter.TourismProductListener() {
            @Override
            public void onItemClick(int position, Card product) {
                // Open product by url
                ActivityNavigator.openWebPage(getActivity(), product.getTag());
            }
        });
        listWrapper = new SwipeRecyleWrapper<>(refreshLayout, recyclerView, adapter, this);
        listWrapper.setupSwipeView();
        listWrapper.setupRecyclerView(getActivity(), true, getResources().getColor(R.color.xm_background), 0);
        CityBean currentCity = LocationHelper.getInstance().getLastLocatedCity();
        if(null != currentCity){
            cityId = currentCity.getCityid();
            selectedCityId = cityId;
            cityView.setText(currentCity.getCity());
        }
        // Bound before refreshList runs below, because onLoadList shows this view.
        loadingView = (AVLoadingIndicatorView)root.findViewById(R.id.loading);

        // Created before refreshList is called, so it exists when onLoadList asks it for a page.
        presenter = new ProductList();
        presenter.setListener(this);
        listWrapper.refreshList();

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9 matches the request code passed to openSelectCityForResult in onClick, and the chosen
        // city is read as a serializable extra under key "I".
        if(requestCode == 9 && resultCode == Activity.RESULT_OK){
            CityBean city = (CityBean)data.getSerializableExtra("I");
            applyCity(city);
        }
        // Always
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void applyCity(CityBean city){
        // Records the chosen city among the recent cities before the list switches over.
        SharedPreferenceUtil.getInstance().addRecentCity(city);
        // Change city.
        cityView.setText(city.getCity());
        selectedCityId = city.getCityid();
        // The old city's products are removed, and page 1 is then requested straight from the
        // presenter rather than through the wrapper.
        adapter.clear();
        presenter.loadProducts(cityId, selectedCityId, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_back : {
                // The back button closes the hosting activity.
                getActivity().finish();
            }
            break;

            case R.id.toolbar_city : {
                // Send intent for select city
                ActivityNavigator.openSelectCityForResult(getActivity(), 9);
            }
            break;

            default:
                break;
        }
    }

    public void onDataLoaded(LoginCheckedRequest request) {
        // The spinner is hidden for any response, whatever request sent it.
        loadingView.hide();
        if(request instanceof ProductList){
            // The wrapper receives the loaded products and updates the list and its paging.
            listWrapper.notifyLoadCompeleted(((ProductList) request).getProducts());
        }
    }

    @Override
    public void onErrorHappened(int id, int type, String message) {
        loadingView.hide();
        // The spinner is hidden for every error, but the wrapper is told of a failure only when
        // the id equals the presenter's hashCode.
        if(id == presenter.hashCode()){
            listWrapper.notifyLoadFailed();
        }
    }

    @Override
    public void onLoadList(int page) {
        loadingView.show();
        // The page number comes from the wrapper; the request always pairs the located city with
        // the selected one.
        presenter.loadProducts(cityId, selectedCityId, page);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("TourismProductFragment");
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("TourismProductFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
