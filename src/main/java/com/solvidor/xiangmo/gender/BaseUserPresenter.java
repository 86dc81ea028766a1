/*
 * Wipes the signed-in user's local session and reports the result of a logout request to
 * subclasses. The constructor makes this object the listener of a LogoutRequest. A LogoutRequest
 * result runs logout and then onSuccess. Any error also runs logout before onFailure, so local
 * state is cleared either way.
 */
package com.solvidor.xiangmo.gender;

import com.solvidor.xiangmo.api.account.LogoutRequest;
import com.solvidor.xiangmo.session.UserManager;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;

public class BaseUserPresenter implements ResponseListener{
    private LogoutRequest loader;
    private UserManager userManager;

    public BaseUserPresenter() {
        this.userManager = BaseApplication.getInstance().getUser_2();
        this.loader = new LogoutRequest();
        loader.setListener(this);
    }

    /**
     * Despite its name, this starts the logout request through the loader; the outcome comes back
     * through onDataChanged or onErrorHappened.
     */
    public void cancelLoad() {
        loader.logout();
    }

    protected void onSuccess() {
    }

    protected void onFailure(int errorCode, String message) {
    }

    /**
     * Both the success path and the error path call this, so a failed logout still leaves the
     * stored login, token and user cleared.
     */
    public void logout() {
        SharedPreferenceUtil.getInstance().clearLogin();
        userManager.setToken((String)null);
        userManager.setUser((Profile)null);
        userManager.clear();
    }

    /**
     * A result of any other request type is ignored.
     */
    public void onLoadResult(LoginCheckedRequest result) {
        if (result instanceof LogoutRequest) {
            logout();
            onSuccess();
        }
    }

    /**
     * The result is cast to LoginCheckedRequest, so any other object type throws
     * ClassCastException here.
     */
    @Override
    public void onDataChanged(Object result) {
        onLoadResult((LoginCheckedRequest) result);
    }

    @Override
    public void onErrorHappened(int requestType, int errCode, String errMessage) {
        logout();
        onFailure(errCode, errMessage);
    }
}
