/*
 * Upload callback that overrides the next, error and cancel events of the string callback with
 * empty bodies, so all three are ignored.
 */
package com.tamic.novate.callback;

/**
 * use for upload
 */

public  class RxUpLoadCallback extends RxStringCallback {


    @Override
    public void onNext(Object tag, String s) {
    }

    @Override
    public void onError(Object t, com.tamic.novate.Throwable e) {
    }

    @Override
    public void onCancel(Object t, com.tamic.novate.Throwable e) {
    }
}
