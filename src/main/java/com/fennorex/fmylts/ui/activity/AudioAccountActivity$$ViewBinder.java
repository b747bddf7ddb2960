/*
 * Wires the views of AudioAccountActivity's layout into its fields and sends clicks to its
 * methods. bind looks up each view by id in source, casts it to the field's type and stores it on
 * target. Four of these views also get a debounced click listener that calls back into target.
 * unbind clears the same ten fields so the activity no longer holds references to the views.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

// Generated code from Butter Knife. Do not modify!
public class AudioAccountActivity$$ViewBinder<T extends AudioAccountActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails, citing the given description, when the id is absent from source.
   * castView fails when the view is not of the field's type. So every listed id must exist in the
   * layout with a matching type.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The shared local view is reused for each view that needs both a field and a click handler,
    // so the listener is attached to the same object just stored on target.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    // The debouncing listener ignores further clicks until the main thread re-enables them, so a
    // quick double tap does not call close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.close();
      }
    });
    target.mActionBarTitle = finder.castView(finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'"), R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBar = finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'"), R.id.action_bar, "field 'mActionBar'");
    target.mAccountBalanceTag = finder.castView(finder.findRequiredView(source, R.id.account_balance_tag, "field 'mAccountBalanceTag'"), R.id.account_balance_tag, "field 'mAccountBalanceTag'");
    target.mAccountBalance = finder.castView(finder.findRequiredView(source, R.id.account_balance, "field 'mAccountBalance'"), R.id.account_balance, "field 'mAccountBalance'");
    view = finder.findRequiredView(source, R.id.account_pay, "field 'mAccountPay' and method 'pay'");
    target.mAccountPay = finder.castView(view, R.id.account_pay, "field 'mAccountPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.pay();
      }
    });
    // Assigned without castView because the field is declared as a plain View.
    target.mAccountOffsetView = finder.findRequiredView(source, R.id.account_offset_view, "field 'mAccountOffsetView'");
    view = finder.findRequiredView(source, R.id.account_record_buy, "field 'mAccountRecordBuy' and method 'buyRecord'");
    target.mAccountRecordBuy = finder.castView(view, R.id.account_record_buy, "field 'mAccountRecordBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.buyRecord();
      }
    });
    view = finder.findRequiredView(source, R.id.account_record_pay, "field 'mAccountRecordPay' and method 'rechargeRecord'");
    target.mAccountRecordPay = finder.castView(view, R.id.account_record_pay, "field 'mAccountRecordPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rechargeRecord();
      }
    });
    target.mActivityBookAccount = finder.castView(finder.findRequiredView(source, R.id.activity_book_account, "field 'mActivityBookAccount'"), R.id.activity_book_account, "field 'mActivityBookAccount'");
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mActionBarBack = null;
    target.mActionBarTitle = null;
    target.mActionBar = null;
    target.mAccountBalanceTag = null;
    target.mAccountBalance = null;
    target.mAccountPay = null;
    target.mAccountOffsetView = null;
    target.mAccountRecordBuy = null;
    target.mAccountRecordPay = null;
    target.mActivityBookAccount = null;
  }
}
