/*
 * Binds CategoryListItemFragment's single PullLoadMoreRecyclerView by id, failing if that id is
 * absent from the layout, and clears the field again on unbind so the fragment keeps no view once
 * its view is destroyed.
 */
package com.fennorex.fmylts.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.view.PullLoadMoreRecyclerView;

public class CategoryListItemFragment$$ViewBinder<T extends CategoryListItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_details_listView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.category_details_listView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
