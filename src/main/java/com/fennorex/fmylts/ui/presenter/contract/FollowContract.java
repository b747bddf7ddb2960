/*
 * Declares callbacks for the add, update and delete follow actions. Each one receives the raw,
 * untyped QResponse.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.http.QResponse;

public interface FollowContract {

    interface FollowView extends LoadView {
        void onAddStatus(QResponse response);

        void onUpdateStatus(QResponse response);

        void onDeleteStatus(QResponse response);
    }
}
