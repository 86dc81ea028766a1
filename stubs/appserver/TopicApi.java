/*
 * Part of the stand-in for the app's own server (see AppServer): the topic community of the other
 * app version, its topic list (the seeded system topics, then the users' topics, newest first), the
 * adding of a topic, posts to a topic (text and uploaded pictures), and the comments on a topic's
 * post (kept with the article comments).
 */
package appserver;

import static appserver.AppServer.BAD_PARAM;
import static appserver.AppServer.CONFLICT;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import appserver.AppServer.ApiError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TopicApi {

    static void register(AppServer s) {
        Store st = s.store;

        s.on("/api/topic/list", r -> {
            List<JSONObject> system = new ArrayList<>(), users = new ArrayList<>();
            for (JSONObject topic : topics(st).values()) {
                if (topic.getBooleanValue("system")) {
                    system.add(topicJson(topic));
                } else {
                    users.add(0, topicJson(topic));
                }
            }
            int page = r.num("curpage", 1);
            JSONObject data = new JSONObject(true);
            data.put("system", page <= 1 ? system : new ArrayList<JSONObject>());
            data.put("topic", Store.page(users, page));
            return data;
        });
        s.on("/api/topic/add", r -> {
            JSONObject user = r.user();
            String title = r.need("title"), brief = r.need("brief");
            if (title.length() < 3 || title.length() > 20 || brief.length() < 10 || brief.length() > 140) {
                throw new ApiError(BAD_PARAM, "话题名称3到20个字，简介10到140个字");
            }
            for (JSONObject topic : topics(st).values()) {
                if (topic.getString("title").equals(title)) {
                    throw new ApiError(CONFLICT, "话题已存在");
                }
            }
            JSONObject topic = new JSONObject(true);
            topic.put("topicid", st.newId());
            topic.put("title", title);
            topic.put("brief", brief);
            topic.put("cover", "");
            topic.put("userid", user.getString("userid"));
            topic.put("time", Store.now());
            topics(st).put(topic.getString("topicid"), topic);
            JSONObject data = new JSONObject(true);
            data.put("topicid", topic.getString("topicid"));
            return data;
        });
        s.on("/api/topic/post/add", r -> {
            JSONObject user = r.user();
            if (r.str("content").isEmpty() && r.str("image").isEmpty()) {
                throw new ApiError(BAD_PARAM, "请输入内容或添加图片");
            }
            JSONObject post = new JSONObject(true);
            post.put("postid", st.newId());
            post.put("topicid", r.need("topicid"));
            post.put("userid", user.getString("userid"));
            post.put("content", r.str("content"));
            post.put("image", r.str("image").isEmpty() ? new ArrayList<String>() : Arrays.asList(r.str("image").split(",")));
            post.put("time", Store.now());
            posts(st).put(post.getString("postid"), post);
            JSONObject data = new JSONObject(true);
            data.put("postid", post.getString("postid"));
            return data;
        });
        s.on("/api/topic/comment/list", r -> {
            String topicId = r.need("topicid");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject c : st.comments.values()) {
                if (topicId.equals(c.getString("topicid"))) {
                    found.add(0, st.commentJson(c, r.userOrNull()));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("comment", Store.page(found, r.num("curpage", 1)));
            return data;
        });
        s.on("/api/topic/comment/add", r -> {
            JSONObject user = r.user();
            String content = r.need("content");
            if (content.length() > 500) {
                throw new ApiError(BAD_PARAM, "评论不能超过 500 字");
            }
            JSONObject c = new JSONObject(true);
            c.put("commentid", st.newId());
            c.put("topicid", r.need("topicid"));
            c.put("articleid", "");
            c.put("parentid", "");
            c.put("userid", user.getString("userid"));
            c.put("content", content);
            c.put("time", Store.now());
            st.comments.put(c.getString("commentid"), c);
            return st.commentJson(c, user);
        });
    }

    /** The topics by id, kept among the store's items (so a reset drops them), seeded on first use. */
    static Map<String, JSONObject> topics(Store st) {
        Map<String, JSONObject> topics = st.items.get("topic");
        if (topics == null) {
            topics = new LinkedHashMap<>();
            JSONArray seeded = st.seed.getJSONArray("topics");
            for (int i = 0; seeded != null && i < seeded.size(); i++) {
                JSONObject topic = seeded.getJSONObject(i);
                topics.put(topic.getString("topicid"), topic);
            }
            st.items.put("topic", topics);
        }
        return topics;
    }

    /** The posts by id, kept among the store's items (so a reset drops them). */
    static Map<String, JSONObject> posts(Store st) {
        return st.items.computeIfAbsent("topicpost", k -> new LinkedHashMap<>());
    }

    private static JSONObject topicJson(JSONObject topic) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"topicid", "title", "brief", "cover"}) {
            item.put(key, topic.getString(key));
        }
        return item;
    }
}
