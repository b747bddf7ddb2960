/*
 * Attaches WebViewTransparentBarActivity's four view fields to views in the source and sends two
 * clicks to the activity: the back icon calls back() and the share icon calls shareByNative().
 * Here the back click sits on the icon, not on the whole bar. unbind nulls the four fields.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class WebViewTransparentBarActivity$$ViewBinder<T extends WebViewTransparentBarActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'back'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.activity_web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.action_bar_share, "field 'mActionBarShare' and method 'shareByNative'");
    target.mActionBarShare = finder.castView(view, R.id.action_bar_share, "field 'mActionBarShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareByNative();
      }
    });
    // The bar gets no listener. The activity only passes it to the title bar helpers.
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.action_bar, "field 'mActionBar'");
  }

  /**
   * The click listeners stay attached to the views. Only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mActionBarBack = null;
    target.mWebView = null;
    target.mActionBarShare = null;
    target.mActionBar = null;
  }
}
