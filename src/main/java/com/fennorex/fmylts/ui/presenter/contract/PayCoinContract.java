/*
 * Declares one callback that delivers the paged PayItem data to a coin payment screen, with the
 * same signature as PayItemView's method.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.PayItem;
import com.fennorex.fmylts.model.http.ResponseData;

public interface PayCoinContract {

    interface PayCoinView extends LoadView {

        void showPayCoinResponseData(ResponseData<PayItem> data);
    }
}
