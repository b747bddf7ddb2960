/*
 * Declares the callback UserInfoPresenter uses to deliver a loaded user.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.UserInfo;

public interface UserInfoContract {

    interface UserInfoView extends LoadView {

        void showRefreshUserInfo(UserInfo data);
    }
}
