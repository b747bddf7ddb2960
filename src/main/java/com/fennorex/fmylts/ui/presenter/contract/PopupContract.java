/*
 * Declares one callback that passes the whole popup response, status and message included, to the
 * view.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.PopupModel;
import com.fennorex.fmylts.model.http.QResponse;

public interface PopupContract {

    interface PopupView extends LoadView {

        void showPopup(QResponse<PopupModel> response);
    }
}
