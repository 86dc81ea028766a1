/*
 * Screen for creating a topic from a title and a brief, built on BaseActivity's layout, title and
 * initViews hooks. initViews binds the two inputs and the done button and creates a TopicAddModel
 * with this activity as its listener. When the model reports success, the activity returns
 * RESULT_OK to its caller and closes; on error it shows the description it received.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.remote.topic.TopicAddModel;
import com.solvidor.xiangmo.network.core.DataListener;
import com.solvidor.xiangmo.network.core.DataResult;
import com.umeng.analytics.MobclickAgent;

public class TopicAddActivity extends BaseActivity
        implements DataListener<DataResult> {

    EditText titleEdit;
    EditText briefEdit;
    private Button doneButton;
    ProgressDialog progressDialog;
    /**
     * Holds the TopicAddModel, whose replies arrive in onData and onError.
     */
    TopicAddModel presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_topic;
    }

    @Override
    protected int getTitleId() {
        return R.string.add_topic_title;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleEdit = (EditText) findViewById(R.id.add_topic_title);
        briefEdit = (EditText) findViewById(R.id.add_topic_brief);
        doneButton = (Button) findViewById(R.id.add_topic_done);

        // The hint toast is shown every time the views are initialised.
        toast.show(R.string.add_topic_hint);

        presenter = new TopicAddModel();
        presenter.setListener(this);

        doneButton.setOnClickListener(new TopicDoneClickListener(this));
    }

    /**
     * Checks the rules in order and stops at the first one that fails, showing its toast. The
     * title must be 3 to 20 characters and the brief 10 to 140, bounds inclusive, counted with
     * String.length. For example, a title "ab" (length 2) shows the minimum-length toast and
     * returns false without checking the brief.
     */
    final boolean validateInput() {
        boolean result = false;

        String title = titleEdit.getText().toString();
        String brief = briefEdit.getText().toString();

        if (title.length() == 0) {
            toast.show(R.string.error_topicname_null);
        } else if (title.length() < 3 ) {
            toast.show(R.string.error_topicname_minlength);
        } else if (title.length() > 20 ) {
            toast.show(R.string.error_topicname_maxlength);
        } else if (brief.length() == 0) {
            toast.show(R.string.error_topicbrief_null);
        } else if (brief.length() < 10 ) {
            toast.show(R.string.error_topicbrief_minlength);
        } else if (brief.length() > 140 ) {
            toast.show(R.string.error_topicbrief_maxlength);
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void onData(DataResult result) {
        // Only TopicAddModel results count here; other DataResult types are ignored.
        if (result instanceof TopicAddModel) {
            progressDialog.dismiss();
            BaseApplication.getInstance().showToast(R.string.add_topic_success);

            // TopicListActivity checks RESULT_OK together with request code 8 before it refreshes
            // its list.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onError(int moduleId, int statusCode, String desc) {
        progressDialog.dismiss();
        // With an empty description, no toast is shown, but the dialog is still dismissed above.
        if (! desc.isEmpty()) {
            BaseApplication.getInstance().showToast(desc);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking starts here and is paired with the end call in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
