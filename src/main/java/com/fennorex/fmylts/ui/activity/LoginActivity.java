/*
 * Signs a user in with a phone number and SMS code, or through a third-party account. It then
 * either finishes with the user saved or hands off to a phone-binding screen. For phone login, the
 * send-code button validates the number and starts a countdown. The countdown's start callback
 * disables the button, begins watching incoming SMS and asks the presenter for a code. A received
 * code is typed into the code field, and the text watchers enable the login button once both
 * fields are non-empty. For third-party login, onComplete turns the platform's account data into a
 * register call. The presenter reports back through onRegisterSuccess, onFailure and the
 * verify-code callbacks.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import com.google.gson.Gson;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.ui.presenter.RegisterPresenter;
import com.fennorex.fmylts.ui.presenter.contract.RegisterContract;
import com.fennorex.fmylts.util.Logger;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.ShareAuthHelper;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.SmsCodeWatcher;
import com.fennorex.fmylts.util.CountDownHelper;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements RegisterContract.RegisterView, PlatformActionListener {

    @Bind(R.id.login_phone)
    EditText mLoginPhone;
    @Bind(R.id.login_verify_code_edit)
    EditText mLoginVerifyCodeEdit;
    @Bind(R.id.login_send_verify_code)
    TextView mLoginSendVerifyCode;
    @Bind(R.id.login_login_btn)
    TextView mLoginLoginBtn;
    @Bind(R.id.login_by_qq)
    TextView mLoginByQq;
    @Bind(R.id.login_by_wechat)
    TextView mLoginByWechat;

    private RegisterPresenter presenter;

    private Logger logger = Logger.forTag("LoginActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarTransparentDarkFont(true);
        presenter = new RegisterPresenter(this);

        mLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        });

        mLoginVerifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        });

        // The callback is set on the timer created at field initialisation. smsCodeReader is
        // assigned a few lines below, before any click can start the countdown.
        countDownTimer.setCallback(new CountDownHelper.Callback() {
            @Override
            public void onStart() {
                // The code is requested here rather than in the click handler, which ties each
                // request to a countdown start. The button stays disabled until the countdown
                // finishes.
                if (smsCodeReader == null || mLoginPhone == null) {
                    return;
                }
                mLoginSendVerifyCode.setEnabled(false);
                smsCodeReader.startListening();
                // 获取验证码
                presenter.getVerifyCode(mLoginPhone.getText().toString().trim());
            }

            @Override
            public void onTick(String formattedTimeString) {
                // count_down is a format string that takes the remaining-time text supplied by the
                // helper.
                String countingDownText = getString(R.string.count_down, formattedTimeString);
                mLoginSendVerifyCode.setText(countingDownText);
            }

            @Override
            public void onFinish() {
                // Finishing the countdown stops SMS watching and re-enables sending, so a code
                // arriving later is no longer filled in.
                if (smsCodeReader != null) {
                    smsCodeReader.stopListening();
                }
                mLoginSendVerifyCode.setEnabled(true);
                mLoginSendVerifyCode.setText(getString(R.string.send_verify_code));
            }
        });

        smsCodeReader = new SmsCodeWatcher(this);
        smsCodeReader.addListener(new SmsCodeWatcher.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                // Empty codes are ignored. The cursor is moved to the end so further typing
                // appends.
                if (!TextUtils.isEmpty(code)) {
                    mLoginVerifyCodeEdit.setText(code);
                    mLoginVerifyCodeEdit.setSelection(mLoginVerifyCodeEdit.getText().length());
                }
            }
        });
    }

    @OnClick(R.id.login_send_verify_code)
    public void startGetVerify() {
        if (isPhoneValid()) {
            // An invalid number shows a toast from isPhoneValid and no countdown or request
            // starts.
            countDownTimer.start();
        }
    }

    @OnClick(R.id.login_login_btn)
    public void loginByPhone() {
        // Both checks show a toast on failure. The phone check runs first, and && skips the code
        // check when it fails, so only one toast appears.
        if (isPhoneValid() && isVerifyCodeValid()) {
            String phone = mLoginPhone.getText().toString().trim();
            String authCode = mLoginVerifyCodeEdit.getText().toString().trim();
            // Close input panel
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mLoginLoginBtn.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            presenter.registerByPhone(phone, authCode);
        }
    }

    private boolean isPhoneValid() {
        String mobile = mLoginPhone.getText().toString().trim();
        boolean isValid = false;
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToastRes(R.string.input_phone);
        } else if (!mobile.matches("^((\\+86)|(86))?(1)\\d{10}$")) {
            ToastUtil.showToastRes(R.string.phone_is_invalid);
        } else {
            isValid = true;
        }
        return isValid;
    }

    private boolean isVerifyCodeValid() {
        String verifyCode = mLoginVerifyCodeEdit.getText().toString().trim();
        boolean isValid = true;
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToastRes(R.string.input_auth);
            isValid = false;
        }
        return isValid;
    }

    /**
     * Runs after every edit of either field.
     */
    private void updateLoginButton() {
        // Only non-emptiness is checked here. Full validation runs in loginByPhone.
        if (mLoginPhone.getText().length() > 0 && mLoginVerifyCodeEdit.getText().length() > 0) {
            mLoginLoginBtn.setEnabled(true);
        } else {
            mLoginLoginBtn.setEnabled(false);
        }
    }

    @OnClick(R.id.login_try_out)
    public void tryOut() {
        finish();
    }

    @OnClick(R.id.login_by_qq)
    public void loginByQQ() {
        presenter.loginWithPlatform(this, ShareAuthHelper.qqName);
    }

    @OnClick(R.id.login_by_wechat)
    public void loginByWeChat() {
        presenter.loginWithPlatform(this, ShareAuthHelper.wechatName);
    }

    /**
     * Used when the account has no phone number. This screen closes, so going back from binding
     * does not return to login.
     */
    private void openBindingAndFinish(UserInfo userInfo) {
        // Try to bind phone
        Navigator.openBinding(this, userInfo);
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }


    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

        PlatformDb platDB = platform.getDb(); // 获取数平台数据DB
        // 通过DB获取各种数据
        String nickname = platDB.getUserName();
        String platformCode;
        // Maps the platform name to the code sent with the registration. Any platform other than
        // the three named falls back to "mobile".
        if (ShareAuthHelper.qqName.equals(platform.getName())) {
            platformCode = "qq";
        } else if (ShareAuthHelper.wechatName.equals(platform.getName())) {
            platformCode = "weixin";
        } else if (ShareAuthHelper.weiboName.equals(platform.getName())) {
            platformCode = "sina";
        } else {
            platformCode = "mobile";
        }
        String openId = platDB.getUserId();
        String authToken = platDB.getToken();
        String extraData = "";
        // If serialising the raw map fails, extraData stays empty and registration still goes
        // ahead.
        try {
            Gson gson = new Gson();
            extraData = gson.toJson(hashMap);
        } catch (Exception e) {
        }
        logger.debug(new Gson().toJson(extraData) );
        presenter.register(nickname, platformCode, openId, authToken, extraData);

    }

    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        // The toast is posted with runOnUiThread, so it shows whichever thread delivers this
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null.
                ToastUtil.showFormattedToast(R.string.login_error, "" + throwable.getMessage());
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastRes(R.string.login_cancel);
            }
        });
    }

    @Override
    public void onRegisterSuccess(UserInfo userInfo) {
        // A result without a user id is dropped with no message.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }

        // An account with no mobile must be bound to a phone first. Its user info is passed to the
        // binding screen instead of being saved here.
        if (TextUtils.isEmpty(userInfo.getMobile())) {
            openBindingAndFinish(userInfo);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToastRes(R.string.login_success);
                }
            });

            // Saving comes before the broadcast and finish, so the info is stored by the time
            // ACTION_LOGIN_SUCCESS goes out.
            userInfo.saveUserInfo();
            sendLoginSuccessBroadcast();
            finish();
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

    private void sendLoginSuccessBroadcast() {
        // An implicit broadcast carrying only the action string; receivers must register for
        // exactly "ACTION_LOGIN_SUCCESS".
        Intent intent = new Intent("ACTION_LOGIN_SUCCESS");
        sendBroadcast(intent);
    }

    @Override
    public void onGetStart() {

    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Created with the object, before onCreate sets its callback; onDestroy stops and clears it.
     */
    private CountDownHelper countDownTimer = new CountDownHelper();
    private SmsCodeWatcher smsCodeReader;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached, then the countdown and SMS watching are stopped so neither
        // keeps running after the screen is gone.
        presenter.detachView();
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
        if (smsCodeReader != null) {
            smsCodeReader.stopListening();
            smsCodeReader = null;
        }
    }
}
