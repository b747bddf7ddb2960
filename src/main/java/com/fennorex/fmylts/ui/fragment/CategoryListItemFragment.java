/*
 * Shows one category's books as a paged, pull-to-refresh list and opens a book's details when it
 * is tapped. A BookListPresenter built in onCreate from the TYPE and CATEGORY_ID arguments fetches
 * the pages. loadMore advances currentPage and requests that page, and showBookList takes the page
 * number and page total from each response, clearing the list on page 1 and appending later pages.
 * Pull-down resets the counter so the next request is page 1, and pull-up asks for the following
 * page until the total is passed.
 */
package com.fennorex.fmylts.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.OnItemClickListener;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.ui.activity.BookListActivity;
import com.fennorex.fmylts.ui.presenter.BookListPresenter;
import com.fennorex.fmylts.ui.presenter.contract.BookListContract;
import com.fennorex.fmylts.ui.adapter.BookListAdapter;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.view.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CategoryListItemFragment extends Fragment implements BookListContract.BookListView {

    @Bind(R.id.category_details_listView)
    PullLoadMoreRecyclerView mRecyclerView;
    private BookListAdapter adapter;
    /**
     * Backing list shared with the adapter; showBookList changes it in place, so the adapter sees
     * every page.
     */
    private List<Book> books = new ArrayList<>();
    private BookListPresenter presenter;
    /**
     * Last page requested or received; it starts at 0 so the first loadMore asks for page 1.
     */
    private int currentPage = 0;
    /**
     * Starts at 1 so the first request is allowed before any response has reported the real total.
     */
    private int totalPages = 1;

    /**
     * Public so the framework can recreate the page; newInstance gives it its arguments.
     */
    public CategoryListItemFragment() {
    }

    /**
     * Instances come from here, or from the framework with the arguments set here, so TYPE and
     * CATEGORY_ID are always set.
     */
    public static CategoryListItemFragment newInstance(int type, String categoryId) {
        CategoryListItemFragment fragment = new CategoryListItemFragment();
        Bundle args = new Bundle();
        args.putString("CATEGORY_ID", categoryId);
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("TYPE", -1);
            String categoryId = bundle.getString("CATEGORY_ID", "");
            presenter = new BookListPresenter(this, "", type, categoryId, BookListActivity.BOOK_FROM_CATEGORY_PAGE, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_details_list_layout, container, false);
        ButterKnife.bind(this, view);
        adapter = new BookListAdapter(books, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the shared list, so position matches the row the adapter drew from it.
                Book book = books.get(position);
                if (book != null) {
                    Navigator.openBookDetails(getActivity(), book.getBookId());
                }
            }
        });
        mRecyclerView.setLinearLayout();
        mRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Set to 0 because loadMore increments first, so a refresh requests page 1, and
                // that response clears the list.
                currentPage = 0;
                loadMore();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mRecyclerView.setAdapter(adapter);
        //刚开始加载,用来加载第一页
        loadMore();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears and drops both the list and the presenter; the presenter is detached first so it
        // stops calling back.
        if(books != null){
            books.clear();
            books = null;
        }
        if(presenter != null){
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onGetStart() {

    }

    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(msg);
        if(mRecyclerView != null){
            mRecyclerView.setPullLoadMoreCompleted();
        }

    }

    @Override
    public void showBookList(ArrayList<Book> books, int pageIndex, int pageTotal) {
        currentPage = pageIndex;
        totalPages = pageTotal;
        // Page 1 replaces the list, whether it comes from the first load or a refresh; later pages
        // are appended.
        if (currentPage == 1) {
            this.books.clear();
        }
        this.books.addAll(books);
        adapter.notifyDataSetChanged();
        // A page can arrive after onDestroyView has unbound the view; the list keeps it.
        if(mRecyclerView != null){
            mRecyclerView.setPullLoadMoreCompleted();
        }
    }

    /**
     * Increments before comparing; for example, after page 3 of 3 the next call makes currentPage
     * 4, which is greater than 3, so loading stops.
     */
    public void loadMore() {
        //更新当前取得页面序号
        currentPage++;
        if(currentPage > totalPages){
            // The no-more branch runs after a 100 ms delay on the list view and turns pull-up off.
            // currentPage stays past the total until a refresh resets it.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //提示无更多数据
                    ToastUtil.showToastRes(R.string.no_load_more_data);
                    mRecyclerView.setPushRefreshEnable(false);
                    //关闭刷新和更新
                    mRecyclerView.setPullLoadMoreCompleted();
                }
            }, 100);
        }else{
            // Turns pull-up back on in case an earlier call ran past the last page.
            mRecyclerView.setPushRefreshEnable(true);
            presenter.loadPage(currentPage);
        }
    }
}
