/*
 * Builds Article models from JSON server data, either a list from an "article" array or one
 * article from a single object. The list path treats most keys as required, so one missing key
 * throws JSONException and aborts the whole list. The single path reads almost every key only when
 * it is present. Both paths turn the "image" array into ImageModel entries, copy "videosrc" and
 * "videourl" as a pair, and call refreshLiked on the filled article before returning it.
 */
package com.solvidor.xiangmo.parser;

import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleParser {

    public static List<Article> parseArticles(JSONObject jsonObject)
            throws JSONException {
        List<Article> articles = new ArrayList<Article>();
        // optJSONArray returns null when "article" is absent or not an array, so that case yields
        // an empty list rather than an error.
        JSONArray jsonArray = jsonObject.optJSONArray("article");
        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                // The parameter is reused to hold each element in turn, so the original object is
                // no longer reachable after the first pass.
                jsonObject = jsonArray.getJSONObject(i);
                Article article = new Article();

                // Each getString and getInt here throws JSONException if its key is missing, so
                // one incomplete element fails the whole call and no partial list is returned.
                article.setId(jsonObject.getString("articleid"));
                article.setTitle(jsonObject.getString("title"));
                article.setTime(jsonObject.getString("time"));
                // Province is always blank on this path; only parseArticle reads a "province" key.
                article.setProvince("");
                article.setCity(jsonObject.getString("city"));
                article.setLatitudeString(jsonObject.getString("latitude"));
                article.setLongitudeString(jsonObject.getString("longitude"));
                article.setCommentCount(jsonObject.getInt("commentcnt"));
                article.setLikeCount(jsonObject.getInt("likecnt"));
                article.setReadCount(jsonObject.getInt("readcnt"));
                // "collectcnt" is optional and goes to the share count; when it is absent the
                // article keeps the default Article gives it.
                if (jsonObject.has("collectcnt")) {
                    article.setShareCount(jsonObject.getInt("collectcnt"));
                }
                article.setUserId(jsonObject.getString("userid"));
                article.setAvatar(jsonObject.getString("avatar"));
                article.setNickname(jsonObject.getString("nickname"));

                // The "image" array is required here. An element without "url" throws, while a
                // missing width or height becomes 0, so {"url":…,"width":640} yields an image of
                // 640 by 0.
                JSONArray imageJsonArray = jsonObject.getJSONArray("image");
                for (int j = 0; j < imageJsonArray.length(); j++) {
                    JSONObject imageJsonObject = imageJsonArray
                            .getJSONObject(j);
                    String photo = imageJsonObject.getString("url");
                    int width = imageJsonObject.has("width") ? imageJsonObject
                            .getInt("width") : 0;
                    int height = imageJsonObject.has("height") ? imageJsonObject
                            .getInt("height") : 0;
                    ImageModel image = new ImageModel(photo, "", width, height);
                    article.addImage(image);
                }
                article.refreshLiked();
                article.setSourceType(jsonObject.getString("model"));
                if (jsonObject.has("status")) {
                    article.setType(jsonObject.getString("status"));
                }
                // The presence of "videosrc" makes "videourl" mandatory too; an object with only
                // "videosrc" throws.
                if (jsonObject.has("videosrc")) {
                    article.setSubtitle(jsonObject.getString("videosrc"));
                    article.setCaption(jsonObject.getString("videourl"));
                }
                if (jsonObject.has("showdistance")) {
                    // Only the integer 1 turns distance display on; any other number sets it to
                    // false.
                    article.setShowDistance(jsonObject.getInt("showdistance") == 1);
                }
                articles.add(article);
            }
        }

        return articles;
    }

    public static Article parseArticle(JSONObject jsonObject)
            throws JSONException {

        // Every top-level key here is guarded by has(), so an empty object yields a bare Article
        // that still gets refreshLiked.
        Article article = new Article();
        if (jsonObject.has("articleid"))
            article.setId(jsonObject.getString("articleid"));
        if (jsonObject.has("title"))
            article.setTitle(jsonObject.getString("title"));
        if (jsonObject.has("brief"))
            article.setBrief(jsonObject.getString("brief"));
        if (jsonObject.has("image")) {
            JSONArray jsonArray = jsonObject.getJSONArray("image");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Inside each image, "url" and "desc" are both required, and unlike the list path
                // no width or height is read.
                ImageModel imageModel = new ImageModel(object.getString("url"));
                imageModel.setDescription(object.getString("desc"));
                article.addImage(imageModel);
            }
        }
        if (jsonObject.has("commentcnt"))
            article.setCommentCount(jsonObject.getInt("commentcnt"));
        if (jsonObject.has("likecnt"))
            article.setLikeCount(jsonObject.getInt("likecnt"));
        if (jsonObject.has("readcnt"))
            article.setReadCount(jsonObject.getInt("readcnt"));
        if (jsonObject.has("time"))
            article.setTime(jsonObject.getString("time"));
        if (jsonObject.has("label"))
            article.setLabel(jsonObject.getString("label"));
        if (jsonObject.has("model"))
            article.setSourceType(jsonObject.getString("model"));
        if (jsonObject.has("latitude"))
            article.setLatitudeString(jsonObject.getString("latitude"));
        if (jsonObject.has("longitude"))
            article.setLongitudeString(jsonObject.getString("longitude"));
        if (jsonObject.has("province"))
            article.setProvince(jsonObject.getString("province"));
        if (jsonObject.has("city"))
            article.setCity(jsonObject.getString("city"));
        if (jsonObject.has("userid"))
            article.setUserId(jsonObject.getString("userid"));
        if (jsonObject.has("avatar"))
            article.setAvatar(jsonObject.getString("avatar"));
        if (jsonObject.has("nickname"))
            article.setNickname(jsonObject.getString("nickname"));
        // Collect and follow states arrive as strings and are passed unparsed to the model's
        // string-based setters.
        if (jsonObject.has("collectstatus"))
            article.setCollectedFromString(jsonObject.getString("collectstatus"));
        if (jsonObject.has("followstatus"))
            article.setPinnedFromString(jsonObject.getString("followstatus"));
        if (jsonObject.has("status"))
            article.setType(jsonObject.getString("status"));
        if (jsonObject.has("videosrc")) {
            article.setSubtitle(jsonObject.getString("videosrc"));
            article.setCaption(jsonObject.getString("videourl"));
        }
        article.refreshLiked();
        return article;
    }

}
