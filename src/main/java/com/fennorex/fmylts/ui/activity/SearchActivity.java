/*
 * Shows popular book names as tappable tags until a keyword is searched, then pages through
 * results in a pull-to-load-more list. A keyword can come from a tag, the Enter key or the search
 * button. search resets paging to page 1 and asks SearchPresenter; its reply, showSearchBookData,
 * takes currentPage and maxPage from the server and replaces or extends bookList. loadNextPage
 * advances the page and onFailure steps it back. Emptying the text field returns to the hot-search
 * view and clears the results.
 */
package com.fennorex.fmylts.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.base.OnItemClickListener;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.adapter.BookCardAdapter;
import com.fennorex.fmylts.ui.presenter.SearchPresenter;
import com.fennorex.fmylts.ui.presenter.contract.SearchContract;
import com.fennorex.fmylts.util.DisplayUtils;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.view.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchContract.SearchView {

    @Bind(R.id.search_edit_text)
    EditText mSearchEditText;

    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;

    @Bind(R.id.search_recyclerView)
    PullLoadMoreRecyclerView mSearchRecyclerView;

    @Bind(R.id.search_flexBoxLayout)
    FlexboxLayout mSearchFlexBoxLayout;

    @Bind(R.id.search_hot_parent)
    LinearLayout mSearchHotParent;

    @Bind(R.id.activity_search)
    RelativeLayout mActivitySearch;

    private SearchPresenter presenter;
    private BookCardAdapter searchAdapter;
    /**
     * Paging state. Each reply overwrites both values, and loadNextPage stops once currentPage
     * passes maxPage.
     */
    private int currentPage = 0;
    private int maxPage = 1;
    /**
     * Last keyword sent, reused by refresh and load more; it is null until the first search.
     */
    private String searchKeyword;
    private ArrayList<Book> bookList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.3f)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .init();

        presenter = new SearchPresenter(this);
        presenter.loadHotSearch();

        searchAdapter = new BookCardAdapter(bookList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes bookList directly, the same list the adapter was built with.
                Book book = bookList.get(position);
                if (book == null) return;
                Navigator.openBookDetails(SearchActivity.this, book.getBookId());
            }
        });

        mSearchRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                search(searchKeyword);
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // Pull-to-refresh starts disabled; setHotSearchVisible(false) turns it on once results are
        // shown.
        mSearchRecyclerView.setPullRefreshEnable(false);
        mSearchRecyclerView.setLinearLayout();

        mSearchRecyclerView.setAdapter(searchAdapter);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field switches the view; typing alone never starts a search.
                if (TextUtils.isEmpty(s)) {
                    setHotSearchVisible(true);
                }
            }
        });

        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release, so one Enter press searches once. Returning false
                // still lets the field handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideInputMethod(mSearchEditText);
                    search(null);
                }
                return false;
            }
        });

        mSearchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod(mSearchEditText); //显示输入法
            }
        }, 250);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.detachView();

        if (bookList != null) {
            bookList.clear();
            bookList = null;
        }
    }

    /**
     * An empty list hides the hot-search section. Otherwise each book name becomes a TextView tag
     * in the flexbox. Each side margin is half the 15 dp padding: at density 2 that is 30 px
     * padding and 15 px margins, so neighbouring tags sit 30 px (15 dp) apart.
     */
    @Override
    public void showHotSearchData(List<Book> bookList) {
        hideLoading();

        if (bookList.size() == 0) {
            mSearchHotParent.setVisibility(View.GONE);
        } else {

            int horizontalPadding = DisplayUtils.dpToPx(this, 15);

            int bottomMargin = DisplayUtils.dpToPx(this, 12);

            for (Book item : bookList) {
                final TextView tagView = new TextView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(horizontalPadding / 2, 0, horizontalPadding / 2, bottomMargin);

                tagView.setLayoutParams(layoutParams);

                tagView.setText(item.getBookName());
                tagView.setBackgroundResource(R.drawable.round_rect_white_gray_bg_selector);
                tagView.setTextSize(14);
                tagView.setGravity(Gravity.CENTER);
                tagView.setPadding(horizontalPadding, horizontalPadding / 2, horizontalPadding, horizontalPadding / 2);

                tagView.setTextColor(this.getResources().getColor(R.color.black));

                // Tapping a tag puts its text in the field with the cursor at the end, then
                // searches for it.
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            String keyword = tagView.getText().toString().trim();
                            mSearchEditText.setText(keyword);
                            mSearchEditText.setSelection(keyword.length());
                            search(keyword);
                        } catch (Exception e) {
                            return;
                        }
                    }
                });
                mSearchFlexBoxLayout.addView(tagView);
            }

            mSearchHotParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pull and push loading are on only while results show. Returning to hot searches also clears
     * bookList and sets both page counters to 0.
     */
    private void setHotSearchVisible(boolean isVisible) {
        mSearchHotParent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mSearchRecyclerView.setVisibility(isVisible ? View.GONE : View.VISIBLE);

        mSearchRecyclerView.setPullRefreshEnable(!isVisible);
        mSearchRecyclerView.setPushRefreshEnable(!isVisible);

        if (isVisible) {
            currentPage = 0;
            maxPage = 0;
            bookList.clear();
        }
    }


    @OnClick(R.id.action_bar_search)
    public void search() {
        search(null);
    }

    /**
     * 根据关键字进行搜索
     *
     * @param keyword 关键字
     */
    public void search(String keyword) {
        // An empty argument falls back to the trimmed field text. If that is empty too, a toast
        // asks for content and no request is sent.
        if (TextUtils.isEmpty(keyword)) {
            //获取输入框内容
            keyword = mSearchEditText.getText().toString().trim();

            if (TextUtils.isEmpty(keyword)) {
                ToastUtil.showToastRes(R.string.search_content_not_null);
                return;
            }
        }

        searchKeyword = keyword;
        // Every new search starts at page 1 with maxPage 1 until the reply sets the real page
        // count.
        currentPage = 1;
        maxPage = 1;
        presenter.searchBook(searchKeyword, currentPage);

        //隐藏软键盘
        hideInputMethod(mSearchEditText);
    }

    /**
     * 加载更多
     */
    private void loadNextPage() {

        // currentPage goes up before the check. With maxPage 3 and currentPage 3 it becomes 4, no
        // request is sent, and 100 ms later a toast shows, push loading turns off and the loading
        // indicator ends.
        if (TextUtils.isEmpty(searchKeyword)) {
            ToastUtil.showToastRes(R.string.search_content_not_null);
            return;
        }

        currentPage++;
        if (currentPage > maxPage) {
            mSearchRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToastRes(R.string.no_load_more_data);
                    mSearchRecyclerView.setPushRefreshEnable(false);
                    mSearchRecyclerView.setPullLoadMoreCompleted();
                }
            }, 100L);
            return;
        }

        presenter.searchBook(searchKeyword, currentPage);
    }

    /**
     * Page numbers come from the reply, not from the request. An empty page only shows a toast and
     * keeps the current results. Otherwise page 1 replaces the list and later pages append to it,
     * and the indicator ends in both cases.
     */
    @Override
    public void showSearchBookData(ResponseData<Book> responseData) {
        hideLoading();

        currentPage = responseData.getPage();
        maxPage = responseData.getMaxPage();

        ArrayList<Book> itemList = responseData.getList();

        if (itemList.size() == 0) {
            ToastUtil.showToastRes(R.string.search_none);
        } else {
            setHotSearchVisible(false);

            if (currentPage == 1) {
                bookList.clear();
            }

            bookList.addAll(itemList);
            searchAdapter.notifyDataSetChanged();
        }

        mSearchRecyclerView.setPullLoadMoreCompleted();
    }

    @OnClick(R.id.action_bar_back)
    public void close() {
        hideInputMethod(mSearchEditText);
        finish();
    }

    @Override
    public void onGetStart() {
        showLoading();
    }

    public void onProgress() {

    }

    /**
     * Ends the loading dialog and the list indicator without telling the user anything.
     */
    @Override
    public void onFailure(String message) {
        hideLoading();
        // The failed page was not loaded, so the next load-more asks for it again.
        currentPage--;
        mSearchRecyclerView.setPullLoadMoreCompleted();
    }
}
