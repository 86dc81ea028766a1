/*
 * Sends a report on an article and closes the screen once it succeeds. submitReport shows the
 * progress dialog and sends through a presenter created on first use. Either response callback
 * dismisses the dialog; success toasts and finishes 2300 ms later, while an error toasts its
 * message when non-empty.
 */
package com.solvidor.xiangmo.ui.activity;

import android.os.Handler;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.data.remote.api.ReportPresenter;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.umeng.analytics.MobclickAgent;

public class ArticleReportActivity extends BaseReportActivity implements ResponseListener {

    private ReportPresenter reportPresenter;

    @Override
    protected void submitReport(String optionContent, String commentContent) {
        progressDialog.show();

        // Created on the first submit and reused afterwards, with this activity as its listener.
        if (reportPresenter == null) {
            reportPresenter = new ReportPresenter();
            reportPresenter.setListener(this);
        }

        reportPresenter.report(articleId, optionContent, commentContent);
    }

    @Override
    public void onDataChanged(Object req) {
        progressDialog.dismiss();

        if (req instanceof ReportPresenter) {
            BaseApplication.getInstance().toast(R.string.report_success);

            // The delay lets the success toast be seen before the screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2300);
        }
    }

    @Override
    public void onErrorHappened(int requestId, int errorCode, String errorMessage) {
        progressDialog.dismiss();

        // An empty message shows no toast; either way the screen stays open so the report can be
        // sent again.
        if (!errorMessage.isEmpty()) {
            BaseApplication.getInstance().toast(errorMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ArticleReportActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ArticleReportActivity");
        MobclickAgent.onPause(this);
    }
}
