/*
 * Shows book-coin recharge options in a grid. PayCoinViewPresenter loads PayItems and calls back
 * onGetStart, onFailure and showPayCoinResponseData to show loading, report errors and refill
 * payItems. The response also carries a banner image URL, which Picasso loads or which hides the
 * banner when empty. Tapping an item opens RechargeSelectFragment with its amount and the book
 * coin type. A receiver for ACTION_PAY_SUCCESS finishes the page, and onDestroy unregisters it.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.PayItem;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.adapter.PayListAdapter;
import com.fennorex.fmylts.ui.fragment.RechargeSelectFragment;
import com.fennorex.fmylts.ui.presenter.PayCoinViewPresenter;
import com.fennorex.fmylts.ui.presenter.contract.PayItemContract;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.widget.NoScrollGridView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class PayCoinBookActivity extends BaseActivity implements AdapterView.OnItemClickListener, PayItemContract.PayItemView {


    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.account_gridView)
    NoScrollGridView mAccountGridView;
    @Bind(R.id.account_coin_book_exchange)
    TextView mAccountCoinBookExchange;
    @Bind(R.id.account_activity_img)
    ImageView mAccountActivityImg;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.activity_pay_coin_book)
    LinearLayout mActivityPayCoinBook;

    private PayCoinViewPresenter presenter;
    /**
     * Backing list shared with the adapter, so it is only changed in place; it is cleared and set
     * to null in onDestroy.
     */
    private ArrayList<PayItem> payItems = new ArrayList<>();
    private PayListAdapter adapter;
    /**
     * Registered in onCreate and unregistered in onDestroy. Any ACTION_PAY_SUCCESS broadcast
     * closes this page, whatever its extras.
     */
    private BroadcastReceiver payReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWhite();

        presenter = new PayCoinViewPresenter(this);
        presenter.loadPayItems();

        // Passes true where the audio-coin page passes false, and is otherwise set up the same
        // way.
        adapter = new PayListAdapter(payItems, true);
        mAccountGridView.setOnItemClickListener(this);
        mAccountGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Builds the rate "1" + yuan + "=100" + coin_book and places it in the coin_book_exchange
        // resource.
        String rate = String.format(Locale.getDefault(), "1%s=100%s", getString(R.string.yuan), getString(R.string.coin_book));
        mAccountCoinBookExchange.setText(getString(R.string.coin_book_exchange, rate));

        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PayCoinBookActivity.this.finish();
            }
        };
        registerReceiver(payReceiver, new IntentFilter("ACTION_PAY_SUCCESS"));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay_coin_book;
    }

    @OnClick(R.id.action_bar_back)
    public void close(){
        finish();
    }

    @Override
    public void onGetStart() {
        showLoading();
    }

    public void onProgress() {
    }

    @Override
    public void onFailure(String error) {
        ToastUtil.showToast(error);
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Clears and drops the shared list after the presenter is detached.
        if (payItems != null){
            payItems.clear();
            payItems = null;
        }
        // The null check and reset keep a repeated call from unregistering the same receiver
        // twice, which would throw IllegalArgumentException.
        if (payReceiver != null){
            unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    @Override
    public void showPayCoinResponseData(ResponseData<PayItem> responseData) {
        hideLoading();
        // An empty list leaves the current items shown, but the banner is still updated below.
        if (responseData.getList().size() > 0){
            payItems.clear();
            payItems.addAll(responseData.getList());
            adapter.notifyDataSetChanged();
        }
        String url = responseData.getImg();
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the banner. A
        // non-empty URL loads into the view without changing its visibility.
        if (TextUtils.isEmpty(url)){
            mAccountActivityImg.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(url).into(mAccountActivityImg);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight into payItems, since that list backs the adapter.
        PayItem payItem = payItems.get(position);
        if (payItem != null) {
            recharge(payItem.getAmount());
        }
    }

    /**
     * Adds a new untagged-container fragment under the tag each call, even if one with that tag
     * already exists. commit is asynchronous.
     */
    public void recharge(int amount) {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        RechargeSelectFragment fragment = RechargeSelectFragment.newInstance(amount, RechargeActivity.BOOK_COIN);
        fm.add(fragment, "RechargeSelectFragment");
        fm.show(fragment);
        fm.commit();
    }
}
