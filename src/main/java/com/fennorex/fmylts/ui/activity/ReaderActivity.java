/*
 * Runs a paged book reader that resolves a chapter list, fetches and caches chapter content
 * through presenters, and sends chapters the user does not own into login or purchase. onCreate
 * parses the intent, builds the reader view, and then either starts reading from a cached list or
 * asks the chapter presenter for one. The list leads to readCurrentChapter, which finds content in
 * ChapterCache or requests it. showChapterContent opens the first arrival, while later arrivals
 * are only cached until isStartReading is reset. Unowned content goes through requireLoginOrBuy, a
 * user info refresh and buyBook, which either auto-buys or shows a buy fragment. A broadcast
 * receiver feeds clock, battery, login and purchase events back into the shared fields.
 */
package com.fennorex.fmylts.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.BookBase;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.ChapterContent;
import com.fennorex.fmylts.model.ChapterList;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseChapter;
import com.fennorex.fmylts.reader.BaseReaderView;
import com.fennorex.fmylts.reader.ChapterCache;
import com.fennorex.fmylts.reader.ChapterListCache;
import com.fennorex.fmylts.reader.PageReaderView;
import com.fennorex.fmylts.reader.ReadProgressManager;
import com.fennorex.fmylts.reader.ReaderPageListener;
import com.fennorex.fmylts.reader.ReaderSettingView;
import com.fennorex.fmylts.reader.ReaderTheme;
import com.fennorex.fmylts.ui.fragment.BookBuyFragment;
import com.fennorex.fmylts.ui.fragment.BookDownloadFragment;
import com.fennorex.fmylts.ui.fragment.CatalogueFragment;
import com.fennorex.fmylts.ui.presenter.BookChapterPresenter;
import com.fennorex.fmylts.ui.presenter.BookStatusPresenter;
import com.fennorex.fmylts.ui.presenter.UserInfoPresenter;
import com.fennorex.fmylts.ui.presenter.contract.ChapterContract;
import com.fennorex.fmylts.ui.presenter.contract.FollowContract;
import com.fennorex.fmylts.ui.presenter.contract.UserInfoContract;
import com.fennorex.fmylts.util.AppPreferences;
import com.fennorex.fmylts.util.DialogUtils;
import com.fennorex.fmylts.util.Logger;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 阅读
 */
