/*
 * Connects HotRankListActivity to its layout. bind looks up each view by id in the given source,
 * casts it into the matching field of the target, and wires the back button to close. unbind
 * clears the same six fields, so the activity stops holding view references.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import com.fennorex.fmylts.R;

// Generated code from Butter Knife. Do not modify!
public class HotRankListActivity$$ViewBinder<T extends com.fennorex.fmylts.ui.activity.HotRankListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing the id fails with the quoted description
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.hot_rank_list_listView, "field 'mHotRankListListView'");
    target.mHotRankListListView = finder.castView(view, R.id.hot_rank_list_listView, "field 'mHotRankListListView'");
    view = finder.findRequiredView(source, R.id.action_bar_bg, "field 'mActionBarBg'");
    // No cast is needed because the field is declared as a plain View.
    target.mActionBarBg = view;
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // calls close only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.action_bar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.activity_hot_rank_list, "field 'mActivityHotRankList'");
    target.mActivityHotRankList = finder.castView(view, R.id.activity_hot_rank_list, "field 'mActivityHotRankList'");
  }

  @Override public void unbind(T target) {
    target.mHotRankListListView = null;
    target.mActionBarBg = null;
    target.mActionBarBack = null;
    target.mActionBarTitle = null;
    target.mActionBar = null;
    target.mActivityHotRankList = null;
  }
}
