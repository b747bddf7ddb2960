/*
 * Butter Knife view binder for the recommended-book row holder. It finds the required cover and
 * name views by id, casts each one and stores it on the target. unbind sets both fields back to
 * null.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

// Generated code from Butter Knife. Do not modify!
public class BookRackRecommendAdapter$BookRackRecommendViewHolder$$ViewBinder<T extends BookRackRecommendAdapter.BookRackRecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_cover, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.book_name, "field 'mBookName'");
  }

  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mBookName = null;
  }
}
