/*
 * Hosts the route-planning screens as fragments in one container and swaps between them with
 * hide/show transactions, so each fragment is built once and then reused. The schedule read from
 * the launching intent goes only into the list fragment's arguments. showRouteDetail picks the
 * detail fragment from the runtime type of the tapped trip item and hands it the item's text.
 * currentFragment follows whichever fragment was shown last, and the back key is forwarded to it.
 * After recreation, init looks the fragments up again by their class-name tags instead of adding
 * them a second time.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.api.route.ScheduleParam;
import com.solvidor.xiangmo.model.item.MealItem;
import com.solvidor.xiangmo.model.item.HotelRow;
import com.solvidor.xiangmo.model.item.RestaurantRow;
import com.solvidor.xiangmo.model.item.SceneryRow;
import com.solvidor.xiangmo.model.item.RoutePlanEndItem;
import com.solvidor.xiangmo.model.item.RoutePlanItem;
import com.solvidor.xiangmo.model.item.TripItem;
import com.solvidor.xiangmo.ui.fragment.BaseRouteFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanHotelFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanRestaurantFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanSceneryFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanTrafficFragment;
import com.umeng.analytics.MobclickAgent;

public class RoutePlanActivity extends ABaseToolbarActivity {
    private FragmentManager fragmentManager;
    private RoutePlanFragment routeListFragment;
    private RoutePlanHotelFragment railFragment;
    private RoutePlanRestaurantFragment coachFragment;
    private RoutePlanTrafficFragment stopFragment;
    private RoutePlanSceneryFragment routeMapFragment;

    /**
     * The fragment made visible most recently; onKeyUp sends the back key to it.
     */
    private BaseRouteFragment currentFragment;
    /**
     * Read in processIntent and passed on only to the route list fragment's arguments.
     */
    private ScheduleParam routeSchedule;

    @Override
    protected int getContentRes() {
        return R.layout.activity_routeplan;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.empty_string;
    }

    @Override
    protected void processIntent(Intent intent) {
        // The key "ROUTE_SCHEDULE" must match the one used when the list fragment's arguments are
        // built in showRouteList.
        routeSchedule = (ScheduleParam) intent.getSerializableExtra("ROUTE_SCHEDULE");
        super.processIntent(intent);
    }

    @Override
    protected void init(Bundle bundle) {
        fragmentManager = getSupportFragmentManager();
        // A null bundle means a fresh start, so the list is shown; otherwise the fragment manager
        // has already restored the fragments, and adding new ones would stack duplicates in the
        // container.
        if (bundle == null) {
            showRouteList();
        } else {
            // Tags are the class names used in the add calls below; a fragment that was never
            // added comes back null.
            routeListFragment = (RoutePlanFragment) fragmentManager.findFragmentByTag(RoutePlanFragment.class.getName());
            railFragment = (RoutePlanHotelFragment) fragmentManager.findFragmentByTag(RoutePlanHotelFragment.class.getName());
            coachFragment = (RoutePlanRestaurantFragment) fragmentManager.findFragmentByTag(RoutePlanRestaurantFragment.class.getName());
            stopFragment = (RoutePlanTrafficFragment) fragmentManager.findFragmentByTag(RoutePlanTrafficFragment.class.getName());
            routeMapFragment = (RoutePlanSceneryFragment) fragmentManager.findFragmentByTag(RoutePlanSceneryFragment.class.getName());
            // The fragment that is not hidden becomes current; if several are visible, the last
            // one in this array order wins, and if none is, currentFragment stays unset.
            for (BaseRouteFragment f : new BaseRouteFragment[]{routeListFragment, railFragment, coachFragment, stopFragment, routeMapFragment}) {
                if (f != null && !f.isHidden()) {
                    currentFragment = f;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(RoutePlanActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(RoutePlanActivity.this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 当触发返回按钮时，需要调用Fragment的返回方法
                currentFragment.finishHostActivity();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void showRouteList() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything first leaves the list as the only visible fragment once the
        // transaction commits.
        hideFragments(transaction);
        // Reused when it already exists; otherwise it is created with the schedule arguments and
        // tagged with its class name so init can find it after recreation.
        if (routeListFragment != null) {
            transaction.show(routeListFragment);
        } else {
            routeListFragment = new RoutePlanFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ROUTE_SCHEDULE", routeSchedule);
            routeListFragment.setArguments(bundle);
            transaction.add(R.id.main_content, routeListFragment, RoutePlanFragment.class.getName());
        }
        currentFragment = routeListFragment;
        transaction.commit();
    }

    /**
     * The first matching instanceof branch wins, and each branch hides the others, then adds or
     * shows one fragment and makes it current. A trip item of any other type commits an empty
     * transaction, and currentFragment stays as it was.
     */
    public void showRouteDetail(String originalName, TripItem tripItem) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tripItem instanceof SceneryRow) {
            hideFragments(transaction);
            if (routeMapFragment == null) {
                routeMapFragment = new RoutePlanSceneryFragment();
                transaction.add(R.id.main_content, routeMapFragment, RoutePlanSceneryFragment.class.getName());
            } else {
                transaction.show(routeMapFragment);
            }
            // Called right after add or show, before commit, so the fields are filled on the
            // instance that is about to appear.
            routeMapFragment.updateParams(originalName, tripItem.getDescription(), tripItem.getFooter());
            currentFragment = routeMapFragment;

        } else if (tripItem instanceof HotelRow) {
            hideFragments(transaction);
            if (railFragment == null) {
                railFragment = new RoutePlanHotelFragment();
                transaction.add(R.id.main_content, railFragment, RoutePlanHotelFragment.class.getName());
            } else {
                transaction.show(railFragment);
            }
            railFragment.updateParams(originalName, tripItem.getDescription(), tripItem.getFooter());
            currentFragment = railFragment;

        } else if (tripItem instanceof RestaurantRow) {
            hideFragments(transaction);
            if (coachFragment == null) {
                coachFragment = new RoutePlanRestaurantFragment();
                transaction.add(R.id.main_content, coachFragment, RoutePlanRestaurantFragment.class.getName());
            } else {
                transaction.show(coachFragment);
            }
            coachFragment.updateParams(originalName, tripItem.getDescription(), tripItem.getFooter());
            currentFragment = coachFragment;

        } else if (tripItem instanceof RoutePlanEndItem) {
            hideFragments(transaction);
            if (stopFragment == null) {
                stopFragment = new RoutePlanTrafficFragment();
                transaction.add(R.id.main_content, stopFragment, RoutePlanTrafficFragment.class.getName());
            } else {
                transaction.show(stopFragment);
            }
            stopFragment.updateQuery(originalName, tripItem.getDescription(), tripItem.getFooter(), RoutePlanTrafficFragment.TAB_TRAIN);
            currentFragment = stopFragment;

        } else if (tripItem instanceof RoutePlanItem) {
            hideFragments(transaction);
            if (stopFragment == null) {
                stopFragment = new RoutePlanTrafficFragment();
                transaction.add(R.id.main_content, stopFragment, RoutePlanTrafficFragment.class.getName());
            } else {
                transaction.show(stopFragment);
            }
            stopFragment.updateQuery(originalName, tripItem.getDescription(), tripItem.getFooter(), RoutePlanTrafficFragment.TAB_FLIGHT);
            currentFragment = stopFragment;
        } else if (tripItem instanceof MealItem) {
            hideFragments(transaction);
            if (routeMapFragment == null) {
                routeMapFragment = new RoutePlanSceneryFragment();
                transaction.add(R.id.main_content, routeMapFragment, RoutePlanSceneryFragment.class.getName());
            } else {
                transaction.show(routeMapFragment);
            }
            routeMapFragment.updateParams(originalName, tripItem.getDescription(), tripItem.getFooter());
            currentFragment = routeMapFragment;
        }
        transaction.commit();
    }

    /**
     * Hides only the fragments created so far; a null field was never added, so there is nothing
     * to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (routeListFragment != null) {
            transaction.hide(routeListFragment);
        }
        if (stopFragment != null) {
            transaction.hide(stopFragment);
        }
        if (routeMapFragment != null) {
            transaction.hide(routeMapFragment);
        }
        if (railFragment != null) {
            transaction.hide(railFragment);
        }
        if (coachFragment != null) {
            transaction.hide(coachFragment);
        }
    }
}
