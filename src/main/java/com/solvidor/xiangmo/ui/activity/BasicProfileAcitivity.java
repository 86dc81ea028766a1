/*
 * Lets the user fill in a nickname and a sex choice, and leaves the submit step to a
 * DoneClickListener bound to this activity. A ProfilePresenter reports back through the
 * DataListener callbacks. On success the progress dialog is dismissed and the activity finishes.
 * On failure any non-empty message is shown in the notice layout and the dialog is dismissed. The
 * back key is consumed, so it never closes this screen.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity2;
import com.solvidor.xiangmo.data.api.user.ProfilePresenter;
import com.solvidor.xiangmo.net.callback.DataListener;
import com.solvidor.xiangmo.net.callback.DataResult;
import com.solvidor.xiangmo.widget.NoticeLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 基本信息
 */
public class BasicProfileAcitivity extends BaseActivity2 implements DataListener<DataResult> {

    ProfilePresenter presenter;

    protected NoticeLayout noticeLayout;
    EditText nicknameInput;
    RadioGroup sexGroup;
    ProgressDialog progressDialog;
    private Button doneButton;

    @Override
    protected void onPrepare() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basic_profile;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        noticeLayout = (NoticeLayout) findViewById(R.id.xm_notice);
        nicknameInput = (EditText) findViewById(R.id.basic_profile_nickname);
        sexGroup = (RadioGroup) findViewById(R.id.basic_profile_sex);
        doneButton = (Button) findViewById(R.id.basic_profile_done);

        presenter = new ProfilePresenter();
        // Registering this activity sends the presenter's results to onSuccess and onError below.
        presenter.setListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        // With both flags off, neither an outside touch nor the back key closes the dialog; in
        // this class only onSuccess and onError dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        doneButton.setOnClickListener(new DoneClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the back key as handled, so the default back behaviour that
            // would finish the activity never runs; every other key falls through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(DataResult model) {
        progressDialog.dismiss();
        finish();
    }

    @Override
    public void onError(int requestId, int statusCode, String errorMsg) {
        if (!errorMsg.isEmpty()) {
            noticeLayout.show(errorMsg);
        }
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are logged under the class's simple name, paired across onResume and
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
