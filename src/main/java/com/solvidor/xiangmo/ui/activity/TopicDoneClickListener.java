package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.solvidor.xiangmo.R;

/**
 * Sends the new topic of TopicAddActivity once its title and brief pass the length rules, under a
 * processing dialog.
 */
class TopicDoneClickListener implements View.OnClickListener {
    private final TopicAddActivity activity;

    TopicDoneClickListener(TopicAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
            if (activity.progressDialog == null) {
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getString(R.string.common_processing));
                activity.progressDialog.setCancelable(false);
            }
            activity.progressDialog.show();
            activity.presenter.submit(activity.titleEdit.getText().toString(), activity.briefEdit.getText().toString());
        }
    }
}
