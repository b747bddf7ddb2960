/*
 * Connects the three child views of a PullRefreshWebView to its fields by resource id, and later
 * clears those fields. bind finds each required view in source, casts it to the field's type and
 * assigns it. unbind sets the same three fields to null.
 */
package com.fennorex.fmylts.view;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.tencent.tbs.X5WebView;

public class PullRefreshWebView$$ViewBinder<T extends PullRefreshWebView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView reports the quoted field description when the id is absent, so a layout
        // that lacks any of these views cannot be bound.
        target.mWebView = (X5WebView) finder.castView((View) finder.findRequiredView(source, R.id.pull_refresh_webView, "field 'mWebView'"), R.id.pull_refresh_webView, "field 'mWebView'");
        target.mRefreshLayout = (CustomSwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.pull_refresh_swipe, "field 'mRefreshLayout'"), R.id.pull_refresh_swipe, "field 'mRefreshLayout'");
        target.mRefreshProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pull_refresh_progress, "field 'mRefreshProgress'"), R.id.pull_refresh_progress, "field 'mRefreshProgress'");
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.mRefreshLayout = null;
        target.mRefreshProgress = null;
    }
}
