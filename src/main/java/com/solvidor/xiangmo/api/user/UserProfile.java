/*
 * Loads the profile of the given user id into a new Profile, reusing setters the way UserInfo does
 * for the keys both read. getProfile returns null until a response is parsed.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人资料
 */

public class UserProfile extends ViewLockRequest {

    private Profile profile;

    public void getCachedJson(String userid) {
        sendPostRequest(ApiUrls.UserUrls.userProfileUrl,
                RequestParams.UserParams.userDetailParams(userid));
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        final JSONObject data = rsp.getJSONObject("data");
        if (data != null) {
            // A new Profile is made for each response. If a key is missing, the exception leaves
            // profile pointing at a partly filled object and no notification is sent.
            profile = new Profile();
            profile.setAlias(data.getString("nickname"));
            profile.setEmail(data.getString("avatar")); // 头像
            // The "gender" key goes to address, while the gender setter below holds "relation".
            profile.setAddress(data.getString("gender"));
            profile.setScore(data.getInt("followcnt")); // 关注数量
            profile.setRating(data.getInt("fanscnt")); // 粉丝数量
            profile.setNationality(data.getString("level")); // 用户等级
            profile.setNote(data.getString("badge")); // 用户徽章
            profile.setSchool(data.getString("signature")); // 签名
            profile.setGender(data.getString("relation"));

            notifyDataChanged(this);
        }
    }

    public Profile getProfile() {
        return profile;
    }

}
