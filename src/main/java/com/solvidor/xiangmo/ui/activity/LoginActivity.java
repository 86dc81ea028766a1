/*
 * Runs the login screen, and onClick routes each button. The password path checks its input before
 * calling loginHandler.login. signIn gets the platform account from Umeng and passes it to
 * loginWithThirdParty. Both paths share one progress dialog, which onLoginFinished or onLoginError
 * closes; success posts a user-info event and finishes, and an error shows the server's message.
 * onResume and onPause report the page to Umeng analytics under TAG.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.bean.ThirdLoginParamBean;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.LoginCallbackHandler;
import com.solvidor.xiangmo.widget.PasswordView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.SignInListener;
import com.umeng.socialize.controller.UMServiceFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Password login, or a third-party one (QQ, WeChat, Weibo) through the Umeng social sign-in. It
 * also leads to sign-up and to the password reset. Opened with the extra "K"
 * set (openLoginForced) when an action needs a logged-in user, which the notice then says.
 */
public class LoginActivity extends ABaseToolbarActivity implements View.OnClickListener {
    /**
     * Page name that onResume and onPause report to the analytics.
     */
    public static final String TAG = "LoginActivity";

    private EditText usernameEdit;
    private PasswordView passwordView;
    private ProgressDialog progressDialog;
    private boolean forced = false;

    private LoginCallbackHandler loginHandler = new LoginCallbackHandler() {
        @Override
        protected void onLoginFinished(boolean firstLogin) {
            // Runs after either login path succeeds. firstLogin is not read here, so a first login
            // ends the same way as any other.
            progressDialog.dismiss();
            // 广播登录事件
            EventBus.getDefault().post(UserInfoEvent.builder(UserInfoEvent.STATUS_ALL));
            finish();
        }

        @Override
        protected void onLoginError(int errCode, String message) {
            progressDialog.dismiss();
            // An empty message only dismisses the dialog, which leaves the form as it was for
            // another try.
            if (!TextUtils.isEmpty(message)) {
                noticeLayout.show(message);
            }
        }
    };

    @Override
    protected int getContentRes() {
        return R.layout.activity_login;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.login_title;
    }

    @Override
    protected void processIntent(Intent intent) {
        // Defaults to false, so a plain open shows no notice.
        forced = intent.getBooleanExtra("K", false);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        usernameEdit = (EditText) findViewById(R.id.login_username);
        passwordView = (PasswordView) findViewById(R.id.login_passwordview);
        Button loginButton = (Button) findViewById(R.id.login_submit);
        TextView registerText = (TextView) findViewById(R.id.login_register);
        TextView resetText = (TextView) findViewById(R.id.login_reset_password);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weixin).setOnClickListener(this);
        findViewById(R.id.login_sina).setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, so it stays until one of the handler's
        // callbacks dismisses it.
        progressDialog.setCancelable(false);

        if (forced) {
            noticeLayout.show(R.string.error_need_login);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_submit:
                String username = usernameEdit.getText().toString().trim();
                // The password is not trimmed, unlike the username. Spaces count as part of it,
                // and a password of only spaces passes the empty check.
                String password = passwordView.getEditText().getText().toString();
                if (TextUtils.isEmpty(username)) {
                    noticeLayout.show(R.string.error_username_null);
                } else if (TextUtils.isEmpty(password)) {
                    noticeLayout.show(R.string.error_password_null);
                } else {
                    // Hides any earlier notice, such as the forced-login one, before the request
                    // goes out.
                    noticeLayout.hide();
                    progressDialog.show();
                    loginHandler.login(username, password);
                }
                break;
            case R.id.login_register:
                ActivityNavigator.openRegister(this);
                // This screen is finished, so coming back from sign-up does not return here; the
                // reset-password case below does the same.
                finish();
                break;
            case R.id.login_reset_password:
                ActivityNavigator.openResetPassword(this);
                finish();
                break;
            case R.id.login_qq:
                signIn(SHARE_MEDIA.QQ);
                break;
            case R.id.login_weixin:
                signIn(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_sina:
                signIn(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    /**
     * Signs in on the platform, then logs in to the app with that account (account/tplogin/); the
     * platform's name is the account's source.
     */
    private void signIn(SHARE_MEDIA platform) {
        UMServiceFactory.getUMSocialService("com.umeng.login").signIn(this, platform, new SignInListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, Bundle identity) {
                // Without an identity nothing is sent and the progress dialog is never shown.
                if (identity == null) {
                    noticeLayout.show(R.string.error_third_login);
                    return;
                }
                ThirdLoginParamBean param = new ThirdLoginParamBean();
                param.setOpenId(identity.getString("uid"));
                param.setToken(identity.getString("access_token"));
                param.setDeviceToken(BaseApplication.getInstance().getDeviceToken());
                // Every third-party login sends platform 1 as it is.
                param.setPlatform(1);
                // The enum name, such as QQ, WEIXIN or SINA, goes to the server as the user
                // source.
                param.setUserSrc(platform.name());
                param.setNickName(identity.getString("name"));
                param.setHeaderImageUrl(identity.getString("avatar"));
                param.setGender(identity.getString("gender"));
                noticeLayout.hide();
                progressDialog.show();
                loginHandler.loginWithThirdParty(param);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with onPageEnd in onPause, so analytics count the time spent
        // on this screen.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
