/*
 * Shows a bottom dialog where the current user picks which chapters of a book to download, sees
 * the price and balance, and buys and downloads in one tap. onCreate reads the book, chapter list
 * and start index from the arguments, builds the selectable options and the comma-separated ids of
 * chapters to pay for, and asks UserInfoPresenter for a fresh balance. Clicking an option
 * recomputes the ids, price and payable count, and refreshPriceViews redraws every label from
 * those fields. The buy button opens recharge, submits a purchase through ActionPresenter, or goes
 * straight to startDownload; a successful purchase also ends in startDownload, which queues a
 * BookDownloadTask and dismisses.
 */
package com.fennorex.fmylts.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.download.book.BookDownloadTask;
import com.fennorex.fmylts.download.book.DownloadBookService;
import com.fennorex.fmylts.model.BookBase;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.reader.ChapterCache;
import com.fennorex.fmylts.ui.adapter.BookBuySelectAdapter;
import com.fennorex.fmylts.ui.presenter.ActionPresenter;
import com.fennorex.fmylts.ui.presenter.BookStatusPresenter;
import com.fennorex.fmylts.ui.presenter.UserInfoPresenter;
import com.fennorex.fmylts.ui.presenter.contract.FollowContract;
import com.fennorex.fmylts.ui.presenter.contract.SubscribeContract;
import com.fennorex.fmylts.ui.presenter.contract.UserInfoContract;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.NetworkUtils;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as the view for three presenters; the callbacks below are how purchase, user-info and
 * download-status results come back.
 */
