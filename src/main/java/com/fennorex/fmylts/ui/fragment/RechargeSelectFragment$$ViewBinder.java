/*
 * Binds RechargeSelectFragment's layout to the fragment. bind finds the tag, close, WeChat and
 * Alipay views in the source by id, stores them in the target's fields and attaches click
 * listeners that call dismiss, weChatPay and aliPay. findRequiredView fails if a view is missing,
 * and its description string names the field or method involved. unbind sets the four fields to
 * null so the fragment keeps no views after its view is destroyed.
 */
package com.fennorex.fmylts.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class RechargeSelectFragment$$ViewBinder<T extends RechargeSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recharge_select_tag, "field 'mRechargeSelectTag'");
    target.mRechargeSelectTag = finder.castView(view, R.id.recharge_select_tag, "field 'mRechargeSelectTag'");
    view = finder.findRequiredView(source, R.id.recharge_select_close, "field 'mRechargeSelectClose' and method 'dismiss'");
    target.mRechargeSelectClose = finder.castView(view, R.id.recharge_select_close, "field 'mRechargeSelectClose'");
    // Debounced, so a quick double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_select_wechat, "field 'mRechargeSelectWechat' and method 'weChatPay'");
    target.mRechargeSelectWechat = finder.castView(view, R.id.recharge_select_wechat, "field 'mRechargeSelectWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatPay();
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_select_ali, "field 'mRechargeSelectAli' and method 'aliPay'");
    target.mRechargeSelectAli = finder.castView(view, R.id.recharge_select_ali, "field 'mRechargeSelectAli'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aliPay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRechargeSelectTag = null;
    target.mRechargeSelectClose = null;
    target.mRechargeSelectWechat = null;
    target.mRechargeSelectAli = null;
  }
}
