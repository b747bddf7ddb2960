/*
 * Shows one book's details screen, identified by an id passed in the launching intent, and turns
 * user taps into presenter requests. onCreate reads the id and creates three presenters, and
 * onResume asks for the details each time the screen comes forward. The presenter then calls back
 * showBookDetailsInfo, which fills the views and starts the recommendation load. Replies for
 * likes, bookshelf changes and chapter lists come back through the other view-interface callbacks,
 * which update button states. The loaded bookDetails and the cached chapters list are shared by
 * the click handlers, which do nothing until bookDetails is set.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.base.BookViewHolder;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.share.ShareModel;
import com.fennorex.fmylts.ui.fragment.BookDownloadFragment;
import com.fennorex.fmylts.ui.fragment.CatalogueFragment;
import com.fennorex.fmylts.ui.presenter.BookDetailsPresenter;
import com.fennorex.fmylts.ui.presenter.BookStatusPresenter;
import com.fennorex.fmylts.ui.presenter.ChapterListPresenter;
import com.fennorex.fmylts.ui.presenter.contract.BookDetailsContract;
import com.fennorex.fmylts.ui.presenter.contract.ChapterListContract;
import com.fennorex.fmylts.ui.presenter.contract.FollowContract;
import com.fennorex.fmylts.util.ExpandableText;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.StatusTextUtils;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.util.UserZanPreferences;
import com.fennorex.fmylts.view.loading.LoadingView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 书籍详情页
 */
