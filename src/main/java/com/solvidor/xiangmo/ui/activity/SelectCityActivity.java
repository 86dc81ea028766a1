/*
 * City picker that returns the chosen CityBean to its caller as an activity result. The main view
 * is a sectioned list built by buildCityGroups, with located, recent and hot groups first and then
 * one group per pinyin initial, plus a letter index whose tags are collected in the same order. A
 * search panel, driven by the DribSearchView listeners, swaps that list for a result list filled
 * by searchCity from CityCache. The searching flag tracks the panel so that back closes search
 * before it closes the screen. citySource, taken from the intent, chooses the city set and decides
 * whether the located and recent groups appear.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.CityIndexAdapter;
import com.solvidor.xiangmo.adapter.CityAdapter;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.base.ABaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.cache.CityCache;
import com.solvidor.xiangmo.config.ModeConstants;
import com.solvidor.xiangmo.gender.CityListManager;
import com.solvidor.xiangmo.gender.GridMenuBuilder;
import com.solvidor.xiangmo.gender.InputMethodHelper;
import com.solvidor.xiangmo.util.DensityUtil;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.MyLetterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.liuyichen.dribsearch.DribSearchView;

public class SelectCityActivity extends ABaseActivity {
    private DribSearchView searchView;
    private EditText searchEditText;
    private TextView searchTrigger;

    private ListView searchResultList;
    private CityAdapter searchResultAdapter;

    /**
     * Defaults to modeFirst when the intent has no CITYSOURCE; modeThird leaves out the located
     * and recent groups.
     */
    private int citySource = ModeConstants.modeFirst;
    /**
     * Set when the search panel opens and cleared when the view switches back to SEARCH mode;
     * handleBack reads it.
     */
    private boolean searching = false;

    private RelativeLayout cityListContainer;
    private ListView cityList;
    private CityIndexAdapter cityAdapter;
    private MyLetterListView letterListView;
    private CityListManager cityData;
    private GridMenuBuilder sectionAdapter;
    private InputMethodHelper keyboardHelper = new InputMethodHelper();

    @Override
    protected void setupToolbar() {
        searchTrigger = (TextView) findViewById(R.id.toolbar_search);
        // The toolbar button reruns the search for the current text; empty text is ignored.
        searchTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchEditText.getText().toString().isEmpty()) {
                    searchCity(searchEditText.getText().toString());
                }
            }
        });

        searchEditText = (EditText) findViewById(R.id.editview);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchCity(s.toString());
            }
        });

        searchView = (DribSearchView) findViewById(R.id.dribSearchView);
        searchView.setOnClickSearchListener(new DribSearchView.b_2() {

            @Override
            public void a() {
                searching = true;
                searchView.c();
                // 清空搜索结果
                searchResultAdapter.setItems(new ArrayList<CityBean>());
                searchResultAdapter.notifyDataSetChanged();
                searchEditText.setText("");
                cityListContainer.setVisibility(View.GONE);
                searchResultList.setVisibility(View.VISIBLE);
            }
        });
        searchView.setOnChangeListener(new DribSearchView.a_2() {

            @Override
            public void a(DribSearchView.e mode) {
                switch (mode) {
                    // LINE is the input state: the field is shown, focused and the keyboard raised
                    // so typing can start at once.
                    case LINE:
                        searchEditText.setVisibility(View.VISIBLE);
                        searchEditText.setFocusable(true);
                        searchEditText.setFocusableInTouchMode(true);
                        searchEditText.requestFocus();
                        keyboardHelper.showKeyboard(searchEditText);
                        searchTrigger.setVisibility(View.VISIBLE);
                        break;

                    // Leaving search restores the city index and hides the result list.
                    case SEARCH:
                        searching = false;
                        searchEditText.setVisibility(View.GONE);
                        cityListContainer.setVisibility(View.VISIBLE);
                        searchResultList.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });

        ImageView backView = (ImageView) findViewById(R.id.toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * An empty key changes nothing. A null or empty result becomes a single placeholder row whose
     * city name is the "unsearched" string; the click handler in init recognises that row by the
     * same text and ignores it.
     */
    private void searchCity(String key) {
        if (!key.isEmpty()) {
            List<CityBean> results = CityCache.searchCities(key, citySource);
            if (results == null || results.isEmpty()) {
                if (results == null) {
                    results = new ArrayList<>();
                }
                results.add(new CityBean("", getResources().getString(R.string.city_select_unsearched), ""));
            }
            searchResultAdapter.setItems(results);
            searchResultAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected int getContentRes() {
        return R.layout.activity_cityselect;
    }

    @Override
    protected void processIntent(Intent intent) {
        citySource = intent.getIntExtra("CITYSOURCE", ModeConstants.modeFirst);
        super.processIntent(intent);
    }


    /**
     * letterListView must be found before buildCityGroups runs, because that method sets the
     * letter tags on it.
     */
    @Override
    protected void init(Bundle bundle) {
        cityListContainer = (RelativeLayout) findViewById(R.id.city_select_container);
        cityList = (ListView) findViewById(R.id.city_citylist);
        letterListView = (MyLetterListView) findViewById(R.id.city_lettertag);
        cityData = new CityListManager();
        cityAdapter = new CityIndexAdapter(this);
        cityAdapter.setMenu(buildCityGroups());
        cityList.setDivider(null);
        cityList.setAdapter(cityAdapter);
        cityList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Passes the first visible row position straight through as the letter index to
                // highlight.
                letterListView.setSelectIndex(firstVisibleItem);

            }
        });

        // 字母索引
        letterListView.setHeightPercent(getResources().getInteger(R.integer.letter_tag_height_percent));
        letterListView.setTextColor(getResources().getColor(R.color.xm_info));
        letterListView.setTextSize(DensityUtil.spToPx(BaseApplication.getInstance(), getResources().getInteger(R.integer.letter_tag_textsize)));
        letterListView.setSelectedTextColor(getResources().getColor(R.color.xm_primary));
        // A colour of 0 is fully transparent, so the selected letter gets no background.
        letterListView.setSelectedBackColor(0);
        letterListView.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final int s, String mCurrentLetter) {

                // -1 means no letter is under the touch; any other value is used directly as the
                // list position to jump to.
                if (s != -1) {
                    cityList.setSelection(s);
                }
            }
        });

        // 搜索结果
        searchResultList = (ListView) findViewById(R.id.city_search_result);
        List<CityBean> searchCities = CityCache.getCities(citySource);
        if (searchCities == null) {
            searchCities = new ArrayList<>();
        }
        searchResultAdapter = new CityAdapter(this, 1);
        searchResultList.setAdapter(searchResultAdapter);
        searchResultList.setTextFilterEnabled(true);
        // 搜索结果事件
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean cityBean = (CityBean) searchResultAdapter.getItem(position);
                // The placeholder row is skipped; for a real city, the keyboard is hidden before
                // the activity finishes.
                if (!cityBean.getCity().equals(getResources().getString(R.string.city_select_unsearched))) {
                    keyboardHelper.hideKeyboard(searchEditText);
                    returnCity(cityBean);
                }
            }
        });
    }

    /**
     * Each section that is added also appends its index tag to pinyins at the same step, which
     * keeps the letter list in the same order as the sections. Every row click ends in returnCity.
     */
    private GridMenuBuilder buildCityGroups() {
        sectionAdapter = new GridMenuBuilder();
        ArrayList<String> pinyins = new ArrayList<>();
        if (citySource != ModeConstants.modeThird) {
            final CityAdapter locatedAdapter;
            // 1、第一区块
            // 1.1定位
            int titleSrc;
            ArrayList<CityBean> locates = new ArrayList<>();
            // With no located city the section is still added, with an empty list and a different
            // title, so the index tags keep their order.
            CityBean locateCity = LocationHelper.getInstance().getLocatedCity();
            if (locateCity != null) {
                locates.add(locateCity);
                titleSrc = R.string.city_select_located_city;
            } else {
                titleSrc = R.string.city_select_located_city_0;
            }
            locatedAdapter = new CityAdapter(this, 2);
            locatedAdapter.setViewType(1);
            locatedAdapter.setItems(locates);
            sectionAdapter.addNormalItem(this.getResources().getString(titleSrc), locatedAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CityBean cityBean = (CityBean) locatedAdapter.getItem(position);
                    returnCity(cityBean);
                }
            });
            pinyins.add("定位");
        }

        // 1.2最近访问的城市
        if (citySource != ModeConstants.modeThird) {
            final CityAdapter recentAdapter = new CityAdapter(this, 2);
            // Recent cities come from the stored preference value as one string, which cityData
            // parses into beans.
            recentAdapter.setItems(cityData.parseCities(SharedPreferenceUtil.getInstance().getRecentCities().getValue().toString()));
            sectionAdapter.addNormalItem(getResources().getString(R.string.city_select_recent_city), recentAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CityBean cityBean = (CityBean) recentAdapter.getItem(position);
                    returnCity(cityBean);
                }
            });
            pinyins.add(getResources().getString(R.string.city_select_recent_tag));
        }

        // 1.3热门城市
        final CityAdapter hotAdapter = new CityAdapter(this, 2);
        hotAdapter.setItems(cityData.parseCities(SharedPreferenceUtil.getInstance().getHotCities()));
        sectionAdapter.addNormalItem(getResources().getString(R.string.city_select_hot_city), hotAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityBean cityBean = (CityBean) hotAdapter.getItem(position);
                returnCity(cityBean);
            }
        });
        pinyins.add(getResources().getString(R.string.city_select_hot_tag));
        // 2、分区块
        // 2.1 构建分区块结构
        int count = cityData.buildSections(citySource);
        // 2.2 循环配置分区数据
        for (int i = 0; i < count; i++) {
            List<CityBean> cities = cityData.getSectionCities(i);
            final CityAdapter cityAdapter = new CityAdapter(this, 1);
            if (cities != null) {
                cityAdapter.setItems(cities);
                // The title is the upper-cased first letter of the first city's pinyin, e.g.
                // "beijing" gives "B".
                String sectionTitle = cities.get(0).getCitypinyin().substring(0, 1).toUpperCase();
                sectionAdapter.addSpecialItem(sectionTitle, cityAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CityBean cityBean = (CityBean) cityAdapter.getItem(position);
                        returnCity(cityBean);
                    }
                });
                pinyins.add(sectionTitle);
            }
        }
        letterListView.setLetterTag(pinyins);
        return sectionAdapter;
    }

    /**
     * The caller reads the city from the extra "I" along with RESULT_OK.
     */
    private void returnCity(CityBean cityBean) {
        Intent data = new Intent();
        data.putExtra("I", cityBean);
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * With search open, back closes the panel and the keyboard instead of leaving the screen.
     */
    private void handleBack() {
        if (searching) {
            searchTrigger.setVisibility(View.GONE);
            keyboardHelper.hideKeyboard(searchEditText);
            searchView.d();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SelectCityActivity");
        MobclickAgent.onResume(SelectCityActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SelectCityActivity");
        MobclickAgent.onPause(SelectCityActivity.this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the down event is handled and consumed, so back is acted on once per press.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleBack();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
