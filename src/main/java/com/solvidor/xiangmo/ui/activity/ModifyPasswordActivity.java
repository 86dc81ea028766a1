/*
 * Lets the user change their password using three fields: current, new and confirmation. init
 * binds the views, builds a modal progress dialog, wraps each field in a PasswordValidator, and
 * creates a PasswordChange request with an anonymous listener. Tapping done runs validateInput,
 * and the request is sent only when every check passes. Success logs the user out, returns
 * RESULT_OK and opens the login screen. A failure toasts the server message, if there is one, and
 * hides the dialog so the user can retry.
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
import com.solvidor.xiangmo.api.user.PasswordChange;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.BaseUserPresenter;
import com.solvidor.xiangmo.validation.PasswordValidator;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.umeng.analytics.MobclickAgent;

public class ModifyPasswordActivity extends ABaseToolbarActivity {
    private EditText currentPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    private PasswordValidator currentPasswordValidator;
    private PasswordValidator newPasswordValidator;
    private PasswordValidator confirmPasswordValidator;

    private Button doneButton;

    private PasswordChange passwordTask;
    private ProgressDialog progressDialog;

    @Override
    protected int getContentRes() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.modify_password_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        currentPasswordInput = (EditText)findViewById(R.id.modify_password_current);
        newPasswordInput = (EditText)findViewById(R.id.modify_password_new);
        confirmPasswordInput = (EditText)findViewById(R.id.modify_password_confirm);

        doneButton = (Button) findViewById(R.id.modify_password_done);
        // The handler uses progressDialog, passwordTask and the validators, which are assigned
        // further down in init; they are read only when the button is tapped, not when the
        // listener is registered.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateInput()) {
                    progressDialog.show();
                    // Sends the values the current and new validators report through toString; the
                    // confirmation field is used only for the match check in validateInput.
                    passwordTask.changePassword(
                            currentPasswordValidator.toString(), newPasswordValidator.toString());
                }
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        // With both cancel paths off, the dialog stays up and blocks taps on done until the
        // listener dismisses it on success or error.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        setupValidators();

        passwordTask = new PasswordChange();
        // Results are cast to LoginCheckedRequest, and handleResult then decides by concrete type
        // whether the change succeeded.
        passwordTask.setListener(new ResponseListener() {
            @Override
            public void onDataChanged(Object result) {
                handleResult((LoginCheckedRequest)result);
            }

            @Override
            public void onErrorHappened(int error, int errorCode, String errorMessage) {
                // An empty message skips the toast, but the dialog is dismissed in every error
                // case.
                if (!errorMessage.isEmpty()) {
                    BaseApplication.getInstance().toast(errorMessage);
                }
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Each listener's onValidationChanged is empty, so nothing reacts while the user types; the
     * validators are only queried on demand from validateInput.
     */
    private void setupValidators() {
        currentPasswordValidator = new PasswordValidator(currentPasswordInput, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {

            }
        });

        newPasswordValidator = new PasswordValidator(newPasswordInput, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {

            }
        });

        confirmPasswordValidator = new PasswordValidator(confirmPasswordInput, new DefaultValidationListener() {
            @Override
            public void onValidationChanged() {

            }
        });
    }

    /**
     * Only a PasswordChange result is acted on; any other type leaves the dialog showing. The
     * order is: hide the dialog, log out, report RESULT_OK to the caller, open login, then close
     * this screen.
     */
    private void handleResult(LoginCheckedRequest response) {
        if (response instanceof PasswordChange) {
            progressDialog.dismiss();
            //logout, redirect to login page
            new BaseUserPresenter().logout();
            setResult(RESULT_OK);
            ActivityNavigator.openLogin(ModifyPasswordActivity.this);
            finish();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, whose message alone is shown
     * through noticeLayout. The order is: current empty, new empty, new invalid, confirmation
     * empty, confirmation not equal to new. For example, with the current field filled, a valid
     * new password and a blank confirmation, error_confpasswd_null is shown and false is returned
     * before any comparison. The current password is checked only for emptiness, not format.
     */
    private boolean validateInput() {
        boolean passed = false;

        if (currentPasswordValidator.isEmpty()) {
            noticeLayout.show(R.string.error_curpasswd_null);
        } else if (newPasswordValidator.isEmpty()) {
            noticeLayout.show(R.string.error_newpasswd_null);
        } else if (!newPasswordValidator.isValid()) {
            noticeLayout.show(R.string.error_newpasswd_format_denied);
        } else if (confirmPasswordValidator.isEmpty()) {
            noticeLayout.show(R.string.error_confpasswd_null);
        } else if (!confirmPasswordValidator.toString().equals(newPasswordValidator.toString())) {
            noticeLayout.show(R.string.error_confpasswd_chk_denied);
        } else {
            passed = true;
        }

        return passed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause under the same page name, so both
        // strings have to stay identical for the page to be tracked as one.
        MobclickAgent.onPageStart("ModifyPasswordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyPasswordActivity");
        MobclickAgent.onPause(this);
    }
}
