/*
 * Turns image taps in page JavaScript into a native image pager. The wrapper registers an instance
 * under KEY. Its injected script calls openImage with every collected image URL plus the tapped
 * one. The method wraps each URL in an ImageModel and chooses the pager's start index.
 */
package com.solvidor.xiangmo.widget.XMWebView;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.model.ImageModel;

import java.util.ArrayList;

public class XMJavascriptInterface {

    public static final String KEY = "xmlistener";

    private Activity mActivity;

    public XMJavascriptInterface(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void openImage(String[] imagesArray, String link) {
        // 打开图片放大效果
        if (imagesArray == null || imagesArray.length == 0) {
            return;
        }
        int imgIndex = 0;
        ArrayList<ImageModel> imgList = new ArrayList<ImageModel>();
        for (int i = 0; i < imagesArray.length; i++) {
            imgList.add(new ImageModel(imagesArray[i]));
            // The last matching URL wins, and with no match the pager starts at 0, e.g. link "b"
            // in ["a","b","b"] gives index 2.
            if (link != null && link.equals(imagesArray[i])) {
                imgIndex = i;
            }
        }
        ActivityNavigator.openImagePager(mActivity, imgList, imgIndex);
    }
}
