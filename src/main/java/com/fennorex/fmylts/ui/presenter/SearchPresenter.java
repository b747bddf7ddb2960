/*
 * Serves a SearchContract.SearchView with two requests: a hot-search book list and a paged keyword
 * search. Each method builds and stores its subscriber first, then calls view.onGetStart and
 * issues the request. detachView cancels both after the base detach. The constructor accepts only
 * a SearchView, yet each handler still checks the view type before calling it.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.presenter.contract.SearchContract;
import com.tamic.novate.BaseSubscriber;

import java.util.ArrayList;

public class SearchPresenter extends BasePresenter {

    private BaseSubscriber<QResponse<ArrayList<Book>>> hotSearchSubscriber;
    private BaseSubscriber<QResponse<ResponseData<Book>>> searchBookSubscriber;

    public SearchPresenter(SearchContract.SearchView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(hotSearchSubscriber);
        cancelSubscription(searchBookSubscriber);
    }

    public void loadHotSearch(){
        hotSearchSubscriber = new BaseSubscriber<QResponse<ArrayList<Book>>>() {
            @Override
            public void onNext(QResponse<ArrayList<Book>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Network errors from either request go to notifyFailure with the exception
                // message.
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ArrayList<Book>> response) {
                if (view instanceof SearchContract.SearchView){
                    // A failed hot-search reply goes straight to view.onFailure, while a failed
                    // keyword search below goes through notifyFailure.
                    if (response.isSuccess()){
                        ((SearchContract.SearchView)view).showHotSearchData(response.getData());
                    }else{
                        view.onFailure(response.getMsg());
                    }
                }
            }
        };
        view.onGetStart();
        // getHotSearch is always called with the constant 2, and its reply is a plain list of Book
        // passed to showHotSearchData.
        httpClient.call(dataManager.getHotSearch(2), hotSearchSubscriber);
    }

    /**
     * keyword and page are passed unchanged to searchBook. Each response carries one ResponseData
     * page.
     */
    public void searchBook(String keyword,int page){
        searchBookSubscriber = new BaseSubscriber<QResponse<ResponseData<Book>>>() {
            @Override
            public void onNext(QResponse<ResponseData<Book>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ResponseData<Book>> response) {
                // Only a SearchView receives results or failures for a server reply, and
                // showSearchBookData gets the ResponseData whole.
                if (view instanceof SearchContract.SearchView){
                    if (response.isSuccess()){
                        ((SearchContract.SearchView)view).showSearchBookData(response.getData());
                    }else{
                        notifyFailure(response.getMsg());
                    }
                }
            }
        };
        view.onGetStart();
        httpClient.call(dataManager.searchBook(keyword, page), searchBookSubscriber);
    }

}
