/*
 * Loads one user's profile and hands it to a UserInfoView through showRefreshUserInfo.
 * loadUserInfo tells the view a load has begun, then runs the dataManager request through
 * httpClient with a subscriber kept in a field. detachView cancels that subscriber and, unlike the
 * base method, does nothing more.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.base.PresenterBase;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.contract.UserInfoContract.UserInfoView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Throwable;

public class UserInfoPresenter extends PresenterBase {

    //用户信息
    private BaseSubscriber<QResponse<UserInfo>> userInfoSubscriber;

    public UserInfoPresenter(LoadView view) {
        super(view);
    }

    public void loadUserInfo(String userId) {
        // onGetStart runs before the request is issued, so the view's start callback always comes
        // before any result or failure.
        view.onGetStart();
        userInfoSubscriber = new BaseSubscriber<QResponse<UserInfo>>() {

            @Override
            public void onNext(QResponse<UserInfo> userInfoQResponse) {
                handleResponse(userInfoQResponse);
            }

            @Override
            public void onError(Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<UserInfo> o) {
                // Only a successful response sent to a UserInfoView reaches the view. A failed
                // response gets onFailure with the server message.
                if (o.isSuccess() && view instanceof UserInfoView) {
                    ((UserInfoView) view).showRefreshUserInfo(o.getData());
                } else if (!o.isSuccess()) {
                    // Server-side failures go through notifyFailure, the same path transport
                    // errors take in onError.
                    notifyFailure(o.getMsg());
                }
            }
        };
        httpClient.call(dataManager.getUserInfo(userId), userInfoSubscriber);
    }

    @Override
    public void detachView() {
        // Only the subscriber is cancelled here; super.detachView is not called.
        cancelSubscription(userInfoSubscriber);
    }
}
