/*
 * Declares callbacks for the search screen: a plain list of hot search books, and paged results
 * for one query.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.http.ResponseData;

import java.util.List;

public interface SearchContract {


    interface SearchView extends LoadView {

        void showHotSearchData(List<Book> data);

        void showSearchBookData(ResponseData<Book> responseData);

    }

}
