/*
 * Resets a password using a phone number, an SMS code and a new password typed twice, then logs in
 * with the new one. The SMS button sends a VerifyCodeRequest for a valid phone. The done button
 * runs validateAndReset, which shows a progress dialog and sends a ResetPasswordRequest carrying
 * that SMS request's token. Each request has its own anonymous listener: a reset success closes
 * the dialog, logs out and starts resetCallback's login with the new password, and resetCallback
 * then posts a user info event and finishes, or opens the login screen if the login fails. Input
 * problems appear in the inherited noticeLayout, while reset errors appear as toasts.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter2.DefaultValidationListener;
import com.solvidor.xiangmo.api.account.ResetPasswordRequest;
import com.solvidor.xiangmo.api.account.VerifyCodeRequest;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.BaseUserPresenter;
import com.solvidor.xiangmo.gender.LoginCallbackHandler;
import com.solvidor.xiangmo.validation.PasswordValidator;
import com.solvidor.xiangmo.validation.PhoneValidator;
import com.solvidor.xiangmo.validation.PostalCodeValidator;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.widget.GetSMSCodeButton;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class ResetPasswordActivity extends ABaseToolbarActivity {
    private EditText phoneEdit;
    private EditText smsCodeEdit;
    private EditText newPassEdit;
    private EditText confirmPassEdit;

    // phone validator
    private PhoneValidator phoneValidator;
    private PasswordValidator newPassValidator;
    /**
     * The confirmation field has its own validator, but validateAndReset only checks it for
     * emptiness and for equality with the new password.
     */
    private PasswordValidator confirmPassValidator;
    private PostalCodeValidator smsCodeValidator;

    private GetSMSCodeButton smsCodeButton;
    private VerifyCodeRequest smsCodePresenter;
    /**
     * Created in validateAndReset just before the reset request is sent, and dismissed by the
     * reset listener.
     */
    private ProgressDialog progressDialog;

    private ResetPasswordRequest resetPresenter;

    @Override
    protected int getContentRes() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.reset_password_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        phoneEdit = (EditText) findViewById(R.id.reset_password_phone);
        smsCodeEdit = (EditText) findViewById(R.id.reset_password_smscode);
        newPassEdit = (EditText) findViewById(R.id.reset_password_new_pass);
        confirmPassEdit = (EditText) findViewById(R.id.reset_password_confirm_pass);
        smsCodeButton = (GetSMSCodeButton) findViewById(R.id.reset_password_get_msgcode);
        Button doneButton = (Button) findViewById(R.id.reset_password_done);

        // 初始化请求数据
        smsCodePresenter = new VerifyCodeRequest();
        resetPresenter = new ResetPasswordRequest();

        initValidators();

        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same phone checks as validateAndReset; only a valid number requests a code,
                // using the validator's value.
                if (phoneValidator.isEmpty()) {
                    noticeLayout.show(R.string.error_username_null);
                } else if (!phoneValidator.isValid()) {
                    noticeLayout.show(R.string.error_phone_format_denied);
                } else {
                    smsCodePresenter.requestCode(phoneValidator.toString());
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交重置密码请求
                validateAndReset();
            }
        });

        smsCodePresenter.setListener(new ResponseListener() {
            @Override
            public void onDataChanged(Object data) {
                // The response is cast to LoginCheckedRequest and then checked for its concrete
                // type.
                onResponse((LoginCheckedRequest) data);
            }

            public void onResponse(LoginCheckedRequest request) {
                if (request instanceof VerifyCodeRequest) {
                    // A sent code starts the button countdown.
                    smsCodeButton.countDown();
                    BaseApplication.getInstance().toast(R.string.smscode_have_sent);
                }
            }

            // Errors from the SMS request are not acted on here.
            @Override
            public void onErrorHappened(int errCode, int errSubcode, String errMsg) {
            }
        });

        resetPresenter.setListener(new ResponseListener() {
            @Override
            public void onDataChanged(Object data) {
                onResponse((LoginCheckedRequest) data);
            }

            public void onResponse(LoginCheckedRequest request) {
                if (request instanceof ResetPasswordRequest) {
                    // On success the dialog closes before the logout and the automatic login.
                    progressDialog.dismiss();

                    // 登出操作
                    (new BaseUserPresenter()).logout();

                    // 使用新密码自动登录
                    resetCallback.login(phoneEdit.getText().toString(),
                            newPassEdit.getText().toString());
                }
            }

            @Override
            public void onErrorHappened(int errCode, int errSubcode, String errMsg) {
                // Only errors whose code equals the reset request's hashCode are handled: a
                // non-empty message becomes a toast and the dialog closes.
                if (errCode == resetPresenter.hashCode()) {
                    if (!errMsg.isEmpty()) {
                        BaseApplication.getInstance().toast(errMsg);
                    }
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Receives the result of the login with the new password.
     */
    private LoginCallbackHandler resetCallback = new LoginCallbackHandler() {
        @Override
        protected void onLoginFinished(boolean firstLogin) {
            // 广播登录事件
            EventBus.getDefault().post(UserInfoEvent.builder(15));
            ResetPasswordActivity.this.finish();
        }

        @Override
        protected void onLoginError(int errorCode, String message) {
            // 登录错误时跳转至登录界面，并结束当前界面
            ActivityNavigator.openLogin(ResetPasswordActivity.this);
            ResetPasswordActivity.this.finish();
        }
    };

    private void initValidators() {
        phoneValidator = new PhoneValidator(phoneEdit, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {
                // nothing to do, we have validate input value manually (onClick event handler)
            }
        });
        newPassValidator = new PasswordValidator(newPassEdit, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {

            }
        });
        confirmPassValidator = new PasswordValidator(confirmPassEdit, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {

            }
        });
        // The SMS code validator gets no listener; it is checked only in validateAndReset.
        smsCodeValidator = new PostalCodeValidator(smsCodeEdit, null);
    }

    /**
     * Checks phone, SMS code, new password and confirmation in that order and stops at the first
     * failure with its notice; the confirmation must equal the new password as text, so a new
     * value abc12345 with a confirmation of abc1234 shows error_confpasswd_chk_denied.
     */
    private boolean validateAndReset() {
        boolean result = false;

        if (phoneValidator.isEmpty()) {
            noticeLayout.show(R.string.error_username_null);
        } else if (!phoneValidator.isValid()) {
            noticeLayout.show(R.string.error_phone_format_denied);
        } else if (smsCodeValidator.isEmpty()) {
            noticeLayout.show(R.string.error_smscode_null);
        } else if (!smsCodeValidator.isValid()) {
            noticeLayout.show(R.string.error_smscode_format_denied);
        } else if (newPassValidator.isEmpty()) {
            noticeLayout.show(R.string.error_newpasswd_null);
        } else if (!newPassValidator.isValid()) {
            noticeLayout.show(R.string.error_newpasswd_format_denied);
        } else if (confirmPassValidator.isEmpty()) {
            noticeLayout.show(R.string.error_confpasswd_null);
        } else if (!confirmPassValidator.toString().equals(newPassValidator.toString())) {
            noticeLayout.show(R.string.error_confpasswd_chk_denied);
        } else {

            // 提交重置请求
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.common_processing));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            resetPresenter.resetPassword(
                    phoneValidator.toString(),
                    newPassValidator.toString(),
                    smsCodeValidator.toString(),
                    smsCodePresenter.getToken());
            result = true;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("ResetPasswordActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPasswordActivity");
        MobclickAgent.onPause(this);
    }
}