public class BookDownloadFragment extends DialogFragment implements SubscribeContract
        .SubscribeView, FollowContract.FollowView, UserInfoContract.UserInfoView {

    /**
     * Charge type 2 is handled as a whole-book sale: a fixed price from the book, no option grid
     * and selectedOption -1. Any other value prices chapters one by one in buildChapterIds.
     */
    private int                 chargeType;
    private BookBase            book;
    private ArrayList<Chapter>  chapters;
    private String              cbid;
    private int                 chapterIndex;
    private int                 price;
    private BookBuySelectAdapter          optionAdapter;
    private UserInfo                      user;
    /**
     * Starts true and only turns false once refreshPriceViews reads a balance at least equal to
     * price; while true, a priced buy click opens recharge instead of submitting.
     */
    private boolean                       insufficientBalance          = true;
    private ArrayList<Integer>             options                      = new ArrayList<>();
    /**
     * Either a chapter count taken from options and counted from chapterIndex, -2 for every free
     * chapter, or -1 for the whole book from chapter 0.
     */
    private int                            selectedOption               = 10;
    /**
     * Comma-separated ccids of chapters still to pay for, with no trailing comma; empty when
     * nothing in the range needs paying.
     */
    private String                         selectedChapterIds;
    private int                            payableChapterCount          = 0;//可支付的章节数
    private int                            chapterCount;
    /**
     * Filled only by the -2 branch of buildChapterIds; startDownload reads its first and last
     * entries to find the download range.
     */
    private ArrayList<Chapter>             freeChapters                 = new ArrayList<>();
    private ActionPresenter                buyPresenter;
    private BookStatusPresenter            downloadPresenter;
    private UserInfoPresenter              userPresenter;

    @Bind(R.id.book_download_tag)
    TextView                  mBookDownloadTag;
    @Bind(R.id.book_download_close)
    ImageView                 mBookDownloadClose;
    @Bind(R.id.book_download_select_type_parent)
    NoScrollGridView          mGridView;
    @Bind(R.id.book_download_pay_chapter_count_tag)
    TextView                  mBookDownloadPayChapterCountTag;
    @Bind(R.id.book_download_pay_chapter_count)
    TextView                  mBookDownloadPayChapterCount;
    @Bind(R.id.book_download_price_tag)
    TextView                  mBookDownloadPriceTag;
    @Bind(R.id.book_download_price)
    TextView                  mBookDownloadPrice;
    @Bind(R.id.book_download_balance_tag)
    TextView                  mBookDownloadBalanceTag;
    @Bind(R.id.book_download_balance)
    TextView                  mBookDownloadBalance;
    @Bind(R.id.book_download_buy_btn)
    Button                    mBookDownloadBuyBtn;

    /**
     * Registered in onCreate and unregistered in onDestroyView, then set to null so a second
     * onDestroyView does not unregister it again.
     */
    private BroadcastReceiver payReceiver;
    /**
     * Public so the framework can recreate the dialog; newInstance gives it its arguments.
     */
    public BookDownloadFragment() {

    }
    /**
     * Packs exactly the arguments onCreate reads; chapters must be non-empty and chapterIndex at
     * least 0, or the dialog dismisses itself at creation.
     */
    public static BookDownloadFragment newInstance(BookBase book,
                                                   ArrayList<Chapter> chapters,
                                                   int chapterIndex) {
        BookDownloadFragment fragment = new BookDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BOOK_DETAILS_KEY", book);
        bundle.putInt("BOOK_CHAPTER_INDEX", chapterIndex);
        bundle.putParcelableArrayList("BOOK_CHAPTER_LIST_KEY", chapters);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogTheme);
        final Bundle args = getArguments();
        book = (BookBase) args.getSerializable("BOOK_DETAILS_KEY");
        chapters = args.getParcelableArrayList("BOOK_CHAPTER_LIST_KEY");
        chapterIndex = args.getInt("BOOK_CHAPTER_INDEX");
        user = UserManager.getCurrentUser();
        // This exit happens before any presenter or receiver exists, which is why onDestroyView
        // checks each of them for null.
        if (book == null || chapters == null || chapters.size() == 0 || chapterIndex < 0
                || user == null) {
            dismiss();
            return;
        }
        // After a recharge, the pay-success broadcast reloads the balance, so insufficientBalance
        // and the button text can change without reopening the dialog.
        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (user == null) {
                    dismiss();
                } else {
                    userPresenter.loadUserInfo(user.getUserId());
                }
            }
        };
        getActivity().registerReceiver(payReceiver, new IntentFilter("ACTION_PAY_SUCCESS"));
        cbid = book.getCbid();
        chargeType = book.getChargeType();

        // For a whole-book sale the price is 0 when the first VIP, free-status chapter is already
        // taken, else the book's total price; per-chapter prices are summed later in
        // buildChapterIds.
        price = chargeType == 2 ? (hasTakenVipChapter(chapters) ? 0 : book.getTotalPrice()) : 0;
        if (chargeType == 2) {
            selectedOption = -1;
        }
        chapterCount = chapters.size();
        buyPresenter = new ActionPresenter(this);
        userPresenter = new UserInfoPresenter(this);
        downloadPresenter = new BookStatusPresenter(this);
        buildOptions(chapterCount, chapterIndex);
        userPresenter.loadUserInfo(user.getUserId());
        // Uses the default option: 10 chapters from chapterIndex, or the whole book for charge
        // type 2. For 45 chapters at index 10 this covers chapters 10 to 19 and sets price and
        // payableChapterCount from the unpaid ones.
        selectedChapterIds = buildChapterIds(chapterCount, chapterIndex, selectedOption);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        View view = inflater.inflate(R.layout.fragment_book_download_layout, container,
                false);
        ButterKnife.bind(this, view);
        // refreshPriceViews needs the bound views and the user set in onCreate, so it must run
        // after ButterKnife.bind.
        refreshPriceViews();
        setupGridView();
        return view;
    }

    @OnClick(R.id.book_download_close)
    public void close() {
        // closes the dialog
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is why later callbacks check mBookDownloadBuyBtn
        // for null.
        ButterKnife.unbind(this);
        if (buyPresenter != null) {
            buyPresenter.detachView();
        }
        // A user info result arriving later would refresh views that are gone.
        if (userPresenter != null) {
            userPresenter.detachView();
        }
        if (payReceiver != null) {
            getActivity().unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }


    /**
     * Called after ActionPresenter.submit answers; on success other screens hear about it through
     * ACTION_BUY_BOOK_SUCCESS, and the download starts, which also closes the dialog.
     */
    @Override
    public void onSubscribeResult(boolean isSuccess, String msg, int
            position) {
        ToastUtil.showToast(msg);
        if (isSuccess) {
            Intent intent = new Intent("ACTION_BUY_BOOK_SUCCESS");
            intent.putExtra("BOOK_CHAPTER_INDEX", position);
            getActivity().sendBroadcast(intent);
            startDownload();
        }
        // The button was disabled in onBuyAndDownloadClick; it comes back whether or not the
        // purchase worked, as long as views are still bound.
        if (mBookDownloadBuyBtn != null) {
            mBookDownloadBuyBtn.setEnabled(true);
        }
    }

    @Override
    public void onGetStart() {
    }

    @OnClick(R.id.book_download_buy_btn)
    public void onBuyAndDownloadClick() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToastRes(R.string.network_error);
            return;
        }
        if (book.isDiscountFreeBook()) {
            ToastUtil.showToastRes(R.string.discount_free_can_not_download);
            return;
        }
        // A price of 0 covers free ranges, already-taken chapters and taken whole books, so these
        // download with no purchase request.
        if (price > 0) {
            if (insufficientBalance) {//去充值
                Navigator.openPayCoinBook(getActivity());
            } else {
                if (TextUtils.isEmpty(selectedChapterIds)) {
                    ToastUtil.showToastRes(R.string.please_select_chapter);
                    return;
                }
                // Stays disabled until onSubscribeResult or onFailure comes back, so one click
                // sends one purchase.
                mBookDownloadBuyBtn.setEnabled(false);
                buyPresenter.submit(user.getUserId(), cbid, chargeType,
                        selectedChapterIds, chapterIndex);
            }
        } else {
            startDownload();
        }
    }

    /**
     * Each branch yields a half-open range of chapter positions; for example option 30 at
     * chapterIndex 10 gives 10 up to 40.
     */
    private void startDownload() {
        int sStart, sEnd;
        if (selectedOption == -1) {
            sStart = 0;
            sEnd = chapterCount;
        } else if (selectedOption == -2) {
            // From the first free chapter to the last one; the free chapters need not come
            // first. The service keeps only chapters the user may read.
            sStart = freeChapters.isEmpty() ? 0 : chapters.indexOf(freeChapters.get(0));
            sEnd = freeChapters.isEmpty() ? 0 : chapters.indexOf(freeChapters.get(freeChapters.size() - 1)) + 1;
        } else {
            sStart = chapterIndex;
            sEnd = sStart + selectedOption;
        }
        // An empty range, such as -2 with no free chapters (0 to 0), counts as already downloaded
        // and only shows the toast.
        if (!isDownloaded(sStart, sEnd)) {
            // The status is recorded against chapterIndex whatever range was chosen; the task gets
            // the full chapter list plus the range bounds.
            downloadPresenter.addStatus(user.getUserId(), cbid, chapterIndex);
            DownloadBookService.addTask(new BookDownloadTask(cbid,
                    chapters, sStart, sEnd));
            ToastUtil.showToast(getString(R.string.start_loading));
        } else {
            ToastUtil.showToast(getString(R.string.downloaded_chapter));
        }
        // The dialog closes in both branches, including after a successful purchase.
        dismiss();
    }

    /**
     * 要下载的章节是否已下载过
     */
    private boolean isDownloaded(int start, int end) {
        // Checks positions, not ccids, against ChapterCache and stops at the first one not cached.
        for (int i = start; i < end; i++) {
            if (ChapterCache.getInstance().getChapter(cbid, i) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first chapter that is both VIP-flagged and free-status 1 decides the answer; with
     * no such chapter the result is false.
     */
    private boolean hasTakenVipChapter(ArrayList<Chapter> cs) {
        for (Chapter c : cs) {
            if (c.getVipflag() == 1 && c.getFreeStatus() == 1) {
                return c.isTaked() == 1;
            }
        }
        return false;
    }

    /**
     * Stores the result through UserManager and redraws, which recomputes insufficientBalance from
     * the new balance.
     */
    @Override
    public void showRefreshUserInfo(UserInfo user) {
        this.user = UserManager.updateUserInfo(user);
        refreshPriceViews();
    }

    /**
     * Re-enables the buy button that onBuyAndDownloadClick disabled, if views are still bound.
     */
    @Override
    public void onFailure(String error) {
        ToastUtil.showToast(error);
        if (mBookDownloadBuyBtn != null) {
            mBookDownloadBuyBtn.setEnabled(true);
        }
    }

    private void refreshPriceViews() {
        mBookDownloadPayChapterCount.setText(getString(R.string.chapter_count_value,
                payableChapterCount));
        mBookDownloadPrice.setText(String.format(Locale.getDefault(), "%d%s", price, getString(R.string.book_coin)));
        // Without ks_userData, insufficientBalance keeps its previous value, which is true on
        // first draw. With balance 80 and price 120 it becomes true, giving the
        // not_sufficient_funds label and the recharge button text.
        if (user.getKs_userData() != null) {
            int balance = user.getKs_userData().allBalance;
            mBookDownloadBalance.setText(String.format(Locale.getDefault(), "%d%s", balance, getString(R.string.book_coin)));
            insufficientBalance = balance < price;
        }
        // Whole-book layout: the grid is hidden and the price label is moved directly below the
        // header tag.
        if (chargeType == 2) {
            mGridView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, R.id.book_download_tag);
            mBookDownloadPriceTag.setLayoutParams(lp);
            mBookDownloadPayChapterCountTag.setVisibility(View.GONE);
        }
        mBookDownloadPayChapterCountTag.setVisibility(chargeType == 2 ? View.GONE : View.VISIBLE);
        mBookDownloadPayChapterCount.setVisibility(chargeType == 2 ? View.GONE : View.VISIBLE);
        // Low balance wins over the whole-book or single-download wording.
        mBookDownloadTag.setText(insufficientBalance ? R.string.not_sufficient_funds :
                (chargeType == 2 ? R.string.download_whole : R.string.download_single));
        mBookDownloadTag.setSelected(insufficientBalance);
        mBookDownloadBuyBtn.setText(price > 0 ? (insufficientBalance ? R.string
                .lack_of_balance_go_recharge : R
                .string.buy_and_download) : R.string.download);
    }

    private void setupGridView() {
        optionAdapter = new BookBuySelectAdapter();
        optionAdapter.setItems(options);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The item id is treated as the option value (10, 30, 100, 300, -2 or -1) by
                // buildChapterIds and startDownload.
                selectedOption = (int) id;
                // Whole-book sales keep the id list and price set in onCreate.
                if (chargeType != 2) {
                    selectedChapterIds = buildChapterIds(chapterCount, chapterIndex, selectedOption);
                }
                refreshPriceViews();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setSelected(true);
                    }
                }, 150);
            }
        });
        mGridView.setAdapter(optionAdapter);
        optionAdapter.notifyDataSetChanged();
        // Focuses the grid and selects its first cell, which is the 10 option whenever at least
        // ten chapters remain from chapterIndex.
        mGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGridView.requestFocusFromTouch();
                mGridView.setSelection(0);
            }
        }, 150);
    }

    /**
     * Returns the ccids to pay for and, as a side effect, resets payableChapterCount and, for
     * per-chapter books, price. With total 45, index 10, size 30 the range is 10 to 40; if only
     * chapters 12 and 15 are unpaid, priced 5 and 8, price becomes 13 and the count becomes 2.
     */
    private String buildChapterIds(int total, int index, int size) {
        StringBuilder sb = new StringBuilder();
        // -2 collects every free chapter; nothing in it is payable, so the count drops to 0 and
        // per-chapter price to 0.
        if (size == -2) {
            if (chargeType != 2) {
                price = 0;
            }
            payableChapterCount = 0;
            freeChapters.clear();
            for (int i = 0; i < total; i++) {
                Chapter c = chapters.get(i);
                if (c.isFree()) {
                    freeChapters.add(c);
                    sb.append(chapters.get(i).getCcid()).append(",");
                }
            }
        } else {
            // -1 selects the whole book starting from the first chapter
            int start = size == -1 ? 0 : index;
            int end = start + (size == -1 ? total : size);
            // A range past the end leaves price and count unchanged and returns an empty string;
            // buildOptions only offers sizes up to total minus index, so its presets always fit.
            if (total >= end) {
                if (chargeType != 2) {
                    price = 0;
                }
                payableChapterCount = 0;
                for (int i = start; i < end; i++) {
                    Chapter c = chapters.get(i);
                    // Free chapters and ones already taken are skipped; only the rest count toward
                    // price and payableChapterCount.
                    if (!c.isFree() && c.isTaked() != 1) {
                        sb.append(chapters.get(i).getCcid()).append(",");
                        if (chargeType != 2) {
                            price += c.getPrice();
                        }
                        payableChapterCount++;
                    }
                }
            }
        }
        // Drops the final separator, so ccids 7 and 8 give "7,8" rather than "7,8,".
        if (sb.length() > 0 && sb.lastIndexOf(",") == sb.length() - 1)
            sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    /**
     * Each preset is offered only if that many chapters remain from index, and -2 and -1 are
     * always appended last. For 45 chapters from index 10, 35 remain, giving 10, 30, -2, -1.
     */
    private void buildOptions(int total, int index) {
        int available = total - index;
        if (available >= 10) {
            options.add(10);
        }
        if (available >= 30) {
            options.add(30);
        }
        if (available >= 100) {
            options.add(100);
        }
        if (available >= 300) {
            options.add(300);
        }
        options.add(-2);
        options.add(-1);
    }

    @Override
    public void onDeleteStatus(QResponse response) {

    }

    /**
     * downloadPresenter is detached only here, once its addStatus call from startDownload has
     * answered.
     */
    @Override
    public void onAddStatus(QResponse response) {
        if (downloadPresenter != null) {
            downloadPresenter.detachView();
        }
    }

    @Override
    public void onUpdateStatus(QResponse response) {

    }
}
