/*
 * Looks up the four views of a chapter row by id and assigns them to the holder: three are cast to
 * their field types, and the divider line is stored as a plain View with no cast. unbind clears
 * all four references.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

public class ChapterAdapter$ChapterViewHolder$$ViewBinder<T extends com.fennorex.fmylts.ui.adapter.ChapterAdapter.ChapterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup raises an error naming the field if the row lacks that id.
    view = finder.findRequiredView(source, R.id.chapter_title, "field 'mChapterTitle'");
    target.mChapterTitle = finder.castView(view, R.id.chapter_title, "field 'mChapterTitle'");
    view = finder.findRequiredView(source, R.id.chapter_lock_icon, "field 'mChapterLockIcon'");
    target.mChapterLockIcon = finder.castView(view, R.id.chapter_lock_icon, "field 'mChapterLockIcon'");
    view = finder.findRequiredView(source, R.id.chapter_order, "field 'orderText'");
    target.orderText = finder.castView(view, R.id.chapter_order, "field 'orderText'");
    view = finder.findRequiredView(source, R.id.chapter_line_view, "field 'lineView'");
    target.lineView = view;
  }

  @Override public void unbind(T target) {
    target.mChapterTitle = null;
    target.mChapterLockIcon = null;
    target.orderText = null;
    target.lineView = null;
  }
}
