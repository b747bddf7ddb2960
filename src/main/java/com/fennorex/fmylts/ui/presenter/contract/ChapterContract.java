/*
 * Lists the callbacks a chapter reading screen receives: the chapter list, one chapter's content
 * with its position, a refreshed list from a ResponseChapter, and whether a chapter has been
 * bought, with its name, id and current index.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.ChapterContent;
import com.fennorex.fmylts.model.http.ResponseChapter;

import java.util.ArrayList;

public interface ChapterContract {

    interface ChapterView extends LoadView {

        void showChapterList(ArrayList<Chapter> chapterList);

        void showChapterContent(ChapterContent chapterContent, int position);

        void refreshChapterList(ResponseChapter responseUserChapter);

        /**
         * @param isBuy        true:为已购买，false:未购买,免费
         */
        void showBuyChapterStatus(boolean isBuy, String chapterName, int chapterId, int currentIndex);

    }
}
