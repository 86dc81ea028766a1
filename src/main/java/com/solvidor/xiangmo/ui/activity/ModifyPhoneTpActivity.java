/*
 * Changes the phone number for a profile that ModifyProfileActivity treats as not active, using
 * only the new number and an SMS code. The structure matches the password-based phone screen:
 * VerifyCodeRequest sends the code, PhoneChangeThirdParty submits the number, code and the code
 * request's token, and this activity listens to both. A successful change simply closes the
 * screen, without logging out and without a result code.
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
import com.solvidor.xiangmo.api.user.PhoneChangeThirdParty;
import com.solvidor.xiangmo.validation.PhoneValidator;
import com.solvidor.xiangmo.validation.PostalCodeValidator;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.widget.GetSMSCodeButton;
import com.umeng.analytics.MobclickAgent;

public class ModifyPhoneTpActivity extends ABaseToolbarActivity implements ResponseListener {

    private EditText phoneInput;
    private EditText smsCodeInput;

    private PhoneValidator phoneValidator;
    private PostalCodeValidator smsCodeValidator;

    private GetSMSCodeButton smsCodeButton;
    private Button doneButton;

    private VerifyCodeRequest smsCodeSender;
    private PhoneChangeThirdParty phoneTask;

    private ProgressDialog progressDialog;

    @Override
    protected int getContentRes() {
        return R.layout.activity_modify_phonetp;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.modify_phone_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        phoneInput = (EditText)findViewById(R.id.modify_phone_number);
        smsCodeInput = (EditText)findViewById(R.id.modify_phone_smscode);
        smsCodeButton = (GetSMSCodeButton)findViewById(R.id.modify_phone_getsmscode);
        // Before a code is requested, the number must be non-empty and pass PhoneValidator; the
        // raw field text is what gets sent.
        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(phoneValidator.isEmpty()) {
                    noticeLayout.show(R.string.error_newphone_null);
                } else if(!phoneValidator.isValid()) {
                    noticeLayout.show(R.string.error_newphone_format_denied);
                } else {
                    String phone = phoneInput.getText().toString();
                    smsCodeSender.requestCode(phone);
                }
            }
        });

        doneButton = (Button) findViewById(R.id.modify_phone_done);
        // Submits only after validateInput passes; the progress dialog stays up until one of the
        // two listener callbacks dismisses it.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateInput()) {
                    progressDialog.show();
                    // The token comes from smsCodeSender at tap time, alongside the validators'
                    // toString values for the number and the code.
                    phoneTask.changePhoneThirdParty(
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

        // Both requests share this activity as their listener, so each callback has to tell them
        // apart.
        smsCodeSender = new VerifyCodeRequest();
        smsCodeSender.setListener(this);

        phoneTask = new PhoneChangeThirdParty();
        phoneTask.setListener(this);
    }

    private void setupValidators() {
        phoneValidator = new PhoneValidator(phoneInput, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {

            }
        });
        // The code field uses a PostalCodeValidator with no listener, and only its emptiness is
        // checked.
        smsCodeValidator = new PostalCodeValidator(smsCodeInput, null);
    }

    /**
     * Checks run in this order, stopping at the first failure: phone empty, phone invalid, code
     * empty. For example, a valid number with a blank code shows error_smscode_null and returns
     * false.
     */
    private boolean validateInput() {
        boolean passed = false;

        if (phoneValidator.isEmpty()) {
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
        // A VerifyCodeRequest result confirms the code was sent, and only then does the button
        // start its countdown.
        if (obj instanceof VerifyCodeRequest) {
            BaseApplication.getInstance().toast(R.string.smscode_have_sent);
            smsCodeButton.countDown();
            VerifyCodeRequest gatherer = (VerifyCodeRequest)obj;
        } else if (obj instanceof PhoneChangeThirdParty) {
            progressDialog.dismiss();
            // Because no result is set, the caller gets the default RESULT_CANCELED, so
            // ModifyProfileActivity's request-6 branch, which needs RESULT_OK, leaves the profile
            // screen open.
            finish();
        }
    }

    @Override
    public void onErrorHappened(int error, int errorCode, String errorMessage) {
        // Only errors whose id equals phoneTask.hashCode() and that carry a message are toasted;
        // code-request failures just dismiss the dialog.
        if(error == phoneTask.hashCode() && !errorMessage.isEmpty()) {
            BaseApplication.getInstance().toast(errorMessage);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifyPhoneTpActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyPhoneTpActivity");
        MobclickAgent.onPause(this);
    }
}
