/*
 * Stand-in for Novate's RxStringCallback (com.tamic.novate.callback), which no registry serves:
 * the three callbacks of a string request, as the in-tree RxUpLoadCallback overrides them.
 */
package com.tamic.novate.callback;

public abstract class RxStringCallback {

    public abstract void onNext(Object tag, String s);

    public abstract void onError(Object tag, com.tamic.novate.Throwable e);

    public abstract void onCancel(Object tag, com.tamic.novate.Throwable e);
}
