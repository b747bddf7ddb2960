package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Book;

import java.util.List;

public interface BookCollectionContract {

    /**
     * Three separate callbacks, one per list: the shelf, the rank notices and the recommendations.
     */
    interface BookCollectionView extends LoadView {

        void showBookRack(List<Book> data);

        void showRankBooks(List<Book> data);

        void showRecommendBooks(List<Book> data);
    }
}
