/*
 * Wraps an X5WebView in a swipe-to-refresh layout with a progress bar, inflating and binding them
 * on construction. A swipe reloads the page. Progress events from the web view show and advance
 * the bar, and reaching 100 calls stopLoading, which ends both the spinner and the bar. Detaching
 * from the window destroys the web view and unbinds the fields, after which the getters return
 * null.
 */
package com.fennorex.fmylts.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tbs.X5WebView;

/**
 * description: 带下拉刷新界面的WebView
 */
public class PullRefreshWebView extends FrameLayout {
    @Bind(R.id.pull_refresh_webView)
    X5WebView mWebView;
    @Bind(R.id.pull_refresh_swipe)
    CustomSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.pull_refresh_progress)
    ProgressBar mRefreshProgress;

    public PullRefreshWebView(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent and only added to this view at the end of initView; bind has
        // to run before any field is used, because the fields come from this inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.pull_refresh_web_view_layout, null);
        ButterKnife.bind(this, view);
        mRefreshLayout.setColorSchemeResources(R.color.red, R.color.yellow, R.color.green, R.color.blue);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });

        // A swipe only starts a refresh at the top of the page: a web scroll offset above 0 tells
        // the layout that the child can still scroll up.
        mRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return mWebView.getWebScrollY() > 0;
            }
        });

        mWebView.setOnWebViewListener(new X5WebView.OnWebViewListener() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onWebViewMessage(WebView view, X5WebView.WebViewMessageType type, Object result) {
                switch (type) {
                    case onProgressChanged:
                        // Progress arrives as an Object, and values that are not Integers are
                        // ignored. For example, 40 shows the bar at 40, while 100 sets it full and
                        // then hides it through stopLoading.
                        if (result instanceof Integer) {
                            int progress = (Integer) result;
                            if (mRefreshProgress.getVisibility() != View.VISIBLE) {
                                mRefreshProgress.setVisibility(View.VISIBLE);
                            }
                            mRefreshProgress.setProgress(progress);
                            if (progress == 100) {
                                stopLoading();
                            }
                        }
                        break;

                    default:
                        break;
                }

            }
        });

        mWebView.setOnScrollChangedCallback(new X5WebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {

            }
        });

        addView(view);
    }

    /**
     * Each step checks the current state first, so calling this when nothing is loading changes
     * nothing.
     */
    public void stopLoading() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mRefreshProgress.getVisibility() != View.INVISIBLE) {
            mRefreshProgress.setVisibility(View.INVISIBLE);
        }
    }

    public X5WebView getWebView() {
        return mWebView;
    }

    public CustomSwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * mWebView is set to null after destroy, so a second release skips it. ButterKnife.unbind then
     * clears all three fields through the binder.
     */
    public void release() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        //需要自行解绑
        ButterKnife.unbind(this);
    }
}
