/*
 * Part of the stand-in for the app's own server (see AppServer): the state it keeps in memory,
 * seeded from seed.json, and the JSON shapes of the objects the app's parsers read.
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static final int PAGE = 20;

    final String baseUrl;
    JSONObject seed;
    final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, JSONObject> smsByPhone = new HashMap<>();
    final Map<String, JSONObject> cities = new LinkedHashMap<>();
    final Map<String, JSONObject> articles = new LinkedHashMap<>();
    final Map<String, JSONObject> comments = new LinkedHashMap<>();
    final Set<String> likes = new LinkedHashSet<>();
    final Set<String> collects = new LinkedHashSet<>();
    final Set<String> commentLikes = new LinkedHashSet<>();
    final Set<String> follows = new LinkedHashSet<>();
    final List<JSONObject> notifications = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final List<JSONObject> suggestions = new ArrayList<>();
    final Map<String, JSONObject> locations = new HashMap<>();
    final Set<String> shareBinds = new LinkedHashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JSONObject> routes = new LinkedHashMap<>();
    /** Route items by kind: scenery, hotel, restaurant, train, flight. */
    final Map<String, Map<String, JSONObject>> items = new HashMap<>();
    final Map<String, JSONObject> panoramas = new LinkedHashMap<>();
    final List<JSONObject> products = new ArrayList<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        load();
    }

    /** Drops all state and loads the seed again. */
    final void load() {
        for (Map<?, ?> map : new Map<?, ?>[]{users, tokens, smsByPhone, cities, articles, comments, locations, files, routes, items, panoramas}) {
            map.clear();
        }
        for (Collection<?> c : new Collection<?>[]{likes, collects, commentLikes, follows, notifications, reports, suggestions, shareBinds, products}) {
            c.clear();
        }
        seed = JSON.parseObject(readSeed().replace("{base}", baseUrl));
        for (JSONObject user : list("users")) {
            users.put(user.getString("userid"), user);
        }
        for (JSONObject city : list("cities")) {
            cities.put(city.getString("cityid"), city);
        }
        for (JSONObject article : list("articles")) {
            articles.put(article.getString("articleid"), article);
        }
        for (JSONObject comment : list("comments")) {
            comments.put(comment.getString("commentid"), comment);
        }
        for (String kind : new String[]{"scenery", "hotel", "restaurant", "train", "flight"}) {
            Map<String, JSONObject> byId = new LinkedHashMap<>();
            for (JSONObject item : list(kind.equals("scenery") ? "sceneries" : kind + "s")) {
                item.put("kind", kind);
                item.put("url", baseUrl + "/item/" + kind + "/" + item.getString("id"));
                byId.put(item.getString("id"), item);
            }
            items.put(kind, byId);
        }
        for (JSONObject pano : list("panoramas")) {
            panoramas.put(pano.getString("sceneryid"), pano);
        }
        products.addAll(list("products"));
        pairs("likes", likes);
        pairs("collects", collects);
        pairs("follows", follows);
        for (JSONObject n : list("notifications")) {
            n.put("messageid", newId());
            n.put("status", "0");
            notifications.add(n);
        }
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    List<JSONObject> list(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    private void pairs(String key, Set<String> into) {
        for (Object pair : seed.getJSONArray(key)) {
            JSONArray p = (JSONArray) pair;
            into.add(p.getString(0) + ":" + p.getString(1));
        }
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static <T> T found(T value, String what) throws AppServer.ApiError {
        if (value == null) {
            throw new AppServer.ApiError(AppServer.NOT_FOUND, what + "不存在");
        }
        return value;
    }

    /** The page (1-based, PAGE items) of a list; a page past the end is empty. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page < 1 ? 0 : page - 1) * PAGE);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** The items after the one whose key is lastId (all if lastId is empty or unknown), PAGE at most. */
    static List<JSONObject> after(List<JSONObject> all, String key, String lastId) {
        int from = 0;
        for (int i = 0; i < all.size() && !lastId.isEmpty(); i++) {
            if (all.get(i).getString(key).equals(lastId)) {
                from = i + 1;
            }
        }
        return all.subList(Math.min(from, all.size()), Math.min(all.size(), from + PAGE));
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JSONObject userByMobile(String mobile) {
        for (JSONObject user : users.values()) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Checks the SMS code issued for the phone and the token that came with it, then spends it.
     */
    void useSmsCode(String phone, String code, String smsToken) throws AppServer.ApiError {
        JSONObject sms = smsByPhone.get(phone);
        if (sms == null || !sms.getString("code").equals(code) || !sms.getString("token").equals(smsToken)) {
            throw new AppServer.ApiError(AppServer.DENIED, "验证码错误");
        }
        if (System.currentTimeMillis() - sms.getLongValue("issued") > 10 * 60 * 1000) {
            throw new AppServer.ApiError(AppServer.DENIED, "验证码已过期");
        }
        smsByPhone.remove(phone);
    }

    String cityName(String cityId) {
        JSONObject city = cities.get(cityId);
        return city == null ? "" : city.getString("city");
    }

    int publishedCount(String userId) {
        int n = 0;
        for (JSONObject a : articles.values()) {
            n += a.getString("userid").equals(userId) && "3".equals(a.getString("status")) ? 1 : 0;
        }
        return n;
    }

    /** The user's level entry from the seed's levels, by the number of published articles. */
    JSONObject level(String userId) {
        JSONObject level = null;
        int published = publishedCount(userId);
        for (JSONObject l : list("levels")) {
            if (published >= l.getIntValue("articles")) {
                level = l;
            }
        }
        return level;
    }

    int count(Set<String> pairs, String left, String right) {
        int n = 0;
        for (String p : pairs) {
            n += (left == null || p.startsWith(left + ":")) && (right == null || p.endsWith(":" + right)) ? 1 : 0;
        }
        return n;
    }

    static int age(String birthdate) {
        if (birthdate == null || birthdate.length() < 8) {
            return 0;
        }
        String today = now();
        int age = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(birthdate.substring(0, 4));
        return today.substring(4, 8).compareTo(birthdate.substring(4, 8)) < 0 ? age - 1 : age;
    }

    /** The fields LoginRequest reads, plus the token. */
    JSONObject loginData(JSONObject user, String token, boolean firstLogin) {
        JSONObject data = profile(user);
        data.put("token", token);
        data.put("notification", String.valueOf(unread(user.getString("userid"))));
        data.put("firstlogin", firstLogin);
        return data;
    }

    /** The fields UserInfo reads (v2/user/get). */
    JSONObject userInfo(JSONObject user) {
        String userId = user.getString("userid");
        JSONObject data = profile(user);
        data.put("point", user.getIntValue("point"));
        data.put("mobile", user.getString("mobile"));
        data.put("email", user.getString("email"));
        data.put("profession", user.getString("profession"));
        data.put("followcnt", count(follows, userId, null));
        data.put("articlecnt", publishedCount(userId));
        int routeCount = 0;
        for (JSONObject r : routes.values()) {
            routeCount += userId.equals(r.getString("userid")) ? 1 : 0;
        }
        data.put("routecnt", routeCount);
        data.put("usersrc", user.getString("usersrc"));
        return data;
    }

    private JSONObject profile(JSONObject user) {
        JSONObject data = new JSONObject(true);
        JSONObject level = level(user.getString("userid"));
        data.put("userid", user.getString("userid"));
        data.put("nickname", user.getString("nickname"));
        data.put("avatar", user.getString("avatar"));
        data.put("gender", user.getString("gender"));
        data.put("level", level.getString("level"));
        data.put("badge", level.getString("name"));
        data.put("age", age(user.getString("birthdate")));
        data.put("birthdate", user.getString("birthdate"));
        data.put("signature", user.getString("signature"));
        data.put("cityid", user.getIntValue("cityid"));
        data.put("city", cityName(user.getString("cityid")));
        data.put("authorlevel", user.getIntValue("authorlevel"));
        return data;
    }

    int unread(String userId) {
        int n = 0;
        for (JSONObject m : notifications) {
            n += m.getString("userid").equals(userId) && "0".equals(m.getString("status")) ? 1 : 0;
        }
        return n;
    }

    /** Leaves a message for the recipient (not for a user's own actions). */
    void notify(String recipient, JSONObject sender, String type, String type1, String id, String title, String content) {
        if (sender != null && recipient.equals(sender.getString("userid"))) {
            return;
        }
        JSONObject m = new JSONObject(true);
        m.put("messageid", newId());
        m.put("userid", recipient);
        m.put("senderid", sender == null ? "0" : sender.getString("userid"));
        m.put("type", type);
        m.put("type1", type1);
        m.put("id", id);
        m.put("title", title);
        m.put("content", content);
        m.put("url", "");
        m.put("time", now());
        m.put("status", "0");
        notifications.add(m);
    }

    /** A list item as ArticleParser.parseArticles reads it. */
    JSONObject articleItem(JSONObject a, double lat, double lng) {
        JSONObject item = new JSONObject(true);
        JSONObject author = users.get(a.getString("userid"));
        String id = a.getString("articleid");
        item.put("articleid", id);
        item.put("title", a.getString("title"));
        item.put("time", a.getString("time"));
        item.put("city", cityName(a.getString("cityid")));
        item.put("latitude", a.getString("latitude"));
        item.put("longitude", a.getString("longitude"));
        item.put("commentcnt", commentCount(id));
        item.put("likecnt", count(likes, null, id));
        item.put("readcnt", a.getIntValue("readcnt"));
        item.put("collectcnt", count(collects, null, id));
        item.put("userid", author.getString("userid"));
        item.put("avatar", author.getString("avatar"));
        item.put("nickname", author.getString("nickname"));
        JSONArray images = new JSONArray();
        for (Object o : a.getJSONArray("image")) {
            JSONObject image = (JSONObject) o;
            JSONObject img = new JSONObject(true);
            img.put("url", image.getString("url"));
            img.put("width", image.getIntValue("width"));
            img.put("height", image.getIntValue("height"));
            images.add(img);
        }
        item.put("image", images);
        item.put("model", a.getString("model"));
        item.put("status", a.getString("status"));
        if (a.containsKey("videosrc")) {
            item.put("videosrc", a.getString("videosrc"));
            item.put("videourl", a.getString("videourl"));
        }
        if (a.containsKey("audiourl")) {
            // the narration of the article's place, which the audio guide plays
            item.put("audiourl", a.getString("audiourl"));
        }
        if (lat >= 0 && lng >= 0) {
            item.put("showdistance", 1);
        }
        return item;
    }

    /** The article as ArticleParser.parseArticle reads it, with the viewer's collect and follow state. */
    JSONObject articleDetail(JSONObject a, JSONObject viewer) {
        JSONObject item = articleItem(a, -1, -1);
        String viewerId = viewer == null ? "" : viewer.getString("userid");
        item.put("brief", a.getString("brief"));
        JSONArray images = new JSONArray();
        for (Object o : a.getJSONArray("image")) {
            JSONObject image = (JSONObject) o;
            JSONObject img = new JSONObject(true);
            img.put("url", image.getString("url"));
            img.put("desc", image.getString("desc") == null ? "" : image.getString("desc"));
            images.add(img);
        }
        item.put("image", images);
        item.put("label", a.getString("labelid"));
        item.put("province", a.getString("province"));
        item.put("collectstatus", collects.contains(viewerId + ":" + a.getString("articleid")) ? "1" : "0");
        item.put("followstatus", follows.contains(viewerId + ":" + a.getString("userid")) ? "1" : "0");
        return item;
    }

    int commentCount(String articleId) {
        int n = 0;
        for (JSONObject c : comments.values()) {
            n += c.getString("articleid").equals(articleId) ? 1 : 0;
        }
        return n;
    }

    /** A comment or reply, with the viewer's like state in "likestatus". */
    JSONObject commentJson(JSONObject c, JSONObject viewer) {
        JSONObject item = new JSONObject(true);
        JSONObject author = users.get(c.getString("userid"));
        String id = c.getString("commentid");
        item.put("commentid", id);
        item.put("articleid", c.getString("articleid"));
        item.put("userid", author.getString("userid"));
        item.put("nickname", author.getString("nickname"));
        item.put("avatar", author.getString("avatar"));
        item.put("content", c.getString("content"));
        item.put("time", c.getString("time"));
        item.put("likecnt", count(commentLikes, null, id));
        item.put("likestatus", viewer != null && commentLikes.contains(viewer.getString("userid") + ":" + id) ? "1" : "0");
        int replies = 0;
        for (JSONObject r : comments.values()) {
            replies += id.equals(r.getString("parentid")) ? 1 : 0;
        }
        item.put("replycnt", replies);
        JSONObject replyTo = comments.get(c.getString("replyid") == null ? "" : c.getString("replyid"));
        JSONObject replyUser = replyTo == null ? null : users.get(replyTo.getString("userid"));
        item.put("replyid", replyTo == null ? "" : replyTo.getString("commentid"));
        item.put("replyuserid", replyUser == null ? "" : replyUser.getString("userid"));
        item.put("replynickname", replyUser == null ? "" : replyUser.getString("nickname"));
        item.put("replycontent", replyTo == null ? "" : replyTo.getString("content"));
        return item;
    }

    /** Keeps the bytes and returns the URL they are served back from. */
    String keepFile(byte[] data) {
        String name = newId() + (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? ".png" : ".jpg");
        files.put(name, data);
        return baseUrl + "/files/" + name;
    }
}
