/*
 * Butter Knife view binder for the normal book rack row holder. It finds the cover, name, progress
 * and cover-parent views by id, casts each one and stores it on the target, and unbind nulls all
 * four. Each view is required, so the row layout must contain every one of these ids.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

// Generated code from Butter Knife. Do not modify!
public class BookRackAdapter$BookRackViewHolder$$ViewBinder<T extends BookRackAdapter.BookRackViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.book_cover, "field 'mBookCover'");
    target.mBookCover = finder.castView(view, R.id.book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.book_progress, "field 'mBookProgress'");
    target.mBookProgress = finder.castView(view, R.id.book_progress, "field 'mBookProgress'");
    // Cast to the LinearLayout type declared on the holder field.
    view = finder.findRequiredView(source, R.id.book_cover_parent, "field 'mBookCoverParent'");
    target.mBookCoverParent = finder.castView(view, R.id.book_cover_parent, "field 'mBookCoverParent'");
  }

  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mBookName = null;
    target.mBookProgress = null;
    target.mBookCoverParent = null;
  }
}
