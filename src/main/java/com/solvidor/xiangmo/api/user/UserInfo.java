/*
 * Loads the user info returned for userInfoParams, which takes no user id, into a new Profile for
 * each response. Profile setters hold unrelated server fields, so the key being read matters more
 * than the setter name. getUser returns null until the first response is parsed.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取个人信息
 */

public class UserInfo extends ViewLockRequest {

    private Profile user;

    public void loadUser() {
        sendPostRequest(ApiUrls.UserUrls.userGetUrl,
                RequestParams.UserParams.userInfoParams());
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        final JSONObject data = rsp.getJSONObject("data");
        if (data != null) {
            user = new Profile();
            // Key mapping not given by the existing comments: name holds "userid", address
            // "gender", company "mobile", occupation "city", status "usersrc" and priority
            // "authorlevel".
            user.setName(data.getString("userid"));
            user.setAlias(data.getString("nickname"));
            user.setEmail(data.getString("avatar"));//头像
            user.setAddress(data.getString("gender"));
            user.setNationality(data.getString("level"));//等级
            user.setNote(data.getString("badge"));//徽章
            user.setAge(data.getInt("age"));
            user.setBirthday(data.getString("birthdate"));
            user.setSchool(data.getString("signature"));//签名
            user.setGrade(data.getInt("point"));//积分
            user.setCompany(data.getString("mobile"));
            user.setJob(data.getString("email"));//电子邮箱
            user.setHometown(data.getString("profession"));//职业
            user.setWeight(data.getInt("cityid"));//cityid
            user.setOccupation(data.getString("city"));
            user.setScore(data.getInt("followcnt"));// 关注数
            user.setYear(data.getInt("articlecnt"));// 用来 存储 文章数
            user.setMonth(data.getInt("routecnt"));// 用来 存储 路线数
            user.setStatus(data.getString("usersrc"));
            user.setPriority(data.getInt("authorlevel"));

            // The notification comes only after every key has been read. Any missing key throws
            // first and leaves user pointing at the partly filled new Profile.
            notifyDataChanged(this);
        }
    }

    public Profile getUser() {
        return user;
    }

}
