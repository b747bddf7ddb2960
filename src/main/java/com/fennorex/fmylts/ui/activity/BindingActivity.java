/*
 * Links a phone number to an existing account using an SMS verification code. onCreate requires a
 * UserInfo with a non-empty id in the intent. It then sets up a phone-field watcher that toggles
 * the clear icon and bind button, and a CountDownHelper whose start callback disables send, starts
 * SMS listening and asks the presenter for a code. An SmsCodeWatcher fills the code field when a
 * code arrives. Pressing bind validates the phone, code and consent, then calls the presenter. Its
 * onBindPhoneSuccess callback saves the returned id and mobile, broadcasts ACTION_LOGIN_SUCCESS
 * and closes the screen.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.BindPhonePresenter;
import com.fennorex.fmylts.ui.presenter.contract.VerifyCodeContract;
import com.fennorex.fmylts.util.CountDownHelper;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.SmsCodeWatcher;
import com.fennorex.fmylts.util.ToastUtil;

public class BindingActivity extends BaseActivity implements VerifyCodeContract.VerifyCodeView {
    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.binding_phone_btn_user_clear)
    ImageView mBindingPhoneBtnUserClear;
    @Bind(R.id.binding_phone_login_phone)
    EditText mBindingPhoneLoginPhone;
    @Bind(R.id.binding_phone_login_verify_code_edit)
    EditText mBindingPhoneLoginVerifyCodeEdit;
    @Bind(R.id.binding_phone_login_send_verify_code)
    TextView mBindingPhoneLoginSendVerifyCode;
    @Bind(R.id.binding_phone_login_b_login)
    TextView mBindingPhoneLoginBLogin;
    @Bind(R.id.binding_phone_agree)
    TextView mBindingPhoneAgree;
    @Bind(R.id.binding_phone_service_text)
    TextView mBindingPhoneServiceText;
    @Bind(R.id.info_protect_policy_text)
    TextView mInfoProtectPolicyText;
    @Bind(R.id.binding_phone_parent)
    LinearLayout mBindingPhoneParent;
    @Bind(R.id.activity_binding)
    RelativeLayout mActivityBinding;

    /**
     * Intent extra key under which the caller must put a Serializable UserInfo.
     */
    public static final String USER_INFO_KEY = "USER_INFO_KEY";
    private BindPhonePresenter presenter;
    /**
     * Created in onCreate after the countdown callback is registered; the callbacks read the field
     * each time they run, so they check it for null.
     */
    private SmsCodeWatcher smsCodeReader;
    private CountDownHelper countDownHelper = new CountDownHelper();
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWhite();

        userInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO_KEY);

        // Without a user id there is nothing to bind to, so the screen closes before any view
        // setup; presenter stays null, which onDestroy allows for.
        if(userInfo==null || TextUtils.isEmpty(userInfo.getUserId())){
            finish();
            return;
        }

        presenter = new BindPhonePresenter(this);

        //当手机号发生变化，如果有内容显示清除按钮，否则隐藏
        mBindingPhoneLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: deleting the last digit gives length 0 and hides the clear icon; typing
                // one digit shows it again.
                if (editable.length() == 0){
                    mBindingPhoneBtnUserClear.setVisibility(View.GONE);
                } else {
                    mBindingPhoneBtnUserClear.setVisibility(View.VISIBLE);
                }
                // Re-evaluated on every edit so the bind button follows the phone field.
                updateBindButtonState();
            }
        });

        //登录条款是否同意默认true
        mBindingPhoneAgree.setSelected(true);
        // startGetVerify calls start only after validatePhone passes, so the number read in
        // onStart has already been checked.
        countDownHelper.setCallback(new CountDownHelper.Callback() {
            @Override
            public void onStart() {
                // When either field is null, no code is requested and the send button stays
                // enabled.
                if (smsCodeReader != null && mBindingPhoneLoginPhone != null) {
                    // Stays disabled for the whole countdown so no second request can start until
                    // onFinish re-enables it.
                    mBindingPhoneLoginSendVerifyCode.setEnabled(false);
                    smsCodeReader.startListening();
                    presenter.getVerifyCode(mBindingPhoneLoginPhone.getText().toString().trim());
                }
            }

            @Override
            public void onTick(String sec) {
                // Fills the count_down string resource with the remaining seconds text.
                String verifyMsg = getString(R.string.count_down, sec);
                mBindingPhoneLoginSendVerifyCode.setText(verifyMsg);
            }

            // Stops SMS listening and restores the send button's label and enabled state for
            // another request.
            @Override
            public void onFinish() {
                if (smsCodeReader != null) {
                    smsCodeReader.stopListening();
                }
                mBindingPhoneLoginSendVerifyCode.setEnabled(true);
                mBindingPhoneLoginSendVerifyCode.setText(getString(R.string.send_verify_code));
            }
        });

        smsCodeReader = new SmsCodeWatcher(this);
        smsCodeReader.addListener(new SmsCodeWatcher.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                // Empty codes are ignored so a blank result does not wipe what the user typed.
                if (!TextUtils.isEmpty(code)) {
                    mBindingPhoneLoginVerifyCodeEdit.setText(code);
                    // Puts the cursor after the inserted code.
                    mBindingPhoneLoginVerifyCodeEdit.setSelection(mBindingPhoneLoginVerifyCodeEdit.getText().length());
                }
            }
        });


    }

    @OnClick(R.id.binding_phone_service_text)
    public void openTermsOfService(){
        Navigator.openWebView(this, getString(R.string.getTermsOfService));
    }

    @OnClick(R.id.info_protect_policy_text)
    public void openInfoProtectPolicy(){
        Navigator.openWebView(this, getString(R.string.getInfoProtectPolicy));
    }

    /**
     * 发送用户登录成功广播
     */
    private void sendLoginSuccessBroadcast() {
        // The broadcast carries only the action and no extras.
        Intent intent = new Intent("ACTION_LOGIN_SUCCESS");
        sendBroadcast(intent);
    }

    private void updateBindButtonState() {
        // Checks the phone field and the send-code label's text; the code field itself is checked
        // only when bind is pressed.
        if (mBindingPhoneLoginPhone.getText().length() > 0 && mBindingPhoneLoginSendVerifyCode.getText().length() > 0) {
            enableBindButton();
        } else {
            disableBindButton();
        }
    }

    private void disableBindButton() {
        mBindingPhoneLoginBLogin.setEnabled(false);
    }

    private void enableBindButton() {
        mBindingPhoneLoginBLogin.setEnabled(true);
    }


    @OnClick(R.id.binding_phone_login_send_verify_code)
    public void startGetVerify() {
        // An invalid number only shows a toast; the countdown does not start, so no code is
        // requested.
        if (validatePhone()) {
            countDownHelper.start();
        }
    }

    @OnClick(R.id.binding_phone_login_b_login)
    public void bindPhone(){
        // The checks short-circuit in order, so only the first failing one shows its toast.
        if(validatePhone() && validateVerifyCode() && validateAgreement()){
            String mobile = mBindingPhoneLoginPhone.getText().toString().trim();
            String verifyCode = mBindingPhoneLoginVerifyCodeEdit.getText().toString().trim();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mBindingPhoneLoginBLogin.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Sends the trimmed mobile and code with the id of the user passed in the intent.
            presenter.bindPhone(mobile, verifyCode, userInfo.getUserId());

        }
    }

    @OnClick(R.id.binding_phone_btn_user_clear)
    public void clearMobileContent(){
        mBindingPhoneLoginPhone.setText("");
    }

    @OnClick(R.id.binding_phone_agree)
    public void agreeOnClick() {
        // Consent lives in the view's selected flag, which validateAgreement reads.
        boolean selected = mBindingPhoneAgree.isSelected();
        mBindingPhoneAgree.setSelected(!selected);
    }

    /**
     * 验证手机号是否合法
     *
     * @return true为验证通过
     */
    private boolean validatePhone() {
        String mobile = mBindingPhoneLoginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToastRes(R.string.input_phone);
            return false;
        } else if (!mobile.matches("^((\\+86)|(86))?(1)\\d{10}$")) {
            ToastUtil.showToastRes(R.string.phone_is_invalid);
            return false;
        }
        return true;
    }


    /**
     * 是否有验证码
     */
    private boolean validateVerifyCode() {
        // Only checks that the trimmed code is non-empty; its length and characters are not
        // checked here.
        String authCode = mBindingPhoneLoginVerifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.showToastRes(R.string.input_auth);
            return false;
        }
        return true;
    }

    private boolean validateAgreement() {
        boolean agree = mBindingPhoneAgree.isSelected();
        if (!agree) {
            ToastUtil.showToastRes(R.string.please_agree_terms_of_service);
        }
        return agree;
    }

    @OnClick(R.id.action_bar_back)
    public void close() {
        // Hides the keyboard from the phone field before closing.
        hideInputMethod(mBindingPhoneLoginPhone);
        finish();
    }

    @Override
    public void onGetStart() {

    }

    public void onProgress() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_binding;
    }

    @Override
    public void onBindPhoneSuccess(QResponse<JsonObject> data) {
        // On a rejected result, only the message is shown and the screen stays open.
        if(data.isSuccess()){
            JsonObject json = data.getData();

            // The id and mobile from the response overwrite the passed-in values, and the user is
            // then saved before the broadcast and finish.
            String userId = json.get("userId").getAsString();
            userInfo.setUserId(userId);

            String mobile = json.get("mobile").getAsString();
            userInfo.setMobile(mobile);

            userInfo.saveUserInfo();
            sendLoginSuccessBroadcast();
            ToastUtil.showToast(data.getMsg());
            finish();
        } else {
            ToastUtil.showToast(data.getMsg());
        }
    }

    @Override
    public void getVerifyCodeSuccess(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getVerifyCodeFailure(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onFailure(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreate returned early.
        if (presenter != null) {
            presenter.detachView();
        }
        // Stops the countdown so its callbacks no longer update views after destruction, then
        // drops the helper.
        if (countDownHelper != null) {
            countDownHelper.stop();
            countDownHelper = null;
        }
        // Ends SMS listening even if the countdown was still running.
        if (smsCodeReader != null) {
            smsCodeReader.stopListening();
        }
    }
}
