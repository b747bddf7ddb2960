/*
 * Finds the single text view of a category select row by id, casts it and stores it in the holder;
 * unbind sets it back to null.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

public class CategorySelectAdapter$CategorySelectViewHolder$$ViewBinder<T extends com.fennorex.fmylts.ui.adapter.CategorySelectAdapter.CategorySelectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An absent id raises an error naming this field.
    view = finder.findRequiredView(source, R.id.adapter_category_select_item_text, "field 'mCategorySelectTextView'");
    target.mCategorySelectTextView = finder.castView(view, R.id.adapter_category_select_item_text, "field 'mCategorySelectTextView'");
  }

  @Override public void unbind(T target) {
    target.mCategorySelectTextView = null;
  }
}
