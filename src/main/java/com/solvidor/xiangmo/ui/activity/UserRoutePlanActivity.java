/*
 * Hosts route-plan screens as fragments in main_content, with one shown at a time and switched by
 * hide and show inside a single transaction. The list fragment comes first and receives the route
 * and the isMyRoute flag as arguments; detail fragments are created on first use for each item
 * type and reused afterwards. Each fragment is tagged with its class name, so after recreation
 * init finds it again by tag and picks the visible one as current. The back key is routed to the
 * current fragment, and details open only when isMyRoute is true.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.RouteInfo;
import com.solvidor.xiangmo.model.item.HotelRow;
import com.solvidor.xiangmo.model.item.MealItem;
import com.solvidor.xiangmo.model.item.RestaurantRow;
import com.solvidor.xiangmo.model.item.RoutePlanEndItem;
import com.solvidor.xiangmo.model.item.RoutePlanItem;
import com.solvidor.xiangmo.model.item.SceneryRow;
import com.solvidor.xiangmo.model.item.TripItem;
import com.solvidor.xiangmo.ui.fragment.BaseRouteFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanHotelFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanRestaurantFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanSceneryFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanTrafficFragment;
import com.solvidor.xiangmo.ui.fragment.UserRoutePlanFragment;
import com.umeng.analytics.MobclickAgent;

public class UserRoutePlanActivity extends RoutePlanActivity {
    private FragmentManager fragmentManager2;

    /**
     * The field names do not match the types: busFragment shows scenery for SceneryRow and
     * MealItem items, drivingFragment shows hotels, walkingFragment shows restaurants, and
     * cyclingFragment shows traffic for RoutePlanEndItem (train tab) and RoutePlanItem (flight
     * tab).
     */
    private UserRoutePlanFragment defaultFragment;
    private RoutePlanSceneryFragment busFragment;
    private RoutePlanHotelFragment drivingFragment;
    private RoutePlanRestaurantFragment walkingFragment;
    private RoutePlanTrafficFragment cyclingFragment;
    /**
     * The fragment that receives the back key; showRouteList and showRouteDetail update it each
     * time they show a fragment.
     */
    private BaseRouteFragment currentFragment2;
    private RouteInfo routeModel;
    private boolean isMyRoute;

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
        // Both extras are read before super.processIntent; isMyRoute defaults to false, which
        // turns off the detail screens.
        routeModel = (RouteInfo) intent.getSerializableExtra("ROUTE_ROUTEMODEL");
        isMyRoute = intent.getBooleanExtra("ROUTE_ROUTEISMY", false);
        super.processIntent(intent);
    }

    @Override
    protected void init(Bundle savedState) {
        fragmentManager2 = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragments, so they are
        // only looked up by tag and none is added again.
        if (savedState == null) {
            showRouteList();
        } else {
            defaultFragment = (UserRoutePlanFragment) fragmentManager2.findFragmentByTag(UserRoutePlanFragment.class.getName());
            busFragment = (RoutePlanSceneryFragment) fragmentManager2.findFragmentByTag(RoutePlanSceneryFragment.class.getName());
            drivingFragment = (RoutePlanHotelFragment) fragmentManager2.findFragmentByTag(RoutePlanHotelFragment.class.getName());
            walkingFragment = (RoutePlanRestaurantFragment) fragmentManager2.findFragmentByTag(RoutePlanRestaurantFragment.class.getName());
            cyclingFragment = (RoutePlanTrafficFragment) fragmentManager2.findFragmentByTag(RoutePlanTrafficFragment.class.getName());
            // The last non-hidden fragment in this array order becomes current; if all are hidden
            // or missing, currentFragment2 stays null.
            for (BaseRouteFragment f : new BaseRouteFragment[]{defaultFragment, busFragment, drivingFragment, walkingFragment, cyclingFragment}) {
                if (f != null && !f.isHidden()) {
                    currentFragment2 = f;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed, and closing is left to the current fragment's
            // finishHostActivity.
            currentFragment2.finishHostActivity();
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    public void showRouteList() {
        FragmentTransaction ft = fragmentManager2.beginTransaction();
        hideFragments(ft);
        // The list fragment is created once, with its tag and arguments, and is only shown again
        // on later calls.
        if (defaultFragment != null) {
            ft.show(defaultFragment);
        } else {
            defaultFragment = new UserRoutePlanFragment();
            Bundle params = new Bundle();
            params.putSerializable("ROUTE_ROUTEMODEL", routeModel);
            params.putSerializable("ROUTE_ROUTEISMY", isMyRoute);
            defaultFragment.setArguments(params);
            ft.add(R.id.main_content, defaultFragment, UserRoutePlanFragment.class.getName());
        }
        currentFragment2 = defaultFragment;
        ft.commit();
    }

    @Override
    public void showRouteDetail(String model, TripItem item) {
        // When the route is not the user's own, item taps change nothing, and the list stays
        // visible.
        if(isMyRoute) {
            FragmentTransaction ft = fragmentManager2.beginTransaction();
            hideFragments(ft);
            // The type checks run in this order and the first match wins; an item of none of these
            // types leaves every fragment hidden and currentFragment2 unchanged.
            if (item instanceof SceneryRow) {
                if (busFragment == null) {
                    busFragment = new RoutePlanSceneryFragment();
                    ft.add(R.id.main_content, busFragment, RoutePlanSceneryFragment.class.getName());
                } else {
                    ft.show(busFragment);
                }
                busFragment.updateParams(model, item.getDescription(), item.getFooter());
    
                currentFragment2 = busFragment;
            } else if (item instanceof HotelRow) {
                if (drivingFragment == null) {
                    drivingFragment = new RoutePlanHotelFragment();
                    ft.add(R.id.main_content, drivingFragment, RoutePlanHotelFragment.class.getName());
                } else {
                    ft.show(drivingFragment);
                }
                drivingFragment.updateParams(model, item.getDescription(), item.getFooter());
    
                currentFragment2 = drivingFragment;
            } else if (item instanceof RestaurantRow) {
                if (walkingFragment == null) {
                    walkingFragment = new RoutePlanRestaurantFragment();
                    ft.add(R.id.main_content, walkingFragment, RoutePlanRestaurantFragment.class.getName());
                } else {
                    ft.show(walkingFragment);
                }
                walkingFragment.updateParams(model, item.getDescription(), item.getFooter());
    
                currentFragment2 = walkingFragment;
            } else if (item instanceof RoutePlanEndItem) {
                if (cyclingFragment == null) {
                    cyclingFragment = new RoutePlanTrafficFragment();
                    ft.add(R.id.main_content, cyclingFragment, RoutePlanTrafficFragment.class.getName());
                } else {
                    ft.show(cyclingFragment);
                }
                // An end item opens the traffic fragment on the train tab, and the RoutePlanItem
                // branch below opens the same fragment on the flight tab.
                cyclingFragment.updateQuery(model, item.getDescription(), item.getFooter(), RoutePlanTrafficFragment.TAB_TRAIN);
    
                currentFragment2 = cyclingFragment;
            } else if (item instanceof RoutePlanItem) {
                if (cyclingFragment == null) {
                    cyclingFragment = new RoutePlanTrafficFragment();
                    ft.add(R.id.main_content, cyclingFragment, RoutePlanTrafficFragment.class.getName());
                } else {
                    ft.show(cyclingFragment);
                }
                cyclingFragment.updateQuery(model, item.getDescription(), item.getFooter(), RoutePlanTrafficFragment.TAB_FLIGHT);
    
                currentFragment2 = cyclingFragment;
            } else if (item instanceof MealItem) {
                if (busFragment == null) {
                    busFragment = new RoutePlanSceneryFragment();
                    ft.add(R.id.main_content, busFragment, RoutePlanSceneryFragment.class.getName());
                } else {
                    ft.show(busFragment);
                }
                busFragment.updateParams(model, item.getDescription(), item.getFooter());
                currentFragment2 = busFragment;
            }
    
            ft.commit();
        }
    }

    private void hideFragments(FragmentTransaction ft) {
        // Hiding is skipped when isMyRoute is false; in that case showRouteDetail creates no
        // detail fragments, so the list is the only one that exists.
        if(isMyRoute) {
            if (defaultFragment != null) {
                ft.hide(defaultFragment);
            }
            if (cyclingFragment != null) {
                ft.hide(cyclingFragment);
            }
            if (busFragment != null) {
                ft.hide(busFragment);
            }
            if (drivingFragment != null) {
                ft.hide(drivingFragment);
            }
            if (walkingFragment != null) {
                ft.hide(walkingFragment);
            }
        }
    }
}
