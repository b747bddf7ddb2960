/*
 * Shows a web page in an X5WebView and turns the page's messages into native UI: the title, the
 * title bar state, sharing, the catalogue and a bottom book controller bar. A show message that
 * carries bookData fills bookDetails, and the add-to-rack, start-read and download buttons act on
 * that field. Rack changes come back through onAddStatus and onDeleteStatus, and chapter lists
 * through showChapterList or onFailure. Download either reuses cached chapters or loads them first
 * and continues in showChapterList. The URL comes from the "URL" intent extra and is kept when a
 * later intent has none.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.WebViewBaseActivity;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.share.ShareModel;
import com.fennorex.fmylts.util.JsonUtil;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.view.loading.LoadingView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tbs.X5WebView;

import java.util.ArrayList;

public class WebViewActivity extends WebViewBaseActivity {

    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;

    @Bind(R.id.activity_web_view)
    X5WebView mWebView;

    @Bind(R.id.webView_book_controller_parent)
    LinearLayout mBookControllerParent;
    @Bind(R.id.webView_book_controller_add_bookRack)
    TextView mAddBookRack;
    @Bind(R.id.webView_book_controller_start_read)
    TextView mStartRead;
    @Bind(R.id.webView_book_controller_download_book)
    TextView mDownloadBook;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * Only an onShowBookControllerView message sets this field. A message with show false leaves
     * it untouched. A bookData that parses to null clears it.
     */
    private BookDetails bookDetails;
    /**
     * Holds the last non-empty "URL" extra. resolveUrl returns it unchanged when a newer intent
     * lacks one.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWhite();
        // The listener is installed before the first load so that messages raised by that load
        // reach it.
        mWebView.setOnWebViewListener(new X5WebView.OnWebViewListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the web view load every navigation itself.
                return false;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onWebViewMessage(WebView webView, X5WebView.WebViewMessageType type, Object data) {
                switch (type) {
                    case onReceivedTitle:
                        // A null payload makes toString throw. The catch then leaves the old title
                        // in place.
                        try {
                            mActionBarTitle.setText(data.toString());
                        } catch (Exception ignore) {
                        }
                        break;
                    case onTitleBar:
                        showTitleBar(mActionBar, null, data);
                        break;
                    case onPageStarted:
                        resetTitleBarStatus(mActionBar, null);
                        // Every page start hides the bar after 50 ms. A show message handled
                        // inside that window posts its change at once, so the delayed hide runs
                        // later and the bar ends up hidden.
                        mBookControllerParent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBookControllerParent.setVisibility(View.GONE);
                            }
                        }, 50);
                        break;
                    case onShare:
                        // Payloads that are not a ShareModel are ignored.
                        if (data != null && (data instanceof ShareModel)) {
                            share((ShareModel) data);
                        }
                        break;

                    case onShowBookControllerView:
                        // Only a JsonObject payload is handled; any other payload leaves the bar and
                        // bookDetails as they were.
                        if (data instanceof JsonObject) {
                            JsonObject json = (JsonObject) data;
                            // A payload without a "show" member fails here, outside the try below,
                            // so the exception leaves this callback.
                            boolean showBookController = json.get("show").getAsBoolean();
                            // Visibility is set before bookData is parsed. If parsing throws or
                            // gives no book, the bar is hidden again.
                            setBookControllerVisible(showBookController);
                            if (showBookController) {
                                try {
                                    // The bookData member is turned back into JSON text and parsed
                                    // as BookDetails. If that member is missing, get returns null
                                    // and toString throws. The catch below then hides the bar.
                                    bookDetails = JsonUtil.fromJson((json.get("bookData").toString()), BookDetails.class);
                                    if (bookDetails != null) {
                                        // The labels are set 100 ms later from the field, so they
                                        // show whatever bookDetails holds at that moment. The
                                        // selected state set here is what onAddBookRack later
                                        // reads to choose between delete and add.
                                        mAddBookRack.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                boolean isAddBookRack = bookDetails.isAddBookRack();
                                                mAddBookRack.setText(isAddBookRack ? R.string.added_book_rack : R.string.add_book_rack);
                                                mAddBookRack.setSelected(isAddBookRack);
                                                mStartRead.setText(bookDetails.isDiscountFreeBook() ? R.string.discount_free : R.string.start_reader);
                                            }
                                        }, 100);
                                    } else {
                                        setBookControllerVisible(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    setBookControllerVisible(false);
                                }
                            }
                        }
                        break;

                    case openBookCatalogue:
                        if (data instanceof BookDetails) {
                            showCatalogue((BookDetails) data);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // resolveUrl already stores the URL in the field. This assignment writes the same value
        // again.
        url = resolveUrl();
        mWebView.loadUrlSync(url);
        // This sets up the presenters that the button handlers use and that feed the status and
        // chapter callbacks. onDestroy releases them.
        initPresenters();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detachPresenters();
    }

    /**
     * Clicking anywhere on the action bar goes to the base class back with nothing added.
     */
    @OnClick(R.id.action_bar)
    @Override
    public void back() {
        super.back();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that resolveUrl reads the new intent's extra. Without it,
        // getIntent still returns the intent that created the activity.
        setIntent(intent);
        url = resolveUrl();
        mWebView.loadUrl(url);
    }

    private String resolveUrl() {
        Intent intent = getIntent();
        // For example, if the first intent has URL "a" and a new intent has no URL, this returns
        // "a" again, and onNewIntent reloads it.
        String url = intent.getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        return this.url;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_web_view;
    }

    /**
     * A delete is only sent while the button is selected. On failure the button goes back to the
     * in-rack state; on success it shows the add state.
     */
    @Override
    public void onDeleteStatus(QResponse response) {
        if (response.isSuccess()) {
            mAddBookRack.setSelected(false);
            mAddBookRack.setText(R.string.add_book_rack);
            ToastUtil.showToastRes(R.string.delete_book_success);
        } else {
            mAddBookRack.setSelected(true);
            ToastUtil.showToastRes(R.string.delete_book_failure);
            mAddBookRack.setText(R.string.added_book_rack);
        }
    }

    @Override
    public void onAddStatus(QResponse response) {
        // A null response changes nothing. A non-empty server message is shown whether or not the
        // add succeeded.
        if (response != null) {
            if (response.isSuccess()) {
                mAddBookRack.setSelected(true);
                mAddBookRack.setText(R.string.added_book_rack);
            } else {
                mAddBookRack.setSelected(false);
                mAddBookRack.setText(R.string.add_book_rack);
            }
            if (!TextUtils.isEmpty(response.getMsg())) {
                ToastUtil.showToast(response.getMsg());
            }
        }
    }

    @Override
    public void onUpdateStatus(QResponse response) {

    }

    @Override
    public void onItemClick(BookDetails bookDetails, int index) {
        // Opens the reader at the chapter index picked in the catalogue.
        Navigator.openReader(this, bookDetails, index);
    }

    /**
     * Posting puts the change on the UI thread, in call order, after work already queued. A
     * postDelayed hide that is still pending will run after it.
     */
    private void setBookControllerVisible(final boolean isVisible) {
        mBookControllerParent.post(new Runnable() {
            @Override
            public void run() {
                mBookControllerParent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick(R.id.webView_book_controller_add_bookRack)
    public void onAddBookRack() {
        UserInfo userInfo = UserManager.getCurrentUser();
        // A user whose id is empty counts as logged out. That user is sent to login and no request
        // is made.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            // Nothing is sent while no show message has set bookDetails.
            if (bookDetails == null) {
                return;
            }
            // The button's selected state chooses the request: selected removes the book from the
            // rack, anything else adds it.
            if (mAddBookRack.isSelected()) {
                bookStatusPresenter.deleteStatus(userInfo.getUserId(), bookDetails.getCbid());
            } else {
                bookStatusPresenter.addStatus(userInfo.getUserId(), bookDetails.getCbid(), -1);
            }
        } else {
            Navigator.openLogin(this);
            ToastUtil.showToastRes(R.string.need_login_your_account);
        }
    }

    @OnClick(R.id.webView_book_controller_start_read)
    public void onStartRead() {
        if (bookDetails != null) {
            // The stored book's index is overwritten with -1, and that value is passed to the
            // reader.
            bookDetails.setIndex(-1);
            Navigator.openReader(this, bookDetails, bookDetails.getIndex());
        }
    }

    @OnClick(R.id.webView_book_controller_download_book)
    public void onDownloadBook() {
        UserInfo userInfo = UserManager.getCurrentUser();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            if (bookDetails == null) {
                return;
            }
            // chapters comes from the base class. A null or empty list starts a load, and the
            // reply continues in showChapterList or onFailure, both of which stop the loading
            // view. Otherwise the cached list opens the download at position 0.
            if (chapters == null || chapters.size() == 0) {
                mLoadingView.startLoading();
                String userId = userInfo.getUserId();
                chapterListPresenter.loadChapterList(userId, bookDetails.getCbid(), bookDetails.getStatus());
            } else {
                openBookDownload(bookDetails, chapters, 0);
            }
        } else {
            Navigator.openLogin(this);
            ToastUtil.showToastRes(R.string.need_login_your_account);
        }
    }

    @Override
    public void onGetStart() {

    }

    /**
     * Has no override annotation and does nothing.
     */
    public void onProgress() {

    }

    @Override
    public void onFailure(String message) {
        // Stops the spinner that onDownloadBook started and shows the failure text as a toast.
        mLoadingView.stopLoading();
        ToastUtil.showToast(message);
    }

    @Override
    public void showChapterList(ArrayList<Chapter> chapters) {
        mLoadingView.stopLoading();
        setChapters(chapters);
        // The stored list is read back after setChapters. An empty reply only stops the spinner.
        if (this.chapters != null && this.chapters.size() > 0) {
            // Uses the current bookDetails, which a later show message may have replaced since the
            // request was sent.
            openBookDownload(bookDetails, this.chapters, 0);
        }
    }
}
