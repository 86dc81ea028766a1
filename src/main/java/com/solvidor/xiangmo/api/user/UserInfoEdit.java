/*
 * Sends profile edits to the edit-info URL from one parameter map created in the constructor.
 * Callers either add entries with putParam and then call submitEdit, or call editInfo, which adds
 * six fields from a Profile and sends them. The map is never reset in this class, so entries added
 * earlier stay in it for later sends from the same instance.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.params.MapRequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑 个人资料
 */

public class UserInfoEdit extends ViewLockRequest {
    private MapRequestParams params;

    public UserInfoEdit() {
        params = RequestParams.UserParams.commonJsonParams();
    }

    public void putParam(String key, String value) {
        params.add(key, value);
    }

    public void submitEdit() {
        sendPostRequest(ApiUrls.UserUrls.editInfoUrl, params);
    }

    public void editInfo(Profile profile) {
        // Reads the Profile fields in the layout UserInfo fills: alias is the nickname, address
        // the gender, school the signature, job the email and hometown the profession.
        params.add("nickname", profile.getAlias());
        params.add("gender", profile.getAddress());
        params.add("signature", profile.getSchool());
        params.add("email", profile.getJob());
        params.add("profession", profile.getHometown());
        params.add("birthdate", profile.getBirthday());
        sendPostRequest(ApiUrls.UserUrls.editInfoUrl, params);
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        notifyDataChanged(this);
    }

}
