/*
 * Fetches pay items for the user held by UserManager and passes the whole ResponseData to a
 * PayItemView. loadPayItems takes no arguments. An empty user id ends it before onGetStart, so the
 * view sees neither a loading start nor a failure.
 */
package com.fennorex.fmylts.ui.presenter;

import android.text.TextUtils;

import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.PayItem;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.presenter.contract.PayItemContract.PayItemView;
import com.fennorex.fmylts.util.UserManager;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

public class PayCoinViewPresenter extends PresenterBase {
    private BaseSubscriber<QResponse<ResponseData<PayItem>>> payCoinSubscriber;

    /**
     * Only a PayItemView is accepted here, which matches the type that handleResponse checks
     * before casting.
     */
    public PayCoinViewPresenter(PayItemView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(payCoinSubscriber);
    }

    public void loadPayItems() {
        String userId = UserManager.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            payCoinSubscriber = new BaseSubscriber<QResponse<ResponseData<PayItem>>>() {
                @Override
                public void onNext(QResponse<ResponseData<PayItem>> responseDataQResponse) {
                    handleResponse(responseDataQResponse);
                }

                @Override
                public void onError(Throwable e) {
                    // Transport errors go to notifyFailure, while a failed server response goes to
                    // view.onFailure with its message.
                    notifyFailure(e.getMessage());
                }

                public void handleResponse(QResponse<ResponseData<PayItem>> responseDataQResponse) {
                    if (view instanceof PayItemView) {
                        if (responseDataQResponse.isSuccess()) {
                            ((PayItemView)view).showPayCoinResponseData(responseDataQResponse.getData());
                        } else {
                            view.onFailure(responseDataQResponse.getMsg());
                        }
                    }
                }
            };
            view.onGetStart();
            // Each request uses the current user id and a fixed second argument of 1; a repeated
            // call replaces the stored subscriber, so detachView cancels only the latest one.
            httpClient.call(dataManager.getPayItems(userId, 1), payCoinSubscriber);
        }
    }
}
