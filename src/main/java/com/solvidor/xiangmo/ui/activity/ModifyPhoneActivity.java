/*
 * Changes the account phone number once the user supplies their password, the new number and an
 * SMS code. This activity is the ResponseListener for two requests: VerifyCodeRequest sends a code
 * to the entered number, and PhoneChange submits the password, number, code and the token that the
 * code request holds. onDataChanged tells the two apart by type. A sent code starts the button
 * countdown. A successful change logs out, returns RESULT_OK and opens the login screen. Errors
 * are toasted only when they come from the phone change itself.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter2.DefaultValidationListener;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.api.account.VerifyCodeRequest;
import com.solvidor.xiangmo.api.user.PhoneChange;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.BaseUserPresenter;
import com.solvidor.xiangmo.validation.PasswordValidator;
import com.solvidor.xiangmo.validation.PhoneValidator;
import com.solvidor.xiangmo.validation.PostalCodeValidator;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.widget.GetSMSCodeButton;
import com.umeng.analytics.MobclickAgent;

public class ModifyPhoneActivity extends ABaseToolbarActivity implements ResponseListener {

    private EditText passwordInput;
    private EditText phoneInput;
    private EditText smsCodeInput;

    private PhoneValidator phoneValidator;
    private PasswordValidator passwordValidator;
    private PostalCodeValidator smsCodeValidator;

    private GetSMSCodeButton smsCodeButton;
    private Button doneButton;

    private VerifyCodeRequest smsCodeSender;
    private PhoneChange phoneTask;
    private ProgressDialog progressDialog;

    @Override
    protected int getContentRes() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.modify_phone_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        passwordInput = (EditText)findViewById(R.id.modify_phone_pass);
        phoneInput = (EditText)findViewById(R.id.modify_phone_number);
        smsCodeInput = (EditText)findViewById(R.id.modify_phone_smscode);
        smsCodeButton = (GetSMSCodeButton)findViewById(R.id.modify_phone_getsmscode);
        // Only the phone field is checked before a code is requested; the password and code fields
        // are ignored at this step.
        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(phoneValidator.isEmpty()) {
                    noticeLayout.show(R.string.error_newphone_null);
                } else if(!phoneValidator.isValid()) {
                    noticeLayout.show(R.string.error_newphone_format_denied);
                } else {
                    // The raw EditText text is sent for the code, whereas the final submit uses
                    // phoneValidator.toString().
                    String phone = phoneInput.getText().toString();
                    smsCodeSender.requestCode(phone);
                }
            }
        });

        doneButton = (Button) findViewById(R.id.modify_phone_done);
        // Nothing is sent unless validateInput passes, and the progress dialog is shown just
        // before the request goes out.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateInput()) {
                    progressDialog.show();
                    // The token is read from smsCodeSender at tap time, so it is whatever that
                    // same VerifyCodeRequest instance holds after its latest code request.
                    phoneTask.changePhone(
                            passwordValidator.toString(),
                            phoneValidator.toString(),
                            smsCodeValidator.toString(),
                            smsCodeSender.getToken());
                }
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        setupValidators();

        // Both requests report to this activity, which is why onDataChanged and onErrorHappened
        // have to work out which one answered.
        smsCodeSender = new VerifyCodeRequest();
        smsCodeSender.setListener(this);

        phoneTask = new PhoneChange();
        phoneTask.setListener(this);
    }

    private void setupValidators() {
        phoneValidator = new PhoneValidator(phoneInput, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {

            }
        });
        passwordValidator = new PasswordValidator(passwordInput, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {

            }
        });
        // The SMS code field gets a PostalCodeValidator with no listener; validateInput asks it
        // only isEmpty, so the code's format is not checked here.
        smsCodeValidator = new PostalCodeValidator(smsCodeInput, null);
    }

    /**
     * Checks run in this order, and only the first failure is shown: password empty, phone empty,
     * phone invalid, code empty. For example, a filled password with a malformed number shows
     * error_newphone_format_denied, and the code field is never looked at.
     */
    private boolean validateInput() {
        boolean passed = false;

        if (passwordValidator.isEmpty()) {
            noticeLayout.show(R.string.error_loginpasswd_null);
        } else if (phoneValidator.isEmpty()) {
            noticeLayout.show(R.string.error_newphone_null);
        } else if (!phoneValidator.isValid()) {
            noticeLayout.show(R.string.error_newphone_format_denied);
        } else if(smsCodeValidator.isEmpty()) {
            noticeLayout.show(R.string.error_smscode_null);
        } else {
            passed = true;
        }

        return passed;
    }

    @Override
    public void onDataChanged(Object obj) {
        // A VerifyCodeRequest result means the code was sent; the countdown starts only after this
        // confirmation, not on the tap itself.
        if (obj instanceof VerifyCodeRequest) {
            BaseApplication.getInstance().toast(R.string.smscode_have_sent);
            smsCodeButton.countDown();
        } else if (obj instanceof PhoneChange) {
            progressDialog.dismiss();
            //logout, redirect to login page
            new BaseUserPresenter().logout();
            setResult(RESULT_OK);
            ActivityNavigator.openLogin(ModifyPhoneActivity.this);
            finish();
        }
    }

    @Override
    public void onErrorHappened(int error, int errorCode, String errorMessage) {
        // error is compared with phoneTask.hashCode(), so only a PhoneChange failure with a
        // non-empty message is toasted, and a failed code request shows nothing. The dialog is
        // dismissed in both cases, which has no visible effect when it was not showing.
        if(error == phoneTask.hashCode() && !errorMessage.isEmpty()) {
            BaseApplication.getInstance().toast(errorMessage);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifyPhoneActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyPhoneActivity");
        MobclickAgent.onPause(this);
    }
}
