/*
 * Lists the callbacks a book details screen receives: the book's details, a list of recommended
 * books, and the results of like and viewed reports. The like report comes either as the whole
 * JSON response or as a String.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.http.QResponse;

import java.util.ArrayList;

public interface BookDetailsContract {

    interface BookDetailsView extends LoadView {

        void showBookDetailsInfo(BookDetails data);

        void showBookRecommendData(ArrayList<Book> data);

        /**
         * 通知点赞结果
         */
        void showReportZan(QResponse<com.google.gson.JsonObject> response);

        /**
         * 通知点赞结果
         */
        void showReportZanByIfeng(String params);

        /**
         * 通知看过结果
         */
        void showReportLookByIfeng(String params);
    }
}
