/*
 * Connects the account screen's layout to the activity's fields and click handlers. bind looks up
 * each required view by id in the source, casts it to the field's type and stores it on the
 * target. Four of the views also get click listeners that call close, pay, buyRecord or
 * rechargeRecord on the target. unbind later clears the same ten fields.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class BookAccountActivity$$ViewBinder<T extends BookAccountActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The back button serves as both a field and a click source, so it is found once and held
        // in the local view variable. The other click-bound ids reuse that variable the same way.
        view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
        target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
        // DebouncingOnClickListener lets through one click and drops rapid repeats, so a double
        // tap does not finish the activity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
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
                    View v
            ) {
                target.pay();
            }
        });
        // This field's type is plain View, so the found view is assigned without a castView step.
        target.mAccountOffsetView = finder.findRequiredView(source, R.id.account_offset_view, "field 'mAccountOffsetView'");
        view = finder.findRequiredView(source, R.id.account_record_buy, "field 'mAccountRecordBuy' and method 'buyRecord'");
        target.mAccountRecordBuy = finder.castView(view, R.id.account_record_buy, "field 'mAccountRecordBuy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.buyRecord();
            }
        });
        view = finder.findRequiredView(source, R.id.account_record_pay, "field 'mAccountRecordPay' and method 'rechargeRecord'");
        target.mAccountRecordPay = finder.castView(view, R.id.account_record_pay, "field 'mAccountRecordPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.rechargeRecord();
            }
        });
        target.mActivityBookAccount = finder.castView(finder.findRequiredView(source, R.id.activity_book_account, "field 'mActivityBookAccount'"), R.id.activity_book_account, "field 'mActivityBookAccount'");
    }

    /**
     * Only the fields are nulled. The click listeners stay on the views and still hold the target
     * through their captured reference.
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
