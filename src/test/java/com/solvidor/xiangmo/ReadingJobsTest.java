/*
 * Drives whole reading scenarios under Robolectric, from the first start of MainActivity through
 * the screens it opens. Most tests set a location fix through AppRun and wait on the looper until
 * the feed holds an expected number of articles. They then tap views and build the next activity
 * from the Intent the previous screen started. The static helpers locate the feed grid and its
 * adapter, tap a card by title, gather views of one type, and read the last URL a WebView loaded.
 * setUp asks AppRun for the server and then for a fresh location, and clearFix clears the location
 * after each test.
 */
package com.solvidor.xiangmo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.Marker;
import com.etsy.android.grid.StaggeredGridView;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.CityBean;
import com.solvidor.xiangmo.cache.CityCache;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.ui.activity.ArticleCheckViewActivity;
import com.solvidor.xiangmo.ui.activity.ArticleGalleryActivity;
import com.solvidor.xiangmo.ui.activity.ArticleMapActivity;
import com.solvidor.xiangmo.ui.activity.ArticleVideoBaiduActivity;
import com.solvidor.xiangmo.ui.activity.ArticleVideoViewActivity;
import com.solvidor.xiangmo.ui.activity.ArticleVideoYoukuActivity;
import com.solvidor.xiangmo.ui.activity.ArticleWebViewActivity;
import com.solvidor.xiangmo.ui.activity.ImagePagerActivity;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.SelectCityActivity;
import com.solvidor.xiangmo.ui.fragment.PhotoFragment;
import com.solvidor.xiangmo.widget.PullToRefreshStaggeredGridView;
import com.solvidor.xiangmo.widget.XMWebView.XMJavascriptInterface;
import com.solvidor.xiangmo.widget.amap.ArticleInfoWindowAdapter;
import com.solvidor.xiangmo.widget.baiduvideo.BaiduPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading jobs: from the start, through the app's own screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        AppRun.freshLocation();
    }

    @After
    public void clearFix() {
        // JUnit runs this after every test, whether it passed or failed, so the location is
        // cleared even when an assertion throws midway.
        AppRun.clearLocation();
    }

    /** Starts the app with a fix in Xi'an and waits for its feed (4 articles). */
    static ActivityController<MainActivity> startInXian() throws Exception {
        return startIn(4, "34.2610", "108.9420", "西安", "029");
    }

    /** Starts the app with a fix in Beijing and waits for its feed (2 articles). */
    static ActivityController<MainActivity> startInBeijing() throws Exception {
        return startIn(2, "39.9087", "116.3975", "北京", "010");
    }

    /** Starts the app with that fix and waits until its feed holds that many articles. */
    static ActivityController<MainActivity> startIn(final int count, String... fix) throws Exception {
        // The varargs are read by position as latitude, longitude, city name and code. Fewer than
        // four values throws ArrayIndexOutOfBoundsException before anything starts.
        AppRun.locate(fix[0], fix[1], fix[2], fix[3]);
        ActivityController<MainActivity> controller = AppRun.start();
        final MainActivity main = controller.get();
        // If idleUntil returns false once its 10000 ms pass, the failure message lists every text
        // in the window, showing what the screen held instead of the feed.
        assertTrue("the feed loads: " + AppRun.texts(main.getWindow().getDecorView()), AppRun.idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check is exact equality, so a feed that holds more or fewer cards keeps the
                // wait going until the timeout.
                return feed(main).getCount() == count;
            }
        }));
        return controller;
    }

    static ListAdapter feed(Activity main) {
        return grid(main).getAdapter();
    }

    static StaggeredGridView grid(Activity main) {
        // grid_view is a pull-to-refresh wrapper, and the StaggeredGridView inside it holds the
        // adapter and takes item clicks.
        return ((PullToRefreshStaggeredGridView) main.findViewById(R.id.grid_view)).getRefreshableView();
    }

    /** Taps the feed card of the article with that title; returns the Intent the app starts. */
    static Intent tap(Activity main, String title) {
        ListAdapter adapter = feed(main);
        // Cards are scanned in adapter order and only the first title match is clicked. Every item
        // is cast to Article, so any other item type throws ClassCastException.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((Article) adapter.getItem(i)).getTitle())) {
                // The view argument is null and the id equals the position, so the app's click
                // handling can only use the position or the id.
                grid(main).performItemClick(null, i, i);
                // getNextStartedActivity removes and returns the oldest recorded start, or null
                // when the click started nothing, which fails the next assertion.
                Intent next = shadowOf(main).getNextStartedActivity();
                assertNotNull("tapping " + title + " opens a screen", next);
                return next;
            }
        }
        throw new AssertionError(title + " is not in the feed");
    }

    /** The URL the screen's WebView loaded last. */
    static String pageUrl(Activity activity) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), WebView.class, found);
        // Only the first WebView in depth-first order is read, and the result is null when the
        // screen holds no WebView.
        return found.isEmpty() ? null : shadowOf((WebView) found.get(0)).getLastLoadedUrl();
    }

    static void collect(View view, Class<?> type, List<View> out) {
        // The walk is pre-order: a match is recorded before its children, and a matching ViewGroup
        // is still searched further down.
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** The shown texts of the view with that id. */
    static List<String> shown(Activity activity, int id) {
        return AppRun.texts(activity.findViewById(id));
    }

    @Test
    public void citiesComeFromTheServerOnFirstStart() throws Exception {
        // No fix is set here and the controller is dropped, because only the city cache is under
        // test.
        AppRun.start();
        assertTrue(AppRun.idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is for five cities. The checks below then read per-city article counts:
                // 0 for Chengdu and 4 for code 029, the same four articles startInXian waits for.
                return CityCache.getCities(0).size() == 5;
            }
        }));
        assertEquals(0, CityCache.getCityByName("成都").getArticle());
        assertEquals(4, CityCache.getCityByCode("029").getArticle());
    }

    @Test
    public void feedShowsTheLocatedCitysArticlesNewestFirstWithDistances() throws Exception {
        MainActivity main = startInXian().get();
        List<String> cards = shown(main, R.id.grid_view);
        // Only the first two cards are compared, three texts each: title, city and distance. The
        // 33.9km and 240m distances follow from the Xi'an fix that startInXian sets.
        assertEquals(Arrays.asList("兵马俑参观笔记", "西安", "33.9km", "回民街小吃视频", "西安", "240m"), cards.subList(0, 6));
    }

    @Test
    public void cityPickerOffersOnlyCitiesWithArticlesAndThePickReloadsTheFeed() throws Exception {
        ActivityController<MainActivity> main = startInBeijing();
        main.get().findViewById(R.id.home_toolbar_city).performClick();
        // The city button starts the picker for a result, and this request Intent is used both to
        // build the picker and to route its result back later.
        Intent request = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // Main is paused while the picker is in front and resumed only after the result is handed
        // back, as it would be on a device.
        main.pause();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, request).setup().get();
        // The hot section shows all four hot cities: its grid is laid out with both of its rows.
        ListView sections = (ListView) picker.findViewById(R.id.city_citylist);
        GridView hot = null;
        // Only sections already laid out as children are scanned. The last one whose texts include
        // the hot-city label is kept, and hot stays null if none is laid out.
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            if (AppRun.texts(section).contains(picker.getString(R.string.city_select_hot_city))) {
                hot = (GridView) section.findViewById(R.id.citylist_grid);
            }
        }
        assertEquals(Arrays.asList("北京", "上海", "杭州", "西安"), AppRun.texts(hot));
        // The grid has four cities, so index 3 is the last cell, and a bottom edge within the
        // grid's height means the second row got room.
        assertTrue("the fourth city lies inside the grid", hot.getChildAt(3).getBottom() <= hot.getHeight());
        EditText key = (EditText) picker.findViewById(R.id.editview);
        ListView results = (ListView) picker.findViewById(R.id.city_search_result);
        // The adapter is read right after setText with no idle, so the filter has to update
        // synchronously. Chengdu has no articles, so the first item is a placeholder named with
        // the unsearched message.
        key.setText("成都");
        assertEquals(picker.getString(R.string.city_select_unsearched), ((CityBean) results.getAdapter().getItem(0)).getCity());
        // A Latin key has to find Xi'an as the first hit, so the search covers more than the
        // Chinese names.
        key.setText("xi");
        assertEquals("西安", ((CityBean) results.getAdapter().getItem(0)).getCity());
        // After the click the picker must be finishing. Its result code and Intent are then passed
        // to main by hand, because the two activities were built apart.
        shadowOf(results).performItemClick(0);
        assertTrue(picker.isFinishing());
        shadowOf(main.get()).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        main.resume();
        assertTrue(AppRun.idleUntil(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four is Xi'an's article count, so reaching it shows that the feed was reloaded
                // for the picked city.
                return feed(main.get()).getCount() == 4;
            }
        }));
        assertEquals("西安", ((TextView) main.get().findViewById(R.id.home_toolbar_city)).getText().toString());
    }

    @Test
    public void searchShowsMatchesOrTheEmptyViewAndOpensAHit() throws Exception {
        final MainActivity main = startInBeijing().get();
        main.findViewById(R.id.home_toolbar_search).performClick();
        // This gives the search panel 300 ms to open before its views are looked up.
        AppRun.idle(300);
        // The search panel uses the same editview and grid_view ids as other views, so lookups
        // start from main_search instead of the activity, which would find the feed's own grid.
        final View search = main.findViewById(R.id.main_search);
        EditText key = (EditText) search.findViewById(R.id.editview);
        key.setText("火星");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, which is what
        // sends the query.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppRun.idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isShown also requires every ancestor to be visible, so this waits until the
                // empty view actually shows inside the panel.
                return search.findViewById(R.id.emptyview).isShown();
            }
        }));
        assertEquals(main.getString(R.string.emptyview_msg_default), ((TextView) search.findViewById(R.id.empty_tip)).getText().toString());

        key.setText("西湖");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final StaggeredGridView hits = ((PullToRefreshStaggeredGridView) search.findViewById(R.id.grid_view)).getRefreshableView();
        assertTrue(AppRun.idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits.getAdapter().getCount() == 1;
            }
        }));
        // Here getVisibility is checked instead of isShown, so the empty view itself must be GONE
        // or INVISIBLE once hits arrive.
        assertTrue(search.findViewById(R.id.emptyview).getVisibility() != View.VISIBLE);
        hits.performItemClick(null, 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The tapped article travels to the web page as a Serializable extra under the key "3".
        assertEquals("西湖边的春天", ((Article) next.getSerializableExtra("3")).getTitle());
    }

    @Test
    public void articlePageShowsTheTitleAndLoadsTheArticlesPage() throws Exception {
        MainActivity main = startInBeijing().get();
        ArticleWebViewActivity page = Robolectric.buildActivity(ArticleWebViewActivity.class, tap(main, "故宫一日游")).setup().get();
        assertEquals("故宫一日游", page.getTitle().toString());
        // Both checks are substring checks, so the host and the order of query parameters do not
        // matter. The failure message is the URL that was actually loaded.
        assertTrue(pageUrl(page), pageUrl(page).contains("/api/v2/article/show/a/?") && pageUrl(page).contains("articleid=1001"));
    }

    @Test
    public void galleryArticleShowsItsPhotosWithTheirCaptions() throws Exception {
        // A Shanghai fix whose feed has two articles; one of them is the photo gallery.
        MainActivity main = startIn(2, "31.2304", "121.4737", "上海", "021").get();
        Intent next = tap(main, "外滩夜景图集");
        assertEquals(ArticleGalleryActivity.class.getName(), next.getComponent().getClassName());
        final ArticleGalleryActivity gallery = Robolectric.buildActivity(ArticleGalleryActivity.class, next).setup().get();
        assertTrue(AppRun.idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The caption joins position/total with the caption text, so "1/2 陆家嘴" means the
                // first of two photos is shown with its caption.
                return AppRun.texts(gallery.getWindow().getDecorView()).contains("1/2 陆家嘴");
            }
        }));
    }

    @Test
    public void eachVideoArticleOpensItsPlayerScreen() throws Exception {
        MainActivity main = startInXian().get();
        // Each row holds the card title, the player activity it must open and the article id its
        // page URL must carry.
        Object[][] cases = {
                {"大唐不夜城夜游视频", ArticleVideoViewActivity.class, "1007"},
                {"骑行西安城墙", ArticleVideoBaiduActivity.class, "1008"},
                {"回民街小吃视频", ArticleVideoYoukuActivity.class, "1009"}};
        for (Object[] c : cases) {
            Intent next = tap(main, (String) c[0]);
            assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
            ActivityController<? extends Activity> video = Robolectric.buildActivity(
                    ((Class<? extends Activity>) c[1]), next).setup();
            // This gives each player 1500 ms to load its page before the URL is read.
            AppRun.idle(1500);
            assertTrue(pageUrl(video.get()), pageUrl(video.get()).contains("/api/v2/article/show/v/?"));
            assertTrue(pageUrl(video.get()).contains("articleid=" + c[2]));
            // Only the two players other than ArticleVideoViewActivity are required to show the
            // article title as text.
            if (c[1] != ArticleVideoViewActivity.class) {
                assertTrue(AppRun.texts(video.get().getWindow().getDecorView()).contains(c[0]));
            }
            // Each player is torn down before the next tap, so only one player is alive at a time
            // while the feed stays in place.
            video.pause().stop().destroy();
        }
    }

    /** A screen hosting the cyberplayer view ends the view's event thread when it is destroyed. */
    @Test
    public void closingAScreenWithTheBaiduPlayerViewEndsItsEventThread() throws Exception {
        List<Thread> before = eventThreads();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.get().setContentView(new BaiduPlayerView(screen.get()));
        List<Thread> started = eventThreads();
        // Threads with that name that existed before the view was made are subtracted. started
        // then holds only the threads the new BaiduPlayerView began, and exactly one is required.
        started.removeAll(before);
        assertEquals(1, started.size());
        screen.pause().stop().destroy();
        // join waits up to 2000 ms, and isAlive then shows whether the thread stopped within that
        // time after destroy.
        started.get(0).join(2000);
        assertFalse("the event thread has ended", started.get(0).isAlive());
    }

    private static List<Thread> eventThreads() {
        List<Thread> out = new ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The match is on the exact thread name, over every live thread the JVM reports.
            if ("event handler thread".equals(t.getName())) out.add(t);
        }
        return out;
    }

    @Test
    public void ownRejectedArticleOpensTheReviewScreenUnderItsTitle() throws Exception {
        ActivityController<MainActivity> main = AppRun.start();
        AppRun.login("13800000003", "pass888");
        // After login the Me tab is expected to list this user's own article under its title.
        main.get().findViewById(R.id.main_tab_me).performClick();
        final View root = main.get().getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRun.texts(root).contains("钟鼓楼随拍");
            }
        }));
        List<View> rows = new ArrayList<>();
        root.findViewsWithText((ArrayList<View>) rows, "钟鼓楼随拍", View.FIND_VIEWS_WITH_TEXT);
        View row = rows.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ArticleCheckViewActivity.class.getName(), next.getComponent().getClassName());
        ArticleCheckViewActivity check = Robolectric.buildActivity(ArticleCheckViewActivity.class, next).setup().get();
        assertEquals("钟鼓楼随拍", check.getTitle().toString());
        // The review screen loads the chking path instead of show, with the rejected article's id.
        assertTrue(pageUrl(check).contains("/api/v2/article/chking/a/?") && pageUrl(check).contains("articleid=1010"));
    }

    @Test
    public void longPressSavesTheShownImageAndAsksForAMediaScan() throws Exception {
        MainActivity main = startInBeijing().get();
        Intent next = tap(main, "故宫一日游");
        Activity page = Robolectric.buildActivity(ArticleWebViewActivity.class, next).setup().get();
        List<View> webViews = new ArrayList<>();
        collect(page.getWindow().getDecorView(), WebView.class, webViews);
        // The page's WebView registers its bridge under the name "xmlistener". openImage receives
        // the image list and the tapped image, and here both are the same single URL.
        XMJavascriptInterface bridge = (XMJavascriptInterface) shadowOf((WebView) webViews.get(0)).getJavascriptInterface("xmlistener");
        String image = AppServer.shared().getBaseUrl() + "/img/gugong_640x400.png";
        bridge.openImage(new String[]{image}, image);
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());

        final ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
        // The pager's first fragment keeps the photo fragments in its child manager, and index 0
        // is the photo that was opened.
        final PhotoFragment photo = (PhotoFragment) pager.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        assertTrue(AppRun.idleUntil(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return photo.isLoaded();
            }
        }));
        photo.getView().findViewById(R.id.image).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-press dialog is taken as the save action, and idle(300) leaves time
        // for the file to be written.
        shadowOf(dialog.getListView()).performItemClick(0);
        AppRun.idle(300);

        // The file is expected under xiangmo/image on external storage with the name taken from
        // the URL. The first broadcast must be a media scan for that exact file Uri.
        File saved = new File(Environment.getExternalStorageDirectory(), "xiangmo/image/gugong_640x400.png");
        assertTrue(saved.length() > 0);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void mapNavigationStartsTheChosenMapApp() throws Exception {
        MapsInitializer.setNetWorkEnable(false);
        // Installing these three packages lets the navigation list offer all three map apps. The
        // loop below relies on their order.
        for (String app : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap", "com.google.android.apps.maps"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        MainActivity main = startInBeijing().get();
        Intent next = tap(main, "故宫一日游");
        ActivityController<ArticleWebViewActivity> page = Robolectric.buildActivity(ArticleWebViewActivity.class, next).setup();
        AppRun.idle(1000);
        shadowOf(page.get()).clickMenuItem(R.id.action_article_map);
        next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ArticleMapActivity.class.getName(), next.getComponent().getClassName());
        ArticleMapActivity map = Robolectric.buildActivity(ArticleMapActivity.class, next).setup().get();
        AppRun.idle(2000);
        // The map draws nothing here: the test taps the marker and the navigation button of its
        // info window in the map's place, through the listener and adapter the screen gave it.
        Field field = ArticleMapActivity.class.getDeclaredField("markers");
        field.setAccessible(true);
        Marker marker = ((Map<String, Marker>) field.get(map)).get("1001");
        map.onMarkerClick(marker);
        field = ArticleMapActivity.class.getDeclaredField("infoWindowAdapter");
        field.setAccessible(true);
        View window = ((ArticleInfoWindowAdapter) field.get(map)).getInfoWindow(marker);
        assertEquals("故宫一日游", ((TextView) window.findViewById(R.id.title)).getText().toString());
        window.findViewById(R.id.navi).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView apps = (ListView) popup.getContentView().findViewById(R.id.listview);
        AppRun.idle(200);
        String[] wanted = {"androidamap://route?", "dlat=39.9163&dlon=116.3972&dname=故宫一日游",
                "baidumap://map/direction?", "destination=name:故宫一日游|latlng:39.9163,116.3972",
                "google.navigation:", "q=39.9163,116.3972"};
        // Rows 0 to 2 are expected in order: the first map app, then Baidu, then Google. Each
        // click must start an Intent whose decoded data begins with wanted[2i] and contains
        // wanted[2i+1].
        for (int i = 0; i < 3; i++) {
            apps.performItemClick(apps.getChildAt(i), i, i);
            String started = Uri.decode(shadowOf(map).getNextStartedActivity().getDataString());
            // Appending "&" to both sides makes each expected parameter end at a boundary. For i=0
            // the data must contain "dlat=39.9163&dlon=116.3972&dname=故宫一日游&", so a longer dname
            // value would fail.
            assertTrue(started, started.startsWith(wanted[2 * i]) && (started + "&").contains(wanted[2 * i + 1] + "&"));
        }
    }

    /** Closed, the article map takes no more fixes: a later fix draws nothing on its destroyed map. */
    @Test
    public void closedArticleMapTakesNoFix() throws Exception {
        MapsInitializer.setNetWorkEnable(false);
        MainActivity main = startInBeijing().get();
        ActivityController<ArticleWebViewActivity> page = Robolectric.buildActivity(ArticleWebViewActivity.class, tap(main, "故宫一日游")).setup();
        AppRun.idle(1000);
        shadowOf(page.get()).clickMenuItem(R.id.action_article_map);
        ActivityController<ArticleMapActivity> map = Robolectric.buildActivity(ArticleMapActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        AppRun.idle(1000);
        map.pause().stop().destroy();
        // After the map screen is destroyed, a new fix is requested through the application's
        // shared location manager.
        BaseApplication.getInstance().getAMapManager().startLocation();
        AppRun.idle(500);
        Field marker = ArticleMapActivity.class.getDeclaredField("locationMarker");
        marker.setAccessible(true);
        // locationMarker stays null only if the destroyed screen handled no location update that
        // arrived after destroy.
        assertNull(marker.get(map.get()));
    }
}