public class BookDetailsActivity extends BaseActivity implements BookDetailsContract.BookDetailsView,
        FollowContract.FollowView, ChapterListContract.ChapterListView, CatalogueFragment.OnChapterSelectedListener {

    /**
     * Intent extra key that holds the book id. It is written by startActivity and read in
     * onCreate.
     */
    public static final String BOOK_ID = "BOOK_ID";
    /**
     * These annotated fields are filled and cleared by the companion view binder. Each id must
     * exist in activity_book_details with a compatible view type.
     */
    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.book_cover)
    ImageView mBookCover;
    @Bind(R.id.book_cover_parent)
    LinearLayout mBookCoverParent;
    @Bind(R.id.book_details_name)
    TextView mBookDetailsName;
    @Bind(R.id.book_details_status)
    TextView mBookDetailsStatus;
    @Bind(R.id.book_details_category)
    TextView mBookDetailsCategory;
    @Bind(R.id.book_details_all_words)
    TextView mBookDetailsAllWords;
    @Bind(R.id.book_details_info_parent)
    LinearLayout mBookDetailsInfoParent;
    @Bind(R.id.book_details_author)
    TextView mBookDetailsAuthor;
    @Bind(R.id.book_details_look)
    TextView mBookDetailsLook;
    @Bind(R.id.book_details_description)
    TextView mBookDetailsDescription;
    @Bind(R.id.book_details_line)
    View mBookDetailsLine;
    @Bind(R.id.book_details_catalogue)
    TextView mBookDetailsCatalogue;
    @Bind(R.id.book_details_good)
    TextView mBookDetailsGood;
    @Bind(R.id.book_details_share)
    TextView mBookDetailsShare;
    @Bind(R.id.book_details_function_parent)
    LinearLayout mBookDetailsFunctionParent;
    @Bind(R.id.book_details_offset_view)
    View mBookDetailsOffsetView;
    @Bind(R.id.book_details_new_chapter)
    TextView mBookDetailsNewChapter;
    @Bind(R.id.book_details_new_chapter_update_time)
    TextView mBookDetailsNewChapterUpdateTime;
    @Bind(R.id.book_details_arrow)
    ImageView mBookDetailsArrow;
    @Bind(R.id.book_details_new_chapter_content)
    TextView mBookDetailsNewChapterContent;
    @Bind(R.id.book_details_new_chapter_parent)
    RelativeLayout mBookDetailsNewChapterParent;
    @Bind(R.id.book_details_offset_view2)
    View mBookDetailsOffsetView2;
    @Bind(R.id.book_details_everyone_look_tag)
    TextView mBookDetailsEveryoneLookTag;
    @Bind(R.id.book_details_everyone_look_container)
    LinearLayout mBookDetailsEveryoneLookContainer;
    @Bind(R.id.book_details_everyone_look_parent)
    LinearLayout mBookDetailsEveryoneLookParent;
    @Bind(R.id.activity_book_details)
    RelativeLayout mActivityBookDetails;
    @Bind(R.id.book_details_controller_add_bookRack)
    TextView mBookDetailsControllerAddBookRack;
    @Bind(R.id.book_details_controller_start_read)
    TextView mBookDetailsControllerStartRead;
    @Bind(R.id.book_details_controller_download_book)
    TextView mBookDetailsControllerDownloadBook;
    @Bind(R.id.book_details_controller_parent)
    LinearLayout mBookDetailsControllerParent;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    /**
     * Presenters are created only when a non-empty book id arrives, so they stay null if onCreate
     * finishes early. Every use in lifecycle methods is guarded for that case.
     */
    private BookDetailsPresenter detailsPresenter;
    protected BookStatusPresenter bookRackPresenter;

    private String bookId;
    /**
     * Null until the first successful details callback. Click handlers test it before acting.
     */
    private BookDetails bookDetails;
    /**
     * Chapter list cached for the download dialog. It stays null until a non-empty list is loaded.
     */
    protected ArrayList<Chapter> chapters;
    protected ChapterListPresenter chapterPresenter;

    /**
     * Puts the id under BOOK_ID and launches a new details screen. The recommendation items also
     * use it to open another book on top of this one.
     */
    public static void startActivity(Context context, String bookId) {
        Intent i = new Intent(context, BookDetailsActivity.class);
        i.putExtra(BOOK_ID, bookId);
        context.startActivity(i);
    }

    @OnClick(R.id.action_bar_back)
    public void close() {
        this.finish();
    }

    /**
     * The button's selected state tells which request to send: 2 when it is already liked, 1 when
     * it is not. The state is not flipped here; showReportZan flips it only after the server
     * reports success. The platform report is sent in addition only for logged-in users.
     */
    @OnClick(R.id.book_details_good)
    public void good() {
        if (bookDetails != null) {
            boolean isLoggedIn = UserManager.isLoggedIn();
            boolean isZan = mBookDetailsGood.isSelected();
            detailsPresenter.reportZan(bookDetails.getCbid(), isZan ? 2 : 1);
            if (isLoggedIn) {
                detailsPresenter.reportPlatformZan(bookDetails.getCbid());
            }
        }
    }

    /**
     * An empty or missing id finishes the activity right away and leaves all three presenters
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarColorWhite();
        bookId = getIntent().getStringExtra(BOOK_ID);
        if (TextUtils.isEmpty(bookId)) {
            finish();
        } else {
            detailsPresenter = new BookDetailsPresenter(this);
            bookRackPresenter = new BookStatusPresenter(this);
            chapterPresenter = new ChapterListPresenter(this);
        }
    }

    /**
     * Details are reloaded on every resume, not just once, so like and bookshelf states refresh
     * after returning from other screens. The null check covers the case where onCreate finished
     * the activity early.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(bookId) && detailsPresenter != null) {
            detailsPresenter.loadBookDetails(bookId);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_book_details;
    }

    /**
     * Detaches each presenter that was created so that late responses are not delivered to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailsPresenter != null) {
            detailsPresenter.detachView();
        }
        if (bookRackPresenter != null) {
            bookRackPresenter.detachView();
        }
        if (chapterPresenter != null) {
            chapterPresenter.detachView();
        }
    }

    /**
     * The field must be set before bindDetails runs, because bindDetails reads bookDetails rather
     * than its parameter when it sets the like state. After binding, it requests recommendations
     * and reports a view for this book. A null result only shows a toast and keeps any earlier
     * details.
     */
    @Override
    public void showBookDetailsInfo(BookDetails details) {
        if (details != null) {
            bookDetails = details;
            bindDetails(details);
            detailsPresenter.loadRecommendBooks();
            detailsPresenter.reportPlatformLook(bookDetails.getCbid());
        } else {
            ToastUtil.showToast("获取书籍详情失败");
        }

    }

    /**
     * Stops the spinner and hides the whole recommendation section when the list is null or empty.
     */
    @Override
    public void showBookRecommendData(ArrayList<Book> recommendBooks) {
        mLoadingView.stopLoading();
        if (recommendBooks == null || recommendBooks.size() == 0) {
            mBookDetailsEveryoneLookParent.setVisibility(View.GONE);
        } else {
            mBookDetailsEveryoneLookParent.setVisibility(View.VISIBLE);
            showRecommendBooks(recommendBooks);
        }
    }

    /**
     * On success, the like state flips and is also stored locally under the book id, which is
     * where logged-out users read it back in bindDetails. The new total comes from "totalZan_num"
     * in the response data. If that is missing or not a number, the exception is swallowed and the
     * old count text stays. This relies on bookDetails being non-null, which holds because good
     * only sends the request after the details have loaded.
     */
    @Override
    public void showReportZan(QResponse<JsonObject> response) {
        mLoadingView.stopLoading();
        if (response != null) {
            if (response.isSuccess()) {
                boolean isZan = mBookDetailsGood.isSelected();
                mBookDetailsGood.setSelected(!isZan);
                UserZanPreferences.getInstance().setZanned(bookDetails.getCbid(), !isZan);
                try {
                    int total = response.getData().get("totalZan_num").getAsInt();
                    mBookDetailsGood.setText(getString(R.string.good_book_count_value, total));
                } catch (Exception e) {
                }
            } else {
                ToastUtil.showToast(response.getMsg());
            }
        }
    }

    @Override
    public void showReportZanByIfeng(String response) {

    }

    @Override
    public void showReportLookByIfeng(String response) {

    }

    /**
     * Loading callbacks from the presenters share the single mLoadingView spinner.
     */
    @Override
    public void onGetStart() {
        mLoadingView.startLoading();
    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String e) {
        mLoadingView.stopLoading();
    }

    /**
     * Fills every detail view from the loaded book. It runs again on each resume, so it must fully
     * overwrite the earlier values.
     */
    private void bindDetails(final BookDetails book) {
        Picasso.with(this)
                .load(book.getCoverUrl())
                .into(mBookCover);
        mBookDetailsName.setText(book.getTitle());
        mBookDetailsStatus.setText(StatusTextUtils.getStatusText(book.getStatus()));
        mBookDetailsCategory.setText(book.getCategoryName());
        String words = "";
        int allWords;
        // Word count text: a value of 0 or below leaves the view empty. Under 10000 the integer is
        // shown as is. Otherwise the value is divided by 10000 as a float, so 123456 is passed to
        // all_words_value as 12.3456 and the resource format decides the rounding.
        if ((allWords = book.getAllWords()) > 0) {
            if (allWords < 10000) {
                words = getString(R.string.words_value, allWords);
            } else {
                words = getString(R.string.all_words_value, (float) allWords / 10000f);
            }
        }
        mBookDetailsAllWords.setText(words);
        mBookDetailsAuthor.setText(book.getAuthorName());
        mBookDetailsLook.setText(getString(R.string.look_book_count_value, book.getTotalRead_num()));
        // The introduction is trimmed to 50 characters, with red show-more and show-less toggles
        // and no underline.
        new ExpandableText.ExpandableTextBuilder(this)
                .setTrimLength(50)
                .setMoreText(getString(R.string.show_more))
                .setLessText(getString(R.string.show_less))
                .setMoreColor(getResources().getColor(R.color.red))
                .setLessColor(getResources().getColor(R.color.red))
                .setUnderline(false)
                .build()
                .bind(mBookDetailsDescription, book.getIntro());
        mBookDetailsGood.setText(getString(R.string.good_book_count_value, book.getTotalZan_num()));
        mBookDetailsNewChapterContent.setText(book.getNewChapterName());
        mBookDetailsNewChapterUpdateTime.setText(StatusTextUtils.getUpdateStatusText(book.getStatus(), book.getUpdateTime()));
        // A logged-in user gets the like state from the server details. Otherwise the locally
        // stored flag for this book id is used.
        if (UserManager.isLoggedIn()) {
            mBookDetailsGood.setSelected(bookDetails.isUserZan());
        } else {
            mBookDetailsGood.setSelected(UserZanPreferences.getInstance().isZanned(bookDetails.getCbid()));
        }
        // Bookshelf button text and selected state both come from the server flag. onAddBookRack
        // later reads the selected state to decide between adding and deleting.
        boolean addRack = book.isAddBookRack();
        mBookDetailsControllerAddBookRack.setText(addRack ? R.string.added_book_rack : R.string.add_book_rack);
        mBookDetailsControllerAddBookRack.setSelected(addRack);
        mBookDetailsControllerStartRead.setText(book.isDiscountFreeBook() ? R.string.discount_free : R.string.start_reader);
    }

    /**
     * Rebuilds the "everyone looks" list from scratch. removeAllViews matters because each resume
     * reloads details and recommendations, and without it the items would pile up.
     */
    private void showRecommendBooks(ArrayList<Book> books) {
        if (books == null || books.size() == 0) {
            return;
        }
        mBookDetailsEveryoneLookContainer.removeAllViews();
        BookViewHolder holder;
        View view;
        for (int i = 0; i < books.size(); i++) {
            final Book book = books.get(i);
            // The item is inflated without attaching to the container so it can be filled first.
            // It is added only if the book is non-null, and null entries are skipped.
            view = LayoutInflater.from(context).inflate(R.layout.recommend_book_item_view_layout, mBookDetailsEveryoneLookContainer, false);
            holder = new BookViewHolder(view);
            if (book != null) {
                Picasso.with(MainApplication.getAppContext())
                        .load(book.getCover())
                        .placeholder(R.mipmap.book_cover_default_bg)
                        .into(holder.mBookCover);
                holder.mBookName.setText(book.getBookName());
                holder.mBookInfo.setText(book.getDescription());
                holder.mBookAuthor.setText(book.getAuthor());
                // A positive status makes the status badge visible and stores the status value as
                // the view's tag. A zero or negative status hides it but keeps its space. The
                // category badge is tagged -1 when shown.
                if (book.getStatus() > 0) {
                    holder.mBookStatus.setVisibility(View.VISIBLE);
                    holder.mBookStatus.setTag(book.getStatus());
                } else {
                    holder.mBookStatus.setVisibility(View.INVISIBLE);
                }
                String category = book.getCategoryName();
                if (!TextUtils.isEmpty(category)) {
                    holder.mBookCategory.setVisibility(View.VISIBLE);
                    holder.mBookCategory.setTag(-1);
                    holder.mBookCategory.setText(category);
                } else {
                    holder.mBookCategory.setText("");
                    holder.mBookCategory.setVisibility(View.INVISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BookDetailsActivity.startActivity(BookDetailsActivity.this, book.getCbid());
                    }
                });
                mBookDetailsEveryoneLookContainer.addView(view);
            }
        }
    }

    /**
     * Shares the title, intro, detail web URL and cover URL through the base activity's share
     * method. Nothing is shared before the details have loaded.
     */
    @OnClick(R.id.book_details_share)
    public void shareBookDetails() {
        if (bookDetails != null) {
            share(ShareModel.build(bookDetails.getTitle(), bookDetails.getIntro(),
                    WebUrls.getInstance().getReadDetailUrl(bookDetails.getCbid(), true), bookDetails.getCoverUrl()));
        }
    }

    /**
     * Adds the catalogue as a fragment with no container view, tagged by its class name, and
     * passes this activity as the listener. A chapter picked there comes back through onItemClick.
     */
    @OnClick(R.id.book_details_catalogue)
    public void showCatalogue() {
        if (bookDetails != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            final CatalogueFragment fragment = CatalogueFragment.newInstance(bookDetails, this);
            transaction.add(fragment, CatalogueFragment.class.getSimpleName());
            transaction.show(fragment);
            transaction.commit();
        }
    }

    /**
     * A missing user or empty user id opens the login screen and shows a toast. Otherwise the
     * button's selected state chooses delete or add, and the add request passes -1 as its last
     * argument. The UI updates only in onDeleteStatus or onAddStatus.
     */
    @OnClick(R.id.book_details_controller_add_bookRack)
    public void onAddBookRack() {
        UserInfo user = UserManager.getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            Navigator.openLogin(this);
            ToastUtil.showToastRes(R.string.need_login_your_account);
        } else if (bookDetails != null) {
            if (mBookDetailsControllerAddBookRack.isSelected()) {
                bookRackPresenter.deleteStatus(user.getUserId(), bookDetails.getCbid());
            } else {
                bookRackPresenter.addStatus(user.getUserId(), bookDetails.getCbid(), -1);
            }
        }
    }

    /**
     * The index -1 is stored on bookDetails before opening the reader, so the same object carries
     * the value that is passed alongside it.
     */
    @OnClick(R.id.book_details_controller_start_read)
    public void onStartRead() {
        if (bookDetails != null) {
            bookDetails.setIndex(-1);
            Navigator.openReader(this, bookDetails, bookDetails.getIndex());
        }
    }

    /**
     * Same as onStartRead but with index -2, and it is triggered from the new-chapter row.
     */
    @OnClick(R.id.book_details_new_chapter_parent)
    public void onStartReadNew() {
        if (bookDetails != null) {
            bookDetails.setIndex(-2);
            Navigator.openReader(this, bookDetails, bookDetails.getIndex());
        }
    }

    /**
     * A null or empty input is ignored and any previously cached chapters are kept. Otherwise the
     * cache is replaced in place, creating the list on first use.
     */
    protected void setChapters(ArrayList<Chapter> chapterList) {
        if (chapterList != null && chapterList.size() != 0) {
            if (chapters == null) {
                chapters = new ArrayList<>(chapterList.size());
            } else {
                chapters.clear();
            }
            chapters.addAll(chapterList);
        }
    }

    /**
     * Download needs a logged-in user, just like the bookshelf button. On the first tap the
     * chapters are not cached yet, so it starts the spinner and requests them, and showChapterList
     * opens the dialog when they arrive. Later taps open the dialog straight from the cache at
     * index 0.
     */
    @OnClick(R.id.book_details_controller_download_book)
    public void onDownloadBook() {
        UserInfo user = UserManager.getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getUserId())) {
            Navigator.openLogin(this);
            ToastUtil.showToastRes(R.string.need_login_your_account);
        } else if (bookDetails != null) {
            if (chapters == null || chapters.size() == 0) {
                mLoadingView.startLoading();
                String uid = user.getUserId();
                chapterPresenter.loadChapterList(uid, bookDetails.getCbid(), bookDetails.getStatus());
            } else {
                openBookDownload(bookDetails, chapters, 0);
            }

        }

    }

    /**
     * Adds the download dialog fragment without a container, tagged by its class name, with the
     * given chapters and starting index.
     */
    public void openBookDownload(BookDetails bookDetails, ArrayList<Chapter> chapterList, int selectedIndex) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final BookDownloadFragment fragment = BookDownloadFragment.newInstance(bookDetails, chapterList, selectedIndex);
        transaction.add(fragment, BookDownloadFragment.class.getSimpleName());
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * Catalogue callback that opens the reader at the chapter index the fragment supplied.
     */
    @Override
    public void onItemClick(BookDetails book, int selectedIndex) {
        Navigator.openReader(this, book, selectedIndex);
    }

    @Override
    public void onUpdateStatus(QResponse response) {

    }

    /**
     * On failure the button is put back to its selected "added" state, since the delete was only
     * sent when it was selected.
     */
    @Override
    public void onDeleteStatus(QResponse response) {
        if (response.isSuccess()) {
            mBookDetailsControllerAddBookRack.setSelected(false);
            mBookDetailsControllerAddBookRack.setText(R.string.add_book_rack);
            ToastUtil.showToastRes(R.string.delete_book_success);
        } else {
            mBookDetailsControllerAddBookRack.setSelected(true);
            ToastUtil.showToastRes(R.string.delete_book_failure);
            mBookDetailsControllerAddBookRack.setText(R.string.added_book_rack);
        }
    }

    /**
     * The button state follows the server result. Any non-empty server message is shown as a toast
     * whether or not the request succeeded.
     */
    @Override
    public void onAddStatus(QResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                mBookDetailsControllerAddBookRack.setSelected(true);
                mBookDetailsControllerAddBookRack.setText(R.string.added_book_rack);
            } else {
                mBookDetailsControllerAddBookRack.setSelected(false);
                mBookDetailsControllerAddBookRack.setText(R.string.add_book_rack);
            }
            if (!TextUtils.isEmpty(response.getMsg())) {
                ToastUtil.showToast(response.getMsg());
            }
        }
    }

    /**
     * Ends the loading started by onDownloadBook and caches the list. The dialog opens only if
     * some chapters are cached afterwards, so an empty first result just stops the spinner.
     */
    @Override
    public void showChapterList(ArrayList<Chapter> chapterList) {
        mLoadingView.stopLoading();
        setChapters(chapterList);
        if (chapters != null && chapters.size() > 0) {
            openBookDownload(bookDetails, chapters, 0);
        }
    }
}
