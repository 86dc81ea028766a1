/*
 * Sends a nickname and gender through the inherited profile edit request and reports the outcome
 * to a DataListener, passing this presenter as the result. Callers set the listener first, then
 * call submitBasicProfile.
 */
package com.solvidor.xiangmo.data.api.user;

import com.solvidor.xiangmo.api.user.UserInfoEdit;
import com.solvidor.xiangmo.net.callback.DataListener;
import com.solvidor.xiangmo.net.callback.DataResult;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;

/**
 * Sends the basic profile (nickname and gender index) through user/editinfo/.
 */
public class ProfilePresenter extends UserInfoEdit implements DataResult {

    public void setListener(final DataListener<DataResult> listener) {
        setListener(new ResponseListener<LoginCheckedRequest>() {
            @Override
            public void onDataChanged(LoginCheckedRequest data) {
                listener.onSuccess(ProfilePresenter.this);
            }

            @Override
            public void onErrorHappened(int requestId, int errorCode, String detail) {
                listener.onError(requestId, errorCode, detail);
            }
        });
    }

    public void submitBasicProfile(String nickname, String gender) {
        // The parameters must be put before submitEdit so that this request carries them. Gender
        // is sent exactly as the string given.
        putParam("nickname", nickname);
        putParam("gender", gender);
        submitEdit();
    }
}
