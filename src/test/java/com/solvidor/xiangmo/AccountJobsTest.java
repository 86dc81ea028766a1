/*
 * Drives the app through Robolectric from its launch screen against AppServer, first through whole
 * account and settings flows, then through single validation rules. Flows that need the main
 * screen call start, which keeps the MainActivity controller in run so that me, settings and next
 * can reach it. Screens are reached as a user would: next reads the intent the previous screen
 * started and builds that activity from it. Server replies arrive on background threads and are
 * awaited with AppRun.idle and idleUntil, which run the main looper in real time.
 */
package com.solvidor.xiangmo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvidor.xiangmo.api.account.LogoutRequest;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.model.SettingItem;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.NetworkRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.AboutActivity;
import com.solvidor.xiangmo.ui.activity.FeedbackActivity;
import com.solvidor.xiangmo.ui.activity.LoginActivity;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.ui.activity.ModifyPasswordActivity;
import com.solvidor.xiangmo.ui.activity.ModifyPhoneActivity;
import com.solvidor.xiangmo.ui.activity.ModifyProfileActivity;
import com.solvidor.xiangmo.ui.activity.RegistActivity;
import com.solvidor.xiangmo.ui.activity.ResetPasswordActivity;
import com.solvidor.xiangmo.ui.activity.SettingActivty;
import com.solvidor.xiangmo.ui.activity.WebPageActivity;
import com.solvidor.xiangmo.ui.fragment.MeFragment;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.PasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account and settings jobs from the program's start against the stand-in
 * server, then the rules they rest on: notices, empty fields, verify codes, taken phones,
 * password rules, feedback length, login-gated requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set for each test; requestCode reads from it the verify code it sent for a phone.
     */
    private AppServer server;
    /**
     * Holds the MainActivity of the latest start; it stays null in tests that build a screen
     * directly, and next checks for that before pausing.
     */
    private ActivityController<MainActivity> run;

    /** The app's preferences outlive a test in this JVM: each test starts, and ends, logged out. */
    @Before
    public void setUp() throws Exception {
        // AppRun.server resets the server state, so changes an earlier test made to an account do
        // not carry into this one.
        server = AppRun.server();
        SharedPreferenceUtil.getInstance().clearLogin();
    }

    @After
    public void clearSettings() {
        SharedPreferenceUtil.getInstance().clearLogin();
        // The third-party login test sets these properties as the platform account; left set, they
        // would be seen by later tests in the same JVM.
        System.clearProperty("xiangmo.social.uid");
        System.clearProperty("xiangmo.social.name");
    }

    // The login saved by an earlier run comes back at the start; the Me tab shows its
    // profile, and the profile reloaded from v2/user/get is still a password account.
    @Test
    public void startRestoresTheSavedLoginAndMeShowsTheProfile() throws Exception {
        start();
        AppRun.login("13800000002", "abc123");
        BaseApplication.getInstance().getUser_2().clear();
        start(); // the next run: the session is gone, the saved login stays
        // The saved login is restored asynchronously at start, so this waits up to 8 s for the
        // session to hold a user again.
        assertTrue(AppRun.idleUntil(8000, () -> user() != null));
        View me = me();
        // Waits for the signature first, so the nickname read next comes from the profile the Me
        // tab shows after the reload.
        assertTrue(AppRun.idleUntil(5000, () -> "在路上".equals(text(me, R.id.userhome_signature))));
        assertEquals("旅行者小红", text(me, R.id.userhome_nickname));
        // A password login is expected to give true here; thirdPartyLoginAndItsRestore expects
        // false for an account without a password.
        assertTrue(user().isActive());
    }

    // Logged out, the Me tab offers the login; a password login brings the profile in.
    @Test
    public void meTabLogsInWithPassword() throws Exception {
        LoginActivity login = loginFromMe();
        type(login, R.id.login_username, "13800000001");
        ((PasswordView) login.findViewById(R.id.login_passwordview)).getEditText().setText("123456");
        login.findViewById(R.id.login_submit).performClick();
        // The login screen finishes itself once the login succeeds; that is the signal waited for.
        assertTrue(AppRun.idleUntil(8000, login::isFinishing));
        // run was paused when next opened the login screen from it; resuming brings the main
        // screen back to the front before the Me tab is read.
        run.resume();
        View me = me();
        assertEquals("小明", text(me, R.id.userhome_nickname));
    }

    // Third-party login with the platform's account; the next run logs in with it again.
    @Test
    public void thirdPartyLoginAndItsRestore() throws Exception {
        System.setProperty("xiangmo.social.uid", "qq-7731");
        System.setProperty("xiangmo.social.name", "云游客");
        LoginActivity login = loginFromMe();
        login.findViewById(R.id.login_qq).performClick();
        assertTrue(AppRun.idleUntil(8000, login::isFinishing));
        run.resume();
        assertEquals("云游客", text(me(), R.id.userhome_nickname));
        // Kept so that the restore below can be shown to log in to this same account rather than
        // create a new one.
        String id = user().getName();
        assertFalse("no password to change", user().isActive());

        BaseApplication.getInstance().getUser_2().clear();
        start(); // the next run logs in with the stored third-party account
        assertTrue(AppRun.idleUntil(8000, () -> user() != null));
        assertEquals(id, user().getName());
    }

    // Sign-up from the login screen with an SMS code; the agreement opens as a web page.
    @Test
    public void signUpLogsTheNewUserIn() throws Exception {
        LoginActivity login = loginFromMe();
        login.findViewById(R.id.login_register).performClick();
        RegistActivity reg = next(login, RegistActivity.class);
        reg.findViewById(R.id.regist_declare_link).performClick();
        WebPageActivity page = next(reg, WebPageActivity.class);
        // getLastLoadedUrl gives the URL the WebView was asked to load; only its path is checked,
        // so host and port do not matter.
        String shown = shadowOf((WebView) page.findViewById(R.id.webpage_webview)).getLastLoadedUrl();
        assertTrue(shown, shown.contains("/api/other/agreement"));

        // The code is read back from the server instead of from an SMS; requestCode also waits
        // until the server has sent it.
        String code = requestCode(reg, "13900000009", R.id.regist_phone, R.id.register_getsmscode);
        ((PasswordView) reg.findViewById(R.id.register_passwordview)).getEditText().setText("abc123");
        type(reg, R.id.register_smscode, code);
        // Ticking the agreement is required; with it unticked, signup shows error_regist_declare,
        // as signUpPasswordRulesAndAgreement checks.
        reg.findViewById(R.id.regist_declare).performClick();
        reg.findViewById(R.id.register_signup).performClick();
        assertTrue(AppRun.idleUntil(8000, () -> user() != null));
        // The new account's display name is expected to be its phone number.
        assertEquals("13900000009", user().getDisplayName());
    }

    // A reset with an SMS code sets the new password and logs in with it.
    @Test
    public void resetPasswordLogsInWithTheNewOne() throws Exception {
        LoginActivity login = loginFromMe();
        login.findViewById(R.id.login_reset_password).performClick();
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
        String code = requestCode(reset, "13800000003", R.id.reset_password_phone, R.id.reset_password_get_msgcode);
        type(reset, R.id.reset_password_smscode, code);
        type(reset, R.id.reset_password_new_pass, "pass999");
        type(reset, R.id.reset_password_confirm_pass, "pass999");
        reset.findViewById(R.id.reset_password_done).performClick();
        assertTrue(AppRun.idleUntil(8000, () -> user() != null));
        // The asserts read the account id "10003" through getName and the new password through
        // getPhone.
        assertEquals("10003", user().getName());
        assertEquals("pass999", user().getPhone());
    }

    // The settings hub from the Me tab clears the caches and keeps the chosen font size.
    @Test
    public void settingsClearCacheAndFontSize() throws Exception {
        start();
        SettingActivty settings = settings();
        // Rows are found by their SettingItem index, not by list position; here 8 is the cache row
        // and 4 the font row.
        tapRow(settings, R.id.setting_menulist, 8);
        // Once cleared, the cache row's subtitle shows a size that begins with 0.
        assertTrue(row(settings, R.id.setting_menulist, 8).getSubtitle().startsWith("0"));
        tapRow(settings, R.id.setting_menulist, 4);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(2, SharedPreferenceUtil.getInstance().getFontZoomIndex());
        String font = settings.getResources().getStringArray(R.array.setting_font_options)[2];
        // A newly built settings screen reads the saved index, so this shows the choice was stored
        // rather than only shown on the open screen.
        assertEquals(font, row(Robolectric.setupActivity(SettingActivty.class), R.id.setting_menulist, 4).getSubtitle());
    }

    // A picked and cropped picture becomes the avatar, and the Me tab takes its URL.
    @Test
    public void avatarPickedAndCroppedIsUploaded() throws Exception {
        ModifyProfileActivity profile = profileEditor("13800000001", "123456");
        // Row 0 of the profile list is the avatar; tapping it opens a dialog of picture sources.
        tapRow(profile, R.id.me_more_list, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An empty temp file is enough for the pick, since only its Uri is passed back in the
        // result.
        File picked = File.createTempFile("picked", ".png");
        // receiveResult delivers the pick to the activity's result handler, which then starts the
        // crop.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop output Uri names the file the app uploads, so the test writes a 64×64 JPEG
        // there in place of the crop screen.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload is done once the avatar row's subtitle holds the server URL, recognised by
        // its /files/ path.
        assertTrue(AppRun.idleUntil(8000, () -> row(profile, R.id.me_more_list, 0).getSubtitle().contains("/files/")));
        String url = row(profile, R.id.me_more_list, 0).getSubtitle();
        profile.finish();
        run.resume();
        me();
        // The session's avatar URL is read through getEmail; it is waited for because the Me tab
        // takes it only after the main screen resumes.
        assertTrue(AppRun.idleUntil(5000, () -> url.equals(user().getEmail())));
    }

    // A nickname the editor refuses is not kept: the session keeps the saved one, and the
    // edit still counts as unsaved, so Back asks before leaving.
    @Test
    public void aRefusedNicknameLeavesTheProfileAsItWas() throws Exception {
        ModifyProfileActivity profile = profileEditor("13800000001", "123456");
        ListView list = (ListView) profile.findViewById(R.id.me_more_list);
        // Measuring and laying out the list at 480×800 makes it create its row views; without a
        // layout, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Row 1 is the nickname; subtracting the first visible position turns its adapter position
        // into a child index.
        TextView nickname = (TextView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.listitem_me_text_right);
        assertEquals("小明", nickname.getText().toString());
        // A single character is below the length the editor accepts, so saving is refused with
        // error_nickname_length_denied.
        nickname.setText("a");
        shadowOf(profile).clickMenuItem(R.id.action_save);
        assertEquals(profile.getString(R.string.error_nickname_length_denied), ShadowToast.getTextOfLatestToast());
        // The session's nickname, read through getAlias, is still the saved one.
        assertEquals("小明", user().getAlias());
        // Back arrives as a key-up; with the refused edit still unsaved, the screen shows a dialog
        // and does not finish.
        profile.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(profile.isFinishing());
    }

    // A password account changes its phone with password and SMS code, is logged out, and logs
    // in with the new phone.
    @Test
    public void phoneChangeOfAPasswordAccount() throws Exception {
        ModifyProfileActivity profile = profileEditor("13800000002", "abc123");
        // Row 8 of the profile list opens the phone change.
        tapRow(profile, R.id.me_more_list, 8);
        ModifyPhoneActivity phone = next(profile, ModifyPhoneActivity.class);
        // The current password goes in before the code is asked for, as the screen needs both to
        // change the phone.
        type(phone, R.id.modify_phone_pass, "abc123");
        String code = requestCode(phone, "13900000002", R.id.modify_phone_number, R.id.modify_phone_getsmscode);
        type(phone, R.id.modify_phone_smscode, code);
        phone.findViewById(R.id.modify_phone_done).performClick();
        assertTrue(AppRun.idleUntil(8000, phone::isFinishing));
        // After a phone change the session holds no user, so the user must log in again.
        assertEquals(null, user());
        next(phone, LoginActivity.class);
        // AppRun.login fails the test unless the session holds a user within 10 s, so this line
        // proves the new phone and the old password work.
        AppRun.login("13900000002", "abc123");
    }

    // The profile offers the password change; after it the user logs in with the new one.
    @Test
    public void passwordChangeThenLoginWithTheNewOne() throws Exception {
        ModifyProfileActivity profile = profileEditor("13800000003", "pass888");
        // Row 10 of the profile list opens the password change; the settings list has its own row
        // 10.
        tapRow(profile, R.id.me_more_list, 10);
        ModifyPasswordActivity change = next(profile, ModifyPasswordActivity.class);
        type(change, R.id.modify_password_current, "pass888");
        type(change, R.id.modify_password_new, "pass999");
        type(change, R.id.modify_password_confirm, "pass999");
        change.findViewById(R.id.modify_password_done).performClick();
        assertTrue(AppRun.idleUntil(8000, change::isFinishing));
        // A password change also leaves the session with no user, after which the login screen is
        // opened.
        assertEquals(null, user());
        next(change, LoginActivity.class);
        AppRun.login("13800000003", "pass999");
    }

    // Feedback from the settings is accepted by the server.
    @Test
    public void feedbackIsSent() throws Exception {
        start();
        SettingActivty settings = settings();
        // Row 6 of the settings list opens the feedback screen.
        tapRow(settings, R.id.setting_menulist, 6);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        type(feedback, R.id.feedback_content, "希望能增加更多城市的语音导览");
        type(feedback, R.id.feedback_contact, "traveller@mail.test");
        feedback.findViewById(R.id.feedback_done).performClick();
        String ok = feedback.getString(R.string.feedback_success);
        // The success toast appears only after the server's reply, hence the wait.
        assertTrue(AppRun.idleUntil(8000, () -> ok.equals(ShadowToast.getTextOfLatestToast())));
    }

    // Settings and About show the installed version; past the first use, the server's
    // version is checked against it and is not newer.
    @Test
    public void versionAndAbout() throws Exception {
        // Set before start, so the run is past the first use and the version check against the
        // server takes place.
        SharedPreferenceUtil.getInstance().setFirstUse(false);
        start();
        SettingActivty settings = settings();
        // Row 9 of the settings list shows the installed version as its subtitle.
        assertEquals("1.3.0", row(settings, R.id.setting_menulist, 9).getSubtitle());
        assertFalse(BaseApplication.getInstance().getVersionUtil().hasNewVersion());
        tapRow(settings, R.id.setting_menulist, 10);
        AboutActivity about = next(settings, AboutActivity.class);
        // The decor view serves as the root because text() takes a View, not an Activity.
        assertTrue(text(about.getWindow().getDecorView(), R.id.about_version).contains("V 1.3.0"));
    }

    // Logout from the settings forgets the login; the Me tab offers the login again.
    @Test
    public void logoutFromSettings() throws Exception {
        start();
        AppRun.login("13800000001", "123456");
        SettingActivty settings = settings();
        // Row 12 of the settings list is the logout; the settings screen finishes once it is done.
        tapRow(settings, R.id.setting_menulist, 12);
        assertTrue(AppRun.idleUntil(8000, settings::isFinishing));
        // The auto-login flag is cleared too, so a later start would not restore this login.
        assertFalse(SharedPreferenceUtil.getInstance().isAutoLogin());
        assertEquals(null, user());
        run.resume();
        assertTrue(me().findViewById(R.id.me_unlogin).isShown());
    }

    @Test
    public void loginNoticesEmptyFieldsAndAWrongPasswordThatStaysShown() throws Exception {
        // Built on its own without start, so run stays null and next pauses nothing.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_submit).performClick();
        // With both fields empty only the username notice is shown; the password notice appears
        // once a username is filled in.
        assertEquals(login.getString(R.string.error_username_null), notice(login));
        type(login, R.id.login_username, "13800000001");
        login.findViewById(R.id.login_submit).performClick();
        assertEquals(login.getString(R.string.error_password_null), notice(login));
        ((PasswordView) login.findViewById(R.id.login_passwordview)).getEditText().setText("wrong1");
        login.findViewById(R.id.login_submit).performClick();
        // The server's wrong-password message shows in the notice bar; idling 1.5 s more and
        // checking again shows that it does not hide by itself in that time.
        assertTrue(AppRun.idleUntil(5000, () -> "用户名或密码错误".equals(notice(login))));
        AppRun.idle(1500);
        assertEquals("用户名或密码错误", notice(login));
    }

    @Test
    public void signUpRefusesATakenPhoneAndABadVerifyCode() throws Exception {
        RegistActivity reg = Robolectric.setupActivity(RegistActivity.class);
        type(reg, R.id.regist_phone, "13800000001");
        // Only the phone is typed; the taken-phone check runs by itself while the looper idles,
        // with no click.
        AppRun.idle(1500);
        assertEquals("该手机号已注册", notice(reg));
        // For a taken phone the code button stays disabled, so no code can be asked for it.
        assertFalse(reg.findViewById(R.id.register_getsmscode).isEnabled());

        String code = requestCode(reg, "13900000007", R.id.regist_phone, R.id.register_getsmscode);
        ((PasswordView) reg.findViewById(R.id.register_passwordview)).getEditText().setText("abc123");
        // Picks a code that must differ from the one sent: 222222 if the server sent 111111,
        // 111111 otherwise.
        type(reg, R.id.register_smscode, code.equals("111111") ? "222222" : "111111");
        reg.findViewById(R.id.regist_declare).performClick();
        reg.findViewById(R.id.register_signup).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> "验证码错误".equals(notice(reg))));
        AppRun.idle(1500);
        assertEquals("验证码错误", notice(reg));
        // A refused code leaves no user in the session.
        assertEquals(null, user());
    }

    @Test
    public void signUpPasswordRulesAndAgreement() throws Exception {
        RegistActivity reg = Robolectric.setupActivity(RegistActivity.class);
        type(reg, R.id.regist_phone, "13900000008");
        // Phone and code are filled so that only the password and the agreement decide the result;
        // no case reaches the server.
        type(reg, R.id.register_smscode, "123456");
        // Letters only, digits only and a three-character mix are each refused as a bad format; a
        // valid password passes and is then refused for the unticked agreement, so the password is
        // checked first.
        String[][] cases = {{"abcdef", "error_password_format_denied"}, {"123456", "error_password_format_denied"},
                {"ab1", "error_password_format_denied"}, {"abc123", "error_regist_declare"}};
        for (String[] c : cases) {
            ((PasswordView) reg.findViewById(R.id.register_passwordview)).getEditText().setText(c[0]);
            reg.findViewById(R.id.register_signup).performClick();
            AppRun.idle(1200);
            // Resource names are resolved to ids at run time so the table can hold names; the
            // case's password is the assert message.
            int id = reg.getResources().getIdentifier(c[1], "string", reg.getPackageName());
            assertEquals(c[0], reg.getString(id), notice(reg));
        }
    }

    @Test
    public void feedbackTooShortIsNotSent() throws Exception {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        // Three characters are below the feedback minimum, so it is refused before any request.
        type(feedback, R.id.feedback_content, "太慢了");
        feedback.findViewById(R.id.feedback_done).performClick();
        assertEquals(feedback.getString(R.string.error_feedback_min), ShadowToast.getTextOfLatestToast());
        AppRun.idle(1000);
        // Checked again after idling: the toast is the same error still, so no later reply has
        // replaced it.
        assertEquals(feedback.getString(R.string.error_feedback_min), ShadowToast.getTextOfLatestToast());
    }

    // A login-gated screen asked for while logged out opens the login, which says why.
    @Test
    public void profileEditWithoutLoginAsksForIt() throws Exception {
        start();
        // openModifyProfile returns false when it opens the login screen instead of the profile
        // editor.
        assertFalse(com.solvidor.xiangmo.gender.ActivityNavigator.openModifyProfile(run.get()));
        LoginActivity login = next(run.get(), LoginActivity.class);
        // The login screen shows error_need_login in its notice bar, telling why it opened.
        assertEquals(login.getString(R.string.error_need_login), notice(login));
    }

    // A request refused for want of a login is not reported to its listener as a timeout.
    @Test
    public void aRequestWhileLoggedOutIsNotATimeout() throws Exception {
        // A one-element array lets the anonymous listener write the code the test reads
        // afterwards.
        final int[] code = {0};
        LogoutRequest request = new LogoutRequest();
        request.setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                code[0] = errorCode;
            }
        });
        // Called with no user logged in; the code is read right after, with no idling, so the
        // error must reach the listener before logout returns.
        request.logout();
        // 0 means the listener was never called; TIMEOUT would mean the refusal was reported as a
        // timeout.
        assertTrue(code[0] != 0 && code[0] != NetworkRequest.TIMEOUT);
    }

    private void start() throws Exception {
        // Each call replaces run with a new MainActivity, so run always refers to the latest
        // start.
        run = AppRun.start();
    }

    private static Profile user() {
        // Null while no one is logged in, which several tests assert.
        return BaseApplication.getInstance().getUser_2().getUser();
    }

    /** Shows the Me tab and gives its view. */
    private View me() throws Exception {
        // Clicking the tab and idling lets the fragment switch complete; the MeFragment is then
        // found among the manager's fragments rather than by a view id.
        run.get().findViewById(R.id.main_tab_me).performClick();
        AppRun.idle(500);
        for (Fragment f : run.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    private LoginActivity loginFromMe() throws Exception {
        start();
        // Needs a logged-out start: the Me tab shows its login button only when no one is logged
        // in.
        me().findViewById(R.id.me_unlogin_login).performClick();
        return next(run.get(), LoginActivity.class);
    }

    private SettingActivty settings() throws Exception {
        View me = me();
        // The Me tab has a different settings button for a logged-in and a logged-out user.
        me.findViewById(user() != null ? R.id.toolbar_setting : R.id.me_unlogin_setting).performClick();
        return next(run.get(), SettingActivty.class);
    }

    /** From the start: logs in, then opens the profile editor through Me and the settings. */
    private ModifyProfileActivity profileEditor(String phone, String password) throws Exception {
        start();
        AppRun.login(phone, password);
        me();
        // Idles a further second so the profile that the Me tab loads has arrived before the
        // settings open.
        AppRun.idle(1000);
        SettingActivty settings = settings();
        // Row 0 of the settings list opens the profile editor.
        tapRow(settings, R.id.setting_menulist, 0);
        return next(settings, ModifyProfileActivity.class);
    }

    /** Builds the screen `from` started last; the main screen is paused meanwhile. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with the screen's name if from started nothing, and with the class names if it
        // started another screen.
        assertNotNull(type.getSimpleName() + " opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Only the main screen is paused; run is null when no start happened, and other screens
        // are left as they are.
        if (run != null && from == run.get()) run.pause();
        // setup takes the new screen through create, start and resume, so it is ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the phone, asks for a code and gives the code the server sent. */
    private String requestCode(Activity screen, String phone, int phoneId, int buttonId) throws Exception {
        type(screen, phoneId, phone);
        // Idling first lets the phone's check answer before the click, since the code button
        // depends on it.
        AppRun.idle(500);
        screen.findViewById(buttonId).performClick();
        assertTrue(AppRun.idleUntil(5000, () -> server.lastVerifyCode(phone) != null));
        // The extra 300 ms lets the app handle the server's reply before the code is typed.
        AppRun.idle(300);
        return server.lastVerifyCode(phone);
    }

    private static SettingItem row(Activity screen, int listId, int index) {
        ListView list = (ListView) screen.findViewById(listId);
        // Rows that are not a SettingItem are skipped; the first SettingItem with a matching index
        // wins.
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            Object item = list.getAdapter().getItem(pos);
            if (item instanceof SettingItem && ((SettingItem) item).getIndex() == index) return (SettingItem) item;
        }
        // fail throws, so the return below is never reached.
        fail("no row " + index);
        return null;
    }

    private static void tapRow(Activity screen, int listId, int index) {
        ListView list = (ListView) screen.findViewById(listId);
        for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
            // Compares by identity with the item row() found, then clicks at that adapter
            // position, passing it as both position and id.
            if (list.getAdapter().getItem(pos) == row(screen, listId, index)) {
                list.performItemClick(null, pos, pos);
                return;
            }
        }
    }

    /**
     * Works for EditText fields too, as EditText is a TextView.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The notice bar's text while it shows, else "". */
    private static String notice(Activity screen) {
        View bar = screen.findViewById(R.id.xm_notice);
        // isShown also counts the ancestors, so a bar inside a hidden parent reads as empty.
        return bar.isShown() ? text(bar, R.id.notice_text) : "";
    }
}
