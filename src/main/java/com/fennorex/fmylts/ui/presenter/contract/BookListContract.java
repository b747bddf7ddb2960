/*
 * Declares one callback that delivers a page of books together with the total count and that
 * page's index.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Book;

import java.util.ArrayList;

public interface BookListContract {

    interface BookListView extends LoadView {

        void showBookList(ArrayList<Book> books, int totalCount, int pageIndex);

    }
}
