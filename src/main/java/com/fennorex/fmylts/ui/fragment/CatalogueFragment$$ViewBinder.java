/*
 * Connects CatalogueFragment to its inflated layout. bind looks up six views by id in the given
 * source, casts each one to the type of its target field and stores it there, and unbind clears
 * the same six fields. Every lookup goes through findRequiredView, so each id must be present in
 * the layout; the quoted field text names the member in the error ButterKnife reports when one is
 * missing. Only the order toggle also gets a click listener.
 */
package com.fennorex.fmylts.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.view.loading.LoadingView;

public class CatalogueFragment$$ViewBinder<T extends CatalogueFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catalogue_catalogue_tag, "field 'mCatalogueCatalogueTag'");
    target.mCatalogueCatalogueTag = finder.castView(view, R.id.catalogue_catalogue_tag, "field 'mCatalogueCatalogueTag'");
    view = finder.findRequiredView(source, R.id.catalogue_order, "field 'mCatalogueOrder' and method 'reverse'");
    target.mCatalogueOrder = finder.castView(view, R.id.catalogue_order, "field 'mCatalogueOrder'");
    // The order view also gets a debounced click listener that calls reverse on the fragment, so
    // taps that come close together do not each fire reverse.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.reverse();
      }
    });
    view = finder.findRequiredView(source, R.id.catalogue_book_status, "field 'mCatalogueBookStatus'");
    target.mCatalogueBookStatus = finder.castView(view, R.id.catalogue_book_status, "field 'mCatalogueBookStatus'");
    view = finder.findRequiredView(source, R.id.catalogue_book_section_count, "field 'mCatalogueBookSectionCount'");
    target.mCatalogueBookSectionCount = finder.castView(view, R.id.catalogue_book_section_count, "field 'mCatalogueBookSectionCount'");
    view = finder.findRequiredView(source, R.id.catalogue_listView, "field 'mCatalogueListView'");
    target.mCatalogueListView = finder.castView(view, R.id.catalogue_listView, "field 'mCatalogueListView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  /**
   * Nulls every bound field so the fragment holds no views after its view is gone; the fragment's
   * onDestroyView reaches this through ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.mCatalogueCatalogueTag = null;
    target.mCatalogueOrder = null;
    target.mCatalogueBookStatus = null;
    target.mCatalogueBookSectionCount = null;
    target.mCatalogueListView = null;
    target.mLoadingView = null;
  }
}
