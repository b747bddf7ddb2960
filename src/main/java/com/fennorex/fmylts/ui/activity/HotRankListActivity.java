/*
 * Shows one hot-rank list of books with an optional header image, loads further pages as the user
 * scrolls, and fades the action bar background in as the header scrolls away. onCreate reads the
 * rank id and image URL from the intent, builds the header, adapter and presenter, then requests
 * page 1. The presenter answers through showHotRankList or onFailure. These update the page and
 * maxPage counters, which the load-more listener reads to decide whether to ask for the next page.
 * The books list is given to the adapter once, and later results are appended to it before
 * notifyDataSetChanged.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.HotRankModel;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.ui.presenter.HotRankPresenter;
import com.fennorex.fmylts.ui.presenter.contract.HotRankContract;
import com.fennorex.fmylts.ui.adapter.HotRankListAdapter;
import com.fennorex.fmylts.util.DisplayUtils;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.view.LoadMoreListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotRankListActivity extends BaseActivity implements HotRankContract.HotRankView {


    @Bind(R.id.hot_rank_list_listView)
    LoadMoreListView mHotRankListListView;
    @Bind(R.id.action_bar_bg)
    View mActionBarBg;
    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.activity_hot_rank_list)
    RelativeLayout mActivityHotRankList;

    /**
     * Intent extra keys. ID carries the rank id and is required; IMG_URL carries the optional
     * header image URL.
     */
    public static final String ID = "ID";
    public static final String IMG_URL = "IMG_URL";

    private static final int MAX_ALPHA = 255;

    @OnClick(R.id.action_bar_back)
    public void close() {
        finish();
    }

    private HotRankListAdapter adapter;
    private HotRankPresenter presenter;
    /**
     * page tracks the page last requested or reported back. maxPage starts at 1, so a load-more
     * that fires before the first response removes the footer instead of sending a request.
     */
    private int page = 1;
    private int maxPage = 1;
    private int rankId;
    private ArrayList<Book> books = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_hot_rank_list;
    }

    /**
     * This value is replaced in onCreate once the action bar height is known.
     */
    private int scrollThreshold = DisplayUtils.dpToPx(202);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarTransparent(false);

        Intent intent = getIntent();
        String url = intent.getStringExtra(IMG_URL);
        // -1 is the fallback when no ID extra was passed, and the screen closes at once because
        // there is nothing to load.
        rankId = intent.getIntExtra(ID, -1);
        if (rankId == -1) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            ImageView headerImageView = new ImageView(this);
            AbsListView.LayoutParams params =
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  DisplayUtils.dpToPx(202));
            headerImageView.setLayoutParams(params);
            headerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(this).load(url).into(headerImageView);
            mHotRankListListView.addHeaderView(headerImageView);
        }

        int height = (int) getResources().getDimension(R.dimen.action_bar_height);
        // The bar becomes fully opaque when the image has scrolled up by its height minus the bar
        // height, that is, when the image's bottom edge meets the bar's bottom edge. Example: if
        // 202dp is 606px and the bar is 144px, the threshold is 462px.
        scrollThreshold = DisplayUtils.dpToPx(202) - height;

        presenter = new HotRankPresenter(this);

        adapter = new HotRankListAdapter();
        adapter.setBooks(books);

        mHotRankListListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // On the last page, the footer is removed instead of sending another request.
                if (page >= maxPage) {
                    mHotRankListListView.removeLoadMoreFooter();
                } else {
                    page++;
                    presenter.loadHotRankList(rankId, page);
                }
            }
        });

        mHotRankListListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fade the action bar in as the header image scrolls away
                int alpha = (int) ((float) getScrollY() / scrollThreshold * MAX_ALPHA);
                // With a threshold of 462, a scroll of 231px gives 231 / 462 * 255 = 127. Past 462
                // the value exceeds 255, and setActionBarAlpha clamps it.
                setActionBarAlpha(alpha);
            }

        });

        mHotRankListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions include the header image, skip it and any footer
                int position = i - mHotRankListListView.getHeaderViewsCount();
                // With one header, a click at i = 1 maps to books[0]. A click on the load-more
                // footer maps to books.size() and is ignored here.
                if (position < 0 || position >= books.size()) {
                    return;
                }
                Book book = books.get(position);
                if (book != null) {
                    Navigator.openBookDetails(HotRankListActivity.this, book.getBookId());
                }

            }
        });

        mHotRankListListView.setAdapter(adapter);
        // The first request asks for page 1.
        presenter.loadHotRankList(rankId, page);
    }

    /**
     * Estimates how far the list has scrolled, treating every row as the height of the first
     * visible child. Example: first visible position 2, child height 300, top -50 gives 50 + 600 =
     * 650. When the header exists, it is position 0.
     */
    public int getScrollY() {
        View c = mHotRankListListView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mHotRankListListView.getFirstVisiblePosition();
        int top = c.getTop();

        return -top + firstVisiblePosition * c.getHeight();
    }

    int actionBarAlpha = 0;

    private void setActionBarAlpha(int alpha) {
        // The field is null once unbind has run, and then the call does nothing.
        if (mActionBarBg != null) {

            if (alpha > MAX_ALPHA) {
                alpha = MAX_ALPHA;
            }

            if (alpha < 0) {
                alpha = 0;
            }

            if (actionBarAlpha != alpha) {
                actionBarAlpha = alpha;
            }

            // mutate() gives this view its own drawable state, so changing the alpha does not
            // change other views that share the same background drawable.
            mActionBarBg.getBackground().mutate().setAlpha(actionBarAlpha);

        }
    }

    @Override
    public void showHotRank(ArrayList<HotRankModel> hotRanks) {

    }

    @Override
    public void showHotRankList(ResponseData<Book> data) {
        // The footer is hidden first, so it goes away even when the response is null or empty.
        mHotRankListListView.hideLoadingFooter();
        if (data == null) {
            return;
        }
        // The response's page and maxPage overwrite the local counters, so the server's values
        // decide where paging stands.
        page = data.getPage();
        maxPage = data.getMaxPage();
        ArrayList<Book> list = data.getList();
        // An empty page leaves the list unchanged, but the counters above are already updated.
        if (list == null || list.size() == 0) {
            return;
        }
        books.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetStart() {

    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String msg) {
        mHotRankListListView.hideLoadingFooter();
        // The failed page was not loaded, so the next load-more asks for it again.
        page--;
    }
}
