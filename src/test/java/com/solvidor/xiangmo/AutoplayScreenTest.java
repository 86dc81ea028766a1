package com.solvidor.xiangmo;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.DataManager;
import com.solvidor.xiangmo.ui.activity.AutoplayActivity;
import com.solvidor.xiangmo.widget.player.PlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio-guide map from its intent. The 2D map's network is off; the player is the real
 * PlayerService, bound as the screen asks; MediaPlayer is Robolectric's, which records what it is
 * given to play.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoplayScreenTest {
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        MapsInitializer.setNetworkEnable(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(95000, 0);
        });
    }

    @After
    public void tearDown() {
        MapsInitializer.setNetworkEnable(true);
    }

    @Test
    public void playsTheNarrationOfThePlacesOnTheMapTogglesTheirCommentsAndPausesForACall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));

        AutoplayActivity screen = Robolectric.buildActivity(AutoplayActivity.class,
                new Intent(app, AutoplayActivity.class)).setup().get();
        assertSame("the screen is bound to the player service", service, BaseApplication.getInstance().playerService);

        // The map reports loaded once it has drawn, which it cannot here: the test says it, over Beijing.
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.925, 116.40), 13));
        screen.onMapLoaded();
        assertTrue("the narrated places are marked", AppRun.idleUntil(8000, () -> map.getMapScreenMarkers().size() >= 1));
        String base = System.getProperty("xiangmo.base.url");
        assertTrue("the first place's narration plays", AppRun.idleUntil(3000, service::isPlaying));
        // The newest article's place comes first.
        assertEquals(DataSource.toDataSource(base + "/audio/hutong_40s.wav"), played.get(0));

        // A tap on another place's marker plays its narration and shows its article.
        tapMarker(screen, map, "故宫一日游");
        assertEquals(DataSource.toDataSource(base + "/audio/gugong_95s.wav"), played.get(played.size() - 1));
        assertTrue(service.isPlaying());
        assertEquals("故宫一日游", ((TextView) screen.findViewById(R.id.listitem_article_title)).getText().toString());

        DanmakuView danmaku = (DanmakuView) screen.findViewById(R.id.autoplay_danmaku_view);
        assertTrue("the article's comments fly", AppRun.idleUntil(3000, () -> danmaku.getDanmakus().contains("写得真好，下次照着走。")));
        assertFalse("comments start hidden", danmaku.isShown());
        View button = screen.findViewById(R.id.autoplay_danmakubtn);
        button.performClick();
        assertEquals(View.VISIBLE, danmaku.getVisibility());
        button.performClick();
        assertEquals(View.GONE, danmaku.getVisibility());

        // A call pauses the narration (PhoneReceiver, registered in the manifest).
        assertTrue(service.isPlaying());
        app.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL"));
        AppRun.idle(300);
        assertFalse("paused by the call", service.isPlaying());
    }

    /** A call-like transient loss of audio focus pauses the narration, and it plays on when focus comes back. */
    @Test
    public void resumesNarrationAfterTransientFocusLoss() throws Exception {
        PlayerService service = openScreenOverBeijing();
        assertTrue(AppRun.idleUntil(3000, service::isPlaying));
        AudioManager.OnAudioFocusChangeListener focus = audio().getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        AppRun.idle(200);
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue("resumed on regaining focus", AppRun.idleUntil(3000, service::isPlaying));
    }

    /** A narration whose first fetch failed is fetched again when playback starts, and plays. */
    @Test
    public void narrationIsRetriedAfterAFailedFetch() throws Exception {
        int[] asked = {0};
        ShadowMediaPlayer.setMediaInfoProvider(source -> ++asked[0] == 1 ? null : new ShadowMediaPlayer.MediaInfo(95000, 0));
        PlayerService service = openScreenOverBeijing();
        assertTrue("plays after the failed fetch", AppRun.idleUntil(3000, service::isPlaying));
    }

    /** A tap on the play button while the narration plays pauses it and shows the play icon; another tap plays it on. */
    @Test
    public void playButtonPausesAndResumesTheNarration() throws Exception {
        PlayerService service = openScreenOverBeijing();
        assertTrue(AppRun.idleUntil(3000, service::isPlaying));
        AppRun.idle(200);
        ImageButton play = (ImageButton) opened.get().findViewById(R.id.autoplay_play);
        play.performClick();
        assertFalse(service.isPlaying());
        assertEquals(R.drawable.icon_autoplay_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        AppRun.idle(200);
        play.performClick();
        assertEquals(R.drawable.icon_autoplay_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertTrue("plays on", AppRun.idleUntil(3000, service::isPlaying));
    }

    /** Places that came before the player service was bound are played by their markers once it is. */
    @Test
    public void placesLoadedBeforeThePlayerIsBoundPlayFromTheirMarkers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName player = new ComponentName(app, PlayerService.class);
        shadowOf(app).declareComponentUnbindable(player);
        opened = Robolectric.buildActivity(AutoplayActivity.class, new Intent(app, AutoplayActivity.class)).setup();
        AutoplayActivity screen = opened.get();
        AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.925, 116.40), 13));
        screen.onMapLoaded();
        assertTrue(AppRun.idleUntil(8000, () -> map.getMapScreenMarkers().size() >= 1));

        // The binding answers late; then the user drags the map, which reloads the same places.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(player, service.onBind(null));
        }
        screen.onTouch(null);
        screen.onCameraChangeFinish(null);
        AppRun.idleUntil(8000, () -> !played.isEmpty());

        tapMarker(screen, map, "故宫一日游");
        String base = System.getProperty("xiangmo.base.url");
        assertTrue("the tapped place's narration plays", AppRun.idleUntil(3000, service::isPlaying));
        assertEquals(DataSource.toDataSource(base + "/audio/gugong_95s.wav"), played.get(played.size() - 1));
    }

    /** A screen closed while its places load leaves no listener in the shared data, and the late reply marks nothing. */
    @Test
    public void closedScreenLeavesTheSharedDataAndTakesNoLateReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
        ActivityController<AutoplayActivity> closed = Robolectric.buildActivity(AutoplayActivity.class, new Intent(app, AutoplayActivity.class)).setup();
        AMap map = ((MapView) closed.get().findViewById(R.id.map)).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.925, 116.40), 13));
        closed.get().onMapLoaded();
        closed.pause().stop().destroy();
        AppRun.idle(3000);
        Field places = AutoplayActivity.class.getDeclaredField("poiModels");
        places.setAccessible(true);
        assertTrue("the reply does not reach the closed screen", ((List<?>) places.get(closed.get())).isEmpty());
        Field listeners = DataManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertTrue("no listener left", ((List<?>) listeners.get(DataManager.getInstance())).isEmpty());
    }

    private ActivityController<AutoplayActivity> opened;

    @After
    public void closeScreen() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
    }

    private static ShadowAudioManager audio() {
        return shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * Binds the real player service, opens the screen from its intent, reports its map loaded over
     * Beijing and waits until the panel has slid in and playback has been started (audio focus asked).
     */
    private PlayerService openScreenOverBeijing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.onBind(null));
        opened = Robolectric.buildActivity(AutoplayActivity.class, new Intent(app, AutoplayActivity.class)).setup();
        AMap map = ((MapView) opened.get().findViewById(R.id.map)).getMap();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.925, 116.40), 13));
        opened.get().onMapLoaded();
        assertTrue(AppRun.idleUntil(8000, () -> map.getMapScreenMarkers().size() >= 1));
        assertTrue("playback started", AppRun.idleUntil(8000, () -> audio().getLastAudioFocusRequest() != null));
        return service;
    }

    private static void tapMarker(AutoplayActivity screen, AMap map, String place) throws Exception {
        for (Marker marker : map.getMapScreenMarkers()) {
            if (place.equals(marker.getSnippet())) {
                screen.onMarkerClick(marker);
            }
        }
        AppRun.idle(500);
    }
}
