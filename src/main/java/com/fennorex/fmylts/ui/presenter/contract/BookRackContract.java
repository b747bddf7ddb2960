package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Book;

import java.util.List;

public interface BookRackContract {

    /**
     * The book rack screen: recommendations, the user's shelf and the rank notices.
     */
    interface BookRackView extends LoadView {

        void showRecommendBooks(List<Book> data);

        void showBookRack(List<Book> data);

        void showRankBooks(List<Book> data);
    }
}