public class ReaderActivity extends BaseActivity implements ReaderSettingView.ReaderSettingListener, ReaderPageListener,
        FollowContract.FollowView, ChapterContract.ChapterView, UserInfoContract.UserInfoView, CatalogueFragment.OnChapterSelectedListener {

    /**
     * Intent extra keys. parseIntent requires a serializable BookBase under READER_BOOK_KEY and
     * reads an optional start index and a flag saying ChapterListCache already holds the list.
     */
    public static final String READER_BOOK_KEY = "READER_BOOK_KEY";
    public static final String READER_BOOK_CHAPTER_LIST_KEY = "READER_BOOK_CHAPTER_LIST_KEY";
    /**
     * The start index accepts two sentinels: -1 resumes at the saved progress and -2 opens the
     * last chapter. Absent, it defaults to 0.
     */
    public static final String READER_BOOK_CHAPTER_INDEX_KEY = "READER_BOOK_CHAPTER_INDEX_KEY";
    public static final String HAS_CACHE_CHAPTER_LIST_KEY = "HAS_CACHE_CHAPTER_LIST_KEY";

    // UI
    @Bind(R.id.activity_reader_container)
    FrameLayout mReaderContainer;
    @Bind(R.id.activity_reader)
    RelativeLayout mActivityReader;
    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.action_bar_buy)
    TextView mActionBarBuy;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.activity_reader_setting_parent)
    ReaderSettingView mReaderSettingView;

    // Presenters
    private BookChapterPresenter chapterPresenter;
    private BookStatusPresenter progressPresenter;
    private UserInfoPresenter buyPresenter;

    // Data
    private BookBase book;
    private String bookId;
    private int bookStatus;
    /**
     * The chapter list shared by every callback. parseIntent fills it, showChapterList and
     * refreshChapterList replace its contents, and onDestroy nulls it, which is why several
     * methods test for null.
     */
    private ArrayList<Chapter> chapters = new ArrayList<>();
    /**
     * Copied from chapters.size() whenever a list is installed. It bounds the prefetch window and
     * the percent-to-chapter math.
     */
    private int chapterCount;
    /**
     * A 24-hour clock pattern, formatted on each ACTION_TIME_TICK and shown by the reader view.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Set to null when the activity finishes early or after unregistering, so onDestroy
     * unregisters it at most once.
     */
    private ReaderBroadcastReceiver receiver = new ReaderBroadcastReceiver();
    private IntentFilter receiverFilter = new IntentFilter();
    private Dialog loginDialog;
    private Dialog closeConfirmDialog;
    private UserInfo currentUser;
    /**
     * An empty string means no signed-in user. close and requireLoginOrBuy test it with isEmpty,
     * and presenter calls send it as is.
     */
    private String userId = "";

    // Tools
    private Logger logger;

    private BaseReaderView readerView;
    /**
     * Background index from ReadProgressManager. Value 4 is treated as the night theme: the action
     * bar is marked selected and the status bar is darkened.
     */
    private int readerTheme = 0;
    private int chapterIndex = 0;
    /**
     * Gate in showChapterContent. While false, the next content that arrives is opened in the
     * reader. While true, arrivals such as prefetches are only cached. onItemClick and
     * onLoadChapterFailure reset it.
     */
    private boolean isStartReading = false;
    /**
     * Set after a login so the next opened chapter is reloaded with loadChapter(index, true)
     * rather than openChapter. It is then cleared.
     */
    private boolean needRefreshReader = false;
    private boolean hasCacheChapterList;
    /**
     * Chapter position of the purchase in progress. It is set together with pendingContent and
     * passed to buyChapter and BookBuyFragment.
     */
    private int pendingChapterIndex;
    private boolean guideShown = false;
    /**
     * Content of the last unowned chapter. showRefreshUserInfo reads it after the balance refresh,
     * and the buy button reuses it when it matches the current chapter.
     */
    private ChapterContent pendingContent;
    /**
     * True only after onUpdateStatus receives code 2. close then offers the bookrack dialog to
     * signed-in users instead of finishing at once.
     */
    private boolean closeConfirmEnabled = false;

    public ReaderActivity() {
        logger = Logger.forTag(ReaderActivity.class.getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readerTheme = ReadProgressManager.getInstance().getReaderBg();
        // Forces the bar visible at start, because alwaysShow true never takes the hide branch.
        toggleActionBar(true, false);
        // Without a book id nothing can load, so the activity finishes before presenters, the
        // reader view or the receiver exist. onDestroy's null checks cover this path.
        parseIntent(getIntent());

        if (TextUtils.isEmpty(bookId)) {
            // the receiver is never registered on this path
            receiver = null;
            finish();
            return;
        }

        currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            userId = currentUser.getUserId();
        }

        // Each presenter takes this activity as its view and reports back through the ChapterView,
        // FollowView and UserInfoView callbacks below.
        chapterPresenter = new BookChapterPresenter(this);
        progressPresenter = new BookStatusPresenter(this);
        buyPresenter = new UserInfoPresenter(this);

        guideShown = PreferenceUtil.getDefaultPrefs().getBoolean("READER_GUIDE_KEY", false);
        initReaderSettings();

        // The reader view must exist before any content arrives, because showChapterContent and
        // the receiver use it. A non-empty list from the intent lets reading start at once;
        // otherwise the presenter fetches the list first.
        initReaderView();
        if (chapters != null && chapters.size() > 0) {
            startReadingChapters();
        } else {
            chapterPresenter.loadChapterList(userId, bookId, bookStatus);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_reader;
    }

    /**
     * Shows the first-run guide over the page and hides the action bar (hideOnly). Once the guide
     * is dismissed, the stored flag keeps it from appearing again.
     */
    private void showReaderGuide() {
        if (guideShown) {
            return;
        }
        toggleActionBar(false, true);
        ViewStub viewStub = (ViewStub) findViewById(R.id.activity_reader_guide);
        viewStub.inflate();

        final LinearLayout guideLayout = (LinearLayout) findViewById(R.id.reader_guide_layout);
        guideLayout.setAlpha(0.85f);
        // View.findViewById returns the view itself when its own id matches, so the listener
        // covers the whole guide. A tap anywhere hides it and persists the flag with apply.
        guideLayout.findViewById(R.id.reader_guide_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideShown = true;
                guideLayout.setVisibility(View.GONE);
                PreferenceUtil.getDefaultEditor().putBoolean("READER_GUIDE_KEY", guideShown).apply();
            }
        });
    }

    private void initReaderView() {

        // The reader view receives the book id, the chapters list and this activity as its
        // ReaderPageListener, which is how onChapterChanged, onCenterClick and the other page
        // callbacks arrive.
        readerView = new PageReaderView(this, bookId, chapters, this);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // right away. TIME_TICK arrives each minute. The two app actions drive the login and
        // purchase refreshes.
        receiverFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        receiverFilter.addAction(Intent.ACTION_TIME_TICK);
        receiverFilter.addAction("ACTION_LOGIN_SUCCESS");
        receiverFilter.addAction("ACTION_BUY_BOOK_SUCCESS");
        registerReceiver(receiver, receiverFilter);

        // A stored night preference overrides the text colours with white before the view is
        // shown.
        if (AppPreferences.getInstance().getBoolean("isNight", false)) {
            readerView.setTextColor(ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getColor(this, R.color.white));
        }

        // Clearing the container first keeps exactly one reader view in it.
        mReaderContainer.removeAllViews();
        mReaderContainer.addView(readerView);
    }

    private void initReaderSettings() {
        readerTheme = ReadProgressManager.getInstance().getReaderBg();
        ReaderTheme.applyThemeBackground(readerTheme, mActivityReader);
        mReaderSettingView.setReaderSettingListener(this);
        mActionBar.setOnClickListener(null);
        // Marks the action bar for the night background (index 4), matching what applyTheme does
        // on later changes.
        mActionBar.setSelected(readerTheme == 4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive its window. The list is then emptied and
        // dropped, the receiver is unregistered once, and each presenter is detached so late
        // replies do not reach this activity.
        if (closeConfirmDialog != null && closeConfirmDialog.isShowing()) {
            closeConfirmDialog.dismiss();
            closeConfirmDialog = null;
        }
        if (chapters != null) {
            chapters.clear();
            chapters = null;
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        if (chapterPresenter != null) {
            chapterPresenter.detachView();
        }

        if (buyPresenter != null) {
            buyPresenter.detachView();
        }

        if (progressPresenter != null) {
            progressPresenter.detachView();
        }
    }

    @OnClick(R.id.action_bar_back)
    public void close() {
        // The dialog is built once and reused. Its first action finishes directly. Its second asks
        // the server to add the book at chapterIndex, and onAddStatus finishes when the reply
        // comes.
        if (closeConfirmEnabled && !TextUtils.isEmpty(userId)) {
            if (closeConfirmDialog == null) {
                closeConfirmDialog = DialogUtils.getInstance()
                        .createBookRackDialog(this, new DialogUtils.DialogCallback() {
                            @Override
                            public void onFirstAction() {
                                finish();
                            }

                            @Override
                            public void onSecondAction() {
                                progressPresenter.addStatus(userId, bookId, chapterIndex);
                            }
                        });
            }
            closeConfirmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only fields change here: book, chapterIndex and the list are replaced, but no reload
        // starts, so the new values apply when later calls read them.
        setIntent(intent);
        parseIntent(intent);
    }

    /**
     * A null intent leaves every field unchanged. The cached list is used only when it is
     * non-empty; otherwise chapters keeps its earlier contents and onCreate fetches a list.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            book = (BookBase) intent.getSerializableExtra(READER_BOOK_KEY);
            bookId = book.getCbid();
            bookStatus = book.getStatus();
            chapterIndex = intent.getIntExtra(READER_BOOK_CHAPTER_INDEX_KEY, 0);
            hasCacheChapterList = intent.getBooleanExtra(HAS_CACHE_CHAPTER_LIST_KEY, false);
            if (hasCacheChapterList) {
                ArrayList<Chapter> list = ChapterListCache.getInstance().loadChapters(bookId);
                if (list != null && list.size() > 0) {
                    // A new intent brings the list again, so it replaces the one held.
                    chapters.clear();
                    chapters.addAll(list);

                }
            }
        }
    }

    /**
     * Flattens volumes into one list. For example, volumes of 3 and 5 chapters give 8 entries at
     * positions 0 to 7. The content for chapterIndex is then requested from the presenter
     * directly, without consulting ChapterCache.
     */
    @Override
    public void refreshChapterList(ResponseChapter responseChapter) {
        hideLoading();
        if (responseChapter != null) {
            if (chapters == null) {
                chapters = new ArrayList<>();
            }
            chapters.clear();
            try {
                for (ChapterList chapterList : responseChapter.getChapterList()) {
                    for (Chapter chapter : chapterList.getChapters()) {
                        chapters.add(chapter);
                    }
                }
            } catch (Exception e) {
            }
            chapterCount = chapters.size();
            chapterPresenter.loadChapterContent(userId, bookId, chapters.get(chapterIndex).getCcid(), chapterIndex);
        }
    }

    @Override
    public void showChapterList(ArrayList<Chapter> chapterList) {
        // An empty or null reply is ignored and leaves the current list and position untouched.
        if (chapterList == null || chapterList.size() == 0) {
            return;
        }

        if (chapters == null) {
            chapters = new ArrayList<>(chapterList.size());
        } else {
            chapters.clear();
        }
        chapters.addAll(chapterList);
        mReaderSettingView.setChapterList(chapters);
        chapterCount = chapters.size();
        // Resolves the sentinels. For example, with 120 chapters, -2 becomes 119, and -1 becomes
        // the chapter stored in ReadProgressManager.
        if (chapterIndex == -1) {
            chapterIndex = ReadProgressManager.getInstance().getProgress(bookId)[0];
        }
        if (chapterIndex == -2) {
            chapterIndex = chapterCount - 1;
        }
        // Progress is rewritten with zero offsets only when the chapter differs, so reopening the
        // saved chapter keeps its stored in-chapter position.
        if (ReadProgressManager.getInstance().getProgress(bookId)[0] != chapterIndex) {
            ReadProgressManager.getInstance().saveProgress(bookId, chapterIndex, 0, 0);
        }
        readCurrentChapter(chapterIndex);
        // Signed-in users report the chapter to the server. The reply in onUpdateStatus decides
        // whether closing asks about the bookrack.
        if (!TextUtils.isEmpty(userId)) {
            progressPresenter.updateStatus(userId, bookId, chapterIndex);
        }
    }

    /**
     * Same steps as showChapterList, used when the intent already supplied the list, so the list
     * is not replaced.
     */
    private void startReadingChapters() {
        mReaderSettingView.setChapterList(chapters);
        chapterCount = chapters.size();
        if (chapterIndex == -1) {
            chapterIndex = ReadProgressManager.getInstance().getProgress(bookId)[0];
        }
        if (chapterIndex == -2) {
            chapterIndex = chapterCount - 1;
        }
        if (ReadProgressManager.getInstance().getProgress(bookId)[0] != chapterIndex) {
            ReadProgressManager.getInstance().saveProgress(bookId, chapterIndex, 0, 0);
        }
        readCurrentChapter(chapterIndex);
        if (!TextUtils.isEmpty(userId)) {
            progressPresenter.updateStatus(userId, bookId, chapterIndex);
        }
    }

    /**
     * A cached chapter goes straight to showChapterContent with null content, meaning there is
     * nothing new to store. Otherwise the presenter fetches it and replies to the same method.
     */
    public void readCurrentChapter(int index) {
        if (ChapterCache.getInstance().getChapter(bookId, index) != null) {
            showChapterContent(null, index);
        } else {
            chapterPresenter.loadChapterContent(userId, bookId, chapters.get(index).getCcid(), index);
        }
    }

    @Override
    public void showChapterContent(ChapterContent chapterContent, int position) {
        hideLoading();
        if (chapterContent != null) {
            // isTaked 0 marks content the user does not own. It is neither cached nor shown, and
            // goes to login or purchase.
            if (chapterContent.getIsTaked() == 0) {
                requireLoginOrBuy(userId, chapterContent, position);
                return;
            }
            ChapterCache.getInstance().putChapter(bookId, position, chapterContent);
        }
        logger.debug("showChapterContent:" + position + "     startRead:" + isStartReading);

        if (!isStartReading) {
            isStartReading = true;
            chapterIndex = position;
            // A reader that has not loaded a page yet restores the saved position and shows the
            // guide. A loaded one reloads after a login (needRefreshReader) or just opens the
            // chapter.
            if (!readerView.pageLoaded) {
                readerView.restoreReadPosition(readerTheme);
                showReaderGuide();
            } else {
                if (needRefreshReader) {
                    readerView.loadChapter(chapterIndex, true);
                    needRefreshReader = false;
                } else {
                    readerView.openChapter(chapterIndex);
                }
            }
        }
    }

    @Override
    public void showBuyChapterStatus(boolean success, String msg, int ccid, int chargeMode) {
        ToastUtil.showToast(msg);
        if (success) {
            chapterIndex = ccid;
            if (chargeMode == 2) {
                for (int i = 0; i < chapterCount; i++) {
                    Chapter temp = chapters.get(i);
                    temp.setTaked(1);
                }
            } else {
                chapters.get(chapterIndex).setTaked(1);
            }
            chapterPresenter.loadChapterContent(userId, bookId, chapters.get(chapterIndex).getCcid(), chapterIndex);
        }
    }

    @Override
    public void onGetStart() {
        showLoading();
    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String message) {
        hideLoading();
        logger.debug("onFailure:" + message);
    }

    @Override
    public void onChapterChanged(int position) {
        logger.debug("onChapterChanged:" + position);
        chapterIndex = position;
        // Prefetches from one chapter before to three after, skipping the current one, index 0,
        // positions past the end, cached chapters and chapters that are not free. For example, at
        // position 10 of 12, only 9 and 11 can load. isStartReading is already true, so their
        // content is only cached.
        for (int i = position - 1; i <= position + 3; i++) {
            if (i < chapterCount) {
                if (i > 0 && i != position) {
                    if (ChapterCache.getInstance().getChapter(bookId, i) == null) {
                        Chapter chapter = chapters.get(i);
                        if (!chapter.isFree()) {
                            continue;
                        }
                        logger.debug("onChapterChangedCache:" + i);
                        chapterPresenter.loadChapterContent(userId, bookId, chapters.get(i).getCcid(), i);
                    }
                }
            }
        }
    }

    @Override
    public void onPageChanged(int position, int currentPage) {
        logger.debug("onPageChanged:" + position + "page:" + currentPage);
    }

    @Override
    public void onLoadChapterFailure(int position) {
        logger.debug("onLoadChapterFailure:" + position);
        // Resets the gate so the reloaded content is opened, and requests it only when the cache
        // lacks it.
        isStartReading = false;
        if (ChapterCache.getInstance().getChapter(bookId, position) == null) {
            chapterPresenter.loadChapterContent(userId, bookId, chapters.get(position).getCcid(), position);
        }
    }

    @Override
    public void onCenterClick() {
        logger.debug("onCenterClick:");
        toggleActionBar(false, false);
    }

    /**
     * alwaysShow true always shows the bar. With false, a visible bar is hidden and full screen
     * entered. Otherwise hideOnly true returns without showing anything, so onFlipping can only
     * hide the bar while onCenterClick toggles it.
     */
    private synchronized void toggleActionBar(boolean alwaysShow, boolean hideOnly) {
        if (mActionBar.getVisibility() == View.VISIBLE && !alwaysShow) {
            mActionBar.setVisibility(View.GONE);
            mReaderSettingView.setVisibility(View.GONE);
            enterFullScreen();
        } else {
            if (hideOnly) {
                return;
            }
            // During onCreate's first call readerView is still null, so the progress update is
            // skipped and only the bar is shown.
            if (mReaderSettingView != null && readerView != null) {
                mReaderSettingView.updateProgress(readerView.getPercentByBook(), chapterIndex);
            }
            mActionBar.setVisibility(View.VISIBLE);
            mReaderSettingView.setVisibility(View.VISIBLE);
            // The flag darkens the status bar for the night background 4.
            exitFullScreen(readerTheme == 4);
        }
    }

    @Override
    public void onFlipping() {
        logger.debug("onFlipping:");
        toggleActionBar(false, true);
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int themeBg) {
        logger.debug("isNight:" + isNightMode);
        applyTheme(isNightMode, themeBg);
    }

    @Override
    public void onReaderBgChanged(int themeBg) {
        logger.debug("themeBg:" + themeBg);
        // A background change implies night mode exactly when the new background is 4. Both theme
        // callbacks then share applyTheme.
        applyTheme(themeBg == 4, themeBg);
    }

    /**
     * Stores the background for later toggles, marks the action bar, picks the status bar colour
     * and passes the theme to the reader view.
     */
    private void applyTheme(boolean isNightMode, int themeBg) {
        readerTheme = themeBg;
        mActionBar.setSelected(isNightMode);
        if (isNightMode) {
            setStatusBarColorBlackByReader(false);
        } else {
            setStatusBarColorWhite(false);
        }
        readerView.setTheme(readerTheme);
    }

    @Override
    public void onFontSizeChanged(int fontSize) {
        logger.debug("fontSize:" + fontSize);
        readerView.setFontSize(fontSize);
    }

    @Override
    public void onSpacingChanged(int spacing) {
        logger.debug("spacing:" + spacing);
        readerView.setLineSpacing(spacing);
    }

    @Override
    public void onOpenCatalogue() {
        logger.debug("onOpenCatalogue:");
        showCatalogue(this.bookId, this.chapters, this.chapterIndex);
    }

    public void onReaderProgress(int progress) {
        logger.debug("onOpenCatalogue:" + progress);
        // Maps a percent to a chapter with integer math, multiplying first. For example, 200
        // chapters at 37 give 74. At 100 the result is 200, which the clamp lowers to 199.
        int index = chapterCount * progress / 100;
        if (index < 0) index = 0;
        index = index >= chapterCount ? chapterCount - 1 : index;
        chapterIndex = index;
        readerView.openChapter(chapterIndex);
    }

    public void onReaderProgressShowView(int progress) {

    }

    @Override
    public void onJumpToChapter(int position) {
        // Same percent formula as onReaderProgress. For example, 50 chapters at 50 give 25.
        chapterIndex = chapterCount * position / 100;
        readerView.openChapter(chapterIndex);
    }

    @Override
    public void onPreChapter() {
        logger.debug("onPreChapter:");
        // chapterIndex is not changed here; it follows the reader through onChapterChanged.
        if (chapterIndex > 0) {
            int pre = chapterIndex - 1;
            readerView.openChapter(pre);
        } else {
            ToastUtil.showToastRes(R.string.no_has_pre_chapter);
        }
    }

    @Override
    public void onNextChapter() {
        logger.debug("onNextChapter:");
        if (chapterIndex < chapters.size() - 1) {
            int next = chapterIndex + 1;
            readerView.openChapter(next);
        } else {
            ToastUtil.showToastRes(R.string.no_has_next_chapter);
        }
    }

    @Override
    public void onDownload() {
        // Downloading needs a login. Otherwise the fragment is added by tag with no container
        // view, given the book, list and current position.
        if (!UserManager.isLoggedIn()) {
            ToastUtil.showToastRes(R.string.please_login);
            Navigator.openLogin(this);
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BookDownloadFragment downloadFragment = BookDownloadFragment.newInstance(book, chapters, chapterIndex);
        fragmentTransaction.add(downloadFragment, "BookDownloadFragment");
        fragmentTransaction.show(downloadFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void showRefreshUserInfo(UserInfo userInfo) {
        hideLoading();
        if (userInfo != null && currentUser != null) {
            currentUser.updateBalance(userInfo);
        }
        // This is the reply to loadUserInfo from requireLoginOrBuy, which set pendingContent just
        // before the request. The refreshed balance is what the buyBook overload checks.
        buyBook(userId, pendingContent.getCbid(), pendingContent.getChargeType(), pendingContent.getCcid(),
                pendingContent.getPrice());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isIntercept = true;
        // Volume down moves forward and volume up moves back. Returning true consumes those keys,
        // and every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            readerView.nextChapter();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            readerView.previousChapter();
        } else {
            isIntercept = super.onKeyUp(keyCode, event);
        }
        return isIntercept;
    }

    @Override
    public void onDeleteStatus(QResponse qResponse) {
    }

    @Override
    public void onAddStatus(QResponse qResponse) {
        if (qResponse != null && !TextUtils.isEmpty(qResponse.getMsg())) {
            ToastUtil.showToast(qResponse.getMsg());
        }
        finish();
    }

    @Override
    public void onUpdateStatus(QResponse qResponse) {
        // Code 2 enables the close confirmation. Any other code turns it off again.
        closeConfirmEnabled = qResponse.getCode() == 2;
    }

    /**
     * Runs on ACTION_LOGIN_SUCCESS. With a user now present, it adopts the user's id, flags a
     * reader reload, closes the login prompt and fetches the list again so ownership flags reflect
     * the new account.
     */
    public void refreshDataByUser() {
        currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            userId = currentUser.getUserId();
            needRefreshReader = true;
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            chapterPresenter.loadChapterList(userId, bookId, bookStatus);
        }
    }

    @Override
    public void onItemClick(BookDetails book, int chapterIndex) {
        // A catalogue choice overwrites saved progress when the chapter differs. Resetting the
        // gate makes the arriving content open in the reader.
        if (ReadProgressManager.getInstance().getProgress(bookId)[0] != chapterIndex) {
            ReadProgressManager.getInstance().saveProgress(bookId, chapterIndex, 0, 0);
        }
        isStartReading = false;
        readCurrentChapter(chapterIndex);
    }

    /**
     * The fragment is added by tag and gets this activity as its OnChapterSelectedListener, so a
     * selection comes back through onItemClick.
     */
    public void showCatalogue(String bookId, ArrayList<Chapter> chapters, int chapterIndex) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        CatalogueFragment catalogueFragment = CatalogueFragment.newInstanceFromList(bookId, chapters, this, chapterIndex);
        fragmentTransaction.add(catalogueFragment, "CatalogueFragment");
        fragmentTransaction.show(catalogueFragment);
        fragmentTransaction.commit();
    }

    @OnClick(R.id.action_bar_buy)
    public void buyBook() {
        Chapter temp = chapters.get(chapterIndex);
        if (temp == null) {
            ToastUtil.showToastRes(R.string.buy_failure);
            return;
        }
        // Purchase continues only for chapters whose vipflag is neither 0 nor 1 with freeStatus
        // other than 1. For example, vipflag 1 with freeStatus 1 proceeds.
        if (temp.getVipflag() == 0 || (temp.getVipflag() == 1 && temp.getFreeStatus() != 1)) {
            ToastUtil.showToastRes(R.string.no_need_buy);
            return;
        }
        if (temp.isTaked() == 1) {
            ToastUtil.showToastRes(R.string.already_buy);
        } else if (pendingContent != null && temp.getCcid().equals(pendingContent.getCcid())) {
            // pendingContent is whatever requireLoginOrBuy last stored, here this chapter's.
            requireLoginOrBuy(userId, pendingContent, chapterIndex);
        } else {
            // Its content is loaded first; unowned, it comes back to requireLoginOrBuy.
            chapterPresenter.loadChapterContent(userId, bookId, temp.getCcid(), chapterIndex);
        }
    }

    /**
     * Without a user, one login dialog is created and reused: its primary action opens login, and
     * dismissing it closes the reader. With a user, the content and index are stored and the
     * balance is refreshed, and the flow resumes in showRefreshUserInfo.
     */
    private void requireLoginOrBuy(String userId, ChapterContent chapterContent, int index) {
        if (TextUtils.isEmpty(userId)) {
            if (this.loginDialog == null) {
                loginDialog = DialogUtils
                        .getInstance().createLoginDialog(this, new DialogUtils.DialogListener() {
                            @Override
                            public void onPrimaryAction() {
                                Navigator.openLogin(ReaderActivity.this);
                            }

                            @Override
                            public void onDismissAction() {
                                finish();
                            }
                        });
            }
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
        } else {
            pendingContent = chapterContent;
            pendingChapterIndex = index;
            buyPresenter.loadUserInfo(userId);
        }
    }

    public void buyBook(String userId, String bookId, int chargeType, String ccid, int price) {
        if (book == null) {
            return;
        }
        // Buys silently only when the auto-buy preference is on, the balance covers the price and
        // the book's charge type is not 2. Otherwise the buy fragment opens with the chapter
        // price.
        boolean autoFromCache = PreferenceUtil.getDefaultPrefs().getBoolean("AUTO_BUY_BOOK_KEY", false);
        // chargeType 2 prices the whole book. For example, chargeType 1 with price 30 and a
        // balance of 25 fails the balance check and opens the fragment.
        int finalPrice = chargeType == 2 ? book.getTotalPrice() : price;
        boolean enoughBalance = currentUser.getBookBalance() >= finalPrice;
        if (autoFromCache && enoughBalance && book.getChargeType() != 2) {
            chapterPresenter.buyChapter(userId, bookId, chargeType, ccid, pendingChapterIndex);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            BookBuyFragment buyFragment =
                    BookBuyFragment.newInstance(book, ccid, price, pendingChapterIndex, chapters);
            fragmentTransaction.add(buyFragment, "BookBuyFragment");
            fragmentTransaction.show(buyFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * An inner class, so each event can update reader fields and call activity methods directly.
     */
    class ReaderBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    if (readerView != null) {
                        readerView.setTime(timeFormat.format(new Date()));
                    }
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    if (readerView != null) {
                        // The battery level extra defaults to 0 when absent.
                        int level = intent.getIntExtra("level", 0);
                        readerView.setBattery(level);
                    }
                    break;
                case "ACTION_LOGIN_SUCCESS":
                    refreshDataByUser();
                    break;
                case "ACTION_BUY_BOOK_SUCCESS":
                    // -999 means no index was sent. A valid in-range index becomes the current
                    // chapter, and the list is then fetched again with the spinner shown until the
                    // presenter replies.
                    int boughtIndex = intent.getIntExtra("BOOK_CHAPTER_INDEX", -999);
                    if (boughtIndex != -999 && boughtIndex >= 0 && chapters != null && boughtIndex < chapters.size()) {
                        chapterIndex = boughtIndex;
                    }
                    chapterPresenter.refreshChapters(userId, bookId, bookStatus);
                    showLoading();
                    break;
            }
        }
    }
}
