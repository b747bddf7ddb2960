/*
 * Declares callbacks for getting a verify code and binding a phone. Binding success receives the
 * whole JSON response, and the verify-code methods match RegisterView's.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.http.QResponse;

public interface VerifyCodeContract {

    interface VerifyCodeView extends LoadView {

        void getVerifyCodeFailure(String msg);

        void getVerifyCodeSuccess(String msg);

        void onBindPhoneSuccess(QResponse<com.google.gson.JsonObject> resultData);

    }

}
