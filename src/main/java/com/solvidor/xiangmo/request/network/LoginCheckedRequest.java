/*
 * Gates each outgoing request on the user's login state. Each of the four send overrides forwards
 * to NetworkRequest only when loginOptional is set or the application's user reports being logged
 * in. Otherwise nothing is queued, and the listener gets CODE_NEED_LOGIN with a localized message.
 * The list-params POST in NetworkRequest ends in the map-params overload, so it is gated here too.
 */
package com.solvidor.xiangmo.request.network;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.params.ListRequestParams;
import com.solvidor.xiangmo.params.MapRequestParams;

import java.io.InputStream;
import java.util.List;

public abstract class LoginCheckedRequest extends NetworkRequest<LoginCheckedRequest> {
    private static final boolean DEBUG = false;
    private static final String TAG = "AXMNetworkHelper";

    // Kept apart from the client-side codes of NetworkRequest (TIMEOUT is -97).
    private static final int CODE_NEED_LOGIN = -99;

    /**
     * Read on every send, so a change affects only later calls; with the default false, a
     * logged-out user gets the login error.
     */
    protected boolean loginOptional = false;

    @Override
    protected void sendGetRequest(String url, ListRequestParams params) {
        // The id passed is the instance hashCode, the same value getRequestId returns by default,
        // so the listener can match this error to the request; requestUrl is left as it was.
        if (loginOptional || BaseApplication.getInstance().getUser_2().isLoggedIn())
            super.sendGetRequest(url, params);
        else
            notifyError(hashCode(), CODE_NEED_LOGIN, BaseApplication.getInstance().getString(R.string.error_need_login));
    }

    @Override
    protected void sendPostRequest(String url, MapRequestParams params) {
        if (loginOptional || BaseApplication.getInstance().getUser_2().isLoggedIn())
            super.sendPostRequest(url, params);
        else
            notifyError(hashCode(), CODE_NEED_LOGIN, BaseApplication.getInstance().getString(R.string.error_need_login));
    }

    @Override
    protected void notifyDataChanged(LoginCheckedRequest model) {
        super.notifyDataChanged(model);
    }

    @Override
    protected void sendUploadRequest(String url, MapRequestParams params, String partName, String fileName, InputStream inputStream) {
        if (loginOptional || BaseApplication.getInstance().getUser_2().isLoggedIn())
            super.sendUploadRequest(url, params, partName, fileName, inputStream);
        else
            notifyError(hashCode(), CODE_NEED_LOGIN, BaseApplication.getInstance().getString(R.string.error_need_login));
    }

    @Override
    protected void sendMultiUploadRequest(String url, MapRequestParams params, String partName, List<String> filePaths) {
        if (loginOptional || BaseApplication.getInstance().getUser_2().isLoggedIn())
            super.sendMultiUploadRequest(url, params, partName, filePaths);
        else
            notifyError(hashCode(), CODE_NEED_LOGIN, BaseApplication.getInstance().getString(R.string.error_need_login));
    }
}
