/*
 * Shows a hot-ranking list. onCreate sets the list to a plain linear list with pull and push
 * refresh turned off, attaches an adapter over hotRanks and asks the presenter to load. Results
 * arrive through showHotRank or onFailure, both of which end the list's loading state, and
 * onDestroy detaches the presenter.
 */
package com.fennorex.fmylts.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.HotRankModel;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.adapter.HotRankAdapter;
import com.fennorex.fmylts.ui.presenter.HotRankPresenter;
import com.fennorex.fmylts.ui.presenter.contract.HotRankContract;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.view.PullLoadMoreRecyclerView;

import java.util.ArrayList;

public class HotRankActivity extends BaseActivity implements HotRankContract.HotRankView{

    private HotRankPresenter hotRankPresenter;

    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.hot_rank_listView)
    PullLoadMoreRecyclerView mHotRankListView;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.activity_hot_rank)
    RelativeLayout mActivityHotRank;

    private HotRankAdapter hotRankAdapter;

    private ArrayList<HotRankModel> hotRanks =
            new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWhite();
        // Both refresh gestures are disabled, so the only load is the one requested at the end of
        // onCreate.
        mHotRankListView.setPullRefreshEnable(false);
        mHotRankListView.setPushRefreshEnable(false);
        mHotRankListView.setLinearLayout();
        hotRankPresenter = new HotRankPresenter(this);
        hotRankAdapter = new HotRankAdapter();
        // hotRanks is refilled in place by showHotRank, and notifyDataSetChanged then tells the
        // adapter to redraw.
        hotRankAdapter.setItems(hotRanks);
        mHotRankListView.setAdapter(hotRankAdapter);
        hotRankPresenter.loadHotRank();
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_hot_rank;
    }

    @OnClick(R.id.action_bar_back)
    public void close(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset make detachView run at most once per presenter.
        if (hotRankPresenter != null) {
            hotRankPresenter.detachView();
            hotRankPresenter = null;
        }
    }

    @Override
    public void onGetStart() {

    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String msg) {
        // The failure message is shown as a toast, and the rows already on screen are kept.
        ToastUtil.showToast(msg);
        // setPullLoadMoreCompleted runs on both failure and success, so the loading state always ends.
        mHotRankListView.setPullLoadMoreCompleted();
    }

    @Override
    public void showHotRank(ArrayList<HotRankModel> hotRankModels) {
        mHotRankListView.setPullLoadMoreCompleted();
        // Null or empty results leave the current rows as they were; a non-empty result replaces
        // all of them, for example ten new models replacing three old ones.
        if(null != hotRankModels && hotRankModels.size() > 0){
            hotRanks.clear();
            hotRanks.addAll(hotRankModels);
            hotRankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHotRankList(ResponseData<Book> books) {

    }
}
