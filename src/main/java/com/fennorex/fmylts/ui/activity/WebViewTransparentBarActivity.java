/*
 * Shows a web page under a transparent status bar, with a back icon and a share icon in its bar.
 * Page messages only set the title bar state and open the catalogue; there is no title text and no
 * controller bar. Back steps through the web view history before closing the screen. Share builds
 * its content from the current page's URL and title. The book-status and chapter-list callbacks
 * are empty, so only a catalogue pick leads anywhere, through onItemClick.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.WebViewBaseActivity;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.share.ShareModel;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.ToastUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tbs.X5WebView;

import java.util.ArrayList;

public class WebViewTransparentBarActivity extends WebViewBaseActivity {

    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.activity_web_view)
    X5WebView mWebView;
    @Bind(R.id.action_bar_share)
    ImageView mActionBarShare;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;

    /**
     * Holds the last non-empty "URL" extra, kept across new intents that lack one.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(false);
        mWebView.setOnWebViewListener(new X5WebView.OnWebViewListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return false;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onWebViewMessage(WebView webView, X5WebView.WebViewMessageType type, Object data) {
                switch (type) {
                    case onTitleBar:
                        // The share icon is passed to the title bar helpers along with the bar.
                        showTitleBar(mActionBar, mActionBarShare, data);
                        break;
                    case onPageStarted:
                        // Resets the bar on every page start with no delay, unlike the 50 ms hide
                        // in WebViewActivity.
                        resetTitleBarStatus(mActionBar, mActionBarShare);
                        break;
                    case openBookCatalogue:
                        if (data instanceof BookDetails) {
                            showCatalogue((BookDetails) data);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        url = resolveUrl();
        // The load is not the synchronous variant used in WebViewActivity.
        mWebView.loadUrl(url);
        initPresenters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detachPresenters();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before resolveUrl, so that getIntent returns the new intent.
        setIntent(intent);
        url = resolveUrl();
        mWebView.loadUrl(url);
    }


    private String resolveUrl() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        return this.url;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_web_view_transparent_bar;
    }

    @OnClick(R.id.action_bar_back)
    @Override
    public void back() {
        // For example, after following two links, two presses go back twice, and a third press
        // finishes the activity.
        if (mWebView != null && mWebView.canGoBack()) mWebView.goBack();
        else finish();
    }

    @OnClick(R.id.action_bar_share)
    public void shareByNative() {
        String url = mWebView.getUrl();
        String title = mWebView.getTitle();
        // A page with no title yet, or no URL, cannot be shared and shows an error toast instead.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            ToastUtil.showToastRes(R.string.share_error);
            return;
        }
        // Only the title and URL come from the page. The description and image come from default
        // string resources.
        share(ShareModel.build(title, getString(R.string.share_content_default), url, getString(R.string.share_image_url_default)));
    }

    /**
     * These status and chapter callbacks are intentionally empty, because this screen never
     * triggers rack or download requests.
     */
    @Override
    public void onDeleteStatus(QResponse response) {

    }

    @Override
    public void onAddStatus(QResponse response) {

    }

    @Override
    public void onUpdateStatus(QResponse response) {

    }

    @Override
    public void onItemClick(BookDetails bookDetails, int index) {
        Navigator.openReader(this, bookDetails, index);
    }

    @Override
    public void onGetStart() {

    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String errorInfo) {

    }

    @Override
    public void showChapterList(ArrayList<Chapter> chapters) {

    }
}
