/*
 * Uploads an image for a column article and keeps the string the server returns in "data" as the
 * image URL. The File and Uri entry points only open a stream and pass it to uploadArticleStream,
 * which sends it as an upload part. getCachedJson instead posts content as ordinary parameters to
 * the same URL. uploadTopicStream sends the same part to a general upload URL.
 */
package com.solvidor.xiangmo.api.user;

import com.solvidor.xiangmo.api.ApiUrls;
import android.content.Context;
import android.net.Uri;

import com.solvidor.xiangmo.data.api.RequestParams;
import com.solvidor.xiangmo.request.network.ViewLockRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传专栏文章图片
 */

public class ArticleImageUpload extends ViewLockRequest {

    private String imageUrl;

    public ArticleImageUpload() {
        loginOptional = true;
    }

    public void getCachedJson(String content) {
        sendPostRequest(ApiUrls.UserUrls.articleImageUploadUrl,
                RequestParams.UserParams.imageParams(content));
    }

    /**
     * 更新专栏图片
     */
    public void uploadArticleImageFile(File file) throws FileNotFoundException {
        // FileInputStream throws FileNotFoundException for a missing file, so no request is sent
        // in that case.
        InputStream inputStream = new FileInputStream(file);
        uploadArticleStream(inputStream);
    }

    /**
     * 文件Uri 上传
     */
    public void uploadArticleImageUri(Context context, Uri zoneUri) throws FileNotFoundException {
        // The content resolver can also throw FileNotFoundException when the Uri cannot be opened,
        // again before any request.
        InputStream inputStream = context.getContentResolver().openInputStream(zoneUri);
        uploadArticleStream(inputStream);
    }

    /**
     * 文件流 上传
     * @param inputStream 输入流
     */
    public void uploadArticleStream(InputStream inputStream) {
        // The part is always named "upfile" with the file name "temp.png", whatever the actual
        // image format.
        sendUploadRequest(ApiUrls.UserUrls.articleImageUploadUrl, RequestParams.commonJsonParams(),
                "upfile", "temp.png", inputStream);
    }

    /**
     * 文件流 上传
     * @param inputStream 输入流
     */
    public void uploadTopicStream(InputStream inputStream) {
        sendUploadRequest(ApiUrls.UploadUrls.uploadUrl, RequestParams.commonJsonParams(),
                "upfile", "temp.png", inputStream);
    }

    @Override
    protected void parseResponse(JSONObject rsp) throws JSONException {
        // Here "data" is read as a plain string, not an object; imageUrl stays null until one
        // arrives.
        this.imageUrl = rsp.getString("data");
        notifyDataChanged(this);
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
