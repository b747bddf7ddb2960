/*
 * Shows the user's bookshelf together with a recommendation grid and a flipping rank notice, and
 * routes taps to the reader, book details, shop, manager and search. The fragment acts as the view
 * for BookRackPresenter: it asks for recommendations and rankings when its view is built, and for
 * the shelf on resume or when the page becomes visible. The presenter answers through
 * showRecommendBooks, showBookRack and showRankBooks. recommendBooks and shelfBooks are shared in
 * place with their adapters, so updates clear and refill them and then notify, and a non-empty
 * shelf ends with a placeholder book whose id is "-1".
 */
package com.fennorex.fmylts.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.reader.ChapterListCache;
import com.fennorex.fmylts.ui.activity.MainActivity;
import com.fennorex.fmylts.ui.adapter.BookRackAdapter;
import com.fennorex.fmylts.ui.adapter.BookRackRecommendAdapter;
import com.fennorex.fmylts.ui.presenter.BookRackPresenter;
import com.fennorex.fmylts.ui.presenter.contract.BookCollectionContract;
import com.fennorex.fmylts.ui.presenter.contract.BookRackContract;
import com.fennorex.fmylts.util.Logger;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.NetworkUtils;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架界面
 */

public class BookRackFragment extends Fragment implements BookCollectionContract.BookCollectionView, BookRackContract.BookRackView {

