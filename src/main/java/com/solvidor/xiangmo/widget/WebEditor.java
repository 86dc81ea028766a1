/*
 * Loads an inline page whose script object RE does the editing, and drives it by turning each Java
 * call into a javascript: URL. Until onPageFinished sets ready, those URLs wait in pending and are
 * replayed in call order. The page answers through the Bridge registered as xmeditor, whose
 * methods post to the main looper before calling the listener. The listener is read when an answer
 * arrives, so one set after a request still gets the answer.
 */
package com.solvidor.xiangmo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text editor on a WebView: a contenteditable page with images. Reads are asynchronous:
 * getHtml answers through RichEditorListener.onHtmlBack and isEmpty through isEmpty(boolean).
 * Calls made before the page has loaded are queued and run once it is ready.
 */
public class WebEditor extends WebView {
    /**
     * The placeholder shows through CSS while the editor is empty; isEmpty counts content as empty
     * only with no visible text and no image; insertImage puts the image at the caret when the
     * selection is inside the editor, else appends it; removeImage matches either src or id and
     * walks backwards because the live image list shrinks as nodes go.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
            + "<style>body{margin:0;padding:8px;}#editor{min-height:200px;outline:none;}"
            + "#editor:empty:before{content:attr(placeholder);color:#999;}"
            + "img{max-width:100%;display:block;}</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var RE={e:document.getElementById('editor'),"
            + "setHtml:function(h){RE.e.innerHTML=h;},"
            + "setPlaceholder:function(p){RE.e.setAttribute('placeholder',p);},"
            + "getHtml:function(){xmeditor.onHtml(RE.e.innerHTML);},"
            + "isEmpty:function(){xmeditor.onEmpty(RE.e.innerText.trim().length==0"
            + "&&RE.e.getElementsByTagName('img').length==0);},"
            + "insertImage:function(id,url){var img=document.createElement('img');img.id=id;img.src=url;"
            + "var s=window.getSelection();if(s.rangeCount&&RE.e.contains(s.anchorNode)){"
            + "s.getRangeAt(0).insertNode(img);}else{RE.e.appendChild(img);}},"
            + "removeImage:function(src){var l=RE.e.getElementsByTagName('img');"
            + "for(var i=l.length-1;i>=0;i--){if(l[i].getAttribute('src')==src||l[i].id==src)"
            + "l[i].parentNode.removeChild(l[i]);}}};"
            + "RE.e.addEventListener('click',function(ev){if(ev.target.tagName=='IMG')"
            + "xmeditor.onImageClick(ev.target.getAttribute('src'));});"
            + "</script></body></html>";

    private RichEditorListener listener;
    private boolean ready = false;
    /**
     * Holds finished javascript: URLs; it is cleared after the replay so each runs once.
     */
    private final List<String> pending = new ArrayList<>();
    /**
     * Bridge methods are called by the page off the main thread, so answers are posted here before
     * reaching the listener.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WebEditor(Context context) {
        this(context, null);
    }

    public WebEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        // The name must match the xmeditor object the page script calls.
        addJavascriptInterface(new Bridge(), "xmeditor");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Set before the replay, so any call the listener makes from onAfterInitialLoad
                // runs at once instead of being queued.
                ready = true;
                for (String js : pending) {
                    loadUrl(js);
                }
                pending.clear();
                if (listener != null) {
                    listener.onAfterInitialLoad(true);
                }
            }
        });
        // The asset base URL lets relative image paths in the HTML resolve against the app's
        // assets.
        loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
    }

    public void setRichEditorListener(RichEditorListener listener) {
        this.listener = listener;
    }

    public void setPlaceholder(String placeholder) {
        // JSONObject.quote turns the text into a quoted, escaped script string, so a"b arrives as
        // the literal "a\"b".
        exec("RE.setPlaceholder(" + JSONObject.quote(placeholder) + ")");
    }

    public void setHtml(CharSequence html) {
        // Null becomes an empty string, which clears the editor.
        exec("RE.setHtml(" + JSONObject.quote(html == null ? "" : html.toString()) + ")");
    }

    /**
     * Nothing is returned here; the HTML arrives later through onHtmlBack.
     */
    public void getHtml() {
        exec("RE.getHtml()");
    }

    public void isEmpty() {
        exec("RE.isEmpty()");
    }

    public void insertImage(String id, String url) {
        exec("RE.insertImage(" + JSONObject.quote(id) + "," + JSONObject.quote(url) + ")");
    }

    public void removeImage(String src) {
        exec("RE.removeImage(" + JSONObject.quote(src) + ")");
    }

    private void exec(String script) {
        // A javascript: URL is percent-decoded before it runs, so "50%" is sent as "50%25" and
        // decodes back to "50%"; the trailing void(0) makes the URL evaluate to undefined so the
        // page is not replaced by a result.
        String js = "javascript:" + script.replace("%", "%25") + ";void(0);";
        if (ready) {
            loadUrl(js);
        } else {
            pending.add(js);
        }
    }

    private class Bridge {
        /**
         * Only methods with this annotation are visible to the page's script.
         */
        @JavascriptInterface
        public void onHtml(final String html) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onHtmlBack(html);
                }
            });
        }

        @JavascriptInterface
        public void onEmpty(final boolean empty) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.isEmpty(empty);
                }
            });
        }

        @JavascriptInterface
        public void onImageClick(final String src) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onImageClick(src);
                }
            });
        }
    }

    /**
     * Each method answers one kind of request; onImageClick receives the clicked image's src
     * attribute, and onAfterInitialLoad always gets true from this class.
     */
    public interface RichEditorListener {
        void onAfterInitialLoad(boolean isReady);

        void onHtmlBack(String html);

        void onImageClick(String imagePath);

        void isEmpty(boolean isEmpty);
    }
}
