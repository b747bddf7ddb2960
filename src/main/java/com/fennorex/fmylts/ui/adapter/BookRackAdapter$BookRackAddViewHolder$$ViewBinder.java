/*
 * Butter Knife view binder for the "add book" row holder on the book rack. It finds the required
 * cover, name and progress views by id, casts each to its field's type and assigns it to the
 * target. unbind clears the same three fields to null.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

// Generated code from Butter Knife. Do not modify!
public class BookRackAdapter$BookRackAddViewHolder$$ViewBinder<T extends BookRackAdapter.BookRackAddViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The add row's layout must also contain these three ids, or the required lookup fails with an
    // error naming the field.
    view = finder.findRequiredView(source, R.id.book_cover, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.book_progress, "field 'mBookProgress'");
    target.mBookProgress = finder.castView(view, R.id.book_progress, "field 'mBookProgress'");
  }

  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mBookName = null;
    target.mBookProgress = null;
  }
}
