/*
 * Loads what a book detail screen shows and reports reader reactions: the book's details, a
 * recommendation list, a like, and two plain-text reports for likes and views. Each action stores
 * its subscriber in its own field, calls view.onGetStart and hands the request to httpClient.
 * Results reach the view only when it is a BookDetailsView. detachView cancels all five fields,
 * but each field holds only the subscriber from the latest call of its action.
 */
package com.fennorex.fmylts.ui.presenter;

import com.google.gson.JsonObject;
import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.contract.BookDetailsContract.BookDetailsView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

import java.util.ArrayList;

public class BookDetailsPresenter extends PresenterBase {
    private BaseSubscriber<QResponse<BookDetails>> bookDetailsSubscriber;
    private BaseSubscriber<QResponse<ArrayList<Book>>> recommendSubscriber;
    private BaseSubscriber<QResponse<JsonObject>> zanSubscriber;
    private BaseSubscriber<String> platformZanSubscriber;
    private BaseSubscriber<String> platformLookSubscriber;

    public BookDetailsPresenter(LoadView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(bookDetailsSubscriber);
        cancelSubscription(recommendSubscriber);
        cancelSubscription(zanSubscriber);
        cancelSubscription(platformZanSubscriber);
        cancelSubscription(platformLookSubscriber);
    }

    public void loadBookDetails(String bookId) {
        // onGetStart runs here before the subscriber is built, whereas the other actions call it
        // just before httpClient.call.
        view.onGetStart();
        bookDetailsSubscriber = new BaseSubscriber<QResponse<BookDetails>>() {

            @Override
            public void onNext(QResponse<BookDetails> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) view.onFailure(e.getMessage());
            }

            public void handleResponse(QResponse<BookDetails> response) {
                // Any exception thrown while reporting, whether from the view or from reading the
                // response, is caught and dropped, so the view then gets no callback at all.
                try {
                    // The else branch also covers a view that is not a BookDetailsView: for a
                    // plain LoadView, even a successful response ends in onFailure with the server
                    // message.
                    if (view instanceof BookDetailsView && response.isSuccess()) {
                        ((BookDetailsView) view).showBookDetailsInfo(response.getData());
                    } else {
                        view.onFailure(response.getMsg());
                    }
                } catch (Exception ignore) {
                }
            }

        };
        httpClient.call(dataManager.getBookDetails(bookId), bookDetailsSubscriber);

    }


    /**
     * 获取推荐书籍
     */
    public void loadRecommendBooks() {
        // Recommendations come from the type-based list with type id 1; a view that is not a
        // BookDetailsView gets neither data nor a failure.
        recommendSubscriber = new BaseSubscriber<QResponse<ArrayList<Book>>>() {

            @Override
            public void onNext(QResponse<ArrayList<Book>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors go through notifyFailure here, while loadBookDetails calls
                // view.onFailure itself after a null check.
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ArrayList<Book>> response) {
                if (view instanceof BookDetailsView) {
                    if (response.isSuccess()) {
                        ((BookDetailsView) view).showBookRecommendData(response.getData());
                    } else {
                        view.onFailure(response.getMsg());
                    }
                }
            }

        };
        view.onGetStart();
        httpClient.call(dataManager.getBookListByType(1), recommendSubscriber);

    }

    /**
     * 顶赞，此处不验证用户是否登录
     */
    public void reportZan(String bookId, int type) {
        zanSubscriber = new BaseSubscriber<QResponse<JsonObject>>() {
            @Override
            public void onNext(QResponse<JsonObject> jsonObjectQResponse) {
                handleResponse(jsonObjectQResponse);
            }

            @Override
            public void onError(Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<JsonObject> jsonObjectQResponse) {
                // The raw JSON response is passed through unchecked, leaving success handling to
                // showReportZan.
                if (view instanceof BookDetailsView) {
                    ((BookDetailsView) view).showReportZan(jsonObjectQResponse);
                }
            }

        };
        view.onGetStart();
        httpClient.call(dataManager.reportZan(bookId, type), zanSubscriber);

    }


    public void reportPlatformZan(String bookId) {
        // The body arrives as a plain string rather than a QResponse, so there is no isSuccess
        // check and the string goes to the view as is.
        platformZanSubscriber = new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                handleResult(s);
            }

            @Override
            public void onError(Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResult(String result) {
                if (view instanceof BookDetailsView) {
                    ((BookDetailsView) view).showReportZanByIfeng(result);
                }
            }

        };
        view.onGetStart();
        httpClient.call(dataManager.reportPlatformZan(bookId), platformZanSubscriber);
    }

    public void reportPlatformLook(String bookId) {
        // Same shape as reportPlatformZan: the plain string result goes straight to the view's
        // look-report callback.
        platformLookSubscriber = new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                handleResult(s);
            }

            @Override
            public void onError(Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResult(String result) {
                if (view instanceof BookDetailsView) {
                    ((BookDetailsView) view).showReportLookByIfeng(result);
                }
            }

        };
        view.onGetStart();
        httpClient.call(dataManager.reportPlatformLook(bookId), platformLookSubscriber);
    }
}
