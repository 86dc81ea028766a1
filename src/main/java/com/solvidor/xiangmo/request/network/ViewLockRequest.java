/*
 * Allows one GET or form POST in flight per instance and disables an optional View while it runs.
 * The send overrides drop calls made while the flag is set. The response path and the Volley error
 * path both clear the flag and re-enable the view before the parent handles the outcome.
 */
package com.solvidor.xiangmo.request.network;

import android.view.View;

import com.solvidor.xiangmo.params.ListRequestParams;
import com.solvidor.xiangmo.params.MapRequestParams;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class ViewLockRequest extends LoginCheckedRequest {

    private View view;
    private boolean submitting = false;

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @Override
    protected void sendGetRequest(String url, ListRequestParams params) {
        if (!submitting) {
            setSubmitting(true);
            super.sendGetRequest(url, params);
        }
    }

    @Override
    protected void sendPostRequest(String url, MapRequestParams params) {
        if (!submitting) {
            setSubmitting(true);
            super.sendPostRequest(url, params);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Cleared before delegating, so a listener that sends again from its error callback is not
        // ignored; handleResponse does the same.
        setSubmitting(false);
        super.onErrorResponse(error);
    }

    @Override
    protected void handleResponse(JSONObject jObject) {
        setSubmitting(false);
        super.handleResponse(jObject);
    }

    private void setSubmitting(boolean submitting) {
        this.submitting = submitting;
        // A null view is allowed; then only the flag changes.
        if (view != null)
            view.setEnabled(!submitting);
    }


    public boolean isSubmitting() {
        return submitting;
    }
}
