/*
 * Base presenter that holds a view of type T together with the shared ApiManager and its Novate
 * client, both fetched in the constructor. attachView sets the view and detachView clears it.
 * notifyFailure forwards an error only while a view is attached, so failures reported after
 * detachView are dropped. cancelSubscription unsubscribes a request only when it is non-null and
 * still subscribed.
 */
package com.fennorex.fmylts.base;

import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.util.Logger;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;

/**
 * @description : 基类 Presenter
 */

public class PresenterBase<T extends BaseView> {

    Logger logger = Logger.forTag("PresenterBase");

    protected T view;

    protected ApiManager dataManager;

    protected Novate httpClient;

    public PresenterBase(T view) {
        dataManager = ApiManager.getInstance();
        httpClient = dataManager.getNovate();
        attachView(view);
    }

    public void attachView(T view) {
        this.view = view;
        logger.debug("attachView");
    }

    public void detachView() {
        this.view = null;
        logger.debug("detachView");
    }

    protected void notifyFailure(String msg) {
        if (view != null) {
            view.onFailure(msg);
        }
    }

    protected void cancelSubscription(BaseSubscriber subscription) {
        logger.debug("PresenterBase:UnSubscribe");
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


}
