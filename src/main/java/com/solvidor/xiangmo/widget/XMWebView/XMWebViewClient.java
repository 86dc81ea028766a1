/*
 * Shows a blocking progress dialog while a page loads and swaps in bundled asset error pages when
 * loading fails. onReceivedError sets mErrorFlag, and the next onPageFinished uses it to choose
 * processError or processSuccess, then clears it; subclasses can override both hooks. Finished
 * loads of the two error pages skip both hooks. A navigation whose URL contains the retry marker
 * reloads the URL given to the constructor instead.
 */
package com.solvidor.xiangmo.widget.XMWebView;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.util.Logger;

public class XMWebViewClient extends WebViewClient {

    public static final String ERROR_NET_HTML = "file:///android_asset/error_net.html";
    public static final String ERROR_500_HTML = "file:///android_asset/error_500.html";

    private Context mContext;
    private String mOrgUrl;
    private WebView mWebview;
    private ProgressDialog mProgressDialog;
    private boolean mErrorFlag = false;

    public XMWebViewClient(Context context, WebView webView, String orgUrl) {
        mContext = context;
        mWebview = webView;
        mOrgUrl = orgUrl;

        // The dialog can't be cancelled by back or an outside tap, so it stays until
        // onPageFinished dismisses it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(mContext.getString(R.string.common_processing));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mProgressDialog.show();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mProgressDialog.dismiss();
        // Error pages are loaded by this client itself, so their completion must not count as the
        // result of the real page.
        if (!ERROR_NET_HTML.equals(url) && !ERROR_500_HTML.equals(url)) {
            if (mErrorFlag) {
                processError();
            } else {
                processSuccess();
            }
        }

        // Cleared after every finished load, error pages included, so one failure is not reported
        // again for a later successful load.
        mErrorFlag = false;

        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // indexOf > 0 matches the marker anywhere after the first character, which covers any full
        // URL such as an error page's retry link.
        if (url.indexOf("android_error_retry") > 0) {
            mWebview.loadUrl(mOrgUrl);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.log(XMWebViewClient.class, String.format("%d:%s", errorCode, description));
        if (errorCode == ERROR_HOST_LOOKUP) {
            // Blanks the current body before the network error page is loaded.
            mWebview.loadUrl("javascript:document.body.innerHTML=\"\"");
            mWebview.loadUrl(ERROR_NET_HTML);
        } else if (errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
            mWebview.loadUrl(ERROR_500_HTML);
        }
        // Set for every error code, including codes that load no error page, so processError still
        // runs for them.
        mErrorFlag = true;
    }

    protected void processSuccess() {
        // do something here you need
    }

    protected void processError() {
        // do something here you need
    }

    public boolean isError() {
        return mErrorFlag;
    }
}
