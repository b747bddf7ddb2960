/*
 * Two independent requests follow one pattern: signal onGetStart, store a new BaseSubscriber in a
 * field, and issue the dataManager request through httpClient. Each subscriber unpacks the data
 * and calls the matching CardContract.CardView method, and any exception while unpacking is
 * reported with the fixed message "data parse error". detachView cancels both stored subscribers
 * after the base detach.
 */
package com.fennorex.fmylts.ui.presenter;

import com.google.gson.reflect.TypeToken;
import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.base.BaseView;
import com.fennorex.fmylts.model.CardCategory;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.presenter.contract.CardContract;
import com.fennorex.fmylts.util.JsonUtil;
import com.tamic.novate.BaseSubscriber;

import java.util.ArrayList;

/**
 * Loads card categories and paged card programs. The category data arrives typed as
 * com.google.gson.JsonObject and is parsed here rather than by the HTTP layer.
 */
public class CardPresenter extends BasePresenter {
    private BaseSubscriber<QResponse<com.google.gson.JsonObject>> categorySubscriber;
    private BaseSubscriber<QResponse<ResponseData<CardProgram>>> programSubscriber;
    public CardPresenter(BaseView loadView) {
        super(loadView);
    }

    public void loadCategories() {
        view.onGetStart();
        categorySubscriber = new BaseSubscriber<QResponse<com.google.gson.JsonObject>>() {
            @Override
            public void onNext(QResponse<com.google.gson.JsonObject> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<com.google.gson.JsonObject> response) {
                // isSuccess is not consulted here; whether the data can be read decides the
                // outcome. A view that is not a CardView receives nothing.
                if (view instanceof CardContract.CardView) {
                    try {
                        // The categoryList array is turned back into a JSON string and parsed with
                        // a TypeToken into ArrayList<CardCategory>. Null data, or a missing
                        // categoryList key (getAsJsonArray then returns null), throws inside the
                        // try and ends in the catch.
                        ArrayList<CardCategory> list = JsonUtil.fromJsonList(response.getData().getAsJsonArray("categoryList").toString(),
                                new TypeToken<ArrayList<CardCategory>>() {
                                }.getType());
                        ((CardContract.CardView) view).showCardCategories(list);
                    } catch (Exception e) {
                        view.onFailure("data parse error");
                    }
                }
            }
        };
        httpClient.call(dataManager.getCardCategories(),  categorySubscriber);
    }

    /**
     * cid and page go unchanged to getCardPrograms. page is also handed back to showCardPrograms,
     * so the view receives the page number along with that page's list.
     */
    public void loadPrograms(String cid, int page) {
        view.onGetStart();
        programSubscriber = new BaseSubscriber<QResponse<ResponseData<CardProgram>>>() {
            @Override
            public void onNext(QResponse<ResponseData<CardProgram>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                view.onFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ResponseData<CardProgram>> response) {
                try {
                    // Null data throws on getList inside the try and is reported as "data parse
                    // error".
                    if (view instanceof CardContract.CardView) {
                        ((CardContract.CardView) view).showCardPrograms(response.getData().getList(),page);
                    }
                } catch (Exception e) {
                    view.onFailure("data parse error");
                }
            }
        };
        httpClient.call(dataManager.getCardPrograms(cid, page), programSubscriber);
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(categorySubscriber);
        cancelSubscription(programSubscriber);
    }
}
