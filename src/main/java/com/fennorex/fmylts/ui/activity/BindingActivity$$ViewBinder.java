/*
 * Wires BindingActivity's layout views into its fields and connects seven of them to click
 * handlers. bind finds each view by id in source, casts it to the field type and assigns it to
 * target. For each clickable view it also installs a debounced listener that calls the matching
 * target method. Back closes the screen, the clear icon empties the phone field, and send requests
 * a code. The bind button submits, agree toggles consent, and two text links open the terms and
 * policy pages. unbind nulls all thirteen fields.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

// Generated code from Butter Knife. Do not modify!
public class BindingActivity$$ViewBinder<T extends BindingActivity> implements ViewBinder<T> {
  /**
   * Each lookup fails, citing its description string, if the id is missing from source or the view
   * has a different type. So the layout must contain all thirteen ids.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // view is reassigned before each clickable lookup; the listener on the following lines
    // attaches to that same instance just stored on target.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.close();
      }
    });
    target.mActionBarTitle = finder.castView(finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'"), R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBar = finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'"), R.id.action_bar, "field 'mActionBar'");
    // The clear icon's handler is clearMobileContent, which sets the phone field to empty text.
    view = finder.findRequiredView(source, R.id.binding_phone_btn_user_clear, "field 'mBindingPhoneBtnUserClear' and method 'clearMobileContent'");
    target.mBindingPhoneBtnUserClear = finder.castView(view, R.id.binding_phone_btn_user_clear, "field 'mBindingPhoneBtnUserClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clearMobileContent();
      }
    });
    target.mBindingPhoneLoginPhone = finder.castView(finder.findRequiredView(source, R.id.binding_phone_login_phone, "field 'mBindingPhoneLoginPhone'"), R.id.binding_phone_login_phone, "field 'mBindingPhoneLoginPhone'");
    target.mBindingPhoneLoginVerifyCodeEdit = finder.castView(finder.findRequiredView(source, R.id.binding_phone_login_verify_code_edit, "field 'mBindingPhoneLoginVerifyCodeEdit'"), R.id.binding_phone_login_verify_code_edit, "field 'mBindingPhoneLoginVerifyCodeEdit'");
    // Debouncing keeps a quick double tap from calling startGetVerify twice.
    view = finder.findRequiredView(source, R.id.binding_phone_login_send_verify_code, "field 'mBindingPhoneLoginSendVerifyCode' and method 'startGetVerify'");
    target.mBindingPhoneLoginSendVerifyCode = finder.castView(view, R.id.binding_phone_login_send_verify_code, "field 'mBindingPhoneLoginSendVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startGetVerify();
      }
    });
    // Likewise, a quick double tap on the bind button does not call bindPhone twice.
    view = finder.findRequiredView(source, R.id.binding_phone_login_b_login, "field 'mBindingPhoneLoginBLogin' and method 'bindPhone'");
    target.mBindingPhoneLoginBLogin = finder.castView(view, R.id.binding_phone_login_b_login, "field 'mBindingPhoneLoginBLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bindPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.binding_phone_agree, "field 'mBindingPhoneAgree' and method 'agreeOnClick'");
    target.mBindingPhoneAgree = finder.castView(view, R.id.binding_phone_agree, "field 'mBindingPhoneAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.agreeOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.binding_phone_service_text, "field 'mBindingPhoneServiceText' and method 'openTermsOfService'");
    target.mBindingPhoneServiceText = finder.castView(view, R.id.binding_phone_service_text, "field 'mBindingPhoneServiceText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openTermsOfService();
      }
    });
    view = finder.findRequiredView(source, R.id.info_protect_policy_text, "field 'mInfoProtectPolicyText' and method 'openInfoProtectPolicy'");
    target.mInfoProtectPolicyText = finder.castView(view, R.id.info_protect_policy_text, "field 'mInfoProtectPolicyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openInfoProtectPolicy();
      }
    });
    // Two layout containers with no click handler, bound only as fields.
    target.mBindingPhoneParent = finder.castView(finder.findRequiredView(source, R.id.binding_phone_parent, "field 'mBindingPhoneParent'"), R.id.binding_phone_parent, "field 'mBindingPhoneParent'");
    target.mActivityBinding = finder.castView(finder.findRequiredView(source, R.id.activity_binding, "field 'mActivityBinding'"), R.id.activity_binding, "field 'mActivityBinding'");
  }

  /**
   * Clears the fields only; the click listeners remain on the views and still reference target.
   */
  @Override public void unbind(T target) {
    target.mActionBarBack = null;
    target.mActionBarTitle = null;
    target.mActionBar = null;
    target.mBindingPhoneBtnUserClear = null;
    target.mBindingPhoneLoginPhone = null;
    target.mBindingPhoneLoginVerifyCodeEdit = null;
    target.mBindingPhoneLoginSendVerifyCode = null;
    target.mBindingPhoneLoginBLogin = null;
    target.mBindingPhoneAgree = null;
    target.mBindingPhoneServiceText = null;
    target.mInfoProtectPolicyText = null;
    target.mBindingPhoneParent = null;
    target.mActivityBinding = null;
  }
}
