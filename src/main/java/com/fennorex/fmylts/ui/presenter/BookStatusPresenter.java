/*
 * Adds, changes and removes a user's status for a book by calling updateBookStatus with an
 * operation code of 1, 3 or 2. Each call needs a non-empty userId; without one it returns with no
 * request and no callback. Replies go unchecked to the matching FollowView callback, and
 * detachView cancels the latest subscriber of each operation.
 */
package com.fennorex.fmylts.ui.presenter;

import android.text.TextUtils;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.contract.FollowContract.FollowView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

public class BookStatusPresenter extends PresenterBase{
    /**
     * Each operation has its own field, so a delete, an add and an update can be in flight
     * together without one replacing another's subscriber, and detachView can cancel each.
     */
    private BaseSubscriber<QResponse> deleteStatusSubscriber;
    private BaseSubscriber<QResponse> addStatusSubscriber;
    private BaseSubscriber<QResponse> updateStatusSubscriber;

    public BookStatusPresenter(LoadView view) {
        super(view);
    }

    public void deleteStatus(String userId, String bookId) {
        if (!TextUtils.isEmpty(userId)) {
            deleteStatusSubscriber = new BaseSubscriber<QResponse>() {
                @Override
                public void onNext(QResponse response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    // Transport errors from all three operations go through notifyFailure rather
                    // than a FollowView callback.
                    notifyFailure(e.getMessage());
                }

                public void handleResponse(QResponse response) {
                    if (view instanceof FollowView) {
                        // A null response is dropped; a non-null one is passed on whether or not
                        // it reports success, so the view checks the outcome.
                        if (response != null)
                            ((FollowView) view).onDeleteStatus(response);
                    }
                }
            };
            // Delete sends code 2 with a fixed status of -1 in place of a status from the caller.
            httpClient.call(dataManager.updateBookStatus(userId, bookId, 2, -1), deleteStatusSubscriber);
        }
    }

    public void addStatus(String userId, String bookId, int status) {
        if (!TextUtils.isEmpty(userId)) {
            addStatusSubscriber = new BaseSubscriber<QResponse>() {
                @Override
                public void onNext(QResponse response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    notifyFailure(e.getMessage());
                }

                public void handleResponse(QResponse response) {
                    if (view instanceof FollowView) {
                        if (response != null)
                            ((FollowView) view).onAddStatus(response);
                    }
                }
            };
            // Add sends code 1 and update sends code 3, each with the caller's status; apart from
            // that code they differ only in which view callback they reach.
            httpClient.call(dataManager.updateBookStatus(userId, bookId, 1, status), addStatusSubscriber);
        }
    }

    public void updateStatus(final String userId, final String bookId, int status) {
        if (!TextUtils.isEmpty(userId)) {
            updateStatusSubscriber = new BaseSubscriber<QResponse>() {
                @Override
                public void onNext(QResponse response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable e) {
                    notifyFailure(e.getMessage());
                }

                public void handleResponse(QResponse response) {
                    if (view instanceof FollowView) {
                        if (response != null)
                            ((FollowView) view).onUpdateStatus(response);
                    }
                }
            };

            httpClient.call(dataManager.updateBookStatus(userId, bookId, 3, status), updateStatusSubscriber);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(deleteStatusSubscriber);
        cancelSubscription(addStatusSubscriber);
        cancelSubscription(updateStatusSubscriber);
    }
}
