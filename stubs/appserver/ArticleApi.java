/*
 * Part of the stand-in for the app's own server (see AppServer): articles, likes, collects,
 * comments and replies, reports, drafts with their review, image uploads, and the article pages
 * the WebViews load (with the Comment and User script hooks the app calls).
 */
package appserver;

import static appserver.AppServer.BAD_PARAM;
import static appserver.AppServer.CONFLICT;
import static appserver.AppServer.FORBIDDEN;
import static appserver.AppServer.NOT_FOUND;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import appserver.AppServer.ApiError;
import appserver.AppServer.Page;
import appserver.AppServer.Req;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ArticleApi {

    static void register(AppServer s) {
        Store st = s.store;

        s.on("/api/v2/article/list", r -> {
            String city = r.str("cityid"), label = r.str("labelid"), last = r.str("lasttimestamp");
            boolean newer = "0".equals(r.str("direction")) && !last.isEmpty();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : published(st)) {
                String time = a.getString("time");
                if ((city.isEmpty() || city.equals("0") || city.equals(a.getString("cityid")))
                        && (label.isEmpty() || label.equals("0") || label.equals(a.getString("labelid")))
                        && (last.isEmpty() || (newer ? time.compareTo(last) > 0 : time.compareTo(last) < 0))) {
                    found.add(a);
                }
            }
            List<JSONObject> page = newer ? found.subList(Math.max(0, found.size() - Store.PAGE), found.size()) : Store.page(found, 1);
            JSONObject data = articles(st, page, r.dbl("latitude", -1), r.dbl("longitude", -1));
            data.put("firsttimestamp", page.isEmpty() ? last : page.get(0).getString("time"));
            data.put("lasttimestamp", page.isEmpty() ? last : page.get(page.size() - 1).getString("time"));
            return data;
        });
        s.on("/api/v2/article/search", r -> {
            String[] words = r.need("q").toLowerCase().split("\\s+");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : published(st)) {
                String text = (a.getString("title") + " " + a.getString("brief") + " " + a.getString("content").replaceAll("<[^>]*>", "")
                        + " " + st.cityName(a.getString("cityid"))).toLowerCase();
                boolean all = true;
                for (String word : words) {
                    all &= text.contains(word);
                }
                if (all) {
                    found.add(a);
                }
            }
            return articles(st, Store.page(found, r.num("curpage", 1)), r.dbl("latitude", -1), r.dbl("longitude", -1));
        });
        s.on("/api/v2/article/get", r -> st.articleDetail(readable(st, r), r.userOrNull()));
        s.on("/api/v2/article/user/list", r -> {
            String userId = Store.found(st.users.get(r.need("userid")), "用户").getString("userid");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : published(st)) {
                if (a.getString("userid").equals(userId)) {
                    found.add(a);
                }
            }
            return timeline(st, found, r);
        });
        s.on("/api/v2/article/my/list", r -> {
            String userId = r.user().getString("userid");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : byTime(st)) {
                if (a.getString("userid").equals(userId)) {
                    found.add(a);
                }
            }
            return timeline(st, found, r);
        });
        s.on("/api/v2/article/collect/list", r -> {
            String userId = r.user().getString("userid");
            List<JSONObject> found = new ArrayList<>();
            for (String pair : st.collects) {
                JSONObject a = st.articles.get(pair.substring(pair.indexOf(':') + 1));
                if (pair.startsWith(userId + ":") && a != null && "3".equals(a.getString("status"))) {
                    found.add(0, a);
                }
            }
            return articles(st, Store.page(found, r.num("curpage", 1)), -1, -1);
        });
        toggle(s, "/api/article/like", st.likes, "likecnt", "赞");
        toggle(s, "/api/v2/article/collect", st.collects, "collectcnt", "收藏");
        s.on("/api/v2/article/location", r -> {
            double lat1 = r.dbl("lt_lat", Double.NaN), lng1 = r.dbl("lt_lng", Double.NaN);
            if (Double.isNaN(lat1) || Double.isNaN(lng1)) {
                throw new ApiError(BAD_PARAM, "缺少参数 lt_lat, lt_lng");
            }
            List<JSONObject> found = new ArrayList<>();
            if ("D".equals(r.str("filter"))) {
                double lat2 = r.dbl("rb_lat", Double.NaN), lng2 = r.dbl("rb_lng", Double.NaN);
                if (Double.isNaN(lat2) || Double.isNaN(lng2)) {
                    throw new ApiError(BAD_PARAM, "缺少参数 rb_lat, rb_lng");
                }
                for (JSONObject a : published(st)) {
                    double lat = a.getDoubleValue("latitude"), lng = a.getDoubleValue("longitude");
                    if (lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2) && lng >= Math.min(lng1, lng2) && lng <= Math.max(lng1, lng2)) {
                        found.add(a);
                    }
                }
            } else {
                // Around a point: the nearest articles within 50 km.
                for (JSONObject a : published(st)) {
                    if (Store.distance(lat1, lng1, a.getDoubleValue("latitude"), a.getDoubleValue("longitude")) < 50000) {
                        found.add(a);
                    }
                }
                found.sort((a, b) -> Double.compare(Store.distance(lat1, lng1, a.getDoubleValue("latitude"), a.getDoubleValue("longitude")),
                        Store.distance(lat1, lng1, b.getDoubleValue("latitude"), b.getDoubleValue("longitude"))));
            }
            return articles(st, Store.page(found, 1), lat1, lng1);
        });
        s.on("/api/article/addreport", r -> {
            JSONObject user = r.user();
            JSONObject article = Store.found(st.articles.get(r.need("articleid")), "文章");
            for (JSONObject report : st.reports) {
                if (report.getString("userid").equals(user.getString("userid")) && report.getString("articleid").equals(article.getString("articleid"))) {
                    throw new ApiError(CONFLICT, "已经举报过该文章");
                }
            }
            JSONObject report = new JSONObject(true);
            report.putAll(r.params);
            report.remove("token");
            report.put("userid", user.getString("userid"));
            report.put("time", Store.now());
            st.reports.add(report);
            return null;
        });

        s.on("/api/v2/article/comment/list", r -> {
            JSONObject viewer = r.userOrNull();
            JSONObject data = new JSONObject(true);
            List<JSONObject> found = new ArrayList<>();
            if (!r.str("commentid").isEmpty()) {
                // One thread: the comment and its replies, oldest first.
                JSONObject parent = Store.found(st.comments.get(r.str("commentid")), "评论");
                for (JSONObject c : st.comments.values()) {
                    if (parent.getString("commentid").equals(c.getString("parentid"))) {
                        found.add(st.commentJson(c, viewer));
                    }
                }
                data.put("comment", st.commentJson(parent, viewer));
                data.put("reply", Store.after(found, "commentid", r.str("lastid")));
            } else {
                String articleId = readable(st, r).getString("articleid");
                for (JSONObject c : st.comments.values()) {
                    if (articleId.equals(c.getString("articleid")) && c.getString("parentid").isEmpty()) {
                        found.add(0, st.commentJson(c, viewer));
                    }
                }
                data.put("comment", Store.after(found, "commentid", r.str("lastid")));
                data.put("commentcnt", st.commentCount(articleId));
            }
            List<?> page = (List<?>) data.get(data.containsKey("reply") ? "reply" : "comment");
            data.put("lastid", page.isEmpty() ? r.str("lastid") : ((JSONObject) page.get(page.size() - 1)).getString("commentid"));
            return data;
        });
        s.on("/api/v2/article/comment/add", r -> {
            JSONObject user = r.user();
            String content = r.need("content");
            if (content.length() > 500) {
                throw new ApiError(BAD_PARAM, "评论不能超过 500 字");
            }
            JSONObject c = new JSONObject(true);
            c.put("commentid", st.newId());
            c.put("userid", user.getString("userid"));
            c.put("content", content);
            c.put("time", Store.now());
            JSONObject article;
            if ("comment".equals(r.str("type"))) {
                JSONObject target = Store.found(st.comments.get(r.need("id")), "评论");
                boolean toReply = !target.getString("parentid").isEmpty();
                article = st.articles.get(target.getString("articleid"));
                c.put("articleid", target.getString("articleid"));
                c.put("parentid", toReply ? target.getString("parentid") : target.getString("commentid"));
                c.put("replyid", toReply ? target.getString("commentid") : "");
                st.notify(target.getString("userid"), user, "article", toReply ? "replyreply" : "commentreply",
                        c.getString("parentid"), article.getString("title"), content);
            } else {
                article = readable(st, r.need("id"), user);
                c.put("articleid", article.getString("articleid"));
                c.put("parentid", "");
                st.notify(article.getString("userid"), user, "article", "comment", article.getString("articleid"), article.getString("title"), content);
            }
            st.comments.put(c.getString("commentid"), c);
            JSONObject data = st.commentJson(c, user);
            data.put("commentcnt", st.commentCount(c.getString("articleid")));
            return data;
        });
        s.on("/api/v2/article/comment/del", r -> {
            JSONObject user = r.user();
            JSONObject c = Store.found(st.comments.get(r.need("commentid")), "评论");
            if (!c.getString("userid").equals(user.getString("userid"))) {
                throw new ApiError(FORBIDDEN, "只能删除自己的评论");
            }
            String id = c.getString("commentid");
            st.comments.values().removeIf(x -> x == c || id.equals(x.getString("parentid")));
            JSONObject data = new JSONObject();
            data.put("commentcnt", st.commentCount(c.getString("articleid")));
            return data;
        });
        for (boolean add : new boolean[]{true, false}) {
            s.on("/api/article/comment/like/" + (add ? "add" : "del"), r -> {
                JSONObject user = r.user();
                String id = Store.found(st.comments.get(r.need("commentid")), "评论").getString("commentid");
                String pair = user.getString("userid") + ":" + id;
                if (add ? !st.commentLikes.add(pair) : !st.commentLikes.remove(pair)) {
                    throw new ApiError(CONFLICT, add ? "已经赞过了" : "还没有赞过");
                }
                JSONObject data = new JSONObject(true);
                data.put("likecnt", st.count(st.commentLikes, null, id));
                data.put("likestatus", add ? "1" : "0");
                return data;
            });
        }

        s.on("/api/user/myarticle/get", r -> {
            JSONObject a = own(st, r);
            JSONObject data = new JSONObject(true);
            data.put("articleid", a.getString("articleid"));
            data.put("title", a.getString("title"));
            data.put("image", a.getString("cover") != null ? a.getString("cover")
                    : a.getJSONArray("image").isEmpty() ? "" : a.getJSONArray("image").getJSONObject(0).getString("url"));
            data.put("type", a.getString("model"));
            data.put("content", a.getString("content"));
            for (String key : new String[]{"original", "authorship", "originalurl", "province"}) {
                data.put(key, a.getString(key) == null ? "" : a.getString(key));
            }
            data.put("city", st.cityName(a.getString("cityid")));
            data.put("area", a.getString("area") == null ? "" : a.getString("area"));
            data.put("cityid", a.getString("cityid"));
            data.put("longitude", a.getString("longitude"));
            data.put("latitude", a.getString("latitude"));
            data.put("time", a.getString("time"));
            data.put("rejectreason", a.getString("rejectreason") == null ? "" : a.getString("rejectreason"));
            data.put("reference", a.getString("reference") == null ? "" : a.getString("reference"));
            return data;
        });
        s.on("/api/user/addarticle", r -> {
            JSONObject user = r.user();
            String action = r.need("action");
            if (!action.equals("save") && !action.equals("submit")) {
                throw new ApiError(BAD_PARAM, "action 应为 save 或 submit");
            }
            String id = r.str("articleid");
            JSONObject a;
            if (id.isEmpty() || id.equals("0") || id.equals("null")) {
                a = new JSONObject(true);
                a.put("articleid", st.newId());
                a.put("userid", user.getString("userid"));
                a.put("readcnt", 0);
                a.put("labelid", "");
                a.put("brief", "");
                st.articles.put(a.getString("articleid"), a);
            } else {
                a = own(st, r);
            }
            edit(st, r, a);
            if (action.equals("save")) {
                a.put("status", "0");
            } else {
                review(st, a);
            }
            JSONObject data = new JSONObject();
            data.put("articleid", a.getString("articleid"));
            return data;
        });
        for (String path : new String[]{"/api/user/articleimg/upload", "/api/user/topicimg/upload"}) {
            s.on(path, r -> {
                r.user();
                byte[] image = r.files.get("upfile");
                if (image == null && !r.str("image").isEmpty()) {
                    try {
                        image = Base64.getMimeDecoder().decode(r.str("image"));
                    } catch (IllegalArgumentException e) {
                        throw new ApiError(BAD_PARAM, "图片不是 Base64 编码");
                    }
                }
                if (image == null || image.length == 0) {
                    throw new ApiError(BAD_PARAM, "缺少上传文件 upfile");
                }
                return st.keepFile(image);
            });
        }

        s.page("/api/v2/article/show/*", r -> {
            if (r.tail.equals("comment")) {
                return threadPage(st, Store.found(st.comments.get(r.need("commentid")), "评论"));
            }
            JSONObject a = readable(st, r);
            a.put("readcnt", a.getIntValue("readcnt") + 1);
            return articlePage(st, a, r.userOrNull(), true);
        });
        s.page("/api/v2/article/chking/*", r -> articlePage(st, own(st, r), r.user(), false));
        s.page("/api/article/share", r -> {
            JSONObject a = Store.found(st.articles.get(r.need("articleid")), "文章");
            if (!"3".equals(a.getString("status"))) {
                throw new ApiError(NOT_FOUND, "文章不存在");
            }
            return articlePage(st, a, null, false);
        });
    }

    /** Published articles, newest first. */
    private static List<JSONObject> published(Store st) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject a : byTime(st)) {
            if ("3".equals(a.getString("status"))) {
                found.add(a);
            }
        }
        return found;
    }

    private static List<JSONObject> byTime(Store st) {
        List<JSONObject> all = new ArrayList<>(st.articles.values());
        all.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return all;
    }

    private static JSONObject articles(Store st, List<JSONObject> page, double lat, double lng) {
        JSONArray list = new JSONArray();
        for (JSONObject a : page) {
            list.add(st.articleItem(a, lat, lng));
        }
        JSONObject data = new JSONObject(true);
        data.put("article", list);
        return data;
    }

    /** A page by curpage, with the time of the last article as lasttimestamp. */
    private static JSONObject timeline(Store st, List<JSONObject> found, Req r) {
        List<JSONObject> page = Store.page(found, r.num("curpage", 1));
        JSONObject data = articles(st, page, -1, -1);
        data.put("lasttimestamp", page.isEmpty() ? r.str("lasttimestamp") : page.get(page.size() - 1).getString("time"));
        return data;
    }

    /** The article of the articleid parameter: published, or the reader's own. */
    private static JSONObject readable(Store st, Req r) throws ApiError {
        return readable(st, r.need("articleid"), r.userOrNull());
    }

    private static JSONObject readable(Store st, String id, JSONObject reader) throws ApiError {
        JSONObject a = Store.found(st.articles.get(id), "文章");
        if (!"3".equals(a.getString("status")) && (reader == null || !reader.getString("userid").equals(a.getString("userid")))) {
            throw new ApiError(NOT_FOUND, "文章不存在");
        }
        return a;
    }

    /** The article of the articleid parameter, which must be the token user's. */
    private static JSONObject own(Store st, Req r) throws ApiError {
        JSONObject user = r.user();
        JSONObject a = Store.found(st.articles.get(r.need("articleid")), "文章");
        if (!a.getString("userid").equals(user.getString("userid"))) {
            throw new ApiError(FORBIDDEN, "不是你的文章");
        }
        return a;
    }

    /** Registers PREFIX/add and PREFIX/del, which add or remove the (user, article) pair. */
    private static void toggle(AppServer s, String prefix, Set<String> pairs, String countKey, String what) {
        Store st = s.store;
        for (boolean add : new boolean[]{true, false}) {
            s.on(prefix + (add ? "/add" : "/del"), r -> {
                JSONObject user = r.user();
                String id = readable(st, r.need("articleid"), user).getString("articleid");
                String pair = user.getString("userid") + ":" + id;
                if (add ? !pairs.add(pair) : !pairs.remove(pair)) {
                    throw new ApiError(CONFLICT, add ? "已经" + what + "过了" : "还没有" + what + "过");
                }
                JSONObject data = new JSONObject();
                data.put(countKey, st.count(pairs, null, id));
                return data;
            });
        }
    }

    /** Copies the draft fields of the request into the article. */
    private static void edit(Store st, Req r, JSONObject a) {
        a.put("title", r.str("title"));
        a.put("content", r.str("content"));
        a.put("model", r.str("type").isEmpty() ? "A" : r.str("type").substring(0, 1).toUpperCase());
        String cityName = r.str("city").replaceAll("市$", "");
        String cityId = "";
        for (JSONObject city : st.cities.values()) {
            cityId = !cityName.isEmpty() && city.getString("city").equals(cityName) ? city.getString("cityid") : cityId;
        }
        a.put("cityid", cityId);
        a.put("province", r.str("province"));
        a.put("area", r.str("placename"));
        for (String key : new String[]{"placetype", "reference", "authorship", "originalurl", "original"}) {
            a.put(key, r.str(key));
        }
        a.put("latitude", r.dbl("latitude", 0));
        a.put("longitude", r.dbl("longitude", 0));
        a.put("cover", r.str("image"));
        a.put("time", Store.now());
        JSONArray images = new JSONArray();
        Set<String> urls = new LinkedHashSet<>();
        if (!r.str("image").isEmpty()) {
            urls.add(r.str("image"));
        }
        Matcher m = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(a.getString("content"));
        while (m.find()) {
            urls.add(m.group(1));
        }
        for (String url : urls) {
            JSONObject image = new JSONObject(true);
            image.put("url", url);
            image.put("desc", "");
            images.add(image);
        }
        a.put("image", images);
        String text = a.getString("content").replaceAll("<[^>]*>", "").trim();
        a.put("brief", text.length() > 50 ? text.substring(0, 50) : text);
    }

    /** The check of a submitted article: it waits for review ("1"), or is rejected with a reason. */
    private static void review(Store st, JSONObject a) {
        String reason = a.getString("title").isEmpty() ? "标题不能为空"
                : a.getString("title").length() > 60 ? "标题不能超过 60 字"
                : a.getString("brief").isEmpty() && a.getJSONArray("image").isEmpty() ? "正文不能为空"
                : a.getString("cityid").isEmpty() ? "请选择文章所在的城市" : "";
        a.put("status", reason.isEmpty() ? "1" : "2");
        a.put("rejectreason", reason);
        if (!reason.isEmpty()) {
            st.notify(a.getString("userid"), null, "article", "checkreject", a.getString("articleid"),
                    a.getString("title"), "你的文章未通过审核：" + reason);
        }
    }

    private static Page articlePage(Store st, JSONObject a, JSONObject viewer, boolean hooks) {
        String base = st.baseUrl;
        JSONObject author = st.users.get(a.getString("userid"));
        String authorId = author.getString("userid");
        boolean following = viewer != null && st.follows.contains(viewer.getString("userid") + ":" + authorId);
        StringBuilder b = new StringBuilder();
        b.append("<div id=\"header\"><h2>").append(Store.esc(a.getString("title"))).append("</h2>")
                .append("<a id=\"author\" href=\"").append(base).append("/api/user/getuserprofile/?userid=").append(authorId).append("\">")
                .append("<img id=\"img_avatar\" width=\"32\" src=\"").append(Store.esc(author.getString("avatar"))).append("\"/>")
                .append(Store.esc(author.getString("nickname"))).append("</a> ");
        if (hooks && (viewer == null || !viewer.getString("userid").equals(authorId))) {
            b.append("<a id=\"follow\" href=\"").append(base).append("/api/user/followuser/").append(following ? "del" : "add")
                    .append("/?userid=").append(authorId).append("\">").append(following ? "已关注" : "关注").append("</a>");
        }
        b.append("<p class=\"meta\">").append(a.getString("time")).append(" ").append(Store.esc(st.cityName(a.getString("cityid"))))
                .append(" 阅读 ").append(a.getIntValue("readcnt")).append("</p></div>");
        String status = a.getString("status");
        if (!"3".equals(status)) {
            b.append("<p id=\"status\">").append("2".equals(status) ? "未通过审核：" + Store.esc(a.getString("rejectreason"))
                    : "0".equals(status) ? "草稿" : "审核中").append("</p>");
        }
        b.append("<div id=\"content\">").append(a.getString("content")).append("</div>");
        if (hooks) {
            b.append("<div id=\"comments\"><h4>评论 <span id=\"commentcnt\">").append(st.commentCount(a.getString("articleid")))
                    .append("</span></h4><ul id=\"commentlist\">");
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject c : st.comments.values()) {
                if (c.getString("articleid").equals(a.getString("articleid")) && c.getString("parentid").isEmpty()) {
                    top.add(st.commentJson(c, viewer));
                }
            }
            Collections.reverse(top);
            for (JSONObject c : top) {
                b.append("<li>").append(commentHtml(base, c))
                        .append(" <a href=\"").append(base).append("/api/v2/article/show/comment/?commentid=").append(c.getString("commentid"))
                        .append("\">").append(c.getIntValue("replycnt")).append(" 回复</a></li>");
            }
            b.append("</ul></div><div id=\"related\"><h4>相关文章</h4>");
            for (JSONObject other : published(st)) {
                if (other != a && other.getString("cityid").equals(a.getString("cityid"))) {
                    String path = "G".equals(other.getString("model")) ? "g" : "V".equals(other.getString("model")) ? "v" : "a";
                    b.append("<p><a href=\"").append(base).append("/api/v2/article/show/").append(path).append("/?articleid=")
                            .append(other.getString("articleid")).append("\">").append(Store.esc(other.getString("title"))).append("</a></p>");
                }
            }
            b.append("</div><script src=\"").append(base).append("/jquery.js\"></script><script>\n")
                    .append("var Comment = {\n")
                    .append(" toCommentList: function() { document.getElementById('comments').scrollIntoView(); },\n")
                    .append(" addComment: function(id, userid, nickname, avatar, content, time) {\n")
                    .append("  var li = document.createElement('li'), a = document.createElement('a'), img = document.createElement('img');\n")
                    .append("  a.href = '").append(base).append("/api/user/getuserprofile/?userid=' + encodeURIComponent(userid);\n")
                    .append("  img.id = 'img_avatar'; img.width = 24; img.src = avatar; a.appendChild(img); a.appendChild(document.createTextNode(nickname));\n")
                    .append("  li.appendChild(a); li.appendChild(document.createTextNode('：' + content + ' ' + time));\n")
                    .append("  var list = document.getElementById('commentlist'); list.insertBefore(li, list.firstChild);\n")
                    .append("  var count = document.getElementById('commentcnt'); count.textContent = parseInt(count.textContent, 10) + 1;\n")
                    .append(" }\n};\n")
                    .append("var User = {\n")
                    .append(" setFollow: function(on) { var a = document.getElementById('follow'); if (!a) return;\n")
                    .append("  a.href = a.href.replace(on ? '/followuser/add/' : '/followuser/del/', on ? '/followuser/del/' : '/followuser/add/');\n")
                    .append("  a.textContent = on ? '已关注' : '关注'; },\n")
                    .append(" addFollowUser: function(token) { User.setFollow(true); },\n")
                    .append(" delFollowUser: function(token) { User.setFollow(false); }\n};\n</script>");
        }
        return new Page(a.getString("title"), b.toString());
    }

    private static String commentHtml(String base, JSONObject c) {
        return "<a href=\"" + base + "/api/user/getuserprofile/?userid=" + c.getString("userid") + "\">"
                + Store.esc(c.getString("nickname")) + "</a>"
                + (c.getString("replynickname").isEmpty() ? "" : " 回复 " + Store.esc(c.getString("replynickname")))
                + "：" + Store.esc(c.getString("content")) + " <span class=\"time\">" + c.getString("time") + "</span>";
    }

    private static Page threadPage(Store st, JSONObject parent) {
        StringBuilder b = new StringBuilder("<div id=\"comment\">").append(commentHtml(st.baseUrl, st.commentJson(parent, null))).append("</div><ul>");
        for (JSONObject c : st.comments.values()) {
            if (parent.getString("commentid").equals(c.getString("parentid"))) {
                b.append("<li>").append(commentHtml(st.baseUrl, st.commentJson(c, null))).append("</li>");
            }
        }
        return new Page("评论", b.append("</ul>").toString());
    }
}
