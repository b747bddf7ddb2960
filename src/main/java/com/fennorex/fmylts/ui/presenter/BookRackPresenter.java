/*
 * Feeds a book rack screen with three lists: recommendations, rankings and the user's own rack.
 * The rack is cached in the default shared preferences as JSON under BOOK_RACK_CACHE_KEY. A
 * successful fetch writes the cache, and with no network a non-empty cached copy is shown instead
 * of fetching. Each list has its own subscriber field, and detachView cancels all three.
 */
package com.fennorex.fmylts.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.presenter.contract.BookRackContract.BookRackView;
import com.fennorex.fmylts.util.JsonUtil;
import com.fennorex.fmylts.util.NetworkUtils;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

import java.util.ArrayList;
import java.util.List;

public class BookRackPresenter extends PresenterBase{
    private BaseSubscriber<QResponse<ArrayList<Book>>> recommendSubscriber;
    private BaseSubscriber<QResponse<ResponseData<Book>>> bookRackSubscriber;
    private BaseSubscriber<QResponse<ArrayList<Book>>> rankSubscriber;

    /**
     * Only a BookRackView is accepted, and the unchecked cast in the offline cache path of
     * loadBookRack relies on that.
     */
    public BookRackPresenter(BookRackView view) {
        super(view);
    }

    public void loadRecommendBooks() {
        recommendSubscriber = new BaseSubscriber<QResponse<ArrayList<Book>>>() {
            @Override
            public void onNext(QResponse<ArrayList<Book>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) view.onFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ArrayList<Book>> response) {
                if (view instanceof BookRackView) {
                    if (response.isSuccess()) {
                        ((BookRackView) view).showRecommendBooks(response.getData());
                    } else {
                        view.onFailure(response.getMsg());
                    }
                }
            }

        };
        view.onGetStart();
        // Recommendations use type list 3 and rankings use type list 6; both pass a server error
        // message to view.onFailure.
        httpClient.call(dataManager.getBookListByType(3), recommendSubscriber);

    }

    public void loadBookRack(String userId) {
        // An empty or null userId does nothing: no request, no cache read and no view callback.
        if (!TextUtils.isEmpty(userId)) {
            // offline: show the cached book rack when there is one
            if (!NetworkUtils.isNetworkConnected()) {
                String bookCaseCache = PreferenceUtil.getDefaultPrefs().getString("BOOK_RACK_CACHE_KEY", null);
                if (!TextUtils.isEmpty(bookCaseCache)) {
                    // A cache that parses to null or to an empty list is ignored, so the code
                    // falls through to a network request even while offline.
                    List<Book> books = JsonUtil.fromJsonList(bookCaseCache, new TypeToken<List<Book>>(){}.getType());
                    if ( books != null && books.size() > 0) {
                        ((BookRackView) view).showBookRack(books);
                        // Returning here skips the request, so an offline load never calls
                        // onGetStart and never refreshes the cache.
                        return;
                    }
                }
            }
            bookRackSubscriber = new BaseSubscriber<QResponse<ResponseData<Book>>>() {
                @Override
                public void onNext(QResponse<ResponseData<Book>> responseDataQResponse) {
                    handleResponse(responseDataQResponse);
                }

                @Override
                public void onError(Throwable e) {
                    if (view != null) view.onFailure(e.getMessage());
                }

                public void handleResponse(QResponse<ResponseData<Book>> response) {
                    if (view instanceof BookRackView) {
                        if (response.isSuccess()) {
                            ArrayList<Book> data = response.getData().getList();
                            // A null list is shown as an empty rack and leaves the cache as it
                            // was; an empty non-null list is cached as "[]", which the offline
                            // branch later treats as no cache.
                            if (data != null) {
                                ((BookRackView) view).showBookRack(data);
                                // The list is shown first and then stored, so the next offline
                                // load shows this same list.
                                PreferenceUtil.getDefaultEditor().putString("BOOK_RACK_CACHE_KEY", new Gson().toJson(data)).apply();
                            } else {
                                ((BookRackView) view).showBookRack(new ArrayList<Book>());
                            }
                        } else {
                            view.onFailure(response.getMsg());
                        }
                    }
                }

            };
            view.onGetStart();
            httpClient.call(dataManager.getBookRack(userId), bookRackSubscriber);
        }
    }


    public void loadRankBooks() {
        rankSubscriber = new BaseSubscriber<QResponse<ArrayList<Book>>>() {

            @Override
            public void onNext(QResponse<ArrayList<Book>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors go through notifyFailure here, while the other two loads call
                // view.onFailure directly after a null check.
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ArrayList<Book>> response) {
                if (view instanceof BookRackView) {
                    if (response.isSuccess()) {
                        ((BookRackView) view).showRankBooks(response.getData());
                    } else {
                        view.onFailure(response.getMsg());
                    }
                }
            }

        };
        view.onGetStart();
        httpClient.call(dataManager.getBookListByType(6), rankSubscriber);

    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(recommendSubscriber);
        cancelSubscription(bookRackSubscriber);
        cancelSubscription(rankSubscriber);
    }
}
