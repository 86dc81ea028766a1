/*
 * Exercises publishing from the editor screen: title checks, the place picker, the photo picker,
 * camera pictures for the cover and the avatar, drafts and upload failures, all against the AppRun
 * server. openEditor reaches the editor through the Me tab and keeps the main controller in main,
 * so tests can resume it later and read what the Me tab shows. The editor's web page is played by
 * page and pageLoaded, which call its JavaScript interface and page-finished hook directly.
 * picture writes real JPEG files at given sizes for the screens to read, and PhotoStore answers
 * MediaStore queries with listed paths.
 */
package com.solvidor.xiangmo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.ParsedText;
import com.solvidor.xiangmo.photopicker.PhotoPickerActivity;
import com.solvidor.xiangmo.photopicker.PhotoPreviewActivity;
import com.solvidor.xiangmo.photopicker.SelectCountMode;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.ModifyProfileActivity;
import com.solvidor.xiangmo.ui.activity.MultyLocationActivity;
import com.solvidor.xiangmo.ui.activity.SettingActivty;
import com.solvidor.xiangmo.ui.activity.UploadArticleActivity;
import com.solvidor.xiangmo.widget.WebEditor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing: the editor, the place picker, the photo picker and the picture results. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * Set and paused by openEditor; tests that resume it read the Me tab after the editor
     * finishes.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server; failedUploadIsReportedAndInsertsNothing calls server()
        // again partway through to drop the session.
        AppRun.server();
    }

    @After
    public void tearDown() {
        // Clears the fix that placePickerReturnsTheLocatedPointThenASearchedPlace sets, so it does
        // not carry into the next test.
        AppRun.clearLocation();
    }

    /** Me tab, +, the popup's article icon: the editor the app opens. */
    private ActivityController<UploadArticleActivity> openEditor() throws Exception {
        main = AppRun.start();
        AppRun.login("13800000001", "123456");
        main.get().findViewById(R.id.main_tab_me).performClick();
        // Lets the tab switch settle before the + button is tapped.
        AppRun.idle(300);
        main.get().findViewById(R.id.toolbar_add).performClick();
        // The + button opens a popup window rather than an activity, so the article icon is found
        // in the popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.upload_article).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UploadArticleActivity.class.getName(), next.getComponent().getClassName());
        // main is paused before the editor is built, as the platform would do when the editor
        // covers it.
        main.pause();
        // setup takes the editor through create, start, resume and visible, so its web view and
        // options menu exist before the test acts.
        return Robolectric.buildActivity(UploadArticleActivity.class, next).setup();
    }

    /** Plays the editor page's part: calls its JavaScript interface as the page script would. */
    private static void page(UploadArticleActivity editor, String callback, Object arg) throws Exception {
        // The shadow returns the object the editor registered under the JavaScript name xmeditor.
        Object bridge = shadowOf((WebEditor) editor.findViewById(R.id.webEditor)).getJavascriptInterface("xmeditor");
        // Every declared method with the callback's name is called with the single argument; a
        // name that matches nothing calls nothing and the test carries on.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(callback)) {
                // Needed because the bridge's methods need not be public.
                m.setAccessible(true);
                m.invoke(bridge, arg);
            }
        }
        // A brief idle for any work the callback posts to the main looper.
        AppRun.idle(100);
    }

    private static boolean finishes(final UploadArticleActivity editor) throws Exception {
        // Up to 10000 ms, because publishing and saving wait on the server before the editor
        // finishes.
        return AppRun.idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        });
    }

    @Test
    public void publishedArticleShowsUnderMyArticlesAsUnderReview() throws Exception {
        final UploadArticleActivity editor = openEditor().get();
        ((EditText) editor.findViewById(R.id.editor_title)).setText("西湖边的一个早晨");
        // The location row starts the picker for a result; here the picker is not run and its
        // result is fed back by hand below.
        editor.findViewById(R.id.location_layout).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MultyLocationActivity.class.getName(), picker.getComponent().getClassName());
        // As in the picker's own results below, code gets a latitude and extra a longitude, here
        // 30.246 and 120.145.
        ParsedText place = new ParsedText();
        place.setCode("30.246");
        place.setExtra("120.145");
        place.setPrefix("浙江省");
        place.setSuffix("杭州市");
        place.setSeparator("西湖区");
        place.setText("浙江省杭州市西湖区龙井路1号");
        // -1 is Activity.RESULT_OK; the place travels in extra LI, the same key pickPlace reads
        // from the picker's result.
        shadowOf(editor).receiveResult(picker, -1, new Intent().putExtra("LI", place));

        // Publishing asks the page for its HTML; page then answers through onHtml as the page
        // script would.
        shadowOf(editor).clickMenuItem(R.id.action_publich);
        page(editor, "onHtml", "<p>湖面起了薄雾。</p>");
        assertTrue(finishes(editor));

        // Resuming main after the editor finishes lets the Me tab reload and show the new article.
        main.resume();
        AppRun.idle(1500);
        List<String> shown = AppRun.texts(main.get().getWindow().getDecorView());
        // The status is expected as the text that follows the title in AppRun.texts order.
        assertEquals("审核中", shown.get(shown.indexOf("西湖边的一个早晨") + 1));
    }

    /** Opens the place picker from the editor's location row, searches if asked, confirms. */
    private static ParsedText pickPlace(UploadArticleActivity editor, String search) throws Exception {
        editor.findViewById(R.id.location_layout).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The picker is built from the editor's own request, so it gets the same extras.
        final MultyLocationActivity picker = Robolectric.buildActivity(MultyLocationActivity.class, request).setup().get();
        AppRun.idle(500);
        // setQuery with submit set to true runs the search as if the user had confirmed it.
        if (search != null) {
            ((SearchView) shadowOf(picker).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(search, true);
            AppRun.idle(500);
        }
        picker.findViewById(R.id.location_set).performClick();
        assertTrue(AppRun.idleUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        }));
        // The picker's own result code and intent are handed back, so the editor sees exactly what
        // the picker set.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Returns the place the picker put in extra LI so the caller can check its fields.
        return (ParsedText) shadowOf(picker).getResultIntent().getSerializableExtra("LI");
    }

    @Test
    public void placePickerReturnsTheLocatedPointThenASearchedPlace() throws Exception {
        // The fix is set before the editor opens so the picker can start from it.
        AppRun.locate("30.25", "120.14", "杭州市", "0571");
        UploadArticleActivity editor = openEditor().get();
        TextView shown = (TextView) editor.findViewById(R.id.location_text);

        ParsedText located = pickPlace(editor, null);
        assertEquals("30.25", located.getCode());
        assertEquals("3", located.getTitle());
        assertEquals("杭州市西湖区龙井路1号", shown.getText().toString());

        ParsedText searched = pickPlace(editor, "外滩");
        // Searching replaces the place: code and extra now carry the found place's coordinates,
        // and the location row shows its address.
        assertEquals("31.24", searched.getCode());
        assertEquals("121.49", searched.getExtra());
        assertEquals("上海市黄浦区中山东一路", shown.getText().toString());
    }

    /** The device's photo store: answers a query with the paths given, as MediaStore would. */
    public static class PhotoStore extends ContentProvider {
        /**
         * Static, so each test clears and fills it before the provider is created; every query
         * returns all the paths, whatever the selection.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds a single value, the path, so a query must ask for exactly one column;
            // MatrixCursor rejects a row whose length differs from the projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG; insert, delete and update change nothing.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes a JPEG picture of the given size, as a camera would. */
    private static File picture(File file, int width, int height) throws Exception {
        // Creates DCIM or the camera's output folder as needed before writing.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Each pixel's colour depends on x and y so the picture is not flat; at x = 2, y =
                // 3 the value is 14 ^ 39 ^ 6 = 47.
                image.setRGB(x, y, (x * 7) ^ (y * 13) ^ (x * y));
            }
        }
        // ImageIO writes a real JPEG, so the app decodes and measures a real file.
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void pickerSelectsTwoStoredPhotosPreviewsThemAndReturnsThem() throws Exception {
        UploadArticleActivity editor = openEditor().get();
        // The photos go under DCIM in external storage; PhotoStore returns their paths.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        PhotoStore.PATHS.clear();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            PhotoStore.PATHS.add(picture(new File(dir, name), 40, 30).getPath());
        }
        // Registered under MediaStore.AUTHORITY, so the picker's media queries reach PhotoStore.
        Robolectric.buildContentProvider(PhotoStore.class).create(MediaStore.AUTHORITY);

        // MULTI mode; the grid then holds a camera cell ahead of the photos, as the count of 4
        // below shows.
        ActivityNavigator.openPhotoPicker(editor, SelectCountMode.MULTI, true, 9, null);
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photopicker_grid);
        assertEquals("the camera cell and the three photos", 4, grid.getAdapter().getCount());
        // Position 0 is the camera cell, so positions 1 and 3 select the first and third photos,
        // a.jpg and c.jpg, which is why PATHS entries 0 and 2 are expected.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 3, 3);

        shadowOf(picker).clickMenuItem(R.id.action_preview);
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(PhotoStore.PATHS.get(0), PhotoStore.PATHS.get(2)), preview.getStringArrayListExtra("extra_photos"));
        // The preview opens on the first of the two selected photos, so its title reads 1/2.
        assertEquals("1/2", Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get().getTitle().toString());

        shadowOf(picker).clickMenuItem(R.id.action_done);
        // Done finishes the picker at once and leaves the selected paths under select_result.
        assertTrue(picker.isFinishing());
        assertEquals(Arrays.asList(PhotoStore.PATHS.get(0), PhotoStore.PATHS.get(2)),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    /** The editor's page has loaded: queued script calls go out (the last one is returned). */
    private static String pageLoaded(UploadArticleActivity editor) {
        WebEditor web = (WebEditor) editor.findViewById(R.id.webEditor);
        // Calling onPageFinished by hand runs what the editor does once its page loads; the last
        // URL loaded afterwards is the last script call sent out.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/");
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The cover's photo picker, its camera cell, a picture taken: the picker returns it to the editor. */
    private static File coverShot(UploadArticleActivity editor, int width, int height) throws Exception {
        // The cover tap opens the photo picker; cell 0 is the camera cell, which starts the camera
        // for a result with an output URI.
        editor.findViewById(R.id.editor_cover).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request).setup().get();
        ((GridView) picker.findViewById(R.id.photopicker_grid)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The picture is written where the camera was asked to save it, at the given size, before
        // the camera result comes back.
        File shot = picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height);
        // -1 is RESULT_OK with no data, as a camera that writes to EXTRA_OUTPUT returns; the
        // picker's result is then passed on to the editor.
        shadowOf(picker).receiveResult(camera, -1, null);
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Time for the upload and the call that inserts the image into the page.
        AppRun.idle(1500);
        return shot;
    }

    @Test
    public void cameraPictureCroppedThroughImagePickerBecomesTheAvatar() throws Exception {
        // The editor is opened and closed only to reach the logged-in main screen with main set.
        openEditor().get().finish();
        main.resume();
        main.get().findViewById(R.id.toolbar_setting).performClick();
        SettingActivty settings = Robolectric.buildActivity(SettingActivty.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ListView menu = (ListView) settings.findViewById(R.id.setting_menulist);
        // Item 0 of the settings list opens the profile screen; item 0 of that list brings up a
        // choice dialog whose item 0 starts the camera.
        menu.performItemClick(null, 0, 0);
        ModifyProfileActivity profile = Robolectric.buildActivity(ModifyProfileActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((ListView) profile.findViewById(R.id.me_more_list)).performItemClick(null, 0, 0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);

        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 64x48 shot is written to the camera's output URI before the result is delivered.
        picture(new File(shot.getPath()), 64, 48);
        shadowOf(profile).receiveResult(camera, -1, null);
        // The camera result makes the profile screen start a crop of that same picture, checked by
        // its action and data.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(shot, crop.getData());
        // The crop's output is a 48x48 square written where the crop intent asks.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 48, 48);
        shadowOf(profile).receiveResult(crop, -1, null);
        // Success is seen only through the toast, which comes after the avatar upload answers.
        assertTrue(AppRun.idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "头像已更新".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
    }

    @Test
    public void titleMustBeFourToThirtyCharacters() throws Exception {
        UploadArticleActivity editor = openEditor().get();
        EditText title = (EditText) editor.findViewById(R.id.editor_title);
        // An empty title, three characters and thirty-one characters each fail with their own
        // notice; the four-character title used after the loop passes.
        String[][] cases = {{"", "请输入标题"}, {"三个字", "标题太短"}, {"一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", "标题太长"}};
        for (String[] c : cases) {
            title.setText(c[0]);
            shadowOf(editor).clickMenuItem(R.id.action_publich);
            // The notice is read from the texts of the xm_notice view.
            assertTrue(c[1], AppRun.texts(editor.findViewById(R.id.xm_notice)).contains(c[1]));
        }
        // pageLoaded sends the queued script calls; none of them asks for the HTML after the three
        // rejected attempts.
        assertFalse("nothing is asked of the page", pageLoaded(editor).contains("getHtml"));
        title.setText("四个字了");
        shadowOf(editor).clickMenuItem(R.id.action_publich);
        // With a valid title, publishing asks the page for its HTML through RE.getHtml().
        assertTrue(shadowOf((WebEditor) editor.findViewById(R.id.webEditor)).getLastLoadedUrl().contains("RE.getHtml()"));
    }

    @Test
    public void draftWithoutTitleIsSavedOnExit() throws Exception {
        final UploadArticleActivity editor = openEditor().get();
        // Back is delivered through onKeyUp as the key's release; the editor then waits on the
        // page's answer to whether it is empty.
        editor.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The page answers that it is not empty, so a save prompt follows; its positive button
        // saves, and the HTML the page sends next becomes the draft.
        page(editor, "onEmpty", false);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page(editor, "onHtml", "<p>只写了正文</p>");
        assertTrue(finishes(editor));
        assertEquals("草稿已保存", ShadowToast.getTextOfLatestToast());

        // After main resumes, the Me tab must list the draft.
        main.resume();
        AppRun.idle(1500);
        assertTrue(AppRun.texts(main.get().getWindow().getDecorView()).contains("草稿"));
    }

    @Test
    public void failedUploadIsReportedAndInsertsNothing() throws Exception {
        UploadArticleActivity editor = openEditor().get();
        pageLoaded(editor);
        // A new server means the login made in openEditor no longer holds, so the cover upload is
        // refused.
        AppRun.server(); // the server starts afresh: the session is gone
        coverShot(editor, 64, 48);
        // The failure toast ends with the upload-failed text, and no insertImage call reaches the
        // page.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("上传失败"));
        assertFalse(shadowOf((WebEditor) editor.findViewById(R.id.webEditor)).getLastLoadedUrl().contains("insertImage"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPictureIsCompressedBeforeUpload() throws Exception {
        // NATIVE graphics makes bitmap decoding and scaling real, so the sizes checked below come
        // from real output.
        UploadArticleActivity editor = openEditor().get();
        pageLoaded(editor);
        // A 2000x1500 shot; the upload is expected at 1000x750, half of each side.
        File shot = coverShot(editor, 2000, 1500);
        String js = shadowOf((WebEditor) editor.findViewById(R.id.webEditor)).getLastLoadedUrl();
        // Captures the second string argument of insertImage, the image URL; the JSON-escaped \/
        // is turned back into / before fetching.
        Matcher url = Pattern.compile("insertImage\\(\"[^\"]*\",\"([^\"]+)\"").matcher(js);
        assertTrue(js, url.find());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new URL(url.group(1).replace("\\/", "/")).openStream();
        for (int c; (c = in.read()) != -1; ) {
            bytes.write(c);
        }
        byte[] sent = bytes.toByteArray();
        // The bytes sent must be under 150 KB and smaller than the shot file itself.
        assertTrue("under 150 KB: " + sent.length + " of " + shot.length(), sent.length < 150 * 1024 && sent.length < shot.length());
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(sent));
        assertEquals(1000, uploaded.getWidth());
        assertEquals(750, uploaded.getHeight());
    }

    /** Taps the toolbar's Up arrow, as a finger would. */
    private static void tapUp(UploadArticleActivity editor) {
        // The Up arrow is an ImageButton child of the toolbar; every such child is clicked.
        android.view.ViewGroup bar = (android.view.ViewGroup) editor.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
        }
    }

    @Test
    public void upWithATitleTypedAsksBeforeLeaving() throws Exception {
        UploadArticleActivity editor = openEditor().get();
        ((EditText) editor.findViewById(R.id.editor_title)).setText("西湖边的一个早晨");
        tapUp(editor);
        // The page reports itself empty, yet with a title typed the editor still prompts and stays
        // open.
        page(editor, "onEmpty", true);
        assertTrue("the save/quit prompt shows", ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertFalse("the editor stays open", editor.isFinishing());
    }

    @Test
    public void aPostWithAMissingPictureEndsItsUploadWithTheFailure() throws Exception {
        AppRun.login("13800000001", "123456");
        // The compose screen is built directly after login, with extra 1 set to 7001.
        android.app.Activity compose = Robolectric.buildActivity(com.solvidor.xiangmo.ui.activity.TopicPostAddActivity.class,
                OtherVersionScreensTest.intent(com.solvidor.xiangmo.ui.activity.TopicPostAddActivity.class).putExtra("1", "7001")).setup().get();
        // No file is ever written at this path, so the upload of the one picked photo cannot
        // succeed.
        File gone = new File(Environment.getExternalStorageDirectory(), "DCIM/gone.jpg");
        compose.findViewById(R.id.comment_add_images).performClick();
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        // The picker's answer is given by hand: select_result holding that single path.
        shadowOf(compose).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(gone.getPath()))));
        ((EditText) compose.findViewById(R.id.comment_add_content)).setText("乌镇的早晨");
        compose.findViewById(R.id.comment_add_submit).performClick();
        // The progress dialog closing marks the end of the upload attempt, after which the toast
        // must match the screen's upload-failed string.
        assertTrue(AppRun.idleUntil(5000, () -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(compose.getString(R.string.comment_add_upload_failed), ShadowToast.getTextOfLatestToast());
    }
}
