/*
 * Drives the recharge flow over the network: pre-ordering, fetching order info and checking order
 * status, each a separate request built by dataManager and run through httpClient, both inherited
 * from PresenterBase. Each public method builds a fresh BaseSubscriber, stores it in that
 * request's field and only then starts the call. On a successful response to a RechargeView, the
 * subscriber calls the matching show method. Any other response goes to view.onFailure with the
 * server message. Transport errors go to notifyFailure. detachView cancels the latest subscriber
 * of each kind.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.contract.RechargeContract.RechargeView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

public class RechargePresenter extends PresenterBase {

    /**
     * Each field holds only the most recent subscriber for its request type. Calling a load method
     * again overwrites the field, so detachView can reach only that latest subscriber.
     */
    private BaseSubscriber<QResponse<com.google.gson.JsonObject>> orderInfoSubscriber, orderStatusSubscriber;
    private BaseSubscriber<QResponse<com.google.gson.JsonObject>> prepaySubscriber;

    public RechargePresenter(LoadView view) {
        super(view);
    }

    //预下单
    public void createPrepay(String userId) {
        prepaySubscriber = new BaseSubscriber<QResponse<com.google.gson.JsonObject>>() {
            @Override
            public void onNext(QResponse<com.google.gson.JsonObject> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<com.google.gson.JsonObject> o) {
                // A successful response still reaches onFailure when the view is not a
                // RechargeView, because both conditions must hold for the success branch.
                if (view instanceof RechargeView && o.isSuccess()) {
                    ((RechargeView) view).showRechargeOrderPre(o.getData());
                } else {
                    view.onFailure(o.getMsg());
                }
            }
        };
        // The subscriber is stored before the call starts, so a detach that happens while the
        // request is running finds it in the field.
        httpClient.call(dataManager.getRechargeOrderPre(userId), prepaySubscriber);
    }

    public void loadOrderInfo(String userId, int money, int payType, int coinType, String tradeNo, String noticeUrl) {
        orderInfoSubscriber = new BaseSubscriber<QResponse<com.google.gson.JsonObject>>() {
            @Override
            public void onNext(QResponse<com.google.gson.JsonObject> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<com.google.gson.JsonObject> o) {
                if (view instanceof RechargeView && o.isSuccess()) {
                    ((RechargeView) view).showRechargeOrderInfo(o.getData());
                } else {
                    view.onFailure(o.getMsg());
                }
            }
        };
        // All six arguments pass to dataManager unchanged. No range or null checks happen here.
        httpClient.call(dataManager.getRechargeOrderInfo(userId, money, payType, coinType, tradeNo, noticeUrl), orderInfoSubscriber);
    }

    public void loadOrderStatus(String orderNo, int goodsId) {
        orderStatusSubscriber = new BaseSubscriber<QResponse<com.google.gson.JsonObject>>() {
            @Override
            public void onNext(QResponse<com.google.gson.JsonObject> response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<com.google.gson.JsonObject> o) {
                if (view instanceof RechargeView && o.isSuccess()) {
                    ((RechargeView) view).showRechargeOrderStatus(o.getData());
                } else {
                    view.onFailure(o.getMsg());
                }
            }
        };
        httpClient.call(dataManager.getRechargeOrderStatus(orderNo, goodsId), orderStatusSubscriber);
    }


    @Override
    public void detachView() {
        // The base detach runs first, then each of the three stored subscribers is cancelled.
        super.detachView();
        cancelSubscription(orderInfoSubscriber);
        cancelSubscription(orderStatusSubscriber);
        cancelSubscription(prepaySubscriber);
    }
}
