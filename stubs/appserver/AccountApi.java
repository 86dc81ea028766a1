/*
 * Part of the stand-in for the app's own server (see AppServer): accounts, profiles, follows,
 * cities, locations, notifications, app info, feedback, share binding and the plain pages.
 */
package appserver;

import static appserver.AppServer.BAD_PARAM;
import static appserver.AppServer.CONFLICT;
import static appserver.AppServer.DENIED;
import static appserver.AppServer.FORBIDDEN;
import static appserver.AppServer.NOT_FOUND;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import appserver.AppServer.ApiError;
import appserver.AppServer.Page;
import appserver.AppServer.Req;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountApi {

    static void register(AppServer s) {
        Store st = s.store;

        s.on("/api/account/check", r -> {
            String phone = phone(r.need("username"));
            if (st.userByMobile(phone) != null) {
                throw new ApiError(CONFLICT, "该手机号已注册");
            }
            return null;
        });
        s.on("/api/account/getverifycode/*", r -> {
            String phone = phone(r.tail);
            JSONObject sms = new JSONObject();
            sms.put("code", String.format("%06d", st.random.nextInt(1000000)));
            sms.put("token", st.newToken());
            sms.put("issued", System.currentTimeMillis());
            st.smsByPhone.put(phone, sms);
            System.out.println("[appserver] SMS verify code for " + phone + ": " + sms.getString("code"));
            JSONObject data = new JSONObject();
            data.put("token", sms.getString("token"));
            return data;
        });
        s.on("/api/account/regist", r -> {
            String phone = phone(mobile(r));
            String password = password(r.need("password"));
            if (st.userByMobile(phone) != null) {
                throw new ApiError(CONFLICT, "该手机号已注册");
            }
            st.useSmsCode(phone, r.need("smscode"), r.str("smstoken"));
            JSONObject user = newUser(st, "用户" + phone.substring(7), "", "");
            user.put("mobile", phone);
            user.put("password", password);
            return null;
        });
        s.on("/api/account/login", r -> {
            JSONObject user = st.userByMobile(r.need("username"));
            if (user == null || !user.getString("password").equals(r.str("password"))) {
                throw new ApiError(DENIED, "用户名或密码错误");
            }
            return login(st, user);
        });
        s.on("/api/account/tplogin", r -> {
            String key = r.need("platform") + ":" + r.need("openid");
            JSONObject user = null;
            for (JSONObject u : st.users.values()) {
                user = key.equals(u.getString("openid")) ? u : user;
            }
            if (user == null) {
                user = newUser(st, r.str("nickname").isEmpty() ? "用户" : r.str("nickname"), r.str("avatar"), r.str("usersrc"));
                user.put("openid", key);
                user.put("gender", r.str("gender").isEmpty() ? "0" : r.str("gender"));
                user.put("birthdate", r.str("birthdate"));
            }
            return login(st, user);
        });
        s.on("/api/account/logout", r -> {
            r.user();
            st.tokens.remove(r.str("token"));
            return null;
        });
        s.on("/api/account/resetpassword", r -> {
            String phone = phone(mobile(r));
            JSONObject user = Store.found(st.userByMobile(phone), "该手机号的用户");
            String password = password(r.need("password"));
            st.useSmsCode(phone, r.need("smscode"), r.str("smstoken"));
            user.put("password", password);
            st.tokens.values().removeIf(id -> id.equals(user.getString("userid")));
            return null;
        });

        s.on("/api/v2/user/get", r -> st.userInfo(r.user()));
        s.on("/api/user/getuserprofile", r -> {
            JSONObject viewer = r.userOrNull();
            JSONObject user = Store.found(st.users.get(r.need("userid")), "用户");
            String id = user.getString("userid");
            JSONObject level = st.level(id);
            JSONObject data = new JSONObject(true);
            data.put("nickname", user.getString("nickname"));
            data.put("avatar", user.getString("avatar"));
            data.put("gender", user.getString("gender"));
            data.put("followcnt", st.count(st.follows, id, null));
            data.put("fanscnt", st.count(st.follows, null, id));
            data.put("level", level.getString("level"));
            data.put("badge", level.getString("name"));
            data.put("signature", user.getString("signature"));
            data.put("relation", viewer != null && st.follows.contains(viewer.getString("userid") + ":" + id) ? "1" : "0");
            return data;
        });
        s.on("/api/user/editinfo", r -> {
            JSONObject user = r.user();
            if (r.params.containsKey("nickname") && r.str("nickname").isEmpty()) {
                throw new ApiError(BAD_PARAM, "昵称不能为空");
            }
            if (!r.str("birthdate").isEmpty() && !r.str("birthdate").matches("\\d{8}")) {
                throw new ApiError(BAD_PARAM, "生日格式应为 yyyyMMdd");
            }
            for (String key : new String[]{"nickname", "gender", "signature", "email", "profession", "birthdate"}) {
                if (r.params.containsKey(key)) {
                    user.put(key, r.str(key));
                }
            }
            return null;
        });
        s.on("/api/user/avatar/chg", r -> {
            JSONObject user = r.user();
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(r.need("avatar"));
            } catch (IllegalArgumentException e) {
                throw new ApiError(BAD_PARAM, "头像不是 Base64 编码的图片");
            }
            user.put("avatar", st.keepFile(image));
            return user.getString("avatar");
        });
        s.on("/api/user/phone/chg", r -> {
            JSONObject user = r.user();
            if (!user.getString("password").equals(r.str("password"))) {
                throw new ApiError(DENIED, "密码错误");
            }
            return changePhone(st, r, user);
        });
        s.on("/api/user/phone/chg/tp", r -> changePhone(st, r, r.user()));
        s.on("/api/user/password/chg", r -> {
            JSONObject user = r.user();
            if (!user.getString("password").equals(r.str("orgpassword"))) {
                throw new ApiError(DENIED, "原密码错误");
            }
            user.put("password", password(r.need("newpassword")));
            return null;
        });
        s.on("/api/user/listcity", r -> {
            JSONArray hot = new JSONArray(), all = new JSONArray();
            for (JSONObject city : st.cities.values()) {
                String id = city.getString("cityid");
                JSONObject item = new JSONObject(true);
                item.put("cityid", id);
                item.put("city", city.getString("city"));
                item.put("citypinyin", city.getString("citypinyin"));
                item.put("citycode", city.getString("citycode"));
                int published = 0;
                for (JSONObject a : st.articles.values()) {
                    published += id.equals(a.getString("cityid")) && "3".equals(a.getString("status")) ? 1 : 0;
                }
                int sceneries = 0;
                for (JSONObject sc : st.items.get("scenery").values()) {
                    sceneries += id.equals(sc.getString("cityid")) ? 1 : 0;
                }
                item.put("article", published);
                item.put("scenery", sceneries);
                all.add(item);
                if (city.getBooleanValue("hot")) {
                    hot.add(item);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("hot", hot);
            data.put("all", all);
            return data;
        });
        s.on("/api/user/updlocation", r -> {
            JSONObject user = r.userOrNull();
            JSONObject location = new JSONObject(true);
            location.put("latitude", r.dbl("latitude", Double.NaN));
            location.put("longitude", r.dbl("longitude", Double.NaN));
            if (Double.isNaN(location.getDoubleValue("latitude")) || Double.isNaN(location.getDoubleValue("longitude"))) {
                throw new ApiError(BAD_PARAM, "位置无效");
            }
            location.put("time", Store.now());
            st.locations.put(user != null ? user.getString("userid") : r.need("devicetoken"), location);
            return null;
        });
        s.on("/api/user/followuser/list", r -> {
            JSONObject viewer = r.userOrNull();
            String userId = Store.found(st.users.get(r.need("userid")), "用户").getString("userid");
            boolean fans = "fans".equals(r.str("type"));
            List<JSONObject> people = new ArrayList<>();
            for (String pair : st.follows) {
                String[] p = pair.split(":");
                if (p[fans ? 1 : 0].equals(userId)) {
                    people.add(0, st.users.get(p[fans ? 0 : 1]));
                }
            }
            JSONArray data = new JSONArray();
            for (JSONObject u : Store.page(people, r.num("curpage", 1))) {
                JSONObject item = new JSONObject(true);
                item.put("userid", u.getString("userid"));
                item.put("avatar", u.getString("avatar"));
                item.put("nickname", u.getString("nickname"));
                item.put("signature", u.getString("signature"));
                item.put("relation", viewer != null && st.follows.contains(viewer.getString("userid") + ":" + u.getString("userid")) ? "1" : "0");
                item.put("gender", u.getString("gender"));
                data.add(item);
            }
            return data;
        });
        s.on("/api/user/followuser/add", r -> {
            JSONObject user = r.user();
            JSONObject target = Store.found(st.users.get(r.need("userid")), "用户");
            if (target == user) {
                throw new ApiError(FORBIDDEN, "不能关注自己");
            }
            if (!st.follows.add(user.getString("userid") + ":" + target.getString("userid"))) {
                throw new ApiError(CONFLICT, "已经关注了该用户");
            }
            st.notify(target.getString("userid"), user, "user", "follow", user.getString("userid"), user.getString("nickname"), "关注了你");
            return null;
        });
        s.on("/api/user/followuser/del", r -> {
            JSONObject user = r.user();
            if (!st.follows.remove(user.getString("userid") + ":" + r.need("userid"))) {
                throw new ApiError(CONFLICT, "没有关注该用户");
            }
            return null;
        });

        s.on("/api/v2/notification/list", r -> {
            String userId = r.user().getString("userid");
            Map<String, JSONObject> latest = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (int i = st.notifications.size() - 1; i >= 0; i--) {
                JSONObject m = st.notifications.get(i);
                if (m.getString("userid").equals(userId)) {
                    latest.putIfAbsent(m.getString("senderid"), m);
                    unread.merge(m.getString("senderid"), "0".equals(m.getString("status")) ? 1 : 0, Integer::sum);
                }
            }
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject m : latest.values()) {
                all.add(message(st, m, unread.get(m.getString("senderid"))));
            }
            return messages(all, r.str("lastmessageid"));
        });
        s.on("/api/v2/notification/detail", r -> {
            String userId = r.user().getString("userid");
            String sender = r.need("senderid");
            List<JSONObject> all = new ArrayList<>();
            for (int i = st.notifications.size() - 1; i >= 0; i--) {
                JSONObject m = st.notifications.get(i);
                if (m.getString("userid").equals(userId) && m.getString("senderid").equals(sender)) {
                    all.add(message(st, m, "0".equals(m.getString("status")) ? 1 : 0));
                }
            }
            return messages(all, r.str("lastmessageid"));
        });
        s.on("/api/notification/read", r -> {
            ownMessage(st, r).put("status", "1");
            return null;
        });
        s.on("/api/notification/del", r -> {
            st.notifications.remove(ownMessage(st, r));
            return null;
        });
        s.on("/api/v2/notification/del/sender", r -> {
            String userId = r.user().getString("userid");
            String sender = r.need("senderid");
            if (!st.notifications.removeIf(m -> m.getString("userid").equals(userId) && m.getString("senderid").equals(sender))) {
                throw new ApiError(NOT_FOUND, "没有该发送者的消息");
            }
            return null;
        });

        s.on("/api/other/appinfo/get", r -> {
            JSONObject data = new JSONObject(true);
            data.put("appversion", st.seed.getIntValue("appversion"));
            data.put("cityversion", st.seed.getString("cityversion"));
            data.put("articlelabel", st.seed.getJSONArray("labels"));
            data.put("hotschkey", st.seed.getJSONArray("hotschkey"));
            return data;
        });
        s.on("/api/other/appstart/image", r -> {
            String size = r.str("info").matches("\\d{1,4}x\\d{1,4}") ? r.str("info") : "720x1280";
            JSONArray data = new JSONArray();
            for (Object url : st.seed.getJSONArray("startimages")) {
                data.add(((String) url).replaceAll("_\\d+x\\d+\\.png$", "_" + size + ".png"));
            }
            return data;
        });
        s.on("/api/other/suggestion/add", r -> {
            String content = r.need("content");
            if (content.length() < 10 || content.length() > 500) {
                throw new ApiError(BAD_PARAM, "意见内容应为 10 到 500 个字");
            }
            JSONObject suggestion = new JSONObject(true);
            JSONObject user = r.userOrNull();
            suggestion.put("userid", user == null ? "" : user.getString("userid"));
            suggestion.put("content", content);
            suggestion.put("contact", r.str("contact"));
            suggestion.put("time", Store.now());
            st.suggestions.add(suggestion);
            return null;
        });
        s.on("/api/other/appversion/get", r -> {
            int latest = st.seed.getIntValue("appversion");
            JSONObject data = new JSONObject(true);
            data.put("versioncode", latest);
            data.put("update", r.num("versioncode", 0) < latest);
            data.put("url", s.getBaseUrl() + "/download/app/");
            return data;
        });
        s.on("/api/shareapp/bind", r -> {
            String device = r.need("devicetoken");
            String userId = Store.found(st.users.get(r.need("userid")), "用户").getString("userid");
            String salt = r.need("salt");
            if (!md5(device + userId + salt + "YOUR_SIGN_SECRET").equalsIgnoreCase(r.str("sign"))) {
                throw new ApiError(DENIED, "签名错误");
            }
            if (!st.shareBinds.add(device)) {
                throw new ApiError(CONFLICT, "该设备已绑定");
            }
            return null;
        });
        s.page("/api/other/agreement", r -> new Page("用户协议", "<h3>用户协议</h3><p>" + Store.esc(st.seed.getString("agreement")) + "</p>"));
        s.page("/api/other/citylevel/intro", r -> {
            StringBuilder body = new StringBuilder("<h3>等级说明</h3>");
            JSONObject user = r.userOrNull();
            if (user != null) {
                body.append("<p id=\"mylevel\">").append(Store.esc(user.getString("nickname"))).append("：")
                        .append(Store.esc(st.level(user.getString("userid")).getString("name"))).append("，已发布 ")
                        .append(st.publishedCount(user.getString("userid"))).append(" 篇文章</p>");
            }
            body.append("<ul>");
            for (JSONObject l : st.list("levels")) {
                body.append("<li>LV").append(l.getString("level")).append(" ").append(Store.esc(l.getString("name")))
                        .append("：发布 ").append(l.getIntValue("articles")).append(" 篇以上</li>");
            }
            return new Page("等级说明", body.append("</ul>").toString());
        });
        s.page("/item/*", r -> itemPage(st, r));
    }

    /** The detail page an item's url points at (/item/{kind}/{id}). */
    private static Page itemPage(Store st, Req r) throws ApiError {
        String[] kindId = r.tail.split("/");
        JSONObject item = null;
        if (kindId.length == 2 && kindId[0].equals("product")) {
            for (JSONObject p : st.products) {
                item = p.getString("productid").equals(kindId[1]) ? p : item;
            }
        } else if (kindId.length == 2 && st.items.containsKey(kindId[0])) {
            item = st.items.get(kindId[0]).get(kindId[1]);
        }
        item = Store.found(item, "页面");
        String name = item.containsKey("name") ? item.getString("name") : item.getString("number");
        return new Page(name, "<h3>" + Store.esc(name) + "</h3><p>¥" + item.getIntValue("price") + "</p>"
                + (item.containsKey("image") ? "<img src=\"" + Store.esc(item.getString("image")) + "\"/>" : ""));
    }

    private static String mobile(Req r) throws ApiError {
        return r.str("mobile").isEmpty() ? r.need("username") : r.str("mobile");
    }

    private static String phone(String phone) throws ApiError {
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(BAD_PARAM, "手机号格式不正确");
        }
        return phone;
    }

    private static String password(String password) throws ApiError {
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiError(BAD_PARAM, "密码应为 6 到 20 位");
        }
        return password;
    }

    private static JSONObject newUser(Store st, String nickname, String avatar, String usersrc) {
        JSONObject user = new JSONObject(true);
        user.put("userid", st.newId());
        user.put("mobile", "");
        user.put("password", "");
        user.put("nickname", nickname);
        user.put("avatar", avatar.isEmpty() ? st.baseUrl + "/img/avatar_96x96.png" : avatar);
        user.put("gender", "0");
        user.put("birthdate", "");
        user.put("signature", "");
        user.put("email", "");
        user.put("profession", "");
        user.put("cityid", "0");
        user.put("usersrc", usersrc);
        user.put("point", 0);
        user.put("authorlevel", 0);
        st.users.put(user.getString("userid"), user);
        return user;
    }

    private static JSONObject login(Store st, JSONObject user) {
        String token = st.newToken();
        st.tokens.put(token, user.getString("userid"));
        boolean first = !user.getBooleanValue("loggedin");
        user.put("loggedin", true);
        return st.loginData(user, token, first);
    }

    private static Object changePhone(Store st, Req r, JSONObject user) throws ApiError {
        String phone = phone(r.need("mobile"));
        if (st.userByMobile(phone) != null) {
            throw new ApiError(CONFLICT, "该手机号已被使用");
        }
        st.useSmsCode(phone, r.need("smscode"), r.str("smstoken"));
        user.put("mobile", phone);
        return null;
    }

    private static JSONObject message(Store st, JSONObject m, int unread) {
        JSONObject sender = st.users.get(m.getString("senderid"));
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"messageid", "type", "type1", "id", "senderid"}) {
            item.put(key, m.getString(key));
        }
        item.put("avatar", sender == null ? "" : sender.getString("avatar"));
        item.put("nickname", sender == null ? "系统消息" : sender.getString("nickname"));
        for (String key : new String[]{"time", "title", "content", "url", "status"}) {
            item.put(key, m.getString(key));
        }
        item.put("unreadcnt", unread);
        return item;
    }

    /** A page of messages after lastMessageId, and the cursor for the next page. */
    private static JSONObject messages(List<JSONObject> all, String lastMessageId) {
        List<JSONObject> page = Store.after(all, "messageid", lastMessageId);
        JSONObject data = new JSONObject(true);
        data.put("notifications", page);
        data.put("lastmessageid", page.isEmpty() ? lastMessageId : page.get(page.size() - 1).getString("messageid"));
        return data;
    }

    private static JSONObject ownMessage(Store st, Req r) throws ApiError {
        String userId = r.user().getString("userid");
        String id = r.need("messageid");
        for (Iterator<JSONObject> it = st.notifications.iterator(); it.hasNext(); ) {
            JSONObject m = it.next();
            if (m.getString("messageid").equals(id) && m.getString("userid").equals(userId)) {
                return m;
            }
        }
        throw new ApiError(NOT_FOUND, "消息不存在");
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
