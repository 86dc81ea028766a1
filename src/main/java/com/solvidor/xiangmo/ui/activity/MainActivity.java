/*
 * Keeps the four tab fragments in main_content and shows one at a time by hiding and showing them,
 * so each tab keeps its state while others are shown. init creates the tabs, or takes back the
 * ones the fragment manager restored under the tags "tab0" to "tab3". currentTab is the shared
 * index used both by tab switching and by forwarding activity results. The search overlay is added
 * and removed through showSearch and onSearchClosed, and back closes it first. A user-info request
 * reports to this activity, and push intents are handled at startup and on each new intent.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.api.user.UserInfo;
import com.solvidor.xiangmo.base.ABaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.gender.PushNotificationHandler;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.fragment.ArticleSearchFragment;
import com.solvidor.xiangmo.ui.fragment.HomeFragment;
import com.solvidor.xiangmo.ui.fragment.MeFragment;
import com.solvidor.xiangmo.ui.fragment.RouteFragment;
import com.solvidor.xiangmo.ui.fragment.VrSceneryFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Main screen: the Home, Route, VR and Me tabs in main_content, switched by show/hide from the
 * tab bar, and the article search laid over them in main_search while it is open. Activity
 * results go on to the tab shown, whose pickers were started from this activity.
 */
public class MainActivity extends ABaseActivity
        implements RadioGroup.OnCheckedChangeListener, ResponseListener {
    private Fragment[] tabs;
    /**
     * Index into tabs, in the order Home 0, Route 1, VR 2, Me 3. It is changed only in
     * onCheckedChanged, after the switch has been committed.
     */
    private int currentTab = 0;
    private ArticleSearchFragment searchFragment;
    private UserInfo userInfoRequest;

    @Override
    protected int getContentRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupToolbar() {
        // Each tab fragment has its own toolbar.
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // When fragments were restored, these new instances are only placeholders that the loop
        // below replaces.
        tabs = new Fragment[]{new HomeFragment(), new RouteFragment(), new VrSceneryFragment(), new MeFragment()};
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            // After the activity is recreated, the manager already holds the tagged fragments, and
            // adding new ones would put duplicates into main_content.
            Fragment restored = fm.findFragmentByTag("tab" + i);
            if (restored != null) {
                tabs[i] = restored;
            } else {
                ft.add(R.id.main_content, tabs[i], "tab" + i);
            }
            // Only currentTab stays visible. A restored current tab is shown explicitly because it
            // may have been hidden when its state was saved, while newly added fragments start out
            // visible.
            if (i != currentTab) {
                ft.hide(tabs[i]);
            } else if (restored != null) {
                ft.show(tabs[i]);
            }
        }
        ft.commit();

        RadioGroup tabBar = (RadioGroup) findViewById(R.id.main_tabs);
        // This is checked before the listener is attached, so it does not fire onCheckedChanged,
        // and currentTab is already 0 to match.
        tabBar.check(R.id.main_tab_home);
        tabBar.setOnCheckedChangeListener(this);

        userInfoRequest = new UserInfo();
        userInfoRequest.setListener(this);

        new PushNotificationHandler(this).handlePushIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent that getIntent() returns, so the push handling below sees the new
        // intent rather than the launch intent.
        setIntent(intent);
        new PushNotificationHandler(this).handlePushIntent();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int tab;
        // Maps the radio id to its tabs index. Any id not listed, including Home, maps to 0.
        switch (checkedId) {
            case R.id.main_tab_route:
                tab = 1;
                break;
            case R.id.main_tab_vr:
                tab = 2;
                break;
            case R.id.main_tab_me:
                tab = 3;
                break;
            default:
                tab = 0;
                break;
        }
        // Picking the tab already shown does nothing. For example, going from Home to Me hides
        // tabs[0], shows tabs[3] and sets currentTab to 3.
        if (tab != currentTab) {
            getSupportFragmentManager().beginTransaction()
                    .hide(tabs[currentTab])
                    .show(tabs[tab])
                    .commit();
            currentTab = tab;
        }
    }

    /**
     * Loads the logged-in user's profile into the application once startup has finished.
     */
    public void requestUserInfo() {
        // Without a login no request is sent; a loaded profile arrives in onDataChanged.
        if (BaseApplication.getInstance().getUser_2().isLoggedIn()) {
            userInfoRequest.loadUser();
        }
    }

    /**
     * Opens the search over the tabs.
     */
    public void showSearch() {
        // A second call while the search is open is ignored, so at most one search fragment
        // exists.
        if (searchFragment == null) {
            searchFragment = new ArticleSearchFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_search, searchFragment)
                    .commit();
            // The main_search container is visible only while the search fragment exists, and
            // onSearchClosed hides it again.
            findViewById(R.id.main_search).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by ArticleSearchFragment once its search view has closed.
     */
    public void onSearchClosed() {
        if (searchFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(searchFragment)
                    .commitAllowingStateLoss();
            searchFragment = null;
            findViewById(R.id.main_search).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // While the search is open, back closes it instead of leaving the activity.
        if (searchFragment != null) {
            searchFragment.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDataChanged(Object data) {
        if (data instanceof UserInfo) {
            // Only UserInfo results replace the application's user; any other data is ignored.
            BaseApplication.getInstance().setUser(((UserInfo) data).getUser());
        }
    }

    @Override
    public void onErrorHappened(int requestId, int errorCode, String errorMessage) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The tabs start their pickers (9) and the app settings (21) from this activity, so the
        // result is handed to the tab that is shown.
        if (requestCode == 9 || requestCode == 21) {
            tabs[currentTab].onActivityResult(requestCode, resultCode, data);
        }
        // Every result, whether forwarded or not, still reaches the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session follows this activity's resume and pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
