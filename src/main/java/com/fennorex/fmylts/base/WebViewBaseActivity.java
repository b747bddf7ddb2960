/*
 * Base for book web-view screens: it makes this activity the view of a book-status presenter and a
 * chapter-list presenter, keeps its own copy of the chapter list, and opens the catalogue and
 * download fragments by tag. A JSON object from the page can hide the title or the share button,
 * and resetTitleBarStatus makes both visible again. Both presenter fields start null, so
 * initPresenters must run before the presenters are used.
 */
package com.fennorex.fmylts.base;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.JsonObject;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.ui.fragment.BookDownloadFragment;
import com.fennorex.fmylts.ui.fragment.CatalogueFragment;
import com.fennorex.fmylts.ui.presenter.BookStatusPresenter;
import com.fennorex.fmylts.ui.presenter.ChapterListPresenter;
import com.fennorex.fmylts.ui.presenter.contract.ChapterListContract;
import com.fennorex.fmylts.ui.presenter.contract.FollowContract;
import com.fennorex.fmylts.util.JsonUtil;

import java.util.ArrayList;

/**
 * @description : WebView 基类
 */

public abstract class WebViewBaseActivity extends BaseActivity implements FollowContract.FollowView, ChapterListContract.ChapterListView, CatalogueFragment.OnChapterSelectedListener {

    public static final String URL = "URL";
    /**
     * Both presenters take this activity as their view; detachPresenters detaches them.
     */
    protected BookStatusPresenter bookStatusPresenter;
    protected ChapterListPresenter chapterListPresenter;
    /**
     * Null until setChapters first receives a non-empty list; after that the same list object is
     * cleared and refilled.
     */
    protected ArrayList<Chapter> chapters;


    protected void initPresenters() {
        bookStatusPresenter = new BookStatusPresenter(this);
        chapterListPresenter = new ChapterListPresenter(this);
    }

    /**
     * Each presenter is checked for null, so this may run even when initPresenters never did.
     */
    protected void detachPresenters() {
        if (bookStatusPresenter != null) {
            bookStatusPresenter.detachView();
        }
        if (chapterListPresenter != null) {
            chapterListPresenter.detachView();
        }
    }

    /**
     * 设置标题栏的显示
     */
    public void showTitleBar(final View mTitleBarTitle, final View mTitleBarShare, Object object) {
        try {
            if (object != null) {
                // object.toString() is parsed as JSON; a parse failure or a non-boolean value is
                // caught below and leaves the remaining views as they were.
                JsonObject jsonObject = JsonUtil.fromJson(object.toString(), JsonObject.class);
                if (jsonObject.has("showTitleBar") && mTitleBarTitle != null) {
                    // A false value maps to GONE here but to INVISIBLE for the share button, which
                    // keeps its space. For example, {"showTitleBar":false,"showShare":false}
                    // removes the title and leaves a blank gap where share was.
                    mTitleBarTitle.setVisibility(jsonObject.get("showTitleBar").getAsBoolean() ? View.VISIBLE : View.GONE);
                }
                if (jsonObject.has("showShare") && mTitleBarShare != null) {
                    mTitleBarShare.setVisibility(jsonObject.get("showShare").getAsBoolean() ? View.VISIBLE : View.INVISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
    }


    public void resetTitleBarStatus(final View mTitleBarTitle, final View mTitleBarShare) {
        if (mTitleBarTitle != null) {
            mTitleBarTitle.setVisibility(View.VISIBLE);
        }
        if (mTitleBarShare != null) {
            mTitleBarShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示目录
     */
    public void showCatalogue(BookDetails mBookDetail) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This activity is passed in as the listener that receives the chapter picked in the
        // catalogue.
        CatalogueFragment mCatalogueFragment = CatalogueFragment.newInstance(mBookDetail, this);
        transaction.add(mCatalogueFragment, "CatalogueFragment");
        transaction.show(mCatalogueFragment);
        transaction.commit();
    }

    public void openBookDownload(BookDetails details, ArrayList<Chapter> chapters, int currentCapterId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BookDownloadFragment bookDownloadFragment = BookDownloadFragment.newInstance(details, chapters, currentCapterId);
        transaction.add(bookDownloadFragment, "BookDownloadFragment");
        transaction.show(bookDownloadFragment);
        transaction.commit();
    }


    protected void setChapters(ArrayList<Chapter> chapters) {
        // A null or empty list is ignored, so earlier chapters stay. For example, when 10 chapters
        // are held, a call with [] keeps all 10, while a call with 3 clears the list and leaves
        // exactly those 3.
        if (chapters != null && chapters.size() != 0) {
            if (this.chapters == null) {
                // The elements are copied into a list owned by this activity, so later changes to
                // the caller's list don't alter it, though the Chapter objects themselves are
                // shared.
                this.chapters = new ArrayList<>(chapters.size());
            } else {
                this.chapters.clear();
            }
            this.chapters.addAll(chapters);
        }
    }
}
