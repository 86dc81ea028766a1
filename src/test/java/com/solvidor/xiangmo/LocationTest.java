package com.solvidor.xiangmo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.SelectCityActivity;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.PullToRefreshStaggeredGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location fixes reach Home: from the start the home city is the located one and the
 * feed follows it, the tapped label and a picked city; with no fix, Home falls back to the saved
 * city.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        // The process starts anew here: no fix from an earlier test is held.
        AppRun.freshLocation();
    }

    @After
    public void clearFix() {
        AppRun.clearLocation();
    }

    @Test
    public void locatedCityShowsOnHomeAndALabelOrPickedCityReloadsItsFeed() throws Exception {
        AppRun.locate("31.2304", "121.4737", "上海", "021");
        SharedPreferenceUtil.getInstance().addRecentCity(new CityBean("1", "北京", "beijing"));
        ActivityController<MainActivity> controller = AppRun.start();
        MainActivity main = controller.get();

        assertEquals(titles("上海三天攻略", "外滩夜景图集"), feed(main, 2));
        assertEquals("上海", ((TextView) main.findViewById(R.id.home_toolbar_city)).getText().toString());

        label(main, "风景").performClick();
        assertEquals(titles("外滩夜景图集"), feed(main, 1));

        // Picking another city on the city label reloads the feed for it, the label kept.
        main.findViewById(R.id.home_toolbar_city).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        controller.pause();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("I", new CityBean("3", "杭州", "hangzhou")));
        controller.resume();
        assertEquals(titles("西湖边的春天"), feed(main, 1));
        assertEquals("杭州", ((TextView) main.findViewById(R.id.home_toolbar_city)).getText().toString());
    }

    @Test
    public void withoutAFixHomeFallsBackToTheSavedCity() throws Exception {
        SharedPreferenceUtil.getInstance().addRecentCity(new CityBean("3", "杭州", "hangzhou"));
        MainActivity main = AppRun.start().get();

        assertEquals(titles("西湖边的春天"), feed(main, 1));
        assertEquals("杭州", ((TextView) main.findViewById(R.id.home_toolbar_city)).getText().toString());
    }

    /**
     * Locating denied (error 13): the permission dialog shows once. Declined, a reload of the feed
     * locates once and loads the feed once; locating is not tried again and again.
     */
    @Test
    public void deniedLocatingDeclinedIsNotRetried() throws Exception {
        SharedPreferenceUtil.getInstance().addRecentCity(new CityBean("3", "杭州", "hangzhou"));
        // The device answers every locate with 13, the code Home asks the user about.
        final int[] answers = {0};
        BaseApplication.getInstance().getAMapManager().mLocationClient.setLocationListener(location -> {
            answers[0]++;
            location.setErrorCode(13);
            LocationHelper.getInstance().onLocationChanged(location);
        });
        ActivityController<MainActivity> controller = AppRun.start();
        MainActivity main = controller.get();
        assertEquals(titles("西湖边的春天"), feed(main, 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        main.findViewById(R.id.home_toolbar_city).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        controller.pause();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("I", new CityBean("3", "杭州", "hangzhou")));
        controller.resume();
        assertEquals(titles("西湖边的春天"), feed(main, 1));
        int located = answers[0];
        AppRun.idle(3000);
        assertEquals(located, answers[0]);
        assertEquals(titles("西湖边的春天"), feed(main, 1));
    }

    private static List<String> titles(String... titles) {
        List<String> out = new ArrayList<>();
        for (String title : titles) out.add(title);
        return out;
    }

    /** The feed's titles once it holds the given count of articles. */
    private static List<String> feed(MainActivity main, final int count) throws Exception {
        final ListAdapter adapter = ((PullToRefreshStaggeredGridView) main.findViewById(R.id.grid_view))
                .getRefreshableView().getAdapter();
        AppRun.idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == count;
            }
        });
        AppRun.idle(500);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            out.add(item instanceof Article ? ((Article) item).getTitle() : String.valueOf(item));
        }
        return out;
    }

    private static View label(MainActivity main, String name) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.category_layout).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the label " + name + " is shown", !found.isEmpty());
        return found.get(0);
    }
}
