/*
 * Wires PlayerActivity's views: bind looks up each id in the source through the Finder, casts it
 * to the field's type and stores it, and gives the close and share buttons debounced click
 * listeners that both call onViewClicked. unbind clears the same six fields.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.view.LoadMoreListView;

public class PlayerActivity$$ViewBinder<T extends PlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.activity_player_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.activity_player_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.activity_player_actionBar_bg, "field 'mActionBarBg'");
    // The background is kept as a plain View, so no cast is needed.
    target.mActionBarBg = view;
    view = finder.findRequiredView(source, R.id.activity_player_actionBar_close, "field 'mActionBarClose' and method 'onViewClicked'");
    target.mActionBarClose = finder.castView(view, R.id.activity_player_actionBar_close, "field 'mActionBarClose'");
    // The debounced listener ignores further clicks until its pending reset has run, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_player_actionBar_share, "field 'mActionBarShare' and method 'onViewClicked'");
    target.mActionBarShare = finder.castView(view, R.id.activity_player_actionBar_share, "field 'mActionBarShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_player_actionBar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.activity_player_actionBar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.activity_player_actionBar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.activity_player_actionBar, "field 'mActionBar'");
  }

  /**
   * Only the field references are dropped; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mActionBarBg = null;
    target.mActionBarClose = null;
    target.mActionBarShare = null;
    target.mActionBarTitle = null;
    target.mActionBar = null;
  }
}
