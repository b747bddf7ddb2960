/*
 * Connects LoginActivity to its layout. bind fills six view fields and attaches click handlers for
 * sending a code, phone login, the two third-party logins and the try-out link. unbind clears the
 * same six fields.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import com.fennorex.fmylts.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewBinder<T extends com.fennorex.fmylts.ui.activity.LoginActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without one of these ids fails with the quoted
    // description instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.login_phone, "field 'mLoginPhone'");
    target.mLoginPhone = finder.castView(view, R.id.login_phone, "field 'mLoginPhone'");
    view = finder.findRequiredView(source, R.id.login_verify_code_edit, "field 'mLoginVerifyCodeEdit'");
    target.mLoginVerifyCodeEdit = finder.castView(view, R.id.login_verify_code_edit, "field 'mLoginVerifyCodeEdit'");
    view = finder.findRequiredView(source, R.id.login_send_verify_code, "field 'mLoginSendVerifyCode' and method 'startGetVerify'");
    target.mLoginSendVerifyCode = finder.castView(view, R.id.login_send_verify_code, "field 'mLoginSendVerifyCode'");
    // Debouncing listeners ignore a click that follows another too quickly, so a double tap calls
    // the target method only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startGetVerify();
        }
      });
    // Login clicks go to loginByPhone, which validates before sending the request.
    view = finder.findRequiredView(source, R.id.login_login_btn, "field 'mLoginLoginBtn' and method 'loginByPhone'");
    target.mLoginLoginBtn = finder.castView(view, R.id.login_login_btn, "field 'mLoginLoginBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.loginByPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.login_by_qq, "field 'mLoginByQq' and method 'loginByQQ'");
    target.mLoginByQq = finder.castView(view, R.id.login_by_qq, "field 'mLoginByQq'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.loginByQQ();
        }
      });
    view = finder.findRequiredView(source, R.id.login_by_wechat, "field 'mLoginByWechat' and method 'loginByWeChat'");
    target.mLoginByWechat = finder.castView(view, R.id.login_by_wechat, "field 'mLoginByWechat'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.loginByWeChat();
        }
      });
    // The try-out view has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.login_try_out, "method 'tryOut'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tryOut();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mLoginPhone = null;
    target.mLoginVerifyCodeEdit = null;
    target.mLoginSendVerifyCode = null;
    target.mLoginLoginBtn = null;
    target.mLoginByQq = null;
    target.mLoginByWechat = null;
  }
}
