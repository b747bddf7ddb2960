/*
 * Connects the seven @Bind fields of BookViewHolder to views in a row: bind looks up each id in
 * the source and casts the view into the matching public field, and unbind nulls those same fields
 * so the holder no longer refers to the views.
 */
package com.fennorex.fmylts.base;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

public class BookViewHolder$$ViewBinder<T extends BookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these ids must exist in any item view given to BookViewHolder.
    view = finder.findRequiredView(source, R.id.book_cover, "field 'mBookCover'");
    // castView converts to the field's declared type, so book_category and book_status must be
    // BookTagTextView views.
    target.mBookCover = finder.castView(view, R.id.book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.book_cover_parent, "field 'mBookCoverParent'");
    target.mBookCoverParent = finder.castView(view, R.id.book_cover_parent, "field 'mBookCoverParent'");
    view = finder.findRequiredView(source, R.id.book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.book_info, "field 'mBookInfo'");
    target.mBookInfo = finder.castView(view, R.id.book_info, "field 'mBookInfo'");
    view = finder.findRequiredView(source, R.id.book_category, "field 'mBookCategory'");
    target.mBookCategory = finder.castView(view, R.id.book_category, "field 'mBookCategory'");
    view = finder.findRequiredView(source, R.id.book_status, "field 'mBookStatus'");
    target.mBookStatus = finder.castView(view, R.id.book_status, "field 'mBookStatus'");
    view = finder.findRequiredView(source, R.id.book_author, "field 'mBookAuthor'");
    target.mBookAuthor = finder.castView(view, R.id.book_author, "field 'mBookAuthor'");
  }

  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mBookCoverParent = null;
    target.mBookName = null;
    target.mBookInfo = null;
    target.mBookCategory = null;
    target.mBookStatus = null;
    target.mBookAuthor = null;
  }
}
