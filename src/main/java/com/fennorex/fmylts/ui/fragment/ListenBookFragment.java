/*
 * Shows listening programmes under a header row of category tabs, paged with pull to refresh and
 * pull to load more. A CardPresenter first loads the categories. showCardCategories rebuilds the
 * tabs, picks the first category when none is chosen yet, highlights it and requests page 1 of its
 * programmes. Each page of programmes comes back through showCardPrograms, which replaces the list
 * on page 1 and appends later pages, and finishLoading ends the spinner, turning pull-up off once
 * a page comes back empty. Tapping a tab switches categoryId and reloads from page 1; tapping a
 * programme opens its detail page in a web view.
 */
package com.fennorex.fmylts.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.model.CardCategory;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.ui.presenter.contract.CardContract;
import com.fennorex.fmylts.ui.presenter.CardPresenter;
import com.fennorex.fmylts.ui.adapter.ListenBookAdapter;
import com.fennorex.fmylts.ui.adapter.BaseHeaderAdapter;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.view.PullLoadMoreRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListenBookFragment extends Fragment implements CardContract.CardView {

    /**
     * Passed to the adapter by reference in onCreateView, so clearing it or adding to it changes
     * what the adapter shows.
     */
    private ArrayList<CardProgram> programs = new ArrayList<>();
    private LinearLayout categoryContainer;
    /**
     * The category whose programmes are paged; it stays set across refreshes, so a pull-down keeps
     * the selected tab.
     */
    private String categoryId;
    /**
     * Last page requested or received; loadNextPage increments it before asking, so 0 means the
     * next request is page 1.
     */
    private int page = 0;
    private ListenBookAdapter adapter;
    private View headerView;
    private CardPresenter presenter;
    @Bind(R.id.fragment_listen_book_recyclerView)
    PullLoadMoreRecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CardPresenter(this);
        // Created in onCreate, so the same adapter and its programme list outlive a rebuilt view,
        // while onCreateView gives it a new header each time.
        adapter = new ListenBookAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listen_book_layout, container, false);
        ButterKnife.bind(this, view);
        //设置recyclerview下拉刷新和上拉加载
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                refreshPrograms();
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        //初始化headerView
        headerView = inflater.inflate(R.layout.listen_book_header_view_layout, null);
        // This container holds the category tabs; showCardCategories fills it once the categories
        // arrive.
        categoryContainer = (LinearLayout) headerView.findViewById(R.id.listen_book_header_item_view_parent);
        adapter.setItems(programs);
        adapter.setHeaderView(headerView);
        adapter.setOnItemClickListener(new BaseHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                if (item instanceof CardProgram) {
                    Navigator.openTransparentWebView(getActivity(), WebUrls.getInstance().getListenDetailUrl(((CardProgram) item).getId()));
                }
            }
        });

        recyclerView.setAdapter(adapter);
        presenter.loadCategories();
        return view;
    }

    /**
     * Pull-down: re-enables both gestures and reloads the categories, whose callback then requests
     * page 1 of the current category.
     */
    private void refreshPrograms() {
        page = 0;
        recyclerView.setPushRefreshEnable(true);
        recyclerView.setPullRefreshEnable(true);
        presenter.loadCategories();
    }

    /**
     * Tab tap: the same reset as a refresh, but it keeps the loaded tabs and requests page 1
     * directly.
     */
    private void refreshCategory() {
        page = 0;
        recyclerView.setPushRefreshEnable(true);
        recyclerView.setPullRefreshEnable(true);
        loadNextPage();
    }

    /**
     * Increments first; for example, after page 2 this asks for page 3, and the response then sets
     * page to the index it reports.
     */
    private void loadNextPage() {
        page++;
        presenter.loadPrograms(categoryId, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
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
    public void showCardCategories(ArrayList<CardCategory> cardCategories) {
        if (cardCategories != null && cardCategories.size() != 0) {
            // Old tabs are removed first, so a refresh rebuilds them without duplicates.
            if (categoryContainer.getChildCount() > 0){
                categoryContainer.removeAllViews();
            }
            for (int i=0; i<cardCategories.size(); i++) {
                CardCategory cardCategory = cardCategories.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.listen_book_header_item_view_layout, null);
                ImageView img = (ImageView)view.findViewById(R.id.listen_book_header_item_view_img);
                TextView name = (TextView)view.findViewById(R.id.listen_book_header_item_view_name);
                Picasso.with(getActivity())
                        .load(cardCategory.getShowLogo())
                        .into(img);
                name.setText(cardCategory.getNodeName());
                // The tab's tag holds the category id; the click handler and highlightCategory
                // read it back with toString.
                view.setTag(cardCategory.getId());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        categoryId = v.getTag().toString();
                        highlightCategory(categoryId);
                        refreshCategory();
                    }
                });
                // Only the first tab is taken as the default, and only when nothing is chosen yet,
                // so a refresh keeps the current choice.
                if(TextUtils.isEmpty(categoryId) && i==0){
                    categoryId = cardCategory.getId();
                }
                // Each tab is a quarter of the screen width, so four fit on screen at once; for
                // example, 1080 / 4 = 270 px.
                int itemWidth = getResources().getDisplayMetrics().widthPixels/4;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                view.setLayoutParams(params);
                categoryContainer.addView(view);
            }
            //更新headerVeiw布局
            adapter.notifyDataSetChanged();
            // Highlighting and the first page request come after the loop, once categoryId holds
            // either the kept choice or the first tab's id.
            highlightCategory(categoryId);
            loadNextPage();
        } else {
            // With no categories, no programme request is made.
            ToastUtil.showToastRes(R.string.data_null);
        }
    }

    private void highlightCategory(String categoryId){
        if (categoryContainer != null && categoryContainer.getChildCount() > 0) {
            for (int i=0; i<categoryContainer.getChildCount(); i++) {
                View view = categoryContainer.getChildAt(i);
                // Tabs whose tag equals the id are selected and all others are cleared.
                view.setSelected(categoryId.equals(view.getTag().toString()));
            }
        }
    }

    @Override
    public void showCardPrograms(ArrayList<CardProgram> cardPrograms, int pageIndex) {
        this.page = pageIndex;
        // Page 1 empties the list before anything is appended, so switching category or refreshing
        // never mixes old and new programmes.
        if (this.page == 1 ) {
            this.programs.clear();
            adapter.notifyDataSetChanged();
        }
        // Any empty page, including an empty page 1, counts as the end, and pull-up is then turned
        // off.
        if (cardPrograms == null || cardPrograms.size() == 0) {
            finishLoading(true);
            return;
        }
        this.programs.addAll(cardPrograms);
        adapter.notifyDataSetChanged();
        finishLoading(false);
    }

    @Override
    public void onGetStart() {

    }

    @Override
    public void onFailure(String msg) {
        // A failure ends the spinner but leaves pull-up enabled, so the user can pull again.
        finishLoading(false);
    }

    private void finishLoading(final boolean hasNoMore){
        // A response can arrive after onDestroyView has unbound the view.
        if (recyclerView == null) {
            return;
        }
        // Completion is posted to run on the view after 100 ms. With hasNoMore, the user is told
        // and pull-up stays off until a refresh or a tab tap turns it back on.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasNoMore) {
                    ToastUtil.showToastRes(R.string.no_load_more_data);
                    recyclerView.setPushRefreshEnable(false);
                }
                recyclerView.setPullLoadMoreCompleted();
            }
        }, 100);
    }
}
