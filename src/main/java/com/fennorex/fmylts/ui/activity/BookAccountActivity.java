/*
 * Shows the current user's reading-coin balance and links to recharge, purchase history and
 * recharge history. The cached user from UserManager is displayed first in onCreate. Each onResume
 * then asks UserInfoPresenter for fresh data, which comes back through showRefreshUserInfo and is
 * displayed again.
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

public class BookAccountActivity extends BaseActivity implements UserInfoContract.UserInfoView {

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

    private UserInfoPresenter presenter;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onResume, which calls loadUserInfo right after this
        // method.
        setStatusBarColorWhite();
        presenter = new UserInfoPresenter(this);
        // This may be null when no user is signed in. showBalance and loadUserInfo both tolerate
        // that.
        userInfo = UserManager.getCurrentUser();
        showBalance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, including after the recharge page opened by
        // pay(), so the balance is refetched each time.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // With no current user, no request is made and the balance text keeps whatever onCreate
        // set.
        if (userInfo != null)
            presenter.loadUserInfo(userInfo.getUserId());
    }

    private void showBalance() {
        try {
            // A null userInfo or null account data throws here and is swallowed, leaving the
            // previous text in place. A balance of 12 shows as "12".
            mAccountBalance.setText(String.valueOf(userInfo.getKs_userData().allBalance));
        } catch (Exception e) {
            // no user or account data yet
        }
    }

    @OnClick(R.id.account_pay)
    public void pay() {
        Navigator.openPayCoinBook(this);
    }

    @OnClick(R.id.account_record_buy)
    public void buyRecord() {
        Navigator.openWebView(this, WebUrls.getInstance().getReadMyOrderUrl());
    }

    @OnClick(R.id.account_record_pay)
    public void rechargeRecord() {
        Navigator.openWebView(this, WebUrls.getInstance().getReadRechargeUrl());
    }

    @OnClick(R.id.action_bar_back)
    public void close() {
        finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_book_account;
    }

    @Override
    public void onGetStart() {

    }

    @Override
    public void showRefreshUserInfo(UserInfo userInfo) {
        // The stored user is the value UserManager returns after merging, not the argument itself.
        this.userInfo = UserManager.updateUserInfo(userInfo);
        showBalance();
    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String msg) {

    }
}
