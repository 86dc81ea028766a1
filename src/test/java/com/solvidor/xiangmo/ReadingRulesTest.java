/*
 * Checks four reading rules under Robolectric: the show and review URLs that ApiUrls builds for
 * each article type, the paging of a city's feed by ArticleListPresenter, what the article web
 * page does with a link the server refuses, and which city the home toolbar names after a location
 * fix. Each test drives the app through public calls or simulated clicks. It then polls with
 * AppRun.idleUntil until the asynchronous answer arrives or the time limit passes.
 */
package com.solvidor.xiangmo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.api.presenter.article.ArticleListPresenter;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.ArticleWebViewActivity;
import com.solvidor.xiangmo.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the reading jobs rest on: which page an article shows, feed paging, server errors. */
@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test talks to a running AppServer.
        AppRun.server();
    }

    /**
     * Sets only the id and source type, which is enough to build URLs and to serve as the web
     * page's intent extra.
     */
    private static Article article(String id, String sourceType) {
        Article article = new Article();
        article.setId(id);
        article.setSourceType(sourceType);
        return article;
    }

    @Test
    public void showAndReviewPagesFollowTheArticleType() {
        // The two arrays are parallel: types[i] pairs with paths[i], so "G" goes with "/g/?".
        String[] types = {"A", "G", "V"};
        String[] paths = {"/a/?", "/g/?", "/v/?"};
        for (int i = 0; i < types.length; i++) {
            Article article = article("1001", types[i]);
            // Both URLs are checked with contains, so the host and any query after the path may
            // vary.
            assertTrue(ApiUrls.ArticleUrls.getShowUrl(article, -1, -1).contains("/api/v2/article/show" + paths[i]));
            assertTrue(ApiUrls.ArticleUrls.getCheckingUrl(article).contains("/api/v2/article/chking" + paths[i]));
        }
    }

    @Test
    public void feedPagesMoveFromTheFirstAndLastArticlesSeen() throws Exception {
        // Each callback appends one entry, a list of ids on success or null on error, so the size
        // of batches counts the answers.
        final List<List<String>> batches = new ArrayList<>();
        final ArticleListPresenter feed = new ArticleListPresenter();
        feed.setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                List<String> ids = new ArrayList<>();
                // Copies the presenter's whole article list as it stands at callback time.
                for (Article a : feed.getArticles()) ids.add(a.getId());
                batches.add(ids);
            }

            @Override
            public void onErrorHappened(int type, int code, String message) {
                batches.add(null);
            }
        });
        feed.setCityId("4");
        feed.loadFirstPage();
        awaitBatches(batches, 1);
        assertEquals("Xi'an, newest first", "[1006, 1009, 1008, 1007]", batches.get(0).toString());
        assertFalse("a short page ends the feed", feed.hasMore());
        // Newer than the first article seen, then older than the last: nothing either way.
        feed.loadPage(1);
        // Each load must produce exactly one callback before the next load starts.
        awaitBatches(batches, 2);
        feed.loadPage(0);
        awaitBatches(batches, 3);
        // Both later entries are empty lists rather than null, so each load ended in onDataChanged
        // and not in an error.
        assertEquals("[[], []]", batches.subList(1, 3).toString());
    }

    private static void awaitBatches(final List<?> batches, final int count) throws Exception {
        // Polls for up to 5000 ms and uses ==, so an extra or a missing answer leaves the
        // condition false and the assertion fails.
        assertTrue(AppRun.idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return batches.size() == count;
            }
        }));
    }

    @Test
    public void anArticleLinkTheServerRefusesShowsTheServersMessage() throws Exception {
        // The article travels under the extra key "3".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleWebViewActivity.class)
                .putExtra("3", article("1001", "A"));
        ArticleWebViewActivity page = Robolectric.buildActivity(ArticleWebViewActivity.class, intent).setup().get();
        List<View> webViews = new ArrayList<>();
        ReadingJobsTest.collect(page.getWindow().getDecorView(), WebView.class, webViews);
        // Takes the first WebView that collect gathered from the decor view.
        WebView web = (WebView) webViews.get(0);
        // A link in the page to another reader's article still under review.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                AppServer.shared().getBaseUrl() + "/api/v2/article/show/a/?articleid=1010");
        // The link starts a new ArticleWebViewActivity instead of loading in place.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Builds the started intent into a live activity so its own request runs and the refusal
        // can surface as a toast.
        Robolectric.buildActivity(ArticleWebViewActivity.class, next).setup();
        assertTrue(AppRun.idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "文章不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    @Test
    public void aFixInACityTheServerDoesNotListNamesThatCityNotTheLastOne() throws Exception {
        // Clears any earlier fix first; the finally block removes this test's fix so later tests
        // do not inherit it.
        AppRun.freshLocation();
        try {
            AppRun.locate("34.2610", "108.9420", "西安", "029");
            // Each AppRun.start() builds a new MainActivity, which reads the fix set just before
            // it.
            assertTrue(homeCityBecomes(AppRun.start().get(), "西安"));
            // The next start finds the device in Guangzhou, a city with no entry on the server.
            AppRun.locate("23.1291", "113.2644", "广州", "020");
            assertTrue(homeCityBecomes(AppRun.start().get(), "广州"));
        } finally {
            AppRun.clearLocation();
        }
    }

    private static boolean homeCityBecomes(final MainActivity main, final String city) throws Exception {
        // Re-reads the toolbar city on every poll, for up to 8000 ms.
        return AppRun.idleUntil(8000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return city.equals(((TextView) main.findViewById(R.id.home_toolbar_city)).getText().toString());
            }
        });
    }
}
