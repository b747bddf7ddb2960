/*
 * Requests a popup of the given type and passes the whole response to a PopupContract.PopupView.
 * The one stored subscriber is cancelled in detachView, which does not run the base class's
 * detachView.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.base.BaseView;
import com.fennorex.fmylts.model.PopupModel;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.contract.PopupContract;
import com.tamic.novate.BaseSubscriber;

public class PopupPresenter extends BasePresenter {
    private BaseSubscriber<QResponse<PopupModel>> popupSubscriber;
    public PopupPresenter(BaseView loadView) {
        super(loadView);
    }

    @Override
    public void detachView() {
        cancelSubscription(popupSubscriber);
    }

    /**
     * type goes unchanged to getPopup. Each call replaces popupSubscriber, so detachView cancels
     * only the latest request.
     */
    public void loadPopup(int type) {
        view.onGetStart();
        popupSubscriber = new BaseSubscriber<QResponse<PopupModel>>() {
            @Override
            public void onNext(QResponse<PopupModel> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Network errors take the same notifyFailure path as a failed server reply,
                // carrying the exception message.
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<PopupModel> response) {
                // A failed response reaches notifyFailure with the server message. On success the
                // whole response, not only its data, goes to showPopup.
                if (response.isSuccess() && view instanceof PopupContract.PopupView) {
                    ((PopupContract.PopupView) view).showPopup(response);
                } else if (!response.isSuccess()) {
                    notifyFailure(response.getMsg());
                }
            }
        };
        httpClient.call(dataManager.getPopup(type), popupSubscriber);
    }
}
