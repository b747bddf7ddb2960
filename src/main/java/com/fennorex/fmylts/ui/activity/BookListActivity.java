/*
 * Shows a paged list of books whose source is chosen by intent extras: title, list type, node id,
 * category id, origin and jump type. Pull-to-refresh and load-more both go through loadBooks,
 * which either requests the next page from BookListPresenter or reports that no pages remain. The
 * presenter answers via showBookList or onFailure. These overwrite pageIndex and pageCount or roll
 * pageIndex back, and they own the shared books list that the adapter displays. Tapping a row
 * opens that book's details.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.base.OnItemClickListener;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.ui.adapter.BookListAdapter;
import com.fennorex.fmylts.ui.presenter.BookListPresenter;
import com.fennorex.fmylts.ui.presenter.contract.BookListContract;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.view.PullLoadMoreRecyclerView;

import java.util.ArrayList;

public class BookListActivity extends BaseActivity implements BookListContract.BookListView {

    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.activity_book_list_recyclerView)
    PullLoadMoreRecyclerView mActivityBookListRecyclerView;

    public static final String ACTION_BAR_TITLE = "ACTION_BAR_TITLE";
    public static final String BOOK_LIST_TYPE = "BOOK_LIST_TYPE";
    public static final String BOOK_LIST_NODE_ID = "BOOK_LIST_NODE_ID";
    public static final String BOOK_LIST_CATE_ID = "BOOK_LIST_CATE_ID";
    public static final String BOOK_LIST_JUMP_TYPE = "BOOK_LIST_JUMP_TYPE";
    public static final String BOOK_LIST_FROM = "BOOK_LIST_FROM";
    public static final int BOOK_FROM_HOME_TYPE = 1;
    public static final int BOOK_FROM_HOME_CARD = 2;
    public static final int BOOK_FROM_HOME_CATEGORY = 3;
    public static final int BOOK_FROM_CATEGORY_PAGE = 4;//从分类页面跳来

    private BookListPresenter presenter;
    private BookListAdapter adapter;

    /**
     * This stays -1 unless the screen was opened from a home card.
     */
    private int jumpType = -1;
    /**
     * pageIndex is the last page requested or received, where 0 means none yet. pageCount is the
     * total reported by the server. It starts at 1 so that the first loadBooks asks for page 1.
     */
    private int pageIndex = 0;
    private int pageCount = 1;
    private ArrayList<Book> books = new ArrayList<>();

    private String nodeId;
    private String cateId;
    private int bookListType;
    private int from;
    private boolean homeTypeJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWhite();
        Intent intent = getIntent();
        String title = intent.getStringExtra(ACTION_BAR_TITLE);
        bookListType = intent.getIntExtra(BOOK_LIST_TYPE, -1);
        nodeId = intent.getStringExtra(BOOK_LIST_NODE_ID);
        cateId = intent.getStringExtra(BOOK_LIST_CATE_ID);
        from = intent.getIntExtra(BOOK_LIST_FROM, -1);

        // An intent without BOOK_LIST_FROM closes the screen before any view or presenter setup.
        if (from == -1) {
            finish();
            return;
        }

        if (from == BOOK_FROM_HOME_CARD)
            jumpType = intent.getIntExtra(BOOK_LIST_JUMP_TYPE, -1);

        // This is true only for a home-card launch whose jump type equals 1. That list is always a
        // single page, as loadBooks shows.
        homeTypeJump = from == BOOK_FROM_HOME_CARD && jumpType == BOOK_FROM_HOME_TYPE;


        if (!TextUtils.isEmpty(title))
            mActionBarTitle.setText(title);
        presenter = new BookListPresenter(this, nodeId, bookListType, cateId, from, jumpType);
        // The adapter reads the same books list that showBookList fills, so pos indexes it
        // directly.
        adapter = new BookListAdapter(books, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Book book = books.get(pos);
                if (book != null) {
                    Navigator.openBookDetails(BookListActivity.this, book.getBookId());
                }
            }
        });
        mActivityBookListRecyclerView.setLinearLayout();
        mActivityBookListRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the following loadBooks increment to page 1.
                pageIndex = 0;
                loadBooks();
            }

            @Override
            public void onLoadMore() {
                loadBooks();
            }
        });
        mActivityBookListRecyclerView.setAdapter(adapter);
        loadBooks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without a source no presenter was made (see onCreate).
        if (presenter != null)
            presenter.detachView();
        if (books != null) {
            books.clear();
            books = null;
        }

    }

    @Override
    @OnClick(R.id.action_bar_back)
    public void back() {
        super.back();
    }

    private void loadBooks() {
        // In single-page mode, each refresh or load-more re-requests page 1 and keeps the
        // push-to-load footer disabled.
        if (homeTypeJump) {
            mActivityBookListRecyclerView.setPushRefreshEnable(false);
            presenter.loadPage(1);
            return;
        } else {
            // Trace: the first load takes pageIndex from 0 to 1 and requests page 1. If the server
            // then reports 3 pages, later loads request 2 and 3. A fourth load raises pageIndex to
            // 4, which exceeds 3, so no request is made.
            pageIndex = pageIndex + 1;
            if (pageIndex > pageCount) {
                // With no request in flight, this runnable shows the "no more data" message,
                // disables loading more and ends the pull indicator 100 ms later.
                mActivityBookListRecyclerView.postDelayed(new Runnable() {
                    public void run() {
                        ToastUtil.showToastRes(R.string.no_load_more_data);
                        mActivityBookListRecyclerView.setPushRefreshEnable(false);
                        mActivityBookListRecyclerView.setPullLoadMoreCompleted();
                    }
                }, 100L);
            } else {
                mActivityBookListRecyclerView.setPushRefreshEnable(true);
                presenter.loadPage(pageIndex);
            }
        }


    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_book_list;
    }

    @Override
    public void onGetStart() {
        showLoading();
    }

    @Override
    public void showBookList(ArrayList<Book> list, int pageIndex, int pageCount) {
        hideLoading();
        // The page number and count from the response replace the local counters, so paging
        // follows what the server returned.
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        // Page 1 starts a fresh list, as does every response in single-page mode. Later pages are
        // appended.
        if (pageIndex == 1 || homeTypeJump)
            books.clear();
        books.addAll(list);
        adapter.notifyDataSetChanged();
        mActivityBookListRecyclerView.setPullLoadMoreCompleted();
    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(msg);
        hideLoading();
        // The failed page was not loaded, so the next load asks for it again.
        if (!homeTypeJump)
            pageIndex = pageIndex - 1;
        mActivityBookListRecyclerView.setPullLoadMoreCompleted();
    }
}
