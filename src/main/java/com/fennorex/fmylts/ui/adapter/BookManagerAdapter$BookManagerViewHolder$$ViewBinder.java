/*
 * Butter Knife view binder for the book-manager row holder. It finds four required views in the
 * source by id (cover, delete icon, name and progress), casts each to its field's type and stores
 * it on the target. unbind sets the same four fields to null.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

// Generated code from Butter Knife. Do not modify!
public class BookManagerAdapter$BookManagerViewHolder$$ViewBinder<T extends BookManagerAdapter.BookManagerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call raises an error naming the quoted field if that id is not found,
    // so every one of the four views must be present in the row layout.
    view = finder.findRequiredView(source, R.id.book_cover, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.book_delete_icon, "field 'mBookDeleteIcon'");
    target.mBookDeleteIcon = finder.castView(view, R.id.book_delete_icon, "field 'mBookDeleteIcon'");
    view = finder.findRequiredView(source, R.id.book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.book_progress, "field 'mBookProgress'");
    target.mBookProgress = finder.castView(view, R.id.book_progress, "field 'mBookProgress'");
  }

  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mBookDeleteIcon = null;
    target.mBookName = null;
    target.mBookProgress = null;
  }
}
