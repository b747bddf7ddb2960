package com.fennorex.fmylts.ui.presenter;

import android.text.TextUtils;

import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.base.BaseView;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.ChapterList;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseChapter;
import com.fennorex.fmylts.reader.ChapterListCache;
import com.fennorex.fmylts.ui.presenter.contract.ChapterListContract;
import com.tamic.novate.BaseSubscriber;

import java.util.ArrayList;

/**
 * Loads a book's chapter list for the chapter list screen, shows it flattened, and caches it under
 * the book id.
 */
public class ChapterListPresenter extends BasePresenter {
    private BaseSubscriber<QResponse<ResponseChapter>> chapterListSubscriber;

    public ChapterListPresenter(BaseView loadView) {
        super(loadView);

    }

    public void loadChapterList(String userId,String cbid,int status){
        view.onGetStart();
        // TextUtils.isEmpty is true for null and for "", so the request always gets a non-null
        // userId.
        if (TextUtils.isEmpty(userId)){
            userId = "";
        }
        chapterListSubscriber = new BaseSubscriber<QResponse<ResponseChapter>>() {
            @Override
            public void onNext(QResponse<ResponseChapter> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ResponseChapter> response) {
                try {
                    // Only a ChapterListView with a success response is updated. Otherwise the
                    // server message goes to onFailure.
                    if (view instanceof ChapterListContract.ChapterListView && response.isSuccess()){
                        // A success with null data shows nothing and reports no failure.
                        if (response.getData() != null) {
                            ArrayList<Chapter> chapterList = new ArrayList<>();
                            // Groups of 4 and 6 chapters give a list of 10. If flattening throws
                            // part way, nothing is shown or cached and the view gets onFailure.
                            try {
                                for (ChapterList chapters : response.getData().getChapterList()) {
                                    for (Chapter chapter : chapters.getChapters()) {
                                        chapterList.add(chapter);
                                    }
                                }
                            } catch (Exception e) {
                                notifyFailure(e.getMessage());
                                return;
                            }
                            ((ChapterListContract.ChapterListView) view).showChapterList(chapterList);
                            // cache the flattened chapter list under the book id
                            ChapterListCache.getInstance().saveChapters(cbid,chapterList);
                        }
                    }else{
                        view.onFailure(response.getMsg());
                    }
                } catch (Exception e) {
                    notifyFailure(e.getMessage());
                }
            }
        };
        httpClient.call(dataManager.getChapterList(userId, cbid,status), chapterListSubscriber);
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(chapterListSubscriber);
    }
}
