/*
 * Declares one callback that passes the category screen its list of Free items.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Free;

import java.util.ArrayList;

public interface CategoryContract {

    interface CategoryView extends LoadView {

        void showCategoryData(ArrayList<Free> data);
    }
}
