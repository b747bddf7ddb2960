/*
 * Binds ListenBookFragment's recyclerView field to the required view with that id in its layout,
 * failing if the view is absent, and sets the field back to null on unbind, which the fragment
 * triggers from onDestroyView.
 */
package com.fennorex.fmylts.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.view.PullLoadMoreRecyclerView;

public class ListenBookFragment$$ViewBinder<T extends ListenBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_listen_book_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.fragment_listen_book_recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
