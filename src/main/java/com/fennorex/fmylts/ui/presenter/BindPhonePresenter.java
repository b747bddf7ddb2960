/*
 * Drives a phone-binding screen in two steps: getVerifyCode asks the server to send a code to a
 * number, and bindPhone submits the number, that code and the user id. Results reach the view only
 * when it is a VerifyCodeView; other view types get nothing on success. Each request keeps its own
 * subscriber field so that detachView can cancel both.
 */
package com.fennorex.fmylts.ui.presenter;

import com.google.gson.JsonObject;
import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.contract.VerifyCodeContract.VerifyCodeView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

public class BindPhonePresenter extends PresenterBase{
    private BaseSubscriber<QResponse<JsonObject>> bindPhoneSubscriber;
    private BaseSubscriber<QResponse> verifyCodeSubscriber;

    public BindPhonePresenter(LoadView view) {
        super(view);
    }

    public void bindPhone(String phoneNum, String code, String userId) {
        bindPhoneSubscriber = new BaseSubscriber<QResponse<JsonObject>>() {
            @Override
            public void onNext(QResponse<JsonObject> jsonObjectQResponse) {
                handleResponse(jsonObjectQResponse);
            }

            @Override
            public void onError(Throwable e) {
                // Unlike getVerifyCode, this error path calls the view directly and skips it when
                // the view is null.
                if (view != null) view.onFailure(e.getMessage());
            }

            public void handleResponse(QResponse<JsonObject> jsonObjectQResponse) {
                // The whole response is forwarded without checking isSuccess, so the view decides
                // between success and a server-side error.
                if (view instanceof VerifyCodeView) {
                    ((VerifyCodeView) view).onBindPhoneSuccess(jsonObjectQResponse);
                }
            }
        };
        httpClient.call(dataManager.bindPhone(phoneNum, code, userId), bindPhoneSubscriber);
    }

    public void getVerifyCode(String phoneNum) {
        verifyCodeSubscriber = new BaseSubscriber<QResponse>() {
            @Override
            public void onNext(QResponse qResponse) {
                handleResponse(qResponse);
            }

            @Override
            public void onError(Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse qResponse) {
                if (view instanceof VerifyCodeView) {
                    // The server message is passed on in both branches, so the same text serves as
                    // the confirmation or as the error reason.
                    if (qResponse.isSuccess()) {
                        ((VerifyCodeView) view).getVerifyCodeSuccess(qResponse.getMsg());
                    } else {
                        ((VerifyCodeView) view).getVerifyCodeFailure(qResponse.getMsg());
                    }
                }
            }
        };
        httpClient.call(dataManager.getVerifyCode(phoneNum, 4), verifyCodeSubscriber);
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(bindPhoneSubscriber);
        cancelSubscription(verifyCodeSubscriber);
    }
}
