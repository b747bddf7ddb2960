/*
 * Loads the purchasable pay items for the signed-in user and hands the server's ResponseData to a
 * PayCoinView. The user id comes from UserManager, not from the caller; with no id nothing is
 * requested and the view gets no callback.
 */
package com.fennorex.fmylts.ui.presenter;

import android.text.TextUtils;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.PayItem;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.presenter.contract.PayCoinContract.PayCoinView;
import com.fennorex.fmylts.util.UserManager;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

public class PayCoinPresenter extends PresenterBase {
    private BaseSubscriber<QResponse<ResponseData<PayItem>>> payCoinSubscriber;

    public PayCoinPresenter(LoadView view) {
        super(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Only the subscriber from the most recent loadPayItems call is held, so that is the one
        // cancelled.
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
                    notifyFailure(e.getMessage());
                }

                public void handleResponse(QResponse<ResponseData<PayItem>> responseDataQResponse) {
                    if (view instanceof PayCoinView) {
                        // A view that is not a PayCoinView gets no callback either way; for a
                        // PayCoinView, a failed response leads to onFailure with the server
                        // message.
                        if (responseDataQResponse.isSuccess()) {
                            ((PayCoinView)view).showPayCoinResponseData(responseDataQResponse.getData());
                        } else {
                            view.onFailure(responseDataQResponse.getMsg());
                        }
                    }
                }
            };
            view.onGetStart();
            // The second argument is fixed at 1 for every request.
            httpClient.call(dataManager.getPayItems(userId, 1), payCoinSubscriber);
        }
    }
}
