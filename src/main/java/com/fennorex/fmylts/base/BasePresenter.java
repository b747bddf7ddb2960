/*
 * Binds PresenterBase to the plain BaseView and passes the view straight up.
 */
package com.fennorex.fmylts.base;

/**
 * @description : 基类 Presenter，视图只需是 BaseView
 */

public class BasePresenter extends PresenterBase<BaseView> {

    public BasePresenter(BaseView view) {
        super(view);
    }
}
