/*
 * Butter Knife view binder for the buy-select row holder. It looks up the required
 * book_buy_select_item view in the source, casts it and stores it in mTextView, and unbind sets
 * that field back to null.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

// Generated code from Butter Knife. Do not modify!
public class BookBuySelectAdapter$BookBuySelectViewHolder$$ViewBinder<T extends BookBuySelectAdapter.BookBuySelectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error Butter Knife raises when the id is not found
    // in the source.
    view = finder.findRequiredView(source, R.id.book_buy_select_item, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.book_buy_select_item, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
  }
}
