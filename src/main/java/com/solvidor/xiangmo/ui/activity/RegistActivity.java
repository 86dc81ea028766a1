/*
 * Registers a new account from a phone number, a password, an SMS code and a ticked agreement
 * checkbox, then logs straight in. Typing a valid phone number sends a CheckAccountRequest, and
 * its success enables the SMS button. That button sends a VerifyCodeRequest, whose success starts
 * the button's countdown. Sign-up runs validateInput and, if it passes, sends a RegisterRequest
 * with the token held by the SMS request and shows a progress dialog. All three requests report to
 * this activity's onDataChanged and onErrorHappened; a register success hands the typed phone and
 * password to registCallback, which posts a user info event and closes the screen.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter2.DefaultValidationListener;
import com.solvidor.xiangmo.api.account.CheckAccountRequest;
import com.solvidor.xiangmo.api.account.RegisterRequest;
import com.solvidor.xiangmo.api.account.VerifyCodeRequest;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.LoginCallbackHandler;
import com.solvidor.xiangmo.validation.PasswordValidator;
import com.solvidor.xiangmo.validation.PhoneValidator;
import com.solvidor.xiangmo.validation.PostalCodeValidator;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.widget.GetSMSCodeButton;
import com.solvidor.xiangmo.widget.PasswordView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class RegistActivity extends ABaseToolbarActivity
        implements View.OnClickListener, ResponseListener {
    /**
     * Page name for the analytics calls in onResume and onPause.
     */
    public static final String TAG = "RegistActivity";

    private CheckBox declareCheck = null;
    private TextView declareLink = null;
    private EditText phoneEdit = null;
    private PasswordView passwordView = null;
    private EditText smsCodeEdit = null;
    private Button signUpButton = null;
    /**
     * Disabled in init and enabled once the account check succeeds; it also runs the resend
     * countdown after a code is sent.
     */
    private GetSMSCodeButton smsCodeButton = null;

    /**
     * The three requests share this activity as their listener, so onDataChanged tells them apart
     * by type.
     */
    private RegisterRequest registPresenter = null;
    private VerifyCodeRequest smsCodePresenter = null;
    private CheckAccountRequest checkPresenter = null;

    private ProgressDialog progressDialog;

    // phone validator
    private PhoneValidator phoneValidator;
    private PasswordValidator passwordValidator;
    private PostalCodeValidator smsCodeValidator;

    @Override
    protected int getContentRes() {
        return R.layout.activity_regist;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.register_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        declareCheck = (CheckBox) findViewById(R.id.regist_declare);
        declareLink = (TextView) findViewById(R.id.regist_declare_link);
        phoneEdit = (EditText) findViewById(R.id.regist_phone);
        passwordView = (PasswordView) findViewById(R.id.register_passwordview);
        smsCodeEdit = (EditText) findViewById(R.id.register_smscode);

        phoneEdit.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        smsCodeEdit.setOnClickListener(this);

        signUpButton = (Button) findViewById(R.id.register_signup);
        smsCodeButton = (GetSMSCodeButton) findViewById(R.id.register_getsmscode);
        smsCodeButton.setEnabled(false); // 初始不可用，phone校验通过再可用

        // 初始化提示dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.regist_progress));
        // Not cancelable, so the user can't dismiss it while registration is running. It is closed
        // for register errors and when the auto-login after a successful registration ends.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // 初始化请求数据
        registPresenter = new RegisterRequest();
        registPresenter.setView(signUpButton);
        registPresenter.setListener(this);
        smsCodePresenter = new VerifyCodeRequest();
        smsCodePresenter.setListener(this);
        checkPresenter = new CheckAccountRequest();
        checkPresenter.setListener(this);

        initValidators();

        declareLink.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        smsCodeButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Each edit that leaves a non-empty, valid number sends a new account check, so
                // the check can run several times while the user types.
                if (!phoneValidator.isEmpty() && phoneValidator.isValid()) {
                    // 后台验证手机号状态
                    checkPresenter.check(phoneValidator.toString());
                }
                // Any edit hides the current notice, here and in the two fields below.
                noticeLayout.hide();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        passwordView.getEditText().addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                noticeLayout.hide();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                noticeLayout.hide();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initValidators() {
        phoneValidator = new PhoneValidator(phoneEdit, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {
                // nothing to do, we have validate input value manually (onClick event handler)
            }
        });
        passwordValidator = new PasswordValidator(passwordView.getEditText(), new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {
                // nothing to do, we have validate input value manually (onClick event handler)
            }
        });
        // The SMS code validator gets no listener; it is checked only when validateInput runs.
        smsCodeValidator = new PostalCodeValidator(smsCodeEdit, null);
    }

    private boolean validateInput() {
        // Checks run in a fixed order and only the first failure is shown: phone, password, SMS
        // code, then the agreement checkbox. For example, a valid phone with an empty password
        // shows error_password_null and leaves the SMS code unchecked.
        boolean result = false;

        if (phoneValidator.isEmpty()) {
            noticeLayout.show(R.string.error_username_null);
        } else if (!phoneValidator.isValid()) {
            noticeLayout.show(R.string.error_phone_format_denied);
        } else if (passwordValidator.isEmpty()) {
            noticeLayout.show(R.string.error_password_null);
        } else if (!passwordValidator.isValid()) {
            noticeLayout.show(R.string.error_password_format_denied);
        } else if (smsCodeValidator.isEmpty()) {
            noticeLayout.show(R.string.error_smscode_null);
        } else if (!smsCodeValidator.isValid()) {
            noticeLayout.show(R.string.error_smscode_format_denied);
        } else if (!declareCheck.isChecked()) {
            noticeLayout.show(R.string.error_regist_declare);
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_regedit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Switching to login opens that screen and finishes this one; the item still goes on to
        // the superclass.
        if (id == R.id.action_to_login) {
            ActivityNavigator.openLogin(this);
            finish();
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Receives the result of the login started after a successful registration.
     */
    private LoginCallbackHandler registCallback = new LoginCallbackHandler() {
        @Override
        protected void onLoginFinished(boolean firstLogin) {
            // 广播登录事件
            EventBus.getDefault().post(UserInfoEvent.builder(15));
            // Finishes whatever firstLogin is. A login error opens the login screen instead.
            progressDialog.dismiss();
            RegistActivity.this.finish();
        }

        @Override
        protected void onLoginError(int errorCode, String message) {
            // 登录错误时跳转至登录界面，并结束当前界面
            ActivityNavigator.openLogin(RegistActivity.this);
            progressDialog.dismiss();
            RegistActivity.this.finish();
        }
    };

    @Override
    public void onDataChanged(Object data) {
        // On register success the raw field texts, not the validators' values, are used for the
        // login.
        if (data instanceof RegisterRequest) {
            BaseApplication.getInstance().toast(R.string.regist_success);
            // 注册成功后自动登录
            registCallback.login(phoneEdit.getText().toString(),
                    passwordView.getEditText().getText().toString());

        } else if (data instanceof VerifyCodeRequest) {
            // A sent code starts the button countdown.
            smsCodeButton.countDown();
            BaseApplication.getInstance().toast(R.string.smscode_have_sent);

        } else if (data instanceof CheckAccountRequest) {
            // A successful account check is what enables the SMS button.
            smsCodeButton.setEnabled(true);

        }
    }

    @Override
    public void onErrorHappened(int errCode, int errSubcode, String errMsg) {
        // Only an error whose code equals the register request's hashCode closes the progress
        // dialog; other errors leave it as it is.
        if (errCode == registPresenter.hashCode()) {
            progressDialog.dismiss();
        }

        // A non-empty message from any request is shown in the notice area.
        if (!errMsg.isEmpty()) {
            noticeLayout.show(errMsg);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();

        switch (view.getId()) {
            case R.id.regist_phone:
            case R.id.register_passwordview:
            case R.id.register_smscode:
                // Tapping any input field hides the notice.
                noticeLayout.hide();
                break;
            case R.id.register_getsmscode:
                // The SMS code field is enabled on every tap, before the phone is checked.
                smsCodeEdit.setEnabled(true);
                if (phoneValidator.isEmpty()) {
                    noticeLayout.show(R.string.error_username_null);
                } else if (!phoneValidator.isValid()) {
                    noticeLayout.show(R.string.error_phone_format_denied);
                } else {
                    // The code is requested for the phone field's raw text once it passes the same
                    // phone checks as validateInput.
                    smsCodePresenter.requestCode(phoneEdit.getText().toString());
                }
                break;
            case R.id.regist_declare_link:
                ActivityNavigator.openAgreement(this);
                break;
            case R.id.register_signup:
                if (validateInput()) {
                    // The token from smsCodePresenter, the request that sent the code, goes along
                    // with the three validated values.
                    registPresenter.register(
                            phoneValidator.toString(),
                            passwordValidator.toString(),
                            smsCodeValidator.toString(),
                            smsCodePresenter.getToken());

                    progressDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: started here and ended in onPause.
        MobclickAgent.onPageStart(this.TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.TAG);
        MobclickAgent.onPause(this);
    }
}
