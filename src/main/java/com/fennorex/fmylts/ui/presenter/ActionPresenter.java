/*
 * Sends one user action on a book to the server and reports the outcome to a SubscribeView, tagged
 * with the list position the caller passed in. Each submit builds a new subscriber and stores it
 * in the field, so detachView cancels only the one from the latest call.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.contract.SubscribeContract.SubscribeView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

public class ActionPresenter extends PresenterBase{
    private BaseSubscriber<QResponse> submitSubscriber;

    public ActionPresenter(LoadView view) {
        super(view);
    }

    /**
     * position is not sent to the server; the subscriber captures it and hands it back unchanged,
     * so the view can tell which row the result belongs to.
     */
    public void submit(String userId, String bookId, int actionType, String actionExt, final int position) {
        submitSubscriber = new BaseSubscriber<QResponse>() {
            @Override
            public void onNext(QResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse response) {
                if (view instanceof SubscribeView) {
                    ((SubscribeView) view).onSubscribeResult(response.isSuccess(), response.getMsg(), position);
                }
            }
        };
        httpClient.call(dataManager.submitAction(userId, bookId, actionType, actionExt), submitSubscriber);
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(submitSubscriber);
    }
}
