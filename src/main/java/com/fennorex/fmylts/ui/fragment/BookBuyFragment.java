/*
 * Shows a bottom purchase dialog for a book, either for a run of chapters or for the whole book.
 * onCreate reads the book, chapter list and starting index from the arguments, builds the buy
 * options and a first chapter selection, and registers a receiver for pay success. Tapping a grid
 * option recomputes the selected ids and price; the buy button either opens the top-up screen or
 * submits through ActionPresenter. Results come back through the contract callbacks, which
 * broadcast success and dismiss, while a refreshed user record re-runs refreshViews to recompute
 * whether funds suffice.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.BookBase;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.ui.adapter.BookBuySelectAdapter;
import com.fennorex.fmylts.ui.presenter.ActionPresenter;
import com.fennorex.fmylts.ui.presenter.UserInfoPresenter;
import com.fennorex.fmylts.ui.presenter.contract.SubscribeContract;
import com.fennorex.fmylts.ui.presenter.contract.UserInfoContract;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Locale;

public class BookBuyFragment extends DialogFragment implements
        SubscribeContract.SubscribeView, UserInfoContract.UserInfoView {

    private static final String BOOK_DETAILS_KEY = "BOOK_DETAILS_KEY";
    private static final String CCIDS_KEY = "CCIDS_KEY";
    private static final String BOOK_CHAPTER_INDEX = "BOOK_CHAPTER_INDEX";
    private static final String BOOK_CHAPTER_LIST_KEY = "BOOK_CHAPTER_LIST_KEY";
    private static final String BOOK_CHAPTER_PRICE_KEY = "BOOK_CHAPTER_PRICE_KEY";
    @Bind(R.id.book_buy_confirm_order)
    TextView mBookBuyConfirmOrder;
    @Bind(R.id.book_buy_close)
    ImageView mBookBuyClose;
    @Bind(R.id.book_buy_price_tag)
    TextView mBookBuyPriceTag;
    @Bind(R.id.book_buy_price)
    TextView mBookBuyPrice;
    @Bind(R.id.book_buy_balance_tag)
    TextView mBookBuyBalanceTag;
    @Bind(R.id.book_buy_balance)
    TextView mBookBuyBalance;
    @Bind(R.id.book_buy_auto_buy)
    CheckBox mBookBuyAutoBuy;
    @Bind(R.id.book_buy_buy_btn)
    Button mBookBuyBuyBtn;

    @Bind(R.id.book_buy_pay_chapter_count_tag)
    TextView mBookBuyPayChapterCountTag;
    @Bind(R.id.book_buy_pay_chapter_count)
    TextView mBookBuyPayChapterCount;
    @Bind(R.id.book_buy_select_type_parent)
    NoScrollGridView mGridView;

    private BroadcastReceiver payReceiver;
    private BookBase book;
    /**
     * Charge type from the book; the value 2 takes the whole-book path throughout: one fixed
     * price, no chapter grid, no auto-buy box.
     */
    private int chargeType;
    private String bookCbid;
    /**
     * Price in book coins shown to the user and compared with the balance; for per-chapter books
     * buildChapterCcids overwrites it with the sum of the selected unpaid chapters.
     */
    private int totalPrice;
    /**
     * Comma-separated ids sent with the purchase; when empty, the buy button only shows a toast.
     */
    private String selectedCcids;
    private int chapterIndex;
    private UserInfoPresenter userInfoPresenter;
    private ActionPresenter buyPresenter;
    private UserInfo userInfo;
    /**
     * Chapter counts offered in the grid, filled once in onCreate and handed to the adapter in
     * setupGridView.
     */
    private ArrayList<Integer> buyOptions = new ArrayList<>();
    private ArrayList<Chapter> chapters;
    /**
     * Starts at 1, which is the first grid option whenever at least one chapter remains from
     * chapterIndex.
     */
    private int buyCount = 1;
    private int chapterCount;
    private BookBuySelectAdapter adapter;
    /**
     * Number of unpaid, non-free chapters in the current selection, set by buildChapterCcids.
     */
    private int payChapterCount = 0;

    /**
     * Public so the framework can recreate the dialog; newInstance gives it its arguments.
     */
    public BookBuyFragment() {
    }

    /**
     * Packs the purchase inputs into the arguments bundle that onCreate reads back; onCreate takes
     * the size of the chapter list, so it needs a real list.
     */
    public static BookBuyFragment newInstance(BookBase book, String ccids, int bookChapterPrice, int chapterIndex, ArrayList<Chapter> chapters) {
        BookBuyFragment fragment = new BookBuyFragment();
        Bundle args = new Bundle();
        args.putSerializable(BOOK_DETAILS_KEY, book);
        args.putString(CCIDS_KEY, ccids);
        args.putInt(BOOK_CHAPTER_PRICE_KEY, bookChapterPrice);
        args.putInt(BOOK_CHAPTER_INDEX, chapterIndex);
        args.putParcelableArrayList(BOOK_CHAPTER_LIST_KEY,chapters);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts true so the dialog offers topping up until a balance is known; only refreshViews
     * changes it, and only when the user record carries balance data.
     */
    private boolean insufficientFunds = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomDialogTheme);
        Bundle arguments = getArguments();
        if (arguments != null) {
            book = (BookBase) arguments.getSerializable(BOOK_DETAILS_KEY);
            selectedCcids = arguments.getString(CCIDS_KEY, "");
            chapterIndex = arguments.getInt(BOOK_CHAPTER_INDEX);
            int bookChapterPrice = arguments.getInt(BOOK_CHAPTER_PRICE_KEY);
            chapters = arguments.getParcelableArrayList(BOOK_CHAPTER_LIST_KEY);
            userInfo = UserManager.getCurrentUser();
            // Dismisses only when the chapter list is also empty: a missing book with no ids, or
            // no current user, passes this check as long as chapters were given.
            if ((book == null && TextUtils.isEmpty(selectedCcids)) || userInfo == null){
                if (chapters == null || chapters.size() <= 0) {
                    dismiss();
                    return;
                }
            }
            bookCbid = book.getCbid();
            chargeType = book.getChargeType();
            // For chargeType 2 the price is the book total, or 0 when hasTakenVipChapter reports
            // true; otherwise it starts as the passed chapter price, which buildChapterCcids below
            // replaces when the default range fits.
            totalPrice = chargeType == 2 ? hasTakenVipChapter(chapters) ? 0 : book.getTotalPrice() : bookChapterPrice;

            buyPresenter = new ActionPresenter(this);
            userInfoPresenter = new UserInfoPresenter(this);
            // After a top-up elsewhere, a pay-success broadcast reloads the user record so
            // showRefreshUserInfo can redraw the balance and the buy state.
            payReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (userInfo == null) {
                        dismiss();
                        return;
                    }
                    userInfoPresenter.loadUserInfo(userInfo.getUserId());
                }
            };
            getActivity().registerReceiver(payReceiver, new IntentFilter("ACTION_PAY_SUCCESS"));

            chapterCount = chapters.size();
            // Example: 50 chapters from index 20 leave 30, giving options 1, 10, 30 and -1; the
            // default buyCount of 1 then selects only the chapter at index 20, if it is unpaid.
            buildBuyOptions(chapterCount, chapterIndex);
            selectedCcids = buildChapterCcids(chapterCount, chapterIndex, buyCount);
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pins the dialog to the bottom at full width; tapping outside it does not close it.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        View view = inflater.inflate(R.layout.fragment_book_buy_layout, container, false);
        ButterKnife.bind(this, view);
        // refreshViews writes to the bound views, so it must come after binding.
        refreshViews();
        setupGridView();
        mBookBuyBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With too little balance the same button leads to the top-up screen; refreshViews
                // has already switched its label to the pay text.
                if (insufficientFunds) {
                    Navigator.openPayCoinBook(getActivity());
                } else {
                    if (TextUtils.isEmpty(selectedCcids)) {
                        ToastUtil.showToastRes(R.string.please_select_chapter);
                    } else {
                        // Stays disabled until onSubscribeResult or onFailure re-enables it, so
                        // one tap sends one order; the auto-buy choice is stored before
                        // submitting.
                        mBookBuyBuyBtn.setEnabled(false);
                        PreferenceUtil.getEditor().putBoolean("AUTO_BUY_BOOK_KEY", mBookBuyAutoBuy.isChecked()).apply();
                        buyPresenter.submit(userInfo.getUserId(), bookCbid, chargeType, selectedCcids, chapterIndex);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Redraws the dialog from the current fields and recomputes insufficientFunds, so it must run
     * again whenever the price, selection or user record changes. Example: a balance of 40 against
     * a total of 50 sets insufficientFunds, hides the auto-buy box and switches both labels to the
     * top-up wording.
     */
    private void refreshViews() {
        mBookBuyPayChapterCount.setText(getString(R.string.chapter_count_value, payChapterCount));
        mBookBuyPrice.setText(String.format(Locale.getDefault(), "%d%s", totalPrice, getString(R.string.book_coin)));
        if (userInfo.getKs_userData() != null) {
            int allBalance = userInfo.getKs_userData().allBalance;
            mBookBuyBalance.setText(String.format(Locale.getDefault(), "%d%s", allBalance, getString(R.string.book_coin)));
            insufficientFunds = allBalance < totalPrice;
        }

        if (chargeType == 2) {
            mGridView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.book_buy_confirm_order);
            mBookBuyPriceTag.setLayoutParams(layoutParams);
            mBookBuyAutoBuy.setVisibility(View.INVISIBLE);
            mBookBuyPayChapterCountTag.setVisibility(View.GONE);
        } else {
            // For per-chapter books the auto-buy box is shown and re-checked on every refresh.
            mBookBuyAutoBuy.setVisibility(View.VISIBLE);
            mBookBuyAutoBuy.setChecked(true);
        }
        mBookBuyPayChapterCountTag.setVisibility(chargeType == 2 ? View.GONE : View.VISIBLE);
        mBookBuyPayChapterCount.setVisibility(chargeType == 2 ? View.GONE : View.VISIBLE);

        if (insufficientFunds) {
            mBookBuyAutoBuy.setVisibility(View.INVISIBLE);
        }
        mBookBuyConfirmOrder.setText(insufficientFunds ? R.string.not_sufficient_funds : (chargeType == 2 ? R.string.buy_whole_book : R.string.buy_chapter));
        mBookBuyConfirmOrder.setSelected(insufficientFunds);
        mBookBuyBuyBtn.setText(insufficientFunds ? R.string.pay : R.string.buy);
    }

    /**
     * Offers each preset count only when at least that many chapters remain from chapterIndex
     * onward; with an index at or past the end no preset passes and only -1 is added.
     */
    private void buildBuyOptions(int chapterCount, int chapterIndex) {
        int leftCount = chapterCount - chapterIndex;
        if (leftCount >= 1) {
            buyOptions.add(1);
        }
        if (leftCount >= 10) {
            buyOptions.add(10);
        }
        if (leftCount >= 30) {
            buyOptions.add(30);
        }
        if (leftCount >= 100) {
            buyOptions.add(100);
        }
        if (leftCount >= 300) {
            buyOptions.add(300);
        }
        // -1 stands for all chapters
        buyOptions.add(-1);
    }

    private void setupGridView() {
        adapter = new BookBuySelectAdapter();
        adapter.setItems(buyOptions);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The item id is taken as the chapter count. It must match the values in
                // buyOptions, including -1.
                buyCount = (int) id;

                // For whole-book purchases the ids and price stay as onCreate set them; only the
                // redraw runs.
                if (chargeType != 2) {
                    selectedCcids = buildChapterCcids(chapterCount, chapterIndex, buyCount);
                }

                refreshViews();
                // The selected state is applied 150 ms later, after this click's redraw has run.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setSelected(true);
                    }
                }, 150);
            }
        });
        mGridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Selects the first option 150 ms after setup; this does not recompute ids, which onCreate
        // already built for a buyCount of 1.
        mGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGridView.requestFocusFromTouch();
                mGridView.setSelection(0);
            }
        }, 150);
    }

    /**
     * Collects the comma-separated ids of the chapters still to be paid in the range
     * and recomputes the price and the paid chapter count.
     */
    private String buildChapterCcids(int chapterCount, int chapterIndex, int buyCount) {
        StringBuilder builder = new StringBuilder();
        // -1 widens the range to the whole list, starting from index 0.
        if (buyCount == -1) {
            buyCount = chapterCount;
            chapterIndex = 0;
        }
        int endIndex = chapterIndex + buyCount;
        // A range running past the end of the list returns an empty string and leaves totalPrice
        // and payChapterCount untouched. Example: 10 chapters, index 3, count 5 gives indexes 3 to
        // 7; if only 4 and 6 are paid and not yet taken, at prices 20 and 30, the result is their
        // two ids, the price is 50 and the count is 2.
        if (chapterCount >= endIndex) {
            if (chargeType != 2) {
                totalPrice = 0;
            }
            payChapterCount = 0;
            for (int i = chapterIndex; i < endIndex; i++) {
                Chapter chapter = chapters.get(i);
                if (!chapter.isFree() && chapter.isTaked() != 1) {
                    builder.append(chapters.get(i).getCcid()).append(",");
                    if (chargeType != 2) {
                        totalPrice += chapter.getPrice();
                    }
                    payChapterCount++;
                }
            }
            // Drops the trailing comma left by the loop.
            if (builder.length() > 0) {
                builder.delete(builder.length() - 1, builder.length());
            }
            return builder.toString();
        }
        return "";
    }


    /**
     * Only the first chapter that is both VIP and has free status 1 decides the result: true if
     * that chapter is taken, false if not, and false when no chapter matches.
     */
    private boolean hasTakenVipChapter(ArrayList<Chapter> chapters) {
        for (Chapter chapter : chapters) {
            if (chapter.getVipflag() == 1 && chapter.getFreeStatus() == 1) {
                return chapter.isTaked() == 1;
            }
        }
        return false;
    }

    @OnClick(R.id.book_buy_close)
    public void close() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (buyPresenter != null) {
            buyPresenter.detachView();
        }
        // A user info result arriving later would refresh views that are gone.
        if (userInfoPresenter != null) {
            userInfoPresenter.detachView();
        }

        // Cleared after unregistering so a second pass through onDestroyView does not unregister
        // twice.
        if (payReceiver != null) {
            getActivity().unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    @Override
    public void onGetStart() {

    }

    /**
     * On success, broadcasts the bought chapter position to listeners and closes; the null check
     * covers a result that arrives after the views are unbound.
     */
    @Override
    public void onSubscribeResult(boolean subState, String msg, int position) {
        ToastUtil.showToast(msg);
        if (subState) {
            Intent intent = new Intent("ACTION_BUY_BOOK_SUCCESS");
            intent.putExtra(BOOK_CHAPTER_INDEX, position);
            getActivity().sendBroadcast(intent);
            dismiss();
        }
        if (mBookBuyBuyBtn != null) {
            mBookBuyBuyBtn.setEnabled(true);
        }
    }

    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(msg);
        if (mBookBuyBuyBtn != null) {
            mBookBuyBuyBtn.setEnabled(true);
        }
    }

    @Override
    public void showRefreshUserInfo(UserInfo user) {
        userInfo = UserManager.updateUserInfo(user);
        refreshViews();
    }
}
