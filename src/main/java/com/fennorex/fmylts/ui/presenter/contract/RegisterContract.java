/*
 * Declares the callbacks for registration: success with the new user, plus verify-code success and
 * failure messages, the last two named the same as in VerifyCodeView.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.UserInfo;

public interface RegisterContract {

    interface RegisterView extends LoadView {

        void onRegisterSuccess(UserInfo user);

        void getVerifyCodeFailure(String msg);

        void getVerifyCodeSuccess(String msg);

    }

}
