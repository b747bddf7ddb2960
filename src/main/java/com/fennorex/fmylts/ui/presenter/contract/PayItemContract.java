/*
 * Declares one callback that delivers paged PayItem data to a view, with a signature that matches
 * PayCoinView's method.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.PayItem;
import com.fennorex.fmylts.model.http.ResponseData;

public interface PayItemContract {

    interface PayItemView extends LoadView {

        void showPayCoinResponseData(ResponseData<PayItem> data);
    }
}