    /**
     * Runs when the pager shows or hides this page, and only the shown case acts. Without a user
     * id the shelf is emptied and the empty view shown; otherwise the shelf is fetched again for
     * the current id. A pager can show the page while its views are unbound, before onCreateView
     * or after onDestroyView; then nothing is done here and onResume loads the shelf.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && emptyView != null){
            userId = UserManager.getUserId();
            if (TextUtils.isEmpty(userId)){
                // Clearing first makes updateEmptyState see a size of zero and show the empty
                // view.
                shelfBooks.clear();
                shelfAdapter.notifyDataSetChanged();
                updateEmptyState();
            }else {
                // The result arrives later through showBookRack, which also sets the empty state.
                presenter.loadBookRack(userId);
            }
        }
    }

    /**
     * Fields bound by the generated ViewBinder; they are null before onCreateView and after
     * onDestroyView, so only code running between the two may touch them.
     */
    @Bind(R.id.action_bar_manager)
    TextView mActionBarManager;
    @Bind(R.id.action_bar_search)
    ImageView mActionBarSearch;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.fragment_book_rack_recommend_tag)
    TextView mBookRackRecommendTag;
    @Bind(R.id.fragment_book_rack_recommend_parent)
    NoScrollGridView mBookRackRecommendParent;
    @Bind(R.id.fragment_book_rack_recommend_line)
    View mBookRackRecommendLine;
    @Bind(R.id.fragment_book_rack_notice)
    ViewFlipper mBookRackNotice;
    @Bind(R.id.fragment_book_rack_tag)
    TextView mBookRackTag;
    @Bind(R.id.fragment_book_rack_parent)
    NoScrollGridView mBookRackParent;
    @Bind(R.id.fragment_book_rack_scrollView)
    ScrollView mBookRackScrollView;
    @Bind(R.id.fragment_book_rack_emptyView)
    LinearLayout emptyView;
    @Bind(R.id.book_rack_emptyView_go_book_shop)
    Button mBookRackEmptyViewGoBookShop;
    @Bind(R.id.fragment_book_rack_notice_parent)
    RelativeLayout mFragmentBookRackNoticeParent;
    @Bind(R.id.book_rack_animation_view)
    ImageView mBookRackAnimationView;
    private Logger logger = Logger.forTag("BookRackFragment");

    /**
     * Both lists are handed to the adapters in onCreate, so they must be changed in place rather
     * than replaced; item clicks index them with the grid position.
     */
    private ArrayList<Book> recommendBooks = new ArrayList<>();
    private ArrayList<Book> shelfBooks = new ArrayList<>();
    /**
     * Cached user id; onResume re-reads it only while it is empty, whereas setUserVisibleHint
     * always re-reads it.
     */
    private String userId;
    private BookRackPresenter presenter;

    private BookRackRecommendAdapter recommendAdapter;
    private BookRackAdapter shelfAdapter;

    public BookRackFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and adapters live as long as the fragment, across several view creations;
        // only the views are rebuilt.
        presenter = new BookRackPresenter(this);
        recommendAdapter = new BookRackRecommendAdapter(recommendBooks);
        shelfAdapter = new BookRackAdapter(shelfBooks);
        userId = UserManager.getUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_rack_layout, container, false);
        ButterKnife.bind(this, view);
        // onDestroyView detached the presenter from an earlier view.
        presenter.attachView(this);

        // position matches an index in recommendBooks because recommendAdapter was built over that
        // same list.
        mBookRackRecommendParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Book book = recommendBooks.get(position);
                if (book != null) {
                    Navigator.openBookDetails(getActivity(), book.getBookId());
                }
            }
        });

        mBookRackRecommendParent.setAdapter(recommendAdapter);
        mBookRackParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Book book = shelfBooks.get(position);
                if (book != null) {
                    // "-1" marks the placeholder entry that showBookRack appends after the real
                    // books. Tapping it leads to the shop instead of a reader.
                    if ("-1".equals(book.getBookId())) {
                        goBookShop();
                    } else {
                        // Online, the reader opens directly with -1 as its third argument.
                        // Offline, it opens only if ChapterListCache holds the book's chapter
                        // list; otherwise a network error toast is shown and nothing opens.
                        if (NetworkUtils.isNetworkConnected()){
                            Navigator.openReader(getActivity(), book, -1);
                        }else{
                            boolean hasCache = ChapterListCache.getInstance().hasCache(book.getBookId());
                            if (hasCache){
                                Navigator.openReaderWithCache(getActivity(), book, -1, hasCache);
                            }else{
                                ToastUtil.showToastRes(R.string.network_error);
                            }
                        }
                    }
                }
            }
        });
        mBookRackParent.setAdapter(shelfAdapter);
        // The lists survive onDestroyView, so a rebuilt view shows their old contents at once,
        // before the presenter answers.
        recommendAdapter.notifyDataSetChanged();
        shelfAdapter.notifyDataSetChanged();

        // Recommendations and rankings are requested on each view creation; the shelf is not,
        // since onResume loads it.
        presenter.loadRecommendBooks();
        presenter.loadRankBooks();

        return view;
    }

    @OnClick(R.id.book_rack_emptyView_go_book_shop)
    public void goBookShop() {
        // Only a MainActivity host switches pages; when detached or hosted elsewhere, the tap does
        // nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setCurrentIndex(1, true);
        }
    }

    /**
     * The size counts the "-1" placeholder, so a shelf with real books has at least two entries
     * and the grid shows.
     */
    public void updateEmptyState() {
        emptyView.setVisibility(shelfBooks.size() == 0 ? View.VISIBLE : View.GONE);
        mBookRackParent.setVisibility(shelfBooks.size() == 0 ? View.GONE : View.VISIBLE);
    }


    @OnClick(R.id.action_bar_manager)
    public void goBookManager() {
        // Drops the last entry, the "-1" placeholder, before passing the list on; a single entry
        // is kept as is. The removal changes shelfBooks itself, so the grid is told.
        if (shelfBooks.size() != 0) {
            if (shelfBooks.size() > 1) {
                shelfBooks.remove(shelfBooks.size() - 1);
                shelfAdapter.notifyDataSetChanged();
            }
            // Example: three books plus the placeholder make four entries; index 3 is removed and
            // the three books are passed. The placeholder comes back the next time showBookRack
            // runs.
            Navigator.openBookManager(getActivity(), shelfBooks);
        }
    }

    @OnClick(R.id.action_bar_search)
    public void toSearch() {
        Navigator.openSearch(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty cached id is reused even if UserManager now holds a different one.
        if (TextUtils.isEmpty(userId)){
            userId = UserManager.getUserId();
        }
        // Runs on every resume, so coming back from the reader or the manager refreshes the shelf.
        presenter.loadBookRack(userId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The lists are nulled after clearing, so nothing may use them once the fragment is
        // destroyed.
        if (recommendBooks != null) {
            recommendBooks.clear();
            recommendBooks = null;
        }
        if (shelfBooks != null) {
            shelfBooks.clear();
            shelfBooks = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null, so view code must not run between here
        // and the next onCreateView. Detaching drops the presenter's pending results; the next
        // view loads them again.
        ButterKnife.unbind(this);
        presenter.detachView();
    }

    @Override
    public void showRecommendBooks(List<Book> list) {
        // Example: an empty list hides the tag, grid and line but leaves the previous
        // recommendBooks in place; a list of six replaces them all and refreshes the grid.
        boolean hasRecommends = (list.size() != 0);
        mBookRackRecommendTag.setVisibility(hasRecommends ? View.VISIBLE : View.GONE);
        mBookRackRecommendParent.setVisibility(hasRecommends ? View.VISIBLE : View.GONE);

        // showRankBooks also switches this line, so whichever of the two runs last decides its
        // visibility.
        mBookRackRecommendLine.setVisibility(hasRecommends ? View.VISIBLE : View.GONE);

        if (hasRecommends) {
            recommendBooks.clear();
            recommendBooks.addAll(list);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBookRack(List<Book> list) {
        // Visibility is set from the incoming list before shelfBooks changes, so the placeholder
        // is not counted here.
        emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        mBookRackParent.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);

        // Example: two books give three entries, the last a new Book with id "-1". An empty list
        // leaves shelfBooks empty and the grid hidden, without notifying the adapter.
        shelfBooks.clear();
        if (list.size() != 0) {
            shelfBooks.addAll(list);
            Book book = new Book();
            book.setBookId("-1");
            shelfBooks.add(book);
            shelfAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRankBooks(final List<Book> books) {
        // With no rankings, both the notice area and the recommendation line are hidden, whatever
        // showRecommendBooks set.
        if (books.size() == 0){
            mBookRackRecommendLine.setVisibility(View.GONE);
            mFragmentBookRackNoticeParent.setVisibility(View.GONE);
        }else{
            mBookRackRecommendLine.setVisibility(View.VISIBLE);
            mFragmentBookRackNoticeParent.setVisibility(View.VISIBLE);

            // Each book gets one single-line label cut with an ellipsis at the end; setTextSize
            // with a plain number uses scaled pixels, so 14 means 14sp. Books without a name get
            // no label.
            for (Book book : books) {
                TextView label = new TextView(getActivity());
                label.setMaxLines(1);
                label.setEllipsize(TextUtils.TruncateAt.END);
                label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                label.setTextColor(getResources().getColor(R.color.black));
                label.setTextSize(14);
                String name = book.getBookName();
                if (!TextUtils.isEmpty(name)) {
                    label.setText(name);
                    mBookRackNotice.addView(label);
                }
            }

            // The tap maps the flipper's displayed child index back to the book at the same index
            // in books.
            mBookRackNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Book book = books.get(mBookRackNotice.getDisplayedChild());
                    if (book != null){
                        Navigator.openBookDetails(getActivity(), book.getBookId());
                    }
                }
            });

            // Auto-flipping starts only with more than one book; a single notice stays put. Auto
            // start acts only when the flipper is attached, which it already is by now, so
            // flipping is started here as well.
            if (books.size() > 1){
                mBookRackNotice.setAutoStart(true);
                mBookRackNotice.startFlipping();
            }else{
                mBookRackNotice.setAutoStart(false);
            }
        }
    }

    /**
     * Failures and load starts are ignored, so the views keep whatever they last showed.
     */
    @Override
    public void onFailure(String err_msg) {

    }

    @Override
    public void onGetStart() {

    }
}
