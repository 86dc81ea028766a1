/*
 * Sends user feedback made of a required message and an optional contact field. The message has to
 * be 10 to 500 characters long; otherwise a toast explains why and nothing is sent. After a submit
 * a progress dialog that the user cannot dismiss is shown. On success the screen shows a toast,
 * closes the dialog and finishes 2300 ms later; on failure it shows any error text and closes the
 * dialog.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.appconfig.SuggestionSubmit;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户反馈
 */
public class FeedbackActivity extends ABaseToolbarActivity implements ResponseListener {

    private TextView contentInput, contactInput;
    private SuggestionSubmit feedbackPresenter;
    private ProgressDialog progressDialog;

    @Override
    public void onDataChanged(Object o) {
        // Any success notice is handled the same way, so the cast to LoginCheckedRequest is only
        // used to call handleResult.
        handleResult((LoginCheckedRequest) o);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.feedback_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //request
        feedbackPresenter = new SuggestionSubmit();
        feedbackPresenter.setListener(this);
        //view init
        contentInput = (EditText) findViewById(R.id.feedback_content);
        contactInput = (EditText) findViewById(R.id.feedback_contact);
        findViewById(R.id.feedback_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = contentInput.getText().toString();
                // The checks run in order: 0 characters gives the empty error, 5 gives the minimum
                // error and 501 gives the maximum error, while 10 and 500 are both accepted.
                if (content.length() == 0){
                    BaseApplication.getInstance().toast(R.string.error_feedback_empty);
                    return;
                }
                if (content.length() < 10){
                    BaseApplication.getInstance().toast(R.string.error_feedback_min);
                    return;
                }
                if (content.length() > 500){
                    BaseApplication.getInstance().toast(R.string.error_feedback_max);
                    return;
                }

                // The message is read again for the request, and the contact text is sent as
                // typed, even when empty.
                feedbackPresenter.submit(contentInput.getText().toString(), contactInput.getText().toString());
                // The dialog is created only after a submit, and both result callbacks dismiss it.
                progressDialog = new ProgressDialog(FeedbackActivity.this);
                progressDialog.setMessage(getString(R.string.common_processing));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
    }

    public void handleResult(LoginCheckedRequest request){
        BaseApplication.getInstance().toast(R.string.feedback_success);
        progressDialog.dismiss();
        // The Handler posts to the current thread's looper, so finish runs on the UI thread 2300
        // ms after the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2300);

    }

    @Override
    public void onErrorHappened(int reqId, int status, String desc) {
        // An empty error description shows no toast, but the dialog is still dismissed.
        if (!desc.isEmpty()){
            BaseApplication.getInstance().toast(desc);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics is started on resume and ended on pause.
        MobclickAgent.onPageStart("FeedbackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FeedbackActivity");
        MobclickAgent.onPause(this);
    }
}
