package com.solvidor.xiangmo;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.solvidor.xiangmo.amap.PostMapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue("centred on Beijing", AppRun.idleUntil(5000, () -> Math.abs(shown.getCameraPosition().target.latitude - 39.9) < 0.3
                && Math.abs(shown.getCameraPosition().target.longitude - 116.4) < 0.3));
    }
}
