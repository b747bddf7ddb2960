/*
 * Binds the five views of a hot rank row, three book labels, a logo image and an arrow, by id into
 * the holder's fields with the cast each field's type needs. unbind sets all five back to null so
 * the holder stops holding the row's views.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

public class HotRankAdapter$HotRankViewHolder$$ViewBinder<T extends com.fennorex.fmylts.ui.adapter.HotRankAdapter.HotRankViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // An absent id makes findRequiredView raise an error that quotes this field name.
    view = finder.findRequiredView(source, R.id.adapter_hot_rank_item_dot_1, "field 'dot_1'");
    target.dot_1 = finder.castView(view, R.id.adapter_hot_rank_item_dot_1, "field 'dot_1'");
    view = finder.findRequiredView(source, R.id.adapter_hot_rank_item_dot_2, "field 'dot_2'");
    target.dot_2 = finder.castView(view, R.id.adapter_hot_rank_item_dot_2, "field 'dot_2'");
    view = finder.findRequiredView(source, R.id.adapter_hot_rank_item_dot_3, "field 'dot_3'");
    target.dot_3 = finder.castView(view, R.id.adapter_hot_rank_item_dot_3, "field 'dot_3'");
    view = finder.findRequiredView(source, R.id.adapter_hot_rank_item_img, "field 'img'");
    target.img = finder.castView(view, R.id.adapter_hot_rank_item_img, "field 'img'");
    view = finder.findRequiredView(source, R.id.adapter_hot_rank_item_arrow, "field 'arrow'");
    target.arrow = finder.castView(view, R.id.adapter_hot_rank_item_arrow, "field 'arrow'");
  }

  @Override public void unbind(T target) {
    target.dot_1 = null;
    target.dot_2 = null;
    target.dot_3 = null;
    target.img = null;
    target.arrow = null;
  }
}
