/*
 * Connects a SearchActivity to its layout. bind finds each required view by resource id, casts it
 * and stores six fields, then attaches click listeners that call close on the back button and the
 * no-argument search on the search button. unbind sets the six fields back to null. The two
 * buttons are looked up only to receive listeners and are never kept in fields. findRequiredView
 * fails with the given description when an id is missing from the layout.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.flexbox.FlexboxLayout;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.view.PullLoadMoreRecyclerView;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mSearchEditText = finder.castView(finder.findRequiredView(source, R.id.search_edit_text, "field 'mSearchEditText'"), R.id.search_edit_text, "field 'mSearchEditText'");
    target.mActionBar = finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'"), R.id.action_bar, "field 'mActionBar'");
    target.mSearchRecyclerView = finder.castView(finder.findRequiredView(source, R.id.search_recyclerView, "field 'mSearchRecyclerView'"), R.id.search_recyclerView, "field 'mSearchRecyclerView'");
    target.mSearchFlexBoxLayout = finder.castView(finder.findRequiredView(source, R.id.search_flexBoxLayout, "field 'mSearchFlexBoxLayout'"), R.id.search_flexBoxLayout, "field 'mSearchFlexBoxLayout'");
    target.mSearchHotParent = finder.castView(finder.findRequiredView(source, R.id.search_hot_parent, "field 'mSearchHotParent'"), R.id.search_hot_parent, "field 'mSearchHotParent'");
    target.mActivitySearch = finder.castView(finder.findRequiredView(source, R.id.activity_search, "field 'mActivitySearch'"), R.id.activity_search, "field 'mActivitySearch'");
    // The back button has no field in the activity, so this lookup exists only to attach the close
    // listener.
    view = finder.findRequiredView(source, R.id.action_bar_back, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.close();
        }
      });
    // The search button calls search(), which passes null so the keyword is read from the text
    // field.
    view = finder.findRequiredView(source, R.id.action_bar_search, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.search();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the six view fields are dropped; listeners stay on the button views.
    target.mSearchEditText = null;
    target.mActionBar = null;
    target.mSearchRecyclerView = null;
    target.mSearchFlexBoxLayout = null;
    target.mSearchHotParent = null;
    target.mActivitySearch = null;
  }
}
