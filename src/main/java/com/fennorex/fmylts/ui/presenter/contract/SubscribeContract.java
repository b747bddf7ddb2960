/*
 * Declares one callback that reports a subscribe result with its state, action and audio id.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;

public interface SubscribeContract {

    interface SubscribeView extends LoadView {

        void onSubscribeResult(boolean state, String action, int audioId);

    }
}
