/*
 * ButterKnife view binder for PayListAdapter.PayItemViewHolder. It looks up the four TextViews by
 * id in the source view and clears them again on unbind.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

public class PayListAdapter$PayItemViewHolder$$ViewBinder<T extends PayListAdapter.PayItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the row layout must contain all four ids or binding fails,
    // naming the field in its message.
    view = finder.findRequiredView(source, R.id.pay_item_activity, "field 'activity'");
    target.activity = finder.castView(view, R.id.pay_item_activity, "field 'activity'");
    view = finder.findRequiredView(source, R.id.pay_item_account, "field 'account'");
    target.account = finder.castView(view, R.id.pay_item_account, "field 'account'");
    view = finder.findRequiredView(source, R.id.pay_item_account_tag, "field 'accountTag'");
    target.accountTag = finder.castView(view, R.id.pay_item_account_tag, "field 'accountTag'");
    view = finder.findRequiredView(source, R.id.pay_item_pay_btn, "field 'payBtn'");
    target.payBtn = finder.castView(view, R.id.pay_item_pay_btn, "field 'payBtn'");
  }

  @Override public void unbind(T target) {
    target.activity = null;
    target.account = null;
    target.accountTag = null;
    target.payBtn = null;
  }
}
