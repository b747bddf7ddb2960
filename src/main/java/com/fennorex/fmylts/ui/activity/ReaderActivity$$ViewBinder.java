/*
 * Connects ReaderActivity's layout to its fields. bind looks up six views by id in the source,
 * casts each one to its field's type and stores it on the target. It also attaches click listeners
 * so the back view calls close and the buy view calls buyBook. findRequiredView throws when an id
 * is absent, so all six views must exist in the layout. unbind nulls the same six fields, and the
 * target must not use them again until bind runs.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class ReaderActivity$$ViewBinder<T extends ReaderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_reader_container, "field 'mReaderContainer'");
    target.mReaderContainer = finder.castView(view, R.id.activity_reader_container, "field 'mReaderContainer'");
    view = finder.findRequiredView(source, R.id.activity_reader, "field 'mActivityReader'");
    target.mActivityReader = finder.castView(view, R.id.activity_reader, "field 'mActivityReader'");
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap runs close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_buy, "field 'mActionBarBuy' and method 'buyBook'");
    target.mActionBarBuy = finder.castView(view, R.id.action_bar_buy, "field 'mActionBarBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buyBook();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.action_bar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.activity_reader_setting_parent, "field 'mReaderSettingView'");
    target.mReaderSettingView = finder.castView(view, R.id.activity_reader_setting_parent, "field 'mReaderSettingView'");
  }

  @Override public void unbind(T target) {
    target.mReaderContainer = null;
    target.mActivityReader = null;
    target.mActionBarBack = null;
    target.mActionBarBuy = null;
    target.mActionBar = null;
    target.mReaderSettingView = null;
  }
}
