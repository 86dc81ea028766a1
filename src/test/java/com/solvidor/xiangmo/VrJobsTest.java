/*
 * Exercises the VR scenery tab and the panorama screen, starting from MainActivity. The device is
 * placed in Beijing and AppRun's server is started before each test, and the location is cleared
 * after. openVrTab launches the app, switches to the VR tab and fills the main, vr and carousel
 * fields that card and the tests read. The tests cover the scenery names shown for the located
 * city, side and middle card taps leading to PanoramaActivity with its related sceneries, info
 * popup and read-aloud toggle, and choosing a city that ends in the no-data toast.
 */
package com.solvidor.xiangmo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.cloud.SpeechSynthesizer;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.PanoramaActivity;
import com.solvidor.xiangmo.ui.activity.SelectCityActivity;
import com.solvidor.xiangmo.ui.fragment.VrSceneryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VR scenery carousel and the panorama with read-aloud, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class VrJobsTest {
    /**
     * Set by openVrTab and read by card and the tests; null until openVrTab runs.
     */
    private MainActivity main;
    private VrSceneryFragment vr;
    private RecyclerView carousel;

    @Before
    public void locateInBeijing() throws Exception {
        // Latitude, longitude, city name and code are given to AppRun before the server and app
        // start.
        AppRun.locate("39.9163", "116.3972", "北京市", "010");
        AppRun.server();
    }

    @After
    public void clearLocation() {
        // Cleared so that later tests do not inherit the Beijing location.
        AppRun.clearLocation();
    }

    /** Starts the app and opens the VR tab; returns once its carousel holds the sceneries. */
    private ActivityController<MainActivity> openVrTab() throws Exception {
        ActivityController<MainActivity> controller = AppRun.start();
        main = controller.get();
        AppRun.idle(1000);
        main.findViewById(R.id.main_tab_vr).performClick();
        // The list can hold other tabs' fragments too. The last VrSceneryFragment found is kept,
        // and vr keeps its old value if none is found.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VrSceneryFragment) vr = (VrSceneryFragment) f;
        }
        carousel = (RecyclerView) vr.getView().findViewById(R.id.recyclerView);
        // Waits up to 10 s for an adapter and at least one laid-out card.
        assertTrue("the VR tab shows the city's sceneries", AppRun.idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return carousel.getAdapter() != null && carousel.getChildCount() > 0;
            }
        }));
        // Waits a further 500 ms before callers measure card positions.
        AppRun.idle(500);
        return controller;
    }

    /** A carousel card across its middle, or else the one right of it. */
    private View card(boolean acrossMiddle) {
        // For a 1000-px carousel, middle is 500: a card at 350–650 counts as across the middle,
        // and one starting at 700 as right of it. The first match in child order is returned, or
        // null if none matches.
        int middle = carousel.getWidth() / 2;
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View card = carousel.getChildAt(i);
            if (acrossMiddle ? card.getLeft() <= middle && card.getRight() > middle : card.getLeft() > middle) return card;
        }
        return null;
    }

    @Test
    public void vrTabShowsTheLocatedCitysSceneries() throws Exception {
        openVrTab();
        String shown = AppRun.texts(carousel).toString();
        assertTrue(shown, shown.contains("故宫") && shown.contains("颐和园"));
        assertTrue(AppRun.texts(vr.getView().findViewById(R.id.toolbar_city)).contains("北京"));
    }

    /**
     * The fixed 360×640 dp screen keeps card positions independent of the default device size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void middleCardOpensThePanoramaWhichReadsItsSceneryAloud() throws Exception {
        ActivityController<MainActivity> mainController = openVrTab();
        View side = card(false);
        List<String> tapped = AppRun.texts(side);
        side.performClick();
        // A side card starts nothing when tapped.
        assertNull("a side card scrolls to the middle", shadowOf(main).getNextStartedActivity());
        AppRun.idle(1000);
        View middle = card(true);
        assertEquals("the tapped side card is now in the middle", tapped, AppRun.texts(middle));
        // The card's centre must lie within a tenth of its width of the carousel's centre. With a
        // 1000-px carousel and a 300-px card, left+right may run from 940 to 1060; 350+650 = 1000
        // passes.
        assertTrue("centred", Math.abs(middle.getLeft() + middle.getRight() - carousel.getWidth()) <= middle.getWidth() / 5);
        middle.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNotNull("the middle card opens the panorama", open);
        assertEquals(PanoramaActivity.class.getName(), open.getComponent().getClassName());
        PlaceInfo place = (PlaceInfo) open.getSerializableExtra("PANORAMA_MODEL");
        // The card's only text is the district that the PlaceInfo extra carries.
        assertEquals(tapped, Arrays.asList(place.getDistrict()));

        // Main is paused, as when the panorama covers it.
        mainController.pause();
        final PanoramaActivity panorama = Robolectric.buildActivity(PanoramaActivity.class, open).setup().get();
        // The related-sceneries gallery turns visible once they load, waited for up to 10 s.
        assertTrue("the related sceneries arrive", AppRun.idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return panorama.findViewById(R.id.gallery).getVisibility() == View.VISIBLE;
            }
        }));
        assertEquals(place.getDistrict(), panorama.getTitle().toString());
        AppRun.idle(300);
        RecyclerView related = (RecyclerView) panorama.findViewById(R.id.gallery);
        // Child 1 is the second related card; tapping its card_view must change the panorama's
        // title.
        related.getChildAt(1).findViewById(R.id.card_view).performClick();
        String second = panorama.getTitle().toString();
        assertNotEquals("a related scenery's thumbnail shows it", place.getDistrict(), second);

        Toolbar toolbar = (Toolbar) panorama.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_list, 0);
        // The list action opens a PopupWindow whose texts must include the current scenery's
        // title.
        PopupWindow info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(AppRun.texts(info.getContentView()).toString(), AppRun.texts(info.getContentView()).contains(second));
        info.dismiss();
        MenuItem sound = toolbar.getMenu().findItem(R.id.action_sound);
        // Toasts are reset first, so any toast after the sound tap fails the check.
        ShadowToast.reset();
        toolbar.getMenu().performIdentifierAction(R.id.action_sound, 0);
        AppRun.idle(300);
        assertNull("speech starts without an error code", ShadowToast.getLatestToast());
        // While reading, the sound item shows the pause icon.
        assertEquals(R.drawable.toolbar_pause, shadowOf(sound.getIcon()).getCreatedFromResId());
        // Advances the main looper by the speech time of 100 characters at
        // SpeechSynthesizer.MILLIS_PER_CHAR. The icon must then be back to the headphone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 * SpeechSynthesizer.MILLIS_PER_CHAR));
        assertEquals("done reading", R.drawable.toolbar_headphone, shadowOf(sound.getIcon()).getCreatedFromResId());
        toolbar.getMenu().performIdentifierAction(R.id.action_sound, 0);
        assertEquals("a tap reads again", R.drawable.toolbar_pause, shadowOf(sound.getIcon()).getCreatedFromResId());
    }

    @Test
    public void cityWithFewerSceneriesThanTheCarouselNeedsSaysNoData() throws Exception {
        openVrTab();
        vr.getView().findViewById(R.id.toolbar_city).performClick();
        // The city label opens SelectCityActivity, whose result is fed straight back with a
        // CityBean for 杭州.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
        ShadowToast.reset();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("I", new CityBean("3", "杭州", "hangzhou")));
        // Waits up to 10 s for any toast after the reset.
        assertTrue(AppRun.idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        }));
        // The toast must be the no-data string, while the label already shows the new city.
        assertEquals(main.getString(R.string.vr_scenery_nodata), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(vr.getView().findViewById(R.id.toolbar_city)).contains("杭州"));
    }
}
