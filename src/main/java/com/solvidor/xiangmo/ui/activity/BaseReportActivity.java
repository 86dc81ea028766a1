/*
 * Builds the report screen. processIntent stores the article id. init turns each string of
 * R.array.report_options into a radio button and wires the submit button, which checks that a
 * reason is picked before calling the subclass's submitReport. progressDialog and articleId are
 * prepared here for the subclass to use while it sends the report.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;

/**
 * Report form: one reason picked from R.array.report_options plus an optional text. Submitting
 * hands both to submitReport; the reported article's id comes in the extra "4".
 */
public abstract class BaseReportActivity extends ABaseToolbarActivity {
    protected ProgressDialog progressDialog;
    protected String articleId;

    private RadioGroup optionGroup;
    private EditText contentEdit;

    @Override
    protected int getContentRes() {
        return R.layout.activity_report;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.report_title;
    }

    @Override
    protected void processIntent(Intent intent) {
        // Left null when the extra is absent.
        articleId = intent.getStringExtra("4");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        optionGroup = (RadioGroup) findViewById(R.id.report_options);
        for (String option : getResources().getStringArray(R.array.report_options)) {
            RadioButton button = new RadioButton(this);
            button.setText(option);
            // RadioGroup gives an added button an id when it has none. getCheckedRadioButtonId
            // later returns that id.
            optionGroup.addView(button);
        }
        contentEdit = (EditText) findViewById(R.id.report_content);
        Button submitButton = (Button) findViewById(R.id.report_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the group returns -1, findViewById finds no view, and the
                // notice is shown instead of submitting.
                RadioButton checked = (RadioButton) findViewById(optionGroup.getCheckedRadioButtonId());
                if (checked == null) {
                    noticeLayout.show(R.string.report_option_empty);
                } else {
                    // The reason is passed as the button's label, which is the same string as in
                    // the array. The comment is trimmed and may be empty.
                    submitReport(checked.getText().toString(), contentEdit.getText().toString().trim());
                }
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.common_processing));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    protected abstract void submitReport(String optionContent, String commentContent);
}
