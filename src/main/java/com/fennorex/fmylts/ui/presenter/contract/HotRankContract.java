/*
 * Declares callbacks for the hot rank screen: the list of rank entries, and the paged book data
 * for one rank.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.HotRankModel;
import com.fennorex.fmylts.model.http.ResponseData;

import java.util.ArrayList;

public interface HotRankContract {

    interface HotRankView extends LoadView {

        void showHotRank(ArrayList<HotRankModel> data);

        void showHotRankList(ResponseData<Book> data);
    }
}
