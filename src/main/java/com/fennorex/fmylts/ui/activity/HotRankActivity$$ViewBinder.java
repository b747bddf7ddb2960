/*
 * Binds HotRankActivity's back button, title, action bar, ranking list and root layout from their
 * IDs with ButterKnife. The back button gets a debounced listener that calls close, and unbind
 * sets the same five fields back to null.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class HotRankActivity$$ViewBinder<T extends HotRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing back-button ID makes bind fail with this description, which names both the field
    // and the close method.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.action_bar, "field 'mActionBar'");
    // The view is cast to the field's type, so the layout view with this ID must be a
    // PullLoadMoreRecyclerView or castView fails.
    view = finder.findRequiredView(source, R.id.hot_rank_listView, "field 'mHotRankListView'");
    target.mHotRankListView = finder.castView(view, R.id.hot_rank_listView, "field 'mHotRankListView'");
    view = finder.findRequiredView(source, R.id.activity_hot_rank, "field 'mActivityHotRank'");
    target.mActivityHotRank = finder.castView(view, R.id.activity_hot_rank, "field 'mActivityHotRank'");
  }

  @Override public void unbind(T target) {
    target.mActionBarBack = null;
    target.mActionBarTitle = null;
    target.mActionBar = null;
    target.mHotRankListView = null;
    target.mActivityHotRank = null;
  }
}
