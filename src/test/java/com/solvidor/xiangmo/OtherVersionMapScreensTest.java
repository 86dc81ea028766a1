/*
 * Opens two map screens straight from their intents under Robolectric and checks what their AMap
 * 2D map shows. setUp starts the AppRun server and turns the 2D map's network off before each
 * test, and tearDown turns it back on, so the checks rest on the screen's own code and the extras
 * it is given. The first test logs in and waits for the camera target; the second builds a
 * one-step walk route and counts the markers drawn.
 */
package com.solvidor.xiangmo;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.solvidor.xiangmo.amap.MapNaviResultActivity;
import com.solvidor.xiangmo.amap.PostMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertTrue;

/**
 * The other versions' map screens (AMap 2D map), each started from its intent. The 2D map's
 * network is off, so it fetches no tiles and no key check from AMap's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionMapScreensTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        // This must run before any screen builds its map; tearDown restores it so the setting does
        // not stay off for later tests.
        MapsInitializer.setNetworkEnable(false);
    }

    @After
    public void tearDown() {
        MapsInitializer.setNetworkEnable(true);
    }

    @Test
    public void postMapWithoutAPlaceCentresOnTheCurrentCity() throws Exception {
        AppRun.start();
        AppRun.login("13800000001", "123456");
        PostMapActivity map = Robolectric.buildActivity(PostMapActivity.class,
                OtherVersionScreensTest.intent(PostMapActivity.class)).setup().get();
        final AMap shown = ((MapView) map.findViewById(R.id.map)).getMap();
        // Polls for up to 5000 ms because the camera moves after setup; the 0.3 degree tolerance
        // either way accepts a centre from about 39.6 to 40.2 latitude and 116.1 to 116.7
        // longitude.
        assertTrue("centred on Beijing", AppRun.idleUntil(5000, () -> Math.abs(shown.getCameraPosition().target.latitude - 39.9) < 0.3
                && Math.abs(shown.getCameraPosition().target.longitude - 116.4) < 0.3));
    }

    @Test
    public void naviResultDrawsTheWalkRouteItIsGiven() throws Exception {
        LatLonPoint from = new LatLonPoint(39.9087, 116.3975), to = new LatLonPoint(39.9163, 116.3972);
        // A single 850 m step whose polyline runs from the start point to the end point.
        WalkStep step = new WalkStep("向北步行850米", "景山前街", "直行", 850, Arrays.asList(from, to));
        // One path holding that one step; the route carries the same start and end points, which
        // the screen is expected to mark.
        WalkRouteResult route = new WalkRouteResult(from, to, Collections.singletonList(new WalkPath(Collections.singletonList(step))));
        // The extras hand over the route itself, a route type of 3 and path position 0, the first
        // and only path.
        MapNaviResultActivity navi = Robolectric.buildActivity(MapNaviResultActivity.class,
                OtherVersionScreensTest.intent(MapNaviResultActivity.class).putExtra("NAVI_ROUTE_TYPE", 3)
                        .putExtra("NAVI_ROUTE_POSITION", 0).putExtra("NAVI_ROUTE_RESULT", route)).setup().get();
        // Gives work posted to the main looper time to draw the route before the markers are
        // counted.
        AppRun.idle(500);
        AMap shown = ((MapView) navi.findViewById(R.id.map)).getMap();
        // At least two markers are needed, one for the start and one for the end.
        assertTrue("start and end marked", shown.getMapScreenMarkers().size() >= 2);
    }
}
