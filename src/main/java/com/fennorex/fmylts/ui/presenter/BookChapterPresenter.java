/*
 * Runs the chapter requests behind a reading screen: a book's chapter list (shown flattened and
 * cached, or passed raw for a refresh), one chapter's content, and a chapter purchase. Each public
 * method calls onGetStart on the view, builds an anonymous BaseSubscriber, stores it in a field
 * and hands it to httpClient.call with the matching dataManager request. The subscriber's
 * handleResponse sends the result to a ChapterContract.ChapterView method or to onFailure.
 * detachView cancels the four stored subscribers.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.base.BaseView;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.ChapterContent;
import com.fennorex.fmylts.model.ChapterList;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseChapter;
import com.fennorex.fmylts.reader.ChapterListCache;
import com.fennorex.fmylts.ui.presenter.contract.ChapterContract;
import com.tamic.novate.BaseSubscriber;

import java.util.ArrayList;

public class BookChapterPresenter extends BasePresenter {
    /**
     * Each subscriber field holds only the subscriber from the latest call of its method, and that
     * is the one detachView cancels.
     */
    private BaseSubscriber<QResponse<ResponseChapter>> chapterListSubscriber;
    private BaseSubscriber<QResponse<ResponseChapter>> refreshChapterListSubscriber;
    private BaseSubscriber<QResponse<ChapterContent>> chapterContentSubscriber;
    /**
     * The purchase reply is an untyped QResponse because only its success flag and message are
     * read.
     */
    private BaseSubscriber<QResponse> buyChapterSubscriber;

    public BookChapterPresenter(BaseView loadView) {
        super(loadView);
    }

    /**
     * Unlike loadChapterList, hands the raw ResponseChapter to refreshChapterList without
     * flattening or caching it.
     */
    public void refreshChapters(String userId,String cbid,int status){
        view.onGetStart();
        refreshChapterListSubscriber = new BaseSubscriber<QResponse<ResponseChapter>>() {
            @Override
            public void onNext(QResponse<ResponseChapter> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Network errors go straight to the view's onFailure, but only while a view is
                // still attached.
                if (view!= null){
                    view.onFailure(e.getMessage());
                }
            }

            public void handleResponse(QResponse<ResponseChapter> response) {
                try {
                    // Both conditions must hold, so a successful response still reaches onFailure
                    // with its message when the view is not a ChapterView.
                    if (view instanceof ChapterContract.ChapterView && response.isSuccess()) {
                        ((ChapterContract.ChapterView)view).refreshChapterList(response.getData());
                    }else{
                        view.onFailure(response.getMsg());
                    }
                } catch (Exception e) {
                }
            }
        };
        // refreshChapters and loadChapterList send the same getChapterList request with the same
        // arguments. They differ only in what they hand to the view.
        httpClient.call(dataManager.getChapterList(userId, cbid,status), refreshChapterListSubscriber);
    }

    /**
     * Loads the chapters, flattens the nested groups into one list, shows it, then caches it
     * under cbid. For example, groups of 3 and 2 chapters become one list of 5 in server
     * order.
     */
    public void loadChapterList(String userId,String cbid,int status){
        view.onGetStart();
        chapterListSubscriber = new BaseSubscriber<QResponse<ResponseChapter>>() {
            @Override
            public void onNext(QResponse<ResponseChapter> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                if (view!= null){
                    view.onFailure(e.getMessage());
                }
            }

            public void handleResponse(QResponse<ResponseChapter> response) {
                try {
                    if (view instanceof ChapterContract.ChapterView && response.isSuccess()) {
                        // A successful response with null data shows nothing, caches nothing and
                        // reports no failure.
                        if (response.getData() != null) {
                            // The list is built in full, then shown, then cached. A throw from the
                            // cache save lands in the outer catch after the view already has the
                            // list.
                            ArrayList<Chapter> chapterList = new ArrayList<>();
                            // If flattening throws part way, nothing is shown or cached and the
                            // view gets onFailure.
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
                            ((ChapterContract.ChapterView) view).showChapterList(chapterList);
                            // cache the flattened chapter list under the book id
                            ChapterListCache.getInstance().saveChapters(cbid, chapterList);
                        }
                    }else{
                        view.onFailure(response.getMsg());
                    }
                } catch (Exception e) {
                    // Exceptions from showing or caching the list end here and are passed to
                    // notifyFailure.
                    notifyFailure(e.getMessage());
                }
            }
        };
        httpClient.call(dataManager.getChapterList(userId, cbid,status), chapterListSubscriber);
    }

    /**
     * ccid picks the chapter to fetch. chapterIndex is not sent to the server; the subscriber
     * captures it and passes it back with the content to showChapterContent, so the view receives
     * the index the call was made for.
     */
    public void loadChapterContent(String userId,String cbid,String ccid,int chapterIndex){
        view.onGetStart();
        chapterContentSubscriber = new BaseSubscriber<QResponse<ChapterContent>>() {
            @Override
            public void onNext(QResponse<ChapterContent> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                if (view!= null){
                    view.onFailure(e.getMessage());
                }
            }

            public void handleResponse(QResponse<ChapterContent> response) {
                try {
                    if (view instanceof ChapterContract.ChapterView && response.isSuccess()) {
                        ((ChapterContract.ChapterView) view).showChapterContent(response.getData(), chapterIndex);
                    }else{
                        view.onFailure(response.getMsg());
                    }
                } catch (Exception e) {
                }
            }
        };
        httpClient.call(dataManager.getChapterContent(userId, cbid, ccid), chapterContentSubscriber);
    }

    /**
     * contentId, sourceId, sourceType and payType go to the purchase request. chapterIndex is only
     * echoed back to the view, and sourceType is both sent and echoed.
     */
    public void buyChapter(String contentId,String sourceId,int sourceType,String payType,int chapterIndex){
        view.onGetStart();
        buyChapterSubscriber = new BaseSubscriber<QResponse>() {
            @Override
            public void onNext(QResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // In this class only the purchase sends network errors through notifyFailure; the
                // other requests call view.onFailure directly.
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse response) {
                try {
                    // Success and failure both go to showBuyChapterStatus, with isSuccess telling
                    // them apart, so a rejected purchase never reaches onFailure here. A view that
                    // is not a ChapterView gets nothing.
                    if (view instanceof ChapterContract.ChapterView) {
                        ((ChapterContract.ChapterView) view).showBuyChapterStatus(response.isSuccess(),response.getMsg(),chapterIndex,sourceType);
                    }
                } catch (Exception e) {
                }
            }
        };
        httpClient.call(dataManager.buyChapter(contentId, sourceId, sourceType, payType), buyChapterSubscriber);
    }

    /**
     * Runs the base detach first, then cancels the pending list, refresh, content and purchase
     * requests.
     */
    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(chapterListSubscriber);
        cancelSubscription(refreshChapterListSubscriber);
        cancelSubscription(chapterContentSubscriber);
        cancelSubscription(buyChapterSubscriber);
    }
}
