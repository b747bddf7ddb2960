/*
 * Loads one page of books for a list screen whose data source is fixed at construction. loadPage
 * picks a request from loadType, and from loadSubType for home cards: either a paged search that
 * returns page and maxPage, or an unpaged list by type id. At most one subscriber is created per
 * call, a matching result goes to a BookListView, and detachView cancels whichever subscribers are
 * stored.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.activity.BookListActivity;
import com.fennorex.fmylts.ui.presenter.contract.BookListContract.BookListView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

import java.util.ArrayList;

import rx.Observable;

public class BookListPresenter extends PresenterBase {
    private BaseSubscriber<QResponse<ResponseData<Book>>> bookListSubscriber;
    private BaseSubscriber<QResponse<ArrayList<Book>>> fallbackBookListSubscriber;
    /**
     * Selects the request in loadPage; this and the other query fields are set only in the
     * constructor, so one presenter keeps querying the same source.
     */
    private int loadType;
    /**
     * Read only in the BOOK_FROM_HOME_CARD case; any value there other than 1 or 2 leaves both
     * requests null.
     */
    private int loadSubType;
    /**
     * Holds either a search keyword or, for the home card subtype 1, a numeric type id parsed with
     * Integer.valueOf.
     */
    private String queryText;
    private int classId;
    private String categoryId;

    public BookListPresenter(LoadView view, String keyWord, int classId, String categoryId, int loadType, int loadSubType) {
        super(view);
        this.queryText = keyWord;
        this.classId = classId;
        this.categoryId = categoryId;
        this.loadType = loadType;
        this.loadSubType = loadSubType;
    }


    public void loadPage(int page) {
        // Both stay null until a case assigns one, and the null checks below depend on that.
        Observable<QResponse<ResponseData<Book>>> observable = null;
        Observable<QResponse<ArrayList<Book>>> fallbackObservable = null;
        // loadType 2 with loadSubType 1 loads an unpaged list by type id; unknown combinations load nothing
        switch (loadType) {
            case BookListActivity.BOOK_FROM_HOME_TYPE:
                observable = dataManager.getClassBooks(classId, page);
                break;
            case BookListActivity.BOOK_FROM_HOME_CARD:
                if (loadSubType == 1) {
                    // queryText must be a decimal integer string: "12" requests type list 12,
                    // while null or "abc" makes Integer.valueOf throw NumberFormatException before
                    // any request is sent.
                    fallbackObservable = dataManager.getBookListByType(Integer.valueOf(queryText));
                } else if (loadSubType == 2) {
                    // Same search as loadType 3: queryText is the keyword, and channel and category
                    // are empty.
                    observable = dataManager.searchBooks(queryText, "", "", page);
                }
                break;
            case BookListActivity.BOOK_FROM_HOME_CATEGORY:
                observable = dataManager.searchBooks(queryText, "", "", page);
                break;
            case BookListActivity.BOOK_FROM_CATEGORY_PAGE:
                // Searches by channel and category with an empty keyword. For example, classId 7
                // is sent as "7".
                observable = dataManager.searchBooks("", String.valueOf(classId), this.categoryId, page);
                break;
            default:
        }
        // Neither request was set, so the loadType and loadSubType pair matched no case; the view
        // gets onFailure without a preceding onGetStart.
        if (observable == null && fallbackObservable == null) {
            view.onFailure("params is error");
        } else {
            view.onGetStart();
            if (null != observable) {
                bookListSubscriber = new BaseSubscriber<QResponse<ResponseData<Book>>>() {
                    @Override
                    public void onNext(QResponse<ResponseData<Book>> qResponse) {
                        handleResponse(qResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyFailure(e.getMessage());
                    }

                    public void handleResponse(QResponse<ResponseData<Book>> response) {
                        if (view instanceof BookListView) {
                            if (response.isSuccess()) {
                                ResponseData<Book> data = response.getData();
                                ((BookListView) view).showBookList(data.getList(), data.getPage(), data.getMaxPage());
                            } else {
                                notifyFailure(response.getMsg());
                            }
                        }
                    }

                };
                httpClient.call(observable, bookListSubscriber);
            } else {
                fallbackBookListSubscriber = new BaseSubscriber<QResponse<ArrayList<Book>>>() {
                    @Override
                    public void onNext(QResponse<ArrayList<Book>> arrayListQResponse) {
                        handleResponse(arrayListQResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyFailure(e.getMessage());
                    }

                    public void handleResponse(QResponse<ArrayList<Book>> response) {
                        if (view instanceof BookListView) {
                            if (response.isSuccess()) {
                                ((BookListView) view).showBookList(response.getData(), 1, 1);
                            } else {
                                notifyFailure(response.getMsg());
                            }
                        }
                    }

                };
                httpClient.call(fallbackObservable, fallbackBookListSubscriber);
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(bookListSubscriber);
        cancelSubscription(fallbackBookListSubscriber);
    }
}
