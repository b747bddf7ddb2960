package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Book;

import java.util.List;

public interface BookCollectionContract {

    /**
     * Three separate callbacks, one per list: hot, new and free books.
     */
    interface BookCollectionView extends LoadView {

        void showHotBooks(List<Book> data);

        void showNewBooks(List<Book> data);

        void showFreeBooks(List<Book> data);
    }
}
