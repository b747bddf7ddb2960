/*
 * Serves a HotRankContract.HotRankView with two requests: the list of HotRankModel ranks, and one
 * page of books for a given rank id. Each method signals onGetStart, keeps its subscriber in a
 * field and issues the request through httpClient. detachView cancels the two stored subscribers
 * and does not run the base class's detachView.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.base.BaseView;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.HotRankModel;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.presenter.contract.HotRankContract;
import com.tamic.novate.BaseSubscriber;

import java.util.ArrayList;

public class HotRankPresenter extends BasePresenter {
    /**
     * Subscriber from the latest loadHotRank call. A new call replaces it, so detachView cancels
     * only the most recent one.
     */
    private BaseSubscriber<QResponse<ArrayList<HotRankModel>>> hotRankSubscriber;
    /**
     * Subscriber from the latest loadHotRankList call, replaced on each call in the same way.
     */
    private BaseSubscriber<QResponse<ResponseData<Book>>> hotRankListSubscriber;
    public HotRankPresenter(BaseView loadView) {
        super(loadView);
    }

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
                // Network errors and failed server replies both end in notifyFailure; here it gets
                // the exception message.
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ArrayList<HotRankModel>> response) {
                // Views that are not a HotRankView are dropped; a failed response reaches
                // notifyFailure with the server message.
                if (response.isSuccess() && view instanceof HotRankContract.HotRankView){
                    ((HotRankContract.HotRankView)view).showHotRank(response.getData());
                }else if (!response.isSuccess()){
                    notifyFailure(response.getMsg());
                }
            }
        };
        // getHotRank takes no arguments, and the whole ArrayList of HotRankModel is passed to
        // showHotRank as is.
        httpClient.call(dataManager.getHotRank(),  hotRankSubscriber);
    }

    /**
     * rankId and page are passed unchanged to getHotRankList.
     */
    public void loadHotRankList(int rankId, int page){
        view.onGetStart();
        // Each reply wraps one page of Book entries in ResponseData, which showHotRankList
        // receives whole rather than unpacked.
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
                // Same rule as the overview: another view type is left untouched, a failure
                // reaches notifyFailure.
                if (response.isSuccess() && view instanceof HotRankContract.HotRankView){
                    ((HotRankContract.HotRankView)view).showHotRankList(response.getData());
                }else if (!response.isSuccess()){
                    notifyFailure(response.getMsg());
                }
            }
        };
        httpClient.call(dataManager.getHotRankList(rankId, page), hotRankListSubscriber);
    }
}
