/*
 * Looks up the eight views of a ranked book row by id, casts each to its field's type and stores
 * it in the holder, including the two BookTagTextView tags and the RelativeLayout around the
 * cover. unbind nulls all eight fields so the holder no longer refers to the row.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

public class HotRankListAdapter$HotRankListViewHolder$$ViewBinder<T extends com.fennorex.fmylts.ui.adapter.HotRankListAdapter.HotRankListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order; the first id absent from the row stops binding with an error
    // naming its field, leaving the later fields unset.
    view = finder.findRequiredView(source, R.id.book_cover, "field 'mBookCover'");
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
    // The rank tag is bound as a TextView because the adapter writes rank numbers into it as well
    // as setting a background.
    view = finder.findRequiredView(source, R.id.book_cover_rank_tag, "field 'mBookCoverRankTag'");
    target.mBookCoverRankTag = finder.castView(view, R.id.book_cover_rank_tag, "field 'mBookCoverRankTag'");
  }

  @Override public void unbind(T target) {
    target.mBookCover = null;
    target.mBookCoverParent = null;
    target.mBookName = null;
    target.mBookInfo = null;
    target.mBookCategory = null;
    target.mBookStatus = null;
    target.mBookAuthor = null;
    target.mBookCoverRankTag = null;
  }
}
