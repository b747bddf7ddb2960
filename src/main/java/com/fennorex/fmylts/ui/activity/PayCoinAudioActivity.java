/*
 * Shows audio-coin recharge options in a grid. PayCoinPresenter loads PayItems and calls back
 * onGetStart, onFailure and showPayCoinResponseData, which drive the loading indicator and fill
 * the payItems list that the adapter reads. Tapping an item opens RechargeSelectFragment with that
 * item's amount and the audio coin type. The exchange-rate line is fixed text, and the activity
 * banner image is always hidden.
 */
package com.fennorex.fmylts.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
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
import com.fennorex.fmylts.ui.presenter.PayCoinPresenter;
import com.fennorex.fmylts.ui.presenter.contract.PayCoinContract;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Locale;

public class PayCoinAudioActivity extends BaseActivity implements AdapterView.OnItemClickListener, PayCoinContract.PayCoinView {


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

    /**
     * The adapter is given this same list instance, so updates must change it in place with clear
     * and addAll rather than replace it. onDestroy clears it and sets it to null.
     */
    private ArrayList<PayItem> payItems = new ArrayList<>();
    private PayListAdapter adapter;
    private PayCoinPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWhite();

        presenter = new PayCoinPresenter(this);
        presenter.loadPayItems();

        // The false argument is the only difference from the book-coin page's adapter setup.
        adapter = new PayListAdapter(payItems, false);
        mAccountGridView.setOnItemClickListener(this);
        mAccountGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Fills the rate text, e.g. "1" + yuan + "=1" + coin_audio, into the coin_book_exchange
        // string resource.
        String rate = String.format(Locale.getDefault(), "1%s=1%s", getString(R.string.yuan), getString(R.string.coin_audio));
        mAccountCoinBookExchange.setText(getString(R.string.coin_book_exchange, rate));

        mAccountActivityImg.setVisibility(View.GONE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_pay_coin_audio;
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
        // Detaches this view from the presenter before the list is cleared and dropped.
        presenter.detachView();
        if (payItems != null){
            payItems.clear();
            payItems = null;
        }
    }

    @Override
    public void showPayCoinResponseData(ResponseData<PayItem> responseData) {
        hideLoading();
        // A response with an empty list keeps the current items; the loading indicator is hidden
        // either way.
        if (responseData.getList().size() > 0){
            payItems.clear();
            payItems.addAll(responseData.getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes payItems directly, since that list backs the adapter.
        PayItem payItem = payItems.get(position);
        if (payItem != null) {
            recharge(payItem.getAmount());
        }
    }

    /**
     * Adds the fragment by tag without a container. Each call adds a new instance, even when one
     * with the same tag is already present. commit runs asynchronously.
     */
    public void recharge(int amount) {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        RechargeSelectFragment fragment = RechargeSelectFragment.newInstance(amount, RechargeActivity.AUDIO_COIN);
        fm.add(fragment, "RechargeSelectFragment");
        fm.show(fragment);
        fm.commit();
    }
}
