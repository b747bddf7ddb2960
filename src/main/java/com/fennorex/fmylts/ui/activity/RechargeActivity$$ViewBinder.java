/*
 * Connects a RechargeActivity to its layout. bind finds each required view by resource id, casts
 * it and stores it in one of the activity's eight fields, and attaches the back button's click to
 * the activity's close method. unbind clears the same eight fields to null so the activity stops
 * holding the views. bind has to run after the layout is set and before any of these fields is
 * read; findRequiredView fails with the given description when an id is not in the layout.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is kept in a local so the same lookup both fills mActionBarBack and receives
    // the click listener.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps do not call close over and over.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.close();
        }
      });
    target.mActionBarTitle = finder.castView(finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'"), R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBar = finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'"), R.id.action_bar, "field 'mActionBar'");
    target.mPayStatusIcon = finder.castView(finder.findRequiredView(source, R.id.pay_status_icon, "field 'mPayStatusIcon'"), R.id.pay_status_icon, "field 'mPayStatusIcon'");
    target.mPayingText = finder.castView(finder.findRequiredView(source, R.id.paying_text, "field 'mPayingText'"), R.id.paying_text, "field 'mPayingText'");
    target.mPayAnswerText = finder.castView(finder.findRequiredView(source, R.id.pay_answer_text, "field 'mPayAnswerText'"), R.id.pay_answer_text, "field 'mPayAnswerText'");
    target.mPayAnswerInfoText = finder.castView(finder.findRequiredView(source, R.id.pay_answer_info_text, "field 'mPayAnswerInfoText'"), R.id.pay_answer_info_text, "field 'mPayAnswerInfoText'");
    target.mActivityPay = finder.castView(finder.findRequiredView(source, R.id.activity_pay, "field 'mActivityPay'"), R.id.activity_pay, "field 'mActivityPay'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here; the listener set in bind stays attached to the
    // button view.
    target.mActionBarBack = null;
    target.mActionBarTitle = null;
    target.mActionBar = null;
    target.mPayStatusIcon = null;
    target.mPayingText = null;
    target.mPayAnswerText = null;
    target.mPayAnswerInfoText = null;
    target.mActivityPay = null;
  }
}
