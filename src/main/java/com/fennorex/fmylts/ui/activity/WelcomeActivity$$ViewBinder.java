/*
 * Attaches WelcomeActivity's info text and progress bar by id. findRequiredView fails if either is
 * missing from the layout. unbind nulls both fields, and there are no click handlers.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.fennorex.fmylts.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_welcome_first_load_info, "field 'firstLoadInfo'");
    target.firstLoadInfo = finder.castView(view, R.id.activity_welcome_first_load_info, "field 'firstLoadInfo'");
    view = finder.findRequiredView(source, R.id.activity_welcome_progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.activity_welcome_progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    target.firstLoadInfo = null;
    target.progress = null;
  }
}
