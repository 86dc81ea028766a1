/*
 * Drives route planning end to end under Robolectric. Each test starts MainActivity on the Route
 * tab, fills the trip form by clicks and simulated picker results, and follows the started intents
 * into the plan, My routes, saved-plan and product screens. Robolectric does not launch started
 * activities by itself, so each helper reads the next started intent from the shadow, pauses the
 * screen beneath and builds the new one with Robolectric.buildActivity. State shared across tests
 * (the main field, the AppServer, the EventBus default instance, the request queue and RouteCache)
 * is reset or drained by the @Before and @After methods. Asynchronous answers are awaited with
 * AppRun.idleUntil polls that carry time limits.
 */
package com.solvidor.xiangmo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.xiangmo.api.route.ScheduleParam;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.cache.RouteCache;
import com.solvidor.xiangmo.model.RouteInfo;
import com.solvidor.xiangmo.model.item.MealItem;
import com.solvidor.xiangmo.model.item.RoutePlanEndItem;
import com.solvidor.xiangmo.model.item.SceneryRow;
import com.solvidor.xiangmo.model.item.TripItem;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.MyRouteActivity;
import com.solvidor.xiangmo.ui.activity.RoutePlanActivity;
import com.solvidor.xiangmo.ui.activity.SelectCityActivity;
import com.solvidor.xiangmo.ui.activity.TourismProductActivity;
import com.solvidor.xiangmo.ui.activity.UserRoutePlanActivity;
import com.solvidor.xiangmo.ui.fragment.RoutePlanSceneryFragment;
import com.solvidor.xiangmo.ui.fragment.RoutePlanTrafficFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route planning, each from the program's start (Route tab) against the stand-in server,
 * then the rules they rest on: the form's checks and its date range.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {
    /**
     * The controller of the home screen built in start(); pickCity(int, …), pickDays, pickStyle
     * and submitForm act on it, so they rely on start() having run.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        AppRun.server();
        // The process starts anew: no fix, and no screen of an earlier test on the event bus.
        AppRun.freshLocation();
        // Nulling EventBus's static defaultInstance makes the next EventBus.getDefault() create a
        // new bus, so subscribers left by an earlier test's activities get no events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        main = AppRun.start();
        // Every test begins on the Route tab; the 200 ms idle lets the tab settle before the form
        // is clicked.
        main.get().findViewById(R.id.main_tab_route).performClick();
        AppRun.idle(200);
    }

    @After
    public void clearFix() {
        AppRun.clearLocation();
    }

    /**
     * The app's request queue outlives a test: answers still on their way are let in, or a later
     * request to the same address waits for them for ever.
     */
    @After
    public void letAnswersIn() throws Exception {
        AppRun.idle(1000);
    }

    /** The route cache outlives a test (one JVM runs the class): a route listed here is forgotten. */
    @After
    public void forgetCachedRoutes() {
        // With no login there is no user whose routes could be listed, so nothing is deleted.
        if (!BaseApplication.getInstance().getUser_2().isLoggedIn()) return;
        String user = BaseApplication.getInstance().getUserid();
        for (RouteInfo route : RouteCache.listRouteModels(user)) RouteCache.deleteRoute(route.getRouteId());
    }

    @Test
    public void formSendsTheChosenTripToThePlan() throws Exception {
        AppRun.login("13800000001", "123456");
        // The plan intent carries the trip as a ScheduleParam under "ROUTE_SCHEDULE"; the city ids
        // are the ones submitForm passed to pickCity.
        ScheduleParam trip = (ScheduleParam) submitForm().getSerializableExtra("ROUTE_SCHEDULE");
        assertEquals("1", trip.getStartCity());
        assertEquals("2", trip.getEndCity());
        assertEquals(1, trip.getStyle());
        assertEquals(12, trip.getTag());
        assertEquals(2, trip.getTraffic());
        // Only the first eight characters, the yyyyMMdd part, are compared, so any time of day
        // after them is ignored.
        assertEquals(day(2), trip.getStartTime().substring(0, 8));
        assertEquals(day(4), trip.getEndTime().substring(0, 8));
    }

    /** Opened after a fix, the Route tab departs from the located city; Home keeps its own. */
    @Test
    public void routeTabDepartsFromTheLocatedCity() throws Exception {
        // The fix is set before AppRun.start(), so the new MainActivity finds it.
        AppRun.locate("31.2304", "121.4737", "上海", "021");
        AppRun.freshLocation();
        MainActivity activity = AppRun.start().get();
        assertTrue(AppRun.idleUntil(5000, () -> "上海".equals(text(activity, R.id.home_toolbar_city))));
        activity.findViewById(R.id.main_tab_route).performClick();
        // The result of this wait is not asserted; the assertEquals below reports the actual text
        // if the field never changes.
        AppRun.idleUntil(5000, () -> "上海".equals(text(activity, R.id.route_src_edit)));
        assertEquals("上海", text(activity, R.id.route_src_edit));
        assertEquals("上海", text(activity, R.id.home_toolbar_city));
    }

    /** Drawn with real text measuring, so the detail lines wrap as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void planShowsTheDaysAndTheTotalPrice() throws Exception {
        RoutePlanActivity plan = openPlan().get();
        List<String> shown = AppRun.texts(plan.findViewById(R.id.list_view));
        assertTrue(shown.toString(), shown.contains("Day-1") && shown.contains("G1"));
        double sum = 0;
        // Sums the adapter's items, not only the visible rows.
        for (TripItem item : items(plan)) sum += item.getPrice();
        assertTrue(sum > 0);
        // The shown total is the sum cut to an int by the cast, so 1234.7 appears as "1234".
        assertEquals(String.valueOf((int) sum), text(plan, R.id.total_price));

        // A row's detail lines take the height of their lines, not the one ListViewUtils measures at
        // width 0, where every character wraps.
        ListView list = (ListView) plan.findViewById(R.id.list_view);
        ListView detail = null;
        // Stops at the first visible row whose nested detail list is shown and has at least one
        // child.
        for (int i = 0; detail == null && i < list.getChildCount(); i++) {
            View found = list.getChildAt(i).findViewById(R.id.list_detail);
            if (found != null && found.isShown() && ((ListView) found).getChildCount() > 0) detail = (ListView) found;
        }
        assertNotNull(detail);
        // Expected height is both paddings plus one divider between each pair of children (3
        // children give 2 dividers); the loop below adds each child's height.
        int lines = detail.getPaddingTop() + detail.getPaddingBottom() + detail.getDividerHeight() * (detail.getChildCount() - 1);
        for (int j = 0; j < detail.getChildCount(); j++) lines += detail.getChildAt(j).getHeight();
        assertEquals(lines, detail.getHeight());
    }

    /** The swap list covers the plan; leaving it adjusts the route, and the total follows the swap. */
    @Test
    public void sceneryIsSwappedAndTheTotalFollows() throws Exception {
        RoutePlanActivity plan = openPlan().get();
        double total = Double.parseDouble(text(plan, R.id.total_price));
        TripItem old = tapRow(plan, SceneryRow.class);
        Fragment detail = fragment(plan, RoutePlanSceneryFragment.class);
        // The detail fragment is as tall as main_content and fully opaque (alpha 0xFF), so it
        // covers the plan.
        assertEquals(plan.findViewById(R.id.main_content).getHeight(), detail.getView().getHeight());
        assertEquals(0xFF, ((ColorDrawable) detail.getView().getBackground()).getAlpha());

        RecyclerView swaps = (RecyclerView) detail.getView().findViewById(R.id.recycler_layout);
        assertTrue(waitForRows(swaps, 3));
        // waitForRows guarantees at least three rows; row 1 is taken as the alternative to the
        // current stop.
        View other = swaps.getChildAt(1);
        String name = ((TextView) other.findViewById(R.id.title)).getText().toString();
        double price = Double.parseDouble(((TextView) other.findViewById(R.id.price)).getText().toString());
        other.findViewById(R.id.select).performClick();
        // Back is sent as a key-up through onKeyUp, which is the path the activity handles.
        plan.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Expected total is the old total minus the replaced stop's price plus the new one, cut to
        // an int: 500 − 80 + 120 gives "540".
        String expected = String.valueOf((int) (total - old.getPrice() + price));
        assertTrue(AppRun.idleUntil(10000, () -> expected.equals(text(plan, R.id.total_price))));
        assertTrue(detail.isHidden());
        assertTrue(AppRun.texts(plan.findViewById(R.id.list_view)).contains(name));

        // Another stop's list marks that stop's own item, not the choice just made.
        int skip = 0;
        // Counts the leading scenery rows that already show the chosen name and stops at the first
        // one that shows another, so tapRow lands on a stop whose own item differs.
        for (TripItem item : items(plan)) {
            if (item instanceof SceneryRow && name.equals(((SceneryRow) item).getSubheadline())) skip++;
            else if (item instanceof SceneryRow) break;
        }
        SceneryRow next = (SceneryRow) tapRow(plan, SceneryRow.class, skip);
        assertNotEquals(name, next.getSubheadline());
        List<String> own = Collections.singletonList(next.getSubheadline());
        // Not asserted; the assertEquals below gives the real marked list on failure.
        AppRun.idleUntil(5000, () -> own.equals(marked(swaps)));
        assertEquals(own, marked(swaps));
    }

    @Test
    public void trainLegIsSwapped() throws Exception {
        RoutePlanActivity plan = openPlan().get();
        // Tapping the arrow of the route's end row opens the traffic fragment instead of the
        // scenery list.
        tapRow(plan, RoutePlanEndItem.class);
        Fragment traffic = fragment(plan, RoutePlanTrafficFragment.class);
        RecyclerView trains = (RecyclerView) traffic.getView().findViewById(R.id.recycler_layout);
        assertTrue(waitForRows(trains, 3));
        View other = trains.getChildAt(1);
        String number = ((TextView) other.findViewById(R.id.number)).getText().toString();
        // The chosen train must differ from the current "G1", or the swap would show no change.
        assertNotEquals("G1", number);
        other.findViewById(R.id.select).performClick();
        // Leaves through the fragment's toolbar back button rather than the Back key.
        traffic.getView().findViewById(R.id.toolbar_back).performClick();
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.texts(plan.findViewById(R.id.list_view)).contains(number)));
        assertFalse(AppRun.texts(plan.findViewById(R.id.list_view)).contains("G1"));
    }

    @Test
    public void myRoutesListsAndCachesThePlannedRoute() throws Exception {
        ActivityController<RoutePlanActivity> plan = openPlan();
        ActivityController<MyRouteActivity> mine = openMyRoutes(plan);
        String title = AppRun.texts(mine.get().findViewById(R.id.recycler_layout)).get(0);
        assertTrue(title, title.endsWith("3日游"));
        List<RouteInfo> cached = RouteCache.listRouteModels(BaseApplication.getInstance().getUserid());
        // forgetCachedRoutes empties the cache after each test, so exactly one route means this
        // plan cached just its own.
        assertEquals(1, cached.size());
        assertEquals(title, cached.get(0).getTitle());
    }

    /** Pulled down, My routes asks the server again: a route deleted meanwhile leaves the list. */
    @Test
    public void myRoutesPulledDownReload() throws Exception {
        ActivityController<MyRouteActivity> mine = openMyRoutes(openPlan());
        RecyclerView list = (RecyclerView) mine.get().findViewById(R.id.recycler_layout);
        String title = AppRun.texts(list).get(0);
        String routeId = RouteCache.listRouteModels(BaseApplication.getInstance().getUserid()).get(0).getRouteId();
        // Deletes the route on the server directly with the app's token, so the app can learn of
        // it only by asking again.
        serverGet("/api/route/del/?routeid=" + routeId + "&token=" + BaseApplication.getInstance().getToken());
        pullDown(list);
        assertTrue(AppRun.idleUntil(10000, () -> !AppRun.texts(list).contains(title)));
    }

    @Test
    public void savedRouteIsOpenedAdjustedAndDeleted() throws Exception {
        ActivityController<RoutePlanActivity> plan = openPlan();
        // Kept to show later that the plan paused beneath does not apply the saved plan's change.
        String planTotal = text(plan.get(), R.id.total_price);
        ActivityController<MyRouteActivity> mine = openMyRoutes(plan);
        ((RecyclerView) mine.get().findViewById(R.id.recycler_layout)).getChildAt(0).performClick();
        Intent open = shadowOf(mine.get()).getNextStartedActivity();
        assertEquals(UserRoutePlanActivity.class.getName(), open.getComponent().getClassName());
        RouteInfo route = (RouteInfo) open.getSerializableExtra("ROUTE_ROUTEMODEL");
        // My routes is paused before the saved plan is built, as on a real launch.
        mine.pause();
        UserRoutePlanActivity saved = Robolectric.buildActivity(UserRoutePlanActivity.class, open).setup().get();
        waitFor(saved, "G1");
        assertTrue(AppRun.texts(saved.getWindow().getDecorView()).contains(route.getTitle()));

        double total = Double.parseDouble(text(saved, R.id.total_price));
        // For a MealItem row tapRow clicks the add button, which here opens the scenery list.
        tapRow(saved, MealItem.class);
        RecyclerView stops = (RecyclerView) fragment(saved, RoutePlanSceneryFragment.class).getView().findViewById(R.id.recycler_layout);
        assertTrue(waitForRows(stops, 2));
        View stop = stops.getChildAt(0);
        String name = ((TextView) stop.findViewById(R.id.title)).getText().toString();
        // The server's count before the add, so the add can be checked as exactly one more.
        int before = sceneriesNamed(route.getRouteId(), name);
        double price = Double.parseDouble(((TextView) stop.findViewById(R.id.price)).getText().toString());
        stop.findViewById(R.id.select).performClick();
        saved.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Nothing is replaced, so the new total is the old one plus the added stop's price, cut to
        // an int.
        String added = String.valueOf((int) (total + price));
        assertTrue(AppRun.idleUntil(10000, () -> added.equals(text(saved, R.id.total_price))));
        // Added once: only the plan on screen applies it, and the paused plan beneath keeps its total.
        AppRun.idle(1500);
        assertEquals(added, text(saved, R.id.total_price));
        assertEquals(before + 1, sceneriesNamed(route.getRouteId(), name));
        assertEquals(planTotal, text(plan.get(), R.id.total_price));

        // The more menu opens as a popup window; the application shadow's latest popup holds the
        // delete item.
        saved.findViewById(R.id.toolbar_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_delete).performClick();
        AppRun.idleUntil(5000, () -> saved.isFinishing());
        assertTrue(saved.isFinishing());
        // After the delete, the server reports AppServer.NOT_FOUND for that route id.
        assertEquals(AppServer.NOT_FOUND, serverGet("/api/route/get/?routeid=" + route.getRouteId()).getInt("code"));
        assertTrue(RouteCache.listRouteModels(BaseApplication.getInstance().getUserid()).isEmpty());
    }

    /** One toolbar, the fragment's with its city; a city's products show once picked. */
    @Test
    public void productsOfThePickedCityShowUnderOneToolbar() throws Exception {
        main.get().findViewById(R.id.toolbar_prodoct).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        TourismProductActivity products = Robolectric.buildActivity(TourismProductActivity.class, next).setup().get();
        // The activity's own toolbar is not shown, leaving the fragment's as the only one.
        assertFalse(products.getToolbar().isShown());
        products.findViewById(R.id.toolbar_city).performClick();
        pickCity(products, "2", "上海");
        assertEquals("上海", text(products, R.id.toolbar_city));
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recycler_layout);
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.texts(list).contains("东方明珠观光门票")
                && !AppRun.texts(list).contains("西湖游船票")));
        // The list must take more than half of the fragment area, so it is not squeezed by the
        // header.
        assertTrue(list.getHeight() > products.findViewById(R.id.fragment_content).getHeight() / 2);
    }

    /** A missing style stops the submit with its message; nothing opens. */
    @Test
    public void formWithoutStyleSaysSoAndOpensNothing() throws Exception {
        MainActivity activity = main.get();
        pickCity(R.id.route_dst_edit, "2", "上海");
        pickCity(R.id.route_src_edit, "1", "北京");
        pickDays(2, 4);
        activity.findViewById(R.id.route_submit).performClick();
        assertEquals(activity.getString(R.string.route_error_travel), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null because submit started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Rotated (re-created), the plan reuses its restored detail for a row tap, and Back still leaves. */
    @Test
    public void planKeepsItsScreensWhenRecreated() throws Exception {
        // A new plan is checked through its scenery rows, and a saved plan (below) through its
        // meal rows.
        assertRecreationKept(openPlan(), SceneryRow.class);
    }

    /** A saved route's plan, rotated (re-created), the same. */
    @Test
    public void savedPlanKeepsItsScreensWhenRecreated() throws Exception {
        assertRecreationKept(openSaved(), MealItem.class);
    }

    /** A new destination drops the style chosen for the old one: the form asks for a style again. */
    @Test
    public void newDestinationAsksForTheStyleAgain() throws Exception {
        MainActivity activity = main.get();
        pickCity(R.id.route_dst_edit, "2", "上海");
        pickCity(R.id.route_src_edit, "1", "北京");
        pickDays(2, 4);
        pickStyle();
        // The destination is changed after a style was picked, so that style must no longer count.
        pickCity(R.id.route_dst_edit, "3", "杭州");
        activity.findViewById(R.id.route_submit).performClick();
        assertEquals(activity.getString(R.string.route_error_travel), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Another city's products rebind the rows: a row shows its own product's labels only. */
    @Test
    public void productRowShowsOnlyItsOwnLabels() throws Exception {
        // Located in Beijing, the list offers the trips that depart from there.
        AppRun.locate("39.9042", "116.4074", "北京", "010");
        AppRun.freshLocation();
        MainActivity home = AppRun.start().get();
        assertTrue(AppRun.idleUntil(5000, () -> "北京".equals(text(home, R.id.home_toolbar_city))));
        home.findViewById(R.id.main_tab_route).performClick();
        home.findViewById(R.id.toolbar_prodoct).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        TourismProductActivity products = Robolectric.buildActivity(TourismProductActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) products.findViewById(R.id.recycler_layout);
        // A pick is taken once the first page has come (a load in flight drops another).
        assertTrue(AppRun.idleUntil(10000, () -> !products.findViewById(R.id.loading).isShown()));
        products.findViewById(R.id.toolbar_city).performClick();
        pickCity(products, "4", "西安");
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.texts(list).contains("含门票")));
        products.findViewById(R.id.toolbar_city).performClick();
        pickCity(products, "3", "杭州");
        assertTrue(AppRun.idleUntil(10000, () -> AppRun.texts(list).contains("西湖游船票")
                && !AppRun.texts(list).contains("西安兵马俑两日游")));
        // The first row's label views must hold exactly one text; labels left over from a previous
        // product would add more.
        assertEquals(Collections.singletonList("门票"), AppRun.texts(list.getChildAt(0).findViewById(R.id.label)));
    }

    /** Tapping the end day first still gives the earlier day as the start. */
    @Test
    public void endDayPickedBeforeTheStartIsOrdered() throws Exception {
        pickDays(4, 2);
        // The field reads start then end in yy/M/d form, such as "yy/M/2 - yy/M/4" for next
        // month's 2nd and 4th, whichever day was tapped first.
        String month = new SimpleDateFormat("yy/M/").format(nextMonth().getTime());
        assertEquals(month + "2 - " + month + "4", text(main.get(), R.id.route_time_edit));
    }

    // ---- steps

    private Intent submitForm() throws Exception {
        MainActivity activity = main.get();
        pickCity(R.id.route_dst_edit, "2", "上海");
        pickCity(R.id.route_src_edit, "1", "北京");
        pickDays(2, 4);
        // The click is retried on each poll because the style dialog opens only after the
        // destination's styles load; AlertDialog is excluded because the date dialog, which
        // pickDays casts to AlertDialog, may still be the latest.
        assertTrue(AppRun.idleUntil(5000, () -> {
            activity.findViewById(R.id.route_travel_edit).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && !(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        }));
        // Confirms the picker by finding the button with the platform's OK text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(android.R.string.ok));
        activity.findViewById(R.id.route_submit).performClick();
        // Reading the started intent consumes it, so later calls see only newer starts.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("submit opens the plan", next);
        assertEquals(RoutePlanActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private ActivityController<RoutePlanActivity> openPlan() throws Exception {
        AppRun.login("13800000001", "123456");
        Intent next = submitForm();
        // Home is paused before the plan is built, mirroring a real launch.
        main.pause();
        ActivityController<RoutePlanActivity> plan = Robolectric.buildActivity(RoutePlanActivity.class, next).setup();
        // "G1" appears in the list only once the plan's answer has arrived.
        waitFor(plan.get(), "G1");
        return plan;
    }

    /** The first saved route of My routes, opened from a planned trip. */
    private ActivityController<UserRoutePlanActivity> openSaved() throws Exception {
        ActivityController<MyRouteActivity> mine = openMyRoutes(openPlan());
        ((RecyclerView) mine.get().findViewById(R.id.recycler_layout)).getChildAt(0).performClick();
        Intent open = shadowOf(mine.get()).getNextStartedActivity();
        mine.pause();
        ActivityController<UserRoutePlanActivity> saved = Robolectric.buildActivity(UserRoutePlanActivity.class, open).setup();
        waitFor(saved.get(), "G1");
        return saved;
    }

    /**
     * Opens a row's detail and goes back; re-created, the same row opens that one detail again;
     * then back on the list and re-created once more, Back leaves the plan.
     */
    private static void assertRecreationKept(ActivityController<? extends RoutePlanActivity> controller,
                                             Class<? extends TripItem> kind) throws Exception {
        tapRow(controller.get(), kind);
        back(controller.get());
        // recreate() tears the activity down and rebuilds it from saved state, as on rotation.
        RoutePlanActivity plan = controller.recreate().get();
        waitFor(plan, "G1");
        tapRow(plan, kind);
        int details = 0;
        // Exactly one scenery fragment after re-creation means the restored one was reused and no
        // second one was added.
        for (Fragment f : plan.getSupportFragmentManager().getFragments()) {
            if (f instanceof RoutePlanSceneryFragment) details++;
        }
        assertEquals(1, details);
        assertTrue(fragment(plan, RoutePlanSceneryFragment.class).isVisible());
        back(plan);
        // Rotated while a detail is open, Back from that detail returns to the plan.
        tapRow(plan, kind);
        // Re-created while the detail is open; the Back that follows must close the detail and not
        // leave the plan.
        plan = controller.recreate().get();
        back(plan);
        assertFalse(fragment(plan, RoutePlanSceneryFragment.class).isVisible());
        plan = controller.recreate().get();
        back(plan);
        // With no detail open, Back finishes the activity.
        assertTrue(plan.isFinishing());
    }

    private static void back(Activity plan) throws Exception {
        plan.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The 300 ms idle lets a fragment transaction triggered by Back finish running.
        AppRun.idle(300);
    }

    /** Opens the style picker (once the destination's styles are loaded) and takes its first choice. */
    private void pickStyle() throws Exception {
        MainActivity activity = main.get();
        assertTrue(AppRun.idleUntil(5000, () -> {
            activity.findViewById(R.id.route_travel_edit).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && !(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        }));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(android.R.string.ok));
    }

    private ActivityController<MyRouteActivity> openMyRoutes(ActivityController<RoutePlanActivity> plan) throws Exception {
        plan.get().findViewById(R.id.toolbar_more).performClick();
        // On a new plan the more button starts My routes directly; the saved plan's button opens a
        // popup instead.
        Intent next = shadowOf(plan.get()).getNextStartedActivity();
        assertEquals(MyRouteActivity.class.getName(), next.getComponent().getClassName());
        plan.pause();
        ActivityController<MyRouteActivity> mine = Robolectric.buildActivity(MyRouteActivity.class, next).setup();
        // Waits for at least two laid-out rows before returning.
        assertTrue(waitForRows((RecyclerView) mine.get().findViewById(R.id.recycler_layout), 2));
        return mine;
    }

    private void pickCity(int field, String id, String name) {
        main.get().findViewById(field).performClick();
        pickCity(main.get(), id, name);
    }

    /** Answers the city picker the screen has just started, as the picker would. */
    private static void pickCity(Activity activity, String id, String name) {
        // Consumes the picker intent and fails if the screen started anything other than
        // SelectCityActivity.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), picker.getComponent().getClassName());
        CityBean city = new CityBean();
        city.setCityid(id);
        city.setCity(name);
        // Hands the CityBean back under extra "I" with RESULT_OK, so the screen's result handling
        // runs as if the picker had answered.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("I", city));
    }

    /** Scrolls the date dialog to next month, taps two of its days, then the OK button. */
    private void pickDays(int first, int second) throws Exception {
        main.get().findViewById(R.id.route_time_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView months = (RecyclerView) dialog.findViewById(R.id.pickerView);
        // The wait below requires the first laid-out child to be adapter position 1 and to have
        // width, since tapDay computes touch points from that width.
        months.scrollToPosition(1);
        assertTrue(AppRun.idleUntil(3000, () -> months.getChildCount() > 0
                && months.getChildAdapterPosition(months.getChildAt(0)) == 1 && months.getChildAt(0).getWidth() > 0));
        tapDay(months.getChildAt(0), first);
        tapDay(months.getChildAt(0), second);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
    }

    private static void tapDay(View month, int day) {
        // Grid cell of the day, counted from the Sunday column of the first row: if the 1st is a
        // Tuesday, DAY_OF_WEEK is 3, so day 4 gives 3 − 1 + 4 − 1 = 5, which is row 0, column 5.
        int index = nextMonth().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // A grid row is 40 dp, converted to pixels with the display density.
        float row = 40 * month.getResources().getDisplayMetrics().density;
        // x is the centre of the column (width / 7 × (column + 0.5)); y is the centre of the grid
        // row, pushed down by two row heights.
        float x = month.getWidth() / 7f * (index % 7 + 0.5f), y = row * (2.5f + index / 7);
        // A down and an up at the same point, delivered straight to the month view, make a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first of next month. */
    private static Calendar nextMonth() {
        Calendar c = Calendar.getInstance();
        // Setting the day to 1 before adding the month avoids end-of-month clamping: from January
        // 31, adding a month first would land on the last day of February, not on its 1st.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return c;
    }

    private static String day(int day) {
        // Gives yyyyMM of next month plus the day padded to two digits, so day 2 ends in "02".
        return new SimpleDateFormat("yyyyMM").format(nextMonth().getTime()) + String.format("%02d", day);
    }

    private static List<TripItem> items(Activity plan) {
        ListView list = (ListView) plan.findViewById(R.id.list_view);
        List<TripItem> items = new ArrayList<>();
        // Reads items from the adapter, so rows scrolled off screen are included.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((TripItem) list.getAdapter().getItem(i));
        return items;
    }

    /** Scrolls to the first plan row of this kind and taps it (its arrow, or the add button). */
    private static TripItem tapRow(Activity plan, Class<? extends TripItem> kind) throws Exception {
        return tapRow(plan, kind, 0);
    }

    /** Taps the plan row of this kind after the given count of such rows. */
    private static TripItem tapRow(Activity plan, Class<? extends TripItem> kind, int skip) throws Exception {
        ListView list = (ListView) plan.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TripItem item = (TripItem) list.getAdapter().getItem(i);
            // The decrement happens after the comparison, so with skip 1 the first match is passed
            // over and the second is taken.
            if (kind.isInstance(item) && skip-- == 0) {
                // setSelection scrolls the row into view; its child index is then its adapter
                // position minus the first visible position.
                list.setSelection(i);
                AppRun.idle(200);
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                row.findViewById(item instanceof MealItem ? R.id.add : R.id.arrow).performClick();
                // 1500 ms lets the detail fragment open and start its request.
                AppRun.idle(1500);
                return item;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " row");
    }

    private static Fragment fragment(RoutePlanActivity plan, Class<? extends Fragment> type) {
        for (Fragment f : plan.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type found in the support fragment manager's list.
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void waitFor(final Activity activity, final String text) throws Exception {
        assertTrue(text, AppRun.idleUntil(10000, () -> AppRun.texts(activity.findViewById(R.id.list_view)).contains(text)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean clickText(View v, String text) {
        // Depth-first search; contentEquals compares the text's characters whatever CharSequence
        // type holds them.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static JSONObject serverGet(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(AppServer.shared().getBaseUrl() + path).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole response body a single token.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** The titles of a swap list's rows marked as chosen (the delete icon). */
    private static List<String> marked(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView select = (ImageView) list.getChildAt(i).findViewById(R.id.select);
            // A row counts as chosen when its select icon was created from search_del_btn.
            if (select != null && shadowOf(select.getDrawable()).getCreatedFromResId() == R.drawable.search_del_btn) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
            }
        }
        return titles;
    }

    /** How many scenery stops of this name the server's route holds. */
    private static int sceneriesNamed(String routeId, String name) throws Exception {
        // Reads data.routes; optJSONObject skips stops that carry no scenery object.
        JSONArray stops = serverGet("/api/route/get/?routeid=" + routeId).getJSONObject("data").getJSONArray("routes");
        int count = 0;
        for (int i = 0; i < stops.length(); i++) {
            JSONObject scenery = stops.getJSONObject(i).optJSONObject("scenery");
            if (scenery != null && name.equals(scenery.getString("name"))) count++;
        }
        return count;
    }

    /**
     * Pulls a list's swipe layout down to refresh. Its settle animation, which hands the pull to
     * the screen's refresh listener, does not run here, so the test hands it on in its place.
     */
    private static void pullDown(View list) throws Exception {
        // Assumes the list's direct parent is the SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Shows the refreshing state first, then calls the listener read from the private field as
        // a finished pull would.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Waits until a list has laid out at least this many rows. */
    private static boolean waitForRows(RecyclerView list, int rows) throws Exception {
        // Waits up to 10000 ms; true as soon as at least the given number of rows is laid out.
        return AppRun.idleUntil(10000, () -> list.getChildCount() >= rows);
    }
}
