/*
 * Binds CategoryActivity's views and click handlers with ButterKnife. bind looks up each required
 * view by ID from source and stores the back button, title and list in the target's fields. It
 * also attaches debounced click listeners that call back and toSearch, and unbind clears the three
 * stored fields.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class CategoryActivity$$ViewBinder<T extends CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description string if the layout lacks the ID, so every
    // view listed here must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'back'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.activity_category_listView, "field 'mActivityCategoryListView'");
    target.mActivityCategoryListView = finder.castView(view, R.id.activity_category_listView, "field 'mActivityCategoryListView'");
    // The search button is looked up only to attach its listener and is kept in no field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.action_bar_search, "method 'toSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toSearch();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mActionBarBack = null;
    target.mActionBarTitle = null;
    target.mActivityCategoryListView = null;
  }
}
