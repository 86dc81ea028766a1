/*
 * Builder supplies the activity, the URL and the manual flag. check() appends the installed
 * version code to the URL and queues a Volley JSON request. When the server reports a newer
 * version, showUpdateDialog offers the download. Toasts for "no update" and "failed" appear only
 * on a manual check, so an automatic check stays silent in those cases.
 */
package com.solvidor.xiangmo.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.util.VolleyQueueHolder;

import org.json.JSONObject;

/**
 * Asks the version URL (which ends with "versioncode=") about the installed version code. When the
 * server reports a higher code, a dialog offers to open the download URL it gives; a manual check
 * also says when the app is up to date or the check failed.
 */
public class UpdateChecker {
    private final Activity activity;
    private final String url;
    /**
     * True when the user started the check, so that "no update" and "failed" outcomes are reported
     * by toast.
     */
    private final boolean manualCheck;

    private UpdateChecker(Builder builder) {
        this.activity = builder.activity;
        this.url = builder.url;
        this.manualCheck = builder.manualCheck;
    }

    public void check() {
        PackageInfo info = BaseApplication.getInstance().getPackageInfo();
        // When there is no package info the code is 0, so any positive server code counts as
        // newer.
        final int installed = info == null ? 0 : info.versionCode;
        // A null body makes this a GET. For example, installed code 42 requests the URL followed
        // by "42".
        VolleyQueueHolder.getRequestQueue().add(new JsonObjectRequest(url + installed, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only "code" 0 counts as success, and a missing code reads as -1, which
                        // leaves data null.
                        JSONObject data = response.optInt("code", -1) == 0 ? response.optJSONObject("data") : null;
                        // For example, with 42 installed, a server code of 43 opens the dialog,
                        // while 42, or a missing versioncode read as 0, falls through.
                        if (data != null && data.optInt("versioncode", 0) > installed) {
                            showUpdateDialog(data.optString("url"));
                        } else if (data != null && manualCheck) {
                            BaseApplication.getInstance().toast(R.string.update_none);
                        } else if (manualCheck) {
                            BaseApplication.getInstance().toast(R.string.update_failed);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and parse errors are silent unless the check is manual.
                        if (manualCheck) {
                            BaseApplication.getInstance().toast(R.string.update_failed);
                        }
                    }
                }));
    }

    private void showUpdateDialog(final String downloadUrl) {
        // The response can arrive after the activity has started finishing, when showing a dialog
        // on its window would fail.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.update_found)
                .setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Hands the URL to whatever app handles ACTION_VIEW; if none can, the
                            // toast below is shown instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                        } catch (ActivityNotFoundException e) {
                            BaseApplication.getInstance().toast(R.string.update_failed);
                        }
                    }
                })
                .setNegativeButton(R.string.update_cancel, null)
                .show();
    }

    /**
     * setUrl is needed before check(), because check() appends the version code to this URL;
     * manualCheck defaults to false.
     */
    public static class Builder {
        private final Activity activity;
        private String url;
        private boolean manualCheck;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setManualCheck(boolean manualCheck) {
            this.manualCheck = manualCheck;
            return this;
        }

        public UpdateChecker build() {
            return new UpdateChecker(this);
        }
    }
}
