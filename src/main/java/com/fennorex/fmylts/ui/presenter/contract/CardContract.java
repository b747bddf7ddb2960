/*
 * Declares callbacks for a card screen: first the list of card categories, then the programs for
 * one category, identified by an index.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.CardCategory;
import com.fennorex.fmylts.model.CardProgram;

import java.util.ArrayList;

public interface CardContract {

    interface CardView extends LoadView {

        void showCardCategories(ArrayList<CardCategory> data);

        void showCardPrograms(ArrayList<CardProgram> data, int index);
    }
}
