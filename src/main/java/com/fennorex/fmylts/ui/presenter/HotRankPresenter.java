package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.base.BaseView;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.HotRankModel;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.presenter2.HotRankContract;
import com.tamic.novate.BaseSubscriber;

import java.util.ArrayList;

/**
 * Loads the ranking overview and a paged book list for one ranking profile.
 */
public class HotRankPresenter extends BasePresenter {
    private BaseSubscriber<QResponse<ArrayList<HotRankModel>>> hotRankSubscriber;
    private BaseSubscriber<QResponse<ResponseData<Book>>> hotRankListSubscriber;
    public HotRankPresenter(BaseView loadView) {
        super(loadView);
    }

    /**
     * Cancels both pending ranking requests.
     */
    @Override
    public void detachView(){
        cancelSubscription(hotRankSubscriber);
        cancelSubscription(hotRankListSubscriber);
    }

    public void loadHotRank() {
        view.onGetStart();
        hotRankSubscriber = new BaseSubscriber<QResponse<ArrayList<HotRankModel>>>() {
            @Override
            public void onNext(QResponse<ArrayList<HotRankModel>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ArrayList<HotRankModel>> response) {
                // Failed responses, and views that are not a HotRankView, are dropped without any
                // failure callback. Only transport errors reach notifyFailure.
                if (response.isSuccess() && view instanceof HotRankContract.HotRankView){
                    ((HotRankContract.HotRankView)view).showHotRank(response.getData());
                }
            }
        };
        httpClient.call(dataManager.getHotRank(),  hotRankSubscriber);
    }

    /**
     * profile and page are passed unchanged to getHotRankList.
     */
    public void loadHotRankList(int profile, int page){
        view.onGetStart();
        hotRankListSubscriber = new BaseSubscriber<QResponse<ResponseData<Book>>>() {
            @Override
            public void onNext(QResponse<ResponseData<Book>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ResponseData<Book>> response) {
                // Same rule as the overview: a failure or another view type leaves the view
                // untouched.
                if (response.isSuccess() && view instanceof HotRankContract.HotRankView){
                    ((HotRankContract.HotRankView)view).showHotRankList(response.getData());
                }
            }
        };
        httpClient.call(dataManager.getHotRankList(profile, page), hotRankListSubscriber);
    }
}
