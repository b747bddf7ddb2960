/*
 * Looks up the three views of a category details row by id, casts each to its field's type and
 * stores it in the holder's fields; unbind clears them again.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

public class CategoryDetailsAdapter$CategoryDetailsViewHolder$$ViewBinder<T extends com.fennorex.fmylts.ui.adapter.CategoryDetailsAdapter.CategoryDetailsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from the row, and the quoted field
    // name is what that error reports.
    view = finder.findRequiredView(source, R.id.category_details_book_cover, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.category_details_book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.category_details_name, "field 'mCategoryDetailsName'");
    target.mCategoryDetailsName = finder.castView(view, R.id.category_details_name, "field 'mCategoryDetailsName'");
    view = finder.findRequiredView(source, R.id.category_details_number, "field 'mCategoryDetailsNumber'");
    target.mCategoryDetailsNumber = finder.castView(view, R.id.category_details_number, "field 'mCategoryDetailsNumber'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mCategoryDetailsName = null;
    target.mCategoryDetailsNumber = null;
  }
}
