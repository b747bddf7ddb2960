/*
 * ButterKnife view binder for ListenBookAdapter.CardProgramViewHolder. bind looks up five views by
 * id in the source and assigns each to the matching holder field, and unbind sets those fields
 * back to null.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.widget.BookTagTextView;

public class ListenBookAdapter$CardProgramViewHolder$$ViewBinder<T extends ListenBookAdapter.CardProgramViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the source view, and the field description
    // string goes into that error.
    view = finder.findRequiredView(source, R.id.listen_book_cover, "field 'mBookCover'");
    // castView casts to the field's declared type, so the listen_book_status view must be a
    // BookTagTextView to fill mBookStatus.
    target.mBookCover = finder.castView(view, R.id.listen_book_cover, "field 'mBookCover'");
    view = finder.findRequiredView(source, R.id.listen_book_name, "field 'mBookName'");
    target.mBookName = finder.castView(view, R.id.listen_book_name, "field 'mBookName'");
    view = finder.findRequiredView(source, R.id.listen_book_info, "field 'mBookInfo'");
    target.mBookInfo = finder.castView(view, R.id.listen_book_info, "field 'mBookInfo'");
    view = finder.findRequiredView(source, R.id.listen_book_price, "field 'mBookPrice'");
    target.mBookPrice = finder.castView(view, R.id.listen_book_price, "field 'mBookPrice'");
    view = finder.findRequiredView(source, R.id.listen_book_status, "field 'mBookStatus'");
    target.mBookStatus = finder.castView(view, R.id.listen_book_status, "field 'mBookStatus'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.mBookCover = null;
    target.mBookName = null;
    target.mBookInfo = null;
    target.mBookPrice = null;
    target.mBookStatus = null;
  }
}
