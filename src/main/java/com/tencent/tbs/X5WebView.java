/*
 * Wraps the web view so that a hosting screen hears page and H5 events through one optional
 * listener, while a presenter carries out the navigation and account actions. init wires
 * everything once per construction: the JavaScript bridge, plus a page client and a chrome client
 * whose callbacks all funnel into sendMessage. Bridge calls arrive off the UI thread and are
 * posted to the main looper. dispatch then either turns the JSON into a message for the listener
 * or hands it to the presenter. Answers travel back through onAppCallBack, and destroy tells the
 * presenter before tearing the view down.
 */
package com.tencent.tbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.share.ShareModel;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * X5 web view for the H5 pages. Page events and H5 bridge actions reach the host as
 * WebViewMessageType messages; the other actions go to WebViewPresenter.
 * H5 calls window.WebViewJavascriptBridge.H5CallBack(json); answers come back through
 * window.AppCallBack(json).
 */
public class X5WebView extends WebView implements WebViewJavascriptBridge.WebViewJsBridgeInterface, IWebViewInterface.View {

    /**
     * May stay null. Every forward checks it, so without a listener events are dropped and the two
     * boolean callbacks answer false, leaving the web view's default handling.
     */
    private OnWebViewListener onWebViewListener;
    private OnScrollChangedCallback onScrollChangedCallback;
    private WebViewPresenter presenter;
    /**
     * Set by loadUrlSync: every finished page of this view is then sent the user info.
     */
    private boolean syncUserInfo;

    public X5WebView(Context context) {
        super(context);
        init(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        presenter = new WebViewPresenter(context, this);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The name given here is the global object the page must call into; renaming it breaks
        // every H5 call.
        addJavascriptInterface(new WebViewJavascriptBridge(this), "WebViewJavascriptBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onWebViewListener != null && onWebViewListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                sendMessage(WebViewMessageType.onPageStarted, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The flag is never cleared. Once loadUrlSync has run, every later page finished
                // in this view, including pages reached by links, gets the user info, queued ahead
                // of the onPageFinished message.
                if (syncUserInfo) {
                    onAppCallBack(AppCallBackManager.getUserInfo());
                }
                sendMessage(WebViewMessageType.onPageFinished, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return onWebViewListener != null && onWebViewListener.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                sendMessage(WebViewMessageType.onReceivedTitle, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress arrives as 0 to 100 and reaches the listener boxed as an Integer.
                sendMessage(WebViewMessageType.onProgressChanged, newProgress);
            }
        });
    }

    /**
     * Loads url and hands the page the login state (user info and reading preference) each time
     * it finishes loading, so a reload after login, logout or a new preference shows it.
     */
    public void loadUrlSync(String url) {
        syncUserInfo = true;
        loadUrl(url);
    }

    public void setOnWebViewListener(OnWebViewListener onWebViewListener) {
        this.onWebViewListener = onWebViewListener;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Called on the JavaScript bridge thread, so the action is handled on the UI thread. A failing
     * action is logged and dropped, as WebViewJavascriptBridge does with a bad message.
     */
    @Override
    public void onH5CallBack(final String action, final JsonObject obj) {
        // A fresh main-looper Handler is made per call, and dispatch runs later on the UI thread;
        // that is why action and obj are captured as finals.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    dispatch(action, obj);
                } catch (Exception e) {
                    // Catches, among others, a null action (the string switch throws on it) and
                    // Gson failures while mapping obj to a model. Only the message is logged, not
                    // the stack.
                    Log.e("X5WebView", action + ": " + e.getMessage());
                }
            }
        });
    }

    private void dispatch(String action, JsonObject obj) {
        switch (action) {
            case IWebViewInterface.TitleBar:
                sendMessage(WebViewMessageType.onTitleBar, obj);
                break;
            case IWebViewInterface.ShowBookControllerView:
                sendMessage(WebViewMessageType.onShowBookControllerView, obj);
                break;
            case IWebViewInterface.BookCatalogue:
                // Gson maps the JSON tree onto the model; keys without a matching field are
                // ignored, and missing keys leave field defaults.
                sendMessage(WebViewMessageType.openBookCatalogue, new Gson().fromJson(obj, BookDetails.class));
                break;
            case IWebViewInterface.Share:
                sendMessage(WebViewMessageType.onShare, new Gson().fromJson(obj, ShareModel.class));
                break;
            case IWebViewInterface.BookReader:
                presenter.openBookReader(obj);
                break;
            case IWebViewInterface.OpenBookDetails:
                presenter.openBookDetails(obj);
                break;
            case IWebViewInterface.GetUserInfo:
                presenter.getUserInfo(obj);
                break;
            case IWebViewInterface.Recharge:
                presenter.openRecharge(obj);
                break;
            case IWebViewInterface.OpenWebView:
                presenter.openWebView(obj);
                break;
            case IWebViewInterface.BookCategory:
                presenter.openBookCategory(obj);
                break;
            case IWebViewInterface.BookList:
                presenter.openBookList(obj);
                break;
            case IWebViewInterface.BookRankList:
                presenter.openBookRankList(obj);
                break;
            case IWebViewInterface.TabShowIndex:
                presenter.setTabShowIndex(obj);
                break;
            case IWebViewInterface.ToPlayer:
                presenter.toPlayer(obj);
                break;
            case IWebViewInterface.PayResult:
                presenter.getPayResult(obj);
                break;
            // An unknown action is ignored, and the page gets no answer.
            default:
                break;
        }
    }

    /**
     * Passes json to the page's AppCallBack as a string, the same form H5CallBack takes.
     */
    @Override
    public void onAppCallBack(String json) {
        // quote wraps the text in double quotes and escapes quotes, backslashes and control
        // characters. So {"a":1} becomes AppCallBack("{\"a\":1}"), one string argument. The
        // script's result is discarded.
        evaluateJavascript("AppCallBack(" + JSONObject.quote(json) + ")", null);
    }

    private void sendMessage(WebViewMessageType type, Object data) {
        if (onWebViewListener != null) {
            onWebViewListener.onWebViewMessage(this, type, data);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Hands on deltas, not positions: scrolling from y 300 to 340 gives dy 40, and
            // scrolling back up gives a negative dy.
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    @Override
    public void destroy() {
        // The presenter is told first, while the view is still alive; super.destroy comes last.
        presenter.onDetachView();
        super.destroy();
    }

    /**
     * What data holds depends on the type: a String url for page start and finish, a String title,
     * an Integer progress, the raw JsonObject for the title bar and controller view actions, and a
     * BookDetails or ShareModel for the catalogue and share actions.
     */
    public interface OnWebViewListener {
        boolean shouldOverrideUrlLoading(WebView webView, String url);

        boolean onConsoleMessage(ConsoleMessage consoleMessage);

        void onWebViewMessage(WebView webView, WebViewMessageType type, Object data);
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }

    public enum WebViewMessageType {
        onReceivedTitle,
        onTitleBar,
        onPageStarted,
        onPageFinished,
        onProgressChanged,
        onShare,
        onShowBookControllerView,
        openBookCatalogue
    }
}
