/*
 * Declares one callback that passes the chapter list screen its chapters.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.Chapter;

import java.util.ArrayList;

public interface ChapterListContract {

    interface ChapterListView extends LoadView {
        void showChapterList(ArrayList<Chapter> chapters);

    }
}
