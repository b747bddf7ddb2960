/*
 * Declares the three callbacks RechargePresenter uses, one for each of its requests: pre-order,
 * order info and order status. Each receives the response's data as a JSON object.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;

public interface RechargeContract {

    interface RechargeView extends LoadView {

        void showRechargeOrderPre(com.google.gson.JsonObject data);

        void showRechargeOrderInfo(com.google.gson.JsonObject data);

        void showRechargeOrderStatus(com.google.gson.JsonObject data);

    }
}
