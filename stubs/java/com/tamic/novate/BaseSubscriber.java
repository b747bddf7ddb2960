/*
 * Stand-in for Novate's BaseSubscriber (com.tamic.novate), which no registry serves. Subclasses
 * implement onNext(T) and onError(com.tamic.novate.Throwable); any error of the stream arrives
 * there wrapped with a code: the HTTP status for an HTTP error, NETWORK_ERROR otherwise.
 */
package com.tamic.novate;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public static final int NETWORK_ERROR = 1002;

    public abstract void onError(Throwable e);

    @Override
    public void onError(java.lang.Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).code() : NETWORK_ERROR;
        onError(new Throwable(e, code));
    }

    @Override
    public void onCompleted() {
    }
}
