/*
 * Shows the logged-in user's account balance and links to the top-up and record pages. onCreate
 * takes the cached user from UserManager and shows its balance at once. Each onResume asks the
 * presenter to reload that user by id. The presenter answers through showRefreshUserInfo, which
 * stores the fresh copy and redraws the balance. Clicks reach the handlers here through the
 * generated view binder.
 */
package com.fennorex.fmylts.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.ui.presenter.UserInfoPresenter;
import com.fennorex.fmylts.ui.presenter.contract.UserInfoContract;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.UserManager;

public class AudioAccountActivity extends BaseActivity implements UserInfoContract.UserInfoView{
    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.account_balance_tag)
    TextView mAccountBalanceTag;
    @Bind(R.id.account_balance)
    TextView mAccountBalance;
    @Bind(R.id.account_pay)
    Button mAccountPay;
    @Bind(R.id.account_offset_view)
    View mAccountOffsetView;
    @Bind(R.id.account_record_buy)
    RelativeLayout mAccountRecordBuy;
    @Bind(R.id.account_record_pay)
    RelativeLayout mAccountRecordPay;
    @Bind(R.id.activity_book_account)
    LinearLayout mActivityBookAccount;
    private UserInfo userInfo;
    private UserInfoPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWhite();
        presenter = new UserInfoPresenter(this);
        // May be null when no user is cached; loadUserInfo then skips the reload, and showBalance
        // leaves the label as it is.
        userInfo = UserManager.getCurrentUser();
        showBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the pay or web screens triggers a
        // fresh fetch.
        loadUserInfo();
    }

    private void loadUserInfo() {
        if(userInfo!=null){
            presenter.loadUserInfo(userInfo.getUserId());
        }
    }

    private void showBalance() {
        try {
            // Any exception, for instance from a null userInfo or null user data, is swallowed and
            // the label keeps its previous text.
            mAccountBalance.setText(String.valueOf(userInfo.getTs_userData().android_balance));
        } catch (Exception e){
        }
    }

    @OnClick(R.id.account_pay)
    public void pay() {
        Navigator.openPayCoinAudio(this);
    }

    @OnClick(R.id.account_record_buy)
    public void buyRecord() {
        Navigator.openWebView(this, WebUrls.getInstance().getListenMyOrderUrl());
    }

    @OnClick(R.id.account_record_pay)
    public void rechargeRecord() {
        Navigator.openWebView(this, WebUrls.getInstance().getListenRechargeUrl());
    }

    @OnClick(R.id.action_bar_back)
    public void close() {
        finish();
    }


    @Override
    public void onGetStart() {

    }

    public void onProgress() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_audio_account;
    }

    @Override
    public void showRefreshUserInfo(UserInfo userInfo) {
        // Keeps whatever UserManager.updateUserInfo returns as the current user, so later reloads
        // use its id.
        this.userInfo = UserManager.updateUserInfo(userInfo);
        showBalance();
    }

    /**
     * Failures leave the shown balance unchanged.
     */
    @Override
    public void onFailure(String message) {

    }

}
