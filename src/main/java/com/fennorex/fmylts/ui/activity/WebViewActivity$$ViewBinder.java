/*
 * Attaches WebViewActivity's nine view fields to views found in a given source, and sends clicks
 * on four of those views to the activity's methods. Each lookup uses findRequiredView, whose
 * description string names the field in the error raised when the id is missing. castView then
 * assigns the view with the field's type. Clicks go through DebouncingOnClickListener, so a tap
 * that follows another before the debounce resets is dropped. bind must run before the activity
 * reads any of these fields, and unbind clears the same nine fields.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    // The back click is attached to the whole action bar. The back icon bound just above gets no
    // listener of its own.
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar' and method 'back'");
    target.mActionBar = finder.castView(view, R.id.action_bar, "field 'mActionBar'");
    // target is final so the anonymous listener can call it later. Each accepted tap calls
    // target.back() with no arguments and ignores the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.activity_web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.webView_book_controller_parent, "field 'mBookControllerParent'");
    target.mBookControllerParent = finder.castView(view, R.id.webView_book_controller_parent, "field 'mBookControllerParent'");
    // The three controller buttons each forward to a no-argument handler on the activity. Those
    // handlers read the activity's bookDetails, not the clicked view.
    view = finder.findRequiredView(source, R.id.webView_book_controller_add_bookRack, "field 'mAddBookRack' and method 'onAddBookRack'");
    target.mAddBookRack = finder.castView(view, R.id.webView_book_controller_add_bookRack, "field 'mAddBookRack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddBookRack();
      }
    });
    view = finder.findRequiredView(source, R.id.webView_book_controller_start_read, "field 'mStartRead' and method 'onStartRead'");
    target.mStartRead = finder.castView(view, R.id.webView_book_controller_start_read, "field 'mStartRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartRead();
      }
    });
    view = finder.findRequiredView(source, R.id.webView_book_controller_download_book, "field 'mDownloadBook' and method 'onDownloadBook'");
    target.mDownloadBook = finder.castView(view, R.id.webView_book_controller_download_book, "field 'mDownloadBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDownloadBook();
      }
    });
    // The loading view gets no listener. The activity only starts and stops it.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  /**
   * Only the fields are nulled. The click listeners stay on the views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.mActionBarBack = null;
    target.mActionBarTitle = null;
    target.mActionBar = null;
    target.mWebView = null;
    target.mBookControllerParent = null;
    target.mAddBookRack = null;
    target.mStartRead = null;
    target.mDownloadBook = null;
    target.mLoadingView = null;
  }
}
