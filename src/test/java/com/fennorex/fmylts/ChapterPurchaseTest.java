/*
 * Exercises the reader's paid-chapter gate, auto-buy, the buy sheet, the download sheet and the
 * download service under Robolectric with native graphics, against the backend replacement whose
 * coin balances are read back after each purchase. Tests build state with ReaderTest's helpers:
 * newUser and save set up a user and return its id, topUp(userId, 1) brings the balance to the 100
 * coins the sheets then show, and openReader and openDetails open a book at a chapter or on its
 * details screen. Sheets are found as DialogFragments by tag after pending fragment transactions
 * have run, and their fields are read through text. The Network rule lets a test cut and restore
 * the connection, and the settle times give loads and purchases room to finish before the
 * headline, balance, cache or toast is checked.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.shelf;
import static com.fennorex.fmylts.AppDriver.string;
import static com.fennorex.fmylts.AppDriver.tap;
import static com.fennorex.fmylts.ReaderTest.newUser;
import static com.fennorex.fmylts.ReaderTest.openDetails;
import static com.fennorex.fmylts.ReaderTest.openReader;
import static com.fennorex.fmylts.ReaderTest.readerView;
import static com.fennorex.fmylts.ReaderTest.save;
import static com.fennorex.fmylts.ReaderTest.tap;
import static com.fennorex.fmylts.ReaderTest.topUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.download.book.DownloadBookService;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.reader.BaseReaderView;
import com.fennorex.fmylts.reader.ChapterCache;
import com.fennorex.fmylts.reader.ReadProgressManager;
import com.fennorex.fmylts.ui.activity.BookDetailsActivity;
import com.fennorex.fmylts.ui.activity.LoginActivity;
import com.fennorex.fmylts.ui.activity.PayCoinBookActivity;
import com.fennorex.fmylts.ui.activity.ReaderActivity;
import com.fennorex.fmylts.util.JsonUtil;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The paid-chapter gate and auto-buy, the buy sheet, the download sheet and the download
 * service, against the backend's balances. Book 1001: chapters 0-1 free, 2-4 at
 * 10 coins each. Book 1003 is sold whole for 50 coins. Book 1004 is free for a while.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChapterPurchaseTest {

    @Rule
    public final AppDriver.Network network = new AppDriver.Network();

    @Test
    public void aPaidChapterAsksALoggedOutReaderToLogInAndBackLeaves() throws Exception {
        // Chapter 0 is free, so the buy button only reports that there is nothing to buy.
        ReaderActivity reader = openReader("1001", 0);
        tap(reader.findViewById(R.id.action_bar_buy));
        assertEquals(string(R.string.no_need_buy), ShadowToast.getTextOfLatestToast());

        BaseReaderView view = readerView(reader);
        // Two taps 10 px from the right edge at mid-height turn the page forward twice; once
        // settled, the headline has moved on and, with no user logged in, a login dialog is
        // showing.
        tap(view, view.getWidth() - 10, view.getHeight() / 2, 50);
        tap(view, view.getWidth() - 10, view.getHeight() / 2, 50);
        AppDriver.settle(1500);
        assertEquals("第二章 旧船", view.getHeadLine());
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        tap(login.findViewById(R.id.dialog_login_btn));
        // The dialog's login button starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // Back on the login dialog finishes the reader itself, not just the dialog.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void aPaidChapterForAnAccountTheServerNoLongerKnowsEndsTheLoading() throws Exception {
        // A user id the backend does not know is stored locally, so the paid chapter's request
        // fails for that account.
        JsonUtil.fromJson("{\"userId\":\"99999\",\"nickName\":\"旧账号\"}", UserInfo.class).saveUserInfo();
        ReaderActivity reader = openReader("1001", 2);
        // The latest dialog is the loading dialog: it still exists but no longer shows, and the
        // reader stays open.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.dialog_loading_view));
        assertFalse(loading.isShowing());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void autoBuyChosenInTheSheetBuysTheNextPaidChapterSilently() throws Exception {
        String userId = save(newUser());
        // topUp with 1 leaves 100 coins, as the balance checks below show.
        topUp(userId, 1);
        ReaderActivity reader = openReader("1001", 2);
        DialogFragment sheet = fragment(reader, "BookBuyFragment");
        // With no preference stored, the auto-buy box starts checked.
        assertTrue(((CheckBox) sheet.getView().findViewById(R.id.book_buy_auto_buy)).isChecked());
        tap(sheet.getView().findViewById(R.id.book_buy_buy_btn));
        AppDriver.settle(2500);
        BaseReaderView view = readerView(reader);
        assertEquals("第三章 航线", view.getHeadLine());
        // Chapter 2 costs 10 coins: 100 - 10 = 90.
        assertEquals(90, ReaderTest.balance(userId));

        // The next page turn reaches chapter 3, also paid; with auto buy on it is bought without a
        // sheet, 90 - 10 = 80.
        tap(view, view.getWidth() - 10, view.getHeight() / 2, 50);
        AppDriver.settle(2500);
        assertEquals("第四章 补给站", view.getHeadLine());
        assertNull(fragment(reader, "BookBuyFragment"));
        assertEquals(80, ReaderTest.balance(userId));
        tap(reader.findViewById(R.id.action_bar_buy));
        // The chapter now on screen is owned, so the buy button reports it as already bought.
        assertEquals(string(R.string.already_buy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBuyButtonOffersAChapterWhoseTextNeverArrived() throws Exception {
        save(newUser());
        // The book is opened once online and closed, then reopened offline at chapter 2 through
        // openReaderWithCache with its cache flag true.
        openReader("1001", 0).finish();
        Book shelved = new Book();
        shelved.setBookId("1001");
        network.off();
        Navigator.openReaderWithCache(RuntimeEnvironment.getApplication(), shelved, 2, true);
        ReaderActivity reader = AppDriver.start(AppDriver.nextStarted(), 1500);
        // Offline, chapter 2's text cannot arrive, so no buy sheet is shown; once back online the
        // buy button fetches it and the sheet appears.
        assertNull(fragment(reader, "BookBuyFragment"));

        network.on();
        tap(reader.findViewById(R.id.action_bar_buy));
        AppDriver.settle(1500);
        assertNotNull(fragment(reader, "BookBuyFragment"));
    }

    @Test
    public void aBookSoldWholeIsAlwaysOfferedInTheSheetAtItsWholePrice() throws Exception {
        String userId = save(newUser());
        topUp(userId, 1);
        // Auto buy is switched on beforehand, yet a book sold whole still shows the sheet.
        PreferenceUtil.getEditor().putBoolean("AUTO_BUY_BOOK_KEY", true).apply();
        // The progress saved for 1003 is what start-read on the details screen resumes from.
        ReadProgressManager.getInstance().saveProgress("1003", 1, 0, 0);
        BookDetailsActivity details = openDetails("1003");
        tap(details.findViewById(R.id.book_details_controller_start_read));
        ReaderActivity reader = AppDriver.start(AppDriver.nextStarted(), 3000);

        DialogFragment sheet = fragment(reader, "BookBuyFragment");
        // The price is the whole book's 50 coins, not one chapter's.
        assertEquals("50" + string(R.string.book_coin), text(sheet, R.id.book_buy_price));
        assertEquals(string(R.string.buy_whole_book), text(sheet, R.id.book_buy_confirm_order));
        tap(sheet.getView().findViewById(R.id.book_buy_buy_btn));
        AppDriver.settle(2500);
        BaseReaderView view = readerView(reader);
        assertEquals("第二章 来客", view.getHeadLine());
        // 100 - 50 = 50; the next page turn then opens the following chapter with no further
        // charge.
        assertEquals(50, ReaderTest.balance(userId));

        tap(view, view.getWidth() - 10, view.getHeight() / 2, 50);
        AppDriver.settle(1500);
        assertEquals("第三章 旧信", view.getHeadLine());
    }

    @Test
    public void aLowBalanceLeadsToTopUpAndThePaymentRefreshesTheSheet() throws Exception {
        String userId = save(newUser());
        // With 0 coins the sheet shows insufficient funds, and its button leads to
        // PayCoinBookActivity instead of buying.
        PreferenceUtil.getEditor().putBoolean("AUTO_BUY_BOOK_KEY", true).apply();
        ReaderActivity reader = openReader("1001", 2);
        DialogFragment sheet = fragment(reader, "BookBuyFragment");
        assertEquals(string(R.string.not_sufficient_funds), text(sheet, R.id.book_buy_confirm_order));
        assertEquals("0" + string(R.string.book_coin), text(sheet, R.id.book_buy_balance));
        tap(sheet.getView().findViewById(R.id.book_buy_buy_btn));
        assertEquals(PayCoinBookActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        topUp(userId, 1);
        // The server balance is raised first, then the pay-success broadcast makes the open sheet
        // fetch it again: 0 becomes 100 and the button becomes buy.
        reader.sendBroadcast(new Intent("ACTION_PAY_SUCCESS"));
        AppDriver.settle(1500);
        assertEquals("100" + string(R.string.book_coin), text(sheet, R.id.book_buy_balance));
        assertEquals(string(R.string.buy), text(sheet, R.id.book_buy_buy_btn));
    }

    @Test
    public void theBuySheetIsRecreatedWithItsScreen() throws Exception {
        save(newUser());
        BookDetails book = ApiManager.getInstance().getBookDetails("1001").toBlocking().first().getData();
        Navigator.openReader(RuntimeEnvironment.getApplication(), book, 2);
        ActivityController<ReaderActivity> controller =
                Robolectric.buildActivity(ReaderActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.settle(2500);
        // recreate destroys and rebuilds the reader; the sheet must come back on the new instance
        // showing the balance.
        controller.recreate();
        AppDriver.settle(2500);

        DialogFragment sheet = fragment(controller.get(), "BookBuyFragment");
        assertEquals("0" + string(R.string.book_coin), text(sheet, R.id.book_buy_balance));
    }

    @Test
    public void closingTheBuySheetBeforeANewBalanceArrivesLeavesNoMessage() throws Exception {
        save(newUser());
        ReaderActivity reader = openReader("1001", 2);
        // Toasts are cleared so only those from here on are counted.
        ShadowToast.reset();
        // A recharge ends just as the sheet is closed, so the balance is asked for again.
        reader.sendBroadcast(new Intent("ACTION_PAY_SUCCESS"));
        // The close tap lands right after the broadcast, before the re-fetched balance returns;
        // when it returns, no toast may appear.
        tap(fragment(reader, "BookBuyFragment").getView().findViewById(R.id.book_buy_close));
        AppDriver.settle(1500);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theSheetSumsThePriceOfTheChosenChaptersAndPaysForThem() throws Exception {
        String userId = save(newUser());
        topUp(userId, 1);
        ReaderActivity reader = openReader("1001", 2);
        DialogFragment sheet = fragment(reader, "BookBuyFragment");
        // The default option is one chapter, 10 coins, against a 100-coin balance.
        assertEquals("10" + string(R.string.book_coin), text(sheet, R.id.book_buy_price));
        assertEquals("100" + string(R.string.book_coin), text(sheet, R.id.book_buy_balance));

        GridView options = sheet.getView().findViewById(R.id.book_buy_select_type_parent);
        // Two options; option 1 covers chapters 2 to 4, three chapters at 10 coins each, so the
        // price becomes 30.
        assertEquals(2, options.getAdapter().getCount());
        pick(options, 1);
        assertEquals("30" + string(R.string.book_coin), text(sheet, R.id.book_buy_price));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.chapter_count_value, 3),
                text(sheet, R.id.book_buy_pay_chapter_count));
        ((CheckBox) sheet.getView().findViewById(R.id.book_buy_auto_buy)).setChecked(false);
        tap(sheet.getView().findViewById(R.id.book_buy_buy_btn));
        AppDriver.settle(2500);
        // 100 - 30 = 70.
        assertEquals(70, ReaderTest.balance(userId));
        assertFalse(PreferenceUtil.getDefaultPrefs().getBoolean("AUTO_BUY_BOOK_KEY", true));

        BaseReaderView view = readerView(reader);
        assertEquals("第三章 航线", view.getHeadLine());
        // Chapter 3 was bought with the batch, so turning to it opens its text without a sheet.
        tap(view, view.getWidth() - 10, view.getHeight() / 2, 50);
        AppDriver.settle(1500);
        assertEquals("第四章 补给站", view.getHeadLine());
    }

    @Test
    public void downloadBuysTheWholeRestThenCachesEveryChapter() throws Exception {
        String userId = save(newUser());
        topUp(userId, 1);
        BookDetailsActivity details = openDetails("1001");
        tap(details.findViewById(R.id.book_details_controller_download_book));
        AppDriver.settle(1500);
        DialogFragment sheet = fragment(details, "BookDownloadFragment");
        // Option 1 is the rest of the book, chapters 2 to 4 at 30 coins, so the button reads buy
        // and download.
        pick((GridView) sheet.getView().findViewById(R.id.book_download_select_type_parent), 1);
        assertEquals("30" + string(R.string.book_coin), text(sheet, R.id.book_download_price));
        assertEquals(string(R.string.buy_and_download), text(sheet, R.id.book_download_buy_btn));
        tap(sheet.getView().findViewById(R.id.book_download_buy_btn));
        AppDriver.settle(3000);

        assertEquals(70, ReaderTest.balance(userId));
        // All five chapters, 0 to 4, are in the chapter cache, and the book now heads the user's
        // shelf.
        for (int i = 0; i < 5; i++) {
            assertNotNull(ChapterCache.getInstance().getChapter("1001", i));
        }
        assertEquals("1001", shelf(userId).get(0).getCbid());
    }

    @Test
    public void downloadRefusesABookFreeForAWhileAndSendsALowBalanceToTopUp() throws Exception {
        save(newUser());
        // Book 1004 is free for a while, and the download button refuses it with a toast.
        BookDetailsActivity free = openDetails("1004");
        tap(free.findViewById(R.id.book_details_controller_download_book));
        AppDriver.settle(1500);
        tap(fragment(free, "BookDownloadFragment").getView().findViewById(R.id.book_download_buy_btn));
        assertEquals(string(R.string.discount_free_can_not_download), ShadowToast.getTextOfLatestToast());

        BookDetailsActivity paid = openDetails("1001");
        tap(paid.findViewById(R.id.book_details_controller_download_book));
        AppDriver.settle(1500);
        DialogFragment sheet = fragment(paid, "BookDownloadFragment");
        pick((GridView) sheet.getView().findViewById(R.id.book_download_select_type_parent), 1);
        // With 0 coins, the 30-coin option turns the button into a top-up link that starts
        // PayCoinBookActivity.
        assertEquals(string(R.string.lack_of_balance_go_recharge), text(sheet, R.id.book_download_buy_btn));
        tap(sheet.getView().findViewById(R.id.book_download_buy_btn));
        assertEquals(PayCoinBookActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theDownloadServiceRunsWithHomeAndFetchesOnlyChaptersTheReaderMayRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.launchHome();
        Intent service;
        do {
            // Home may start several services; the loop skips them until the download service's
            // intent comes up, and it throws if the started services run out first.
            service = shadowOf(app).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(DownloadBookService.class.getName()));
        // getServiceInfo throws when the service is not declared for the package, so this checks
        // the declaration.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, DownloadBookService.class), 0));

        // The sheet starts on ten chapters, more than this book has left, so nothing is charged:
        // the free chapters are fetched and the paid ones are left for the reader to sell.
        save(newUser());
        // The new user has no coins, yet the button reads download because nothing is charged.
        BookDetailsActivity details = openDetails("1001");
        tap(details.findViewById(R.id.book_details_controller_download_book));
        AppDriver.settle(1500);
        DialogFragment sheet = fragment(details, "BookDownloadFragment");
        assertEquals(string(R.string.download), text(sheet, R.id.book_download_buy_btn));
        tap(sheet.getView().findViewById(R.id.book_download_buy_btn));
        AppDriver.settle(3000);
        // Chapter 1 is free and gets cached; chapter 2 is paid and stays out of the cache.
        assertNotNull(ChapterCache.getInstance().getChapter("1001", 1));
        assertNull(ChapterCache.getInstance().getChapter("1001", 2));
    }

    @Test
    public void theDownloadSheetIsRecreatedWithItsScreen() throws Exception {
        save(newUser());
        // Details is opened through Navigator from a throwaway activity, so the screen is built
        // from the intent the app itself would send.
        Navigator.openBookDetails(Robolectric.buildActivity(Activity.class).setup().get(), "1001");
        ActivityController<BookDetailsActivity> controller =
                Robolectric.buildActivity(BookDetailsActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.settle(1500);
        tap(controller.get().findViewById(R.id.book_details_controller_download_book));
        AppDriver.settle(1500);
        // Recreating while the sheet is up must restore the sheet with its button label.
        controller.recreate();
        AppDriver.settle(1500);

        DialogFragment sheet = fragment(controller.get(), "BookDownloadFragment");
        assertEquals(string(R.string.download), text(sheet, R.id.book_download_buy_btn));
    }

    @Test
    public void closingTheDownloadSheetBeforeANewBalanceArrivesLeavesNoMessage() throws Exception {
        save(newUser());
        BookDetailsActivity details = openDetails("1001");
        tap(details.findViewById(R.id.book_details_controller_download_book));
        AppDriver.settle(1500);
        ShadowToast.reset();
        // A recharge ends just as the sheet is closed, so the balance is asked for again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ACTION_PAY_SUCCESS"));
        // Close comes before the re-fetched balance returns; no toast may follow.
        tap(fragment(details, "BookDownloadFragment").getView().findViewById(R.id.book_download_close));
        AppDriver.settle(1500);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static DialogFragment fragment(FragmentActivity activity, String tag) {
        // Running pending transactions first lets findFragmentByTag see a sheet whose show is
        // still queued; it returns null when no fragment has the tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(DialogFragment sheet, int id) {
        // The sheet must be showing, since getView is null otherwise.
        return ((TextView) sheet.getView().findViewById(id)).getText().toString();
    }

    /** Taps an option of a sheet's grid. */
    private static void pick(GridView grid, int position) {
        // getChildAt is null for a cell the grid has not laid out, so the adapter builds a view to
        // click with; the item id also comes from the adapter.
        View item = grid.getChildAt(position) != null ? grid.getChildAt(position)
                : grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(item, position, grid.getAdapter().getItemId(position));
        // 300 ms lets the sheet recompute its price and count after the pick.
        AppDriver.settle(300);
    }
}
