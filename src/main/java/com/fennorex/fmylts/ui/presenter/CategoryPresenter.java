/*
 * Fetches the category list as an ArrayList of Free items and hands it to a
 * CategoryContract.CategoryView. The one stored subscriber is cancelled in detachView after the
 * base detach.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.base.BaseView;
import com.fennorex.fmylts.model.Free;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.contract.CategoryContract;
import com.tamic.novate.BaseSubscriber;

import java.util.ArrayList;

public class CategoryPresenter extends BasePresenter {
    private BaseSubscriber<QResponse<ArrayList<Free>>> categorySubscriber;

    public CategoryPresenter(BaseView loadView) {
        super(loadView);
    }

    public void loadCategories(){
        view.onGetStart();
        categorySubscriber = new BaseSubscriber<QResponse<ArrayList<Free>>>() {
            @Override
            public void onNext(QResponse<ArrayList<Free>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ArrayList<Free>> response) {
                // A view that is not a CategoryView gets neither the data nor a failure for a
                // server reply.
                if (view instanceof CategoryContract.CategoryView){
                    // A failed response gets onFailure with the server message.
                    if (response.isSuccess()){
                        ((CategoryContract.CategoryView)view).showCategoryData(response.getData());
                    }else{
                        notifyFailure(response.getMsg());
                    }
                }
            }
        };

        // getCategories takes no arguments, so every call asks for the same list. Each call
        // replaces categorySubscriber, and only the latest is cancelled on detach.
        httpClient.call(dataManager.getCategories(), categorySubscriber);
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(categorySubscriber);
    }
}
