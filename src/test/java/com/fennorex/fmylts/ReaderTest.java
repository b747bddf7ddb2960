/*
 * Robolectric tests that drive the reader screen through the app's own entry points: the details
 * screen, the intents Navigator builds, and the shelf's cached-list intent, all against the
 * backend AppDriver provides. They check what the BaseReaderView shows as its head line, the
 * progress and settings kept by ReadProgressManager, the chapter caches, toasts and dialogs. These
 * stores are singletons, so a step's writes are what later steps in the same test read back; the
 * guide and the night theme only persist because of this. Most tests begin with openReader, which
 * fetches the book's details and starts the reader the way the details screen would.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.shelf;
import static com.fennorex.fmylts.AppDriver.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.reader.BaseReaderView;
import com.fennorex.fmylts.reader.ChapterCache;
import com.fennorex.fmylts.reader.ChapterListCache;
import com.fennorex.fmylts.reader.ReadProgressManager;
import com.fennorex.fmylts.ui.activity.BookDetailsActivity;
import com.fennorex.fmylts.ui.activity.LoginActivity;
import com.fennorex.fmylts.ui.activity.ReaderActivity;
import com.fennorex.fmylts.util.Navigator;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/**
 * Opening a book in the reader, turning pages, the settings panel, chapter navigation, the
 * first-read guide, progress sync on leaving, and the refresh after login and purchase. Book 1001
 * of the backend data has five chapters: two free, then three at 10 coins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest {

    /**
     * Head lines of book 1001's chapters in order, so TITLES[i] is what getHeadLine should return
     * while chapter index i is open.
     */
    private static final String[] TITLES = {"第一章 星港", "第二章 旧船", "第三章 航线", "第四章 补给站", "第五章 故人"};

    @Test
    public void startReadOpensTheSavedChapterAndLaterOpensServeFromTheCaches() throws Exception {
        // Chapter index 1 is saved before anything opens, so Start Read must land on the second
        // chapter rather than the first.
        ReadProgressManager.getInstance().saveProgress("1001", 1, 0, 0);
        BookDetailsActivity details = openDetails("1001");
        AppDriver.tap(details.findViewById(R.id.book_details_controller_start_read));
        // The reader is built from the intent that the tap issued, not from one the test made up.
        ReaderActivity reader = AppDriver.start(AppDriver.nextStarted(), 2500);
        assertEquals(TITLES[1], readerView(reader).getHeadLine());
        // This first open is what stores the chapter list; the cached-list path below depends on
        // it.
        assertTrue(ChapterListCache.getInstance().hasCache("1001"));
        reader.finish();

        // The shelf opens a book with a cached list this way; before any answer from the network
        // can land, the list and the chapter come from the caches.
        Book shelved = new Book();
        shelved.setBookId("1001");
        // Index -1 is passed here, yet the assertion below still expects the saved chapter 1.
        Navigator.openReaderWithCache(RuntimeEnvironment.getApplication(), shelved, -1, true);
        // Built with setup() directly, with no settling time, so a head line that is already right
        // can only have come from the caches.
        ReaderActivity offline = Robolectric.buildActivity(ReaderActivity.class, AppDriver.nextStarted()).setup().get();
        assertEquals(TITLES[1], readerView(offline).getHeadLine());
    }

    @Test
    public void aNewIntentWithTheCachedListKeepsOneCopyOfIt() throws Exception {
        // Opening and closing once fills the list cache, which the intent below relies on.
        openReader("1001", 0).finish();
        Book shelved = new Book();
        shelved.setBookId("1001");
        Navigator.openReaderWithCache(RuntimeEnvironment.getApplication(), shelved, 0, true);
        Intent intent = AppDriver.nextStarted();
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        // The same intent is delivered a second time; a reader that appended the list again would
        // show 10 rows in the catalogue instead of 5.
        controller.newIntent(intent);

        AppDriver.tap(controller.get().findViewById(R.id.reader_catalogue));
        AppDriver.settle(300);
        DialogFragment catalogue = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("CatalogueFragment");
        // Five rows match book 1001's five chapters exactly, which proves the list was kept once.
        assertEquals(5, ((ListView) catalogue.getView().findViewById(R.id.catalogue_listView)).getAdapter().getCount());
    }

    @Test
    public void newestChapterOpensTheLastOneAndABookWithoutIdClosesTheReader() throws Exception {
        BookDetailsActivity details = openDetails("1004");
        AppDriver.tap(details.findViewById(R.id.book_details_new_chapter_parent));
        ReaderActivity reader = AppDriver.start(AppDriver.nextStarted(), 2500);
        // The newest chapter of book 1004 is its third, and the progress below records it as
        // zero-based index 2.
        assertEquals("第三章 灯会", readerView(reader).getHeadLine());
        assertEquals(2, ReadProgressManager.getInstance().getProgress("1004")[0]);

        // An empty BookDetails carries no book id; the reader started from this intent is expected
        // to finish at once.
        Navigator.openReader(RuntimeEnvironment.getApplication(), new BookDetails(), 0);
        assertTrue(AppDriver.start(AppDriver.nextStarted(), 200).isFinishing());
    }

    @Test
    public void tapsOnTheSidesTurnPagesAndTheMiddleTogglesTheMenu() throws Exception {
        ReaderActivity reader = openReader("1001", 0);
        BaseReaderView view = readerView(reader);
        View bar = reader.findViewById(R.id.action_bar);
        // Taps below use x = 10 for the left edge, w - 10 for the right edge and the centre (w/2,
        // h/2) for the menu.
        int w = view.getWidth(), h = view.getHeight();

        assertEquals(View.GONE, bar.getVisibility());
        // A short centre tap shows the action bar, and a second one hides it again.
        tap(view, w / 2, h / 2, 50);
        assertEquals(View.VISIBLE, bar.getVisibility());
        tap(view, w / 2, h / 2, 50);
        assertEquals(View.GONE, bar.getVisibility());

        tap(view, 10, h / 2, 50);
        // A left tap on chapter 0 has no earlier chapter, so only the toast results.
        assertEquals(string(R.string.no_has_pre_chapter), ShadowToast.getTextOfLatestToast());
        // A press held for a second, or a drag that turns back, takes the turn back.
        tap(view, w - 10, h / 2, 1100);
        // After the long right press the head line is still chapter 0's.
        assertEquals(TITLES[0], view.getHeadLine());
        // The finger goes left to w - 100, then back to w - 50 before lifting, so the turn is
        // undone.
        drag(view, h / 2, w - 10, w - 100, w - 50);
        assertEquals(TITLES[0], view.getHeadLine());
        // A short right tap reaches the next chapter and stores index 1 as progress.
        tap(view, w - 10, h / 2, 50);
        assertEquals(TITLES[1], view.getHeadLine());
        assertEquals(1, ReadProgressManager.getInstance().getProgress("1001")[0]);
        tap(view, 10, h / 2, 50);
        assertEquals(TITLES[0], view.getHeadLine());
        // Here the finger keeps moving left (w - 50, then w - 100), so the forward turn completes.
        drag(view, h / 2, w - 10, w - 50, w - 100);
        assertEquals(TITLES[1], view.getHeadLine());
        tap(view, 10, h / 2, 50);
        assertEquals(TITLES[0], view.getHeadLine());
        // Volume down turns forward and volume up turns back, both handled in onKeyUp.
        reader.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(TITLES[1], view.getHeadLine());
        reader.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(TITLES[0], view.getHeadLine());
    }

    @Test
    public void theBatteryLevelTheSystemReportsIsDrawnOnThePage() throws Exception {
        ReaderActivity reader = openReader("1001", 0);
        BaseReaderView view = readerView(reader);
        // Battery level arrives as the "level" extra of the system broadcast; 0 and 100 are the
        // two extremes compared.
        reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 0));
        AppDriver.settle(200);
        int empty = inkBottomRight(view);
        reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100));
        AppDriver.settle(200);
        // A full battery must paint more than 100 extra non-background pixels in the 60 by 40
        // corner than an empty one.
        assertTrue(inkBottomRight(view) > empty + 100);
    }

    @Test
    public void onlyFreeNeighboursAreFetchedAheadAndTurningPastAnEndFetchesTheNext() throws Exception {
        openReader("1001", 0);
        // Chapter 1 is free and is fetched ahead, but chapter 2, the first at 10 coins, is not.
        assertNotNull(ChapterCache.getInstance().getChapter("1001", 1));
        assertNull(ChapterCache.getInstance().getChapter("1001", 2));

        // Book 1004 is free to read for a while, but its later chapters are marked paid, so
        // nothing is fetched ahead: the turn asks for the chapter and opens it when it lands.
        ReaderActivity reader = openReader("1004", 0);
        BaseReaderView view = readerView(reader);
        assertNull(ChapterCache.getInstance().getChapter("1004", 1));
        tap(view, view.getWidth() - 10, view.getHeight() / 2, 50);
        // The wait lets the requested chapter arrive before the head line is read.
        AppDriver.settle(1500);
        assertEquals("第二章 西市", view.getHeadLine());
    }

    @Test
    public void fontSizeStopsAtItsBoundAndSpacingAndThemesAreSavedAndApplied() throws Exception {
        ReaderActivity reader = openReader("1001", 0);
        ReadProgressManager settings = ReadProgressManager.getInstance();
        View larger = reader.findViewById(R.id.reader_font_size_large);
        // Each tap must raise the size by exactly one, so the loop expects 19 through 24 and
        // implies a starting size of 18.
        for (int size = 19; size <= 24; size++) {
            AppDriver.tap(larger);
            assertEquals(size, settings.getFontSize());
        }
        // A seventh tap keeps the size at 24 and shows the bound's toast instead.
        AppDriver.tap(larger);
        assertEquals(24, settings.getFontSize());
        assertEquals(string(R.string.font_size_large_error), ShadowToast.getTextOfLatestToast());

        AppDriver.tap(reader.findViewById(R.id.reader_spacing_small));
        // The small spacing button stores 5, and the yellow theme stores background 1.
        assertEquals(5, settings.getLineSpacing());
        AppDriver.tap(reader.findViewById(R.id.reader_theme_yellow));
        assertEquals(1, settings.getReaderBg());

        TextView mode = reader.findViewById(R.id.reader_theme_mode);
        // The mode toggle switches to background 4, relabels itself as night and marks the action
        // bar selected.
        AppDriver.tap(mode);
        assertEquals(4, settings.getReaderBg());
        assertEquals(string(R.string.night), mode.getText().toString());
        assertTrue(reader.findViewById(R.id.action_bar).isSelected());
        reader.finish();

        // A fresh reader must restore the night state from the saved settings.
        ReaderActivity again = openReader("1001", 0);
        assertTrue(again.findViewById(R.id.action_bar).isSelected());
        assertEquals(string(R.string.night), ((TextView) again.findViewById(R.id.reader_theme_mode)).getText().toString());
    }

    @Test
    public void brightnessIsWrittenInManualModeAndRefusedInAutoMode() throws Exception {
        ReaderActivity reader = openReader("1001", 0);
        SeekBar light = reader.findViewById(R.id.reader_light_seekBar);
        // setProgress alone does not call onStopTrackingTouch, so the listener is taken from the
        // shadow and called by hand.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(light).getOnSeekBarChangeListener();

        light.setProgress(40);
        listener.onStopTrackingTouch(light);
        // Progress 40 out of 100 maps to 40 * 255 / 100 = 102 on the system's 0 to 255 brightness
        // scale.
        assertEquals(102, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // The system is switched to automatic brightness, where the reader must not write a value.
        Settings.System.putInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        light.setProgress(80);
        listener.onStopTrackingTouch(light);
        assertEquals(string(R.string.auto_brightness_do_not_set), ShadowToast.getTextOfLatestToast());
        // The bar snaps back to 0 and the stored brightness stays at the earlier 102.
        assertEquals(0, light.getProgress());
        assertEquals(102, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void panelButtonsSeekBarAndCatalogueMoveBetweenChapters() throws Exception {
        ReaderActivity reader = openReader("1001", 1);
        BaseReaderView view = readerView(reader);
        View previous = reader.findViewById(R.id.reader_setting_pre_chapter);

        // Chapter 0 is never fetched ahead, so it is asked for and opens when it lands.
        AppDriver.tap(previous);
        AppDriver.settle(1500);
        assertEquals(TITLES[0], view.getHeadLine());
        AppDriver.tap(previous);
        assertEquals(string(R.string.no_has_pre_chapter), ShadowToast.getTextOfLatestToast());
        // Chapter 1 is still cached, so the next-chapter button shows it with no wait.
        AppDriver.tap(reader.findViewById(R.id.reader_setting_next_chapter));
        assertEquals(TITLES[1], view.getHeadLine());

        SeekBar chapters = reader.findViewById(R.id.reader_setting_chapter_seekBar);
        // Progress 10 on the chapter bar lands on chapter 0, as the assertion below checks.
        chapters.setProgress(10);
        shadowOf(chapters).getOnSeekBarChangeListener().onStopTrackingTouch(chapters);
        assertEquals(TITLES[0], view.getHeadLine());

        AppDriver.tap(reader.findViewById(R.id.reader_catalogue));
        AppDriver.settle(300);
        DialogFragment catalogue = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("CatalogueFragment");
        ListView list = catalogue.getView().findViewById(R.id.catalogue_listView);
        assertEquals(5, list.getAdapter().getCount());
        // Position 1 opens the second chapter and also records it as the saved progress.
        list.performItemClick(null, 1, 1);
        AppDriver.settle(300);
        assertEquals(TITLES[1], view.getHeadLine());
        assertEquals(1, ReadProgressManager.getInstance().getProgress("1001")[0]);
    }

    @Test
    public void guideShowsOnTheFirstReadUntilItIsTapped() throws Exception {
        ReaderActivity reader = openReader("1001", 0);
        // The guide overlay appears on the first read of a book.
        View guide = reader.findViewById(R.id.reader_guide_layout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        AppDriver.tap(guide);
        assertEquals(View.GONE, guide.getVisibility());
        reader.finish();

        ReaderActivity again = openReader("1001", 0);
        assertEquals(TITLES[0], readerView(again).getHeadLine());
        // On the second open the guide is absent from the layout altogether, not merely hidden.
        assertNull(again.findViewById(R.id.reader_guide_layout));
    }

    @Test
    public void leavingABookNotOnTheShelfOffersToAddIt() throws Exception {
        // A logged-in user whose shelf is empty, so Back has something to offer.
        String userId = save(newUser());

        ReaderActivity first = openReader("1001", 0);
        first.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is up, the activity stays open until it is answered.
        assertFalse(first.isFinishing());
        AppDriver.tap(dialog.findViewById(R.id.dialog_cancel));
        assertTrue(first.isFinishing());
        assertTrue(shelf(userId).isEmpty());

        ReaderActivity second = openReader("1001", 1);
        second.onBackPressed();
        // Confirm adds the book first; the wait lets that request finish before the checks.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        AppDriver.settle(1000);
        assertTrue(second.isFinishing());
        // The shelf is read from the backend, so this proves the add reached the server.
        assertEquals("1001", shelf(userId).get(0).getCbid());

        // Now on the shelf, the progress is saved there and Back just leaves.
        ReaderActivity third = openReader("1001", 0);
        third.onBackPressed();
        assertTrue(third.isFinishing());
    }

    @Test
    public void readerRefreshesAfterLoginAndAfterAPurchase() throws Exception {
        UserInfo user = newUser();
        // One yuan buys 100 coins, enough for chapter index 2 at 10 coins.
        topUp(user.getUserId(), 1);
        // Chapter index 2 is paid, and with nobody logged in the reader asks for a login.
        ReaderActivity reader = openReader("1001", 2);
        Dialog login = ShadowDialog.getLatestDialog();
        AppDriver.tap(login.findViewById(R.id.dialog_login_btn));
        LoginActivity loginScreen = AppDriver.start(AppDriver.nextStarted(), 200);
        ((EditText) loginScreen.findViewById(R.id.login_phone)).setText(user.getMobile());
        AppDriver.tap(loginScreen.findViewById(R.id.login_send_verify_code));
        AppDriver.settle(1000);
        ((EditText) loginScreen.findViewById(R.id.login_verify_code_edit)).setText(AppDriver.backend().lastCode(user.getMobile()));
        AppDriver.tap(loginScreen.findViewById(R.id.login_login_btn));
        AppDriver.settle(2500);

        // Logged in, the reader reloads the list and the chapter, which now asks to be bought.
        assertFalse(login.isShowing());
        // After login, the buy sheet is found by its fragment tag.
        DialogFragment sheet = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("BookBuyFragment");
        AppDriver.tap(sheet.getView().findViewById(R.id.book_buy_buy_btn));
        AppDriver.settle(2500);
        // A successful purchase reloads the chapter, so its head line now shows.
        assertEquals(TITLES[2], readerView(reader).getHeadLine());
    }

    // ---- helpers, shared with ChapterPurchaseTest

    static BookDetailsActivity openDetails(String cbid) throws Exception {
        // Navigator needs an activity to start from, so a blank one is built here.
        Navigator.openBookDetails(Robolectric.buildActivity(Activity.class).setup().get(), cbid);
        return AppDriver.start(AppDriver.nextStarted(), 1500);
    }

    /** Opens the reader with the intent the app builds for a book's details. */
    static ReaderActivity openReader(String cbid, int index) throws Exception {
        // The details are fetched with a blocking call, the same object the details screen would
        // hand to Navigator.
        BookDetails book = ApiManager.getInstance().getBookDetails(cbid).toBlocking().first().getData();
        Navigator.openReader(RuntimeEnvironment.getApplication(), book, index);
        return AppDriver.start(AppDriver.nextStarted(), 2500);
    }

    static BaseReaderView readerView(ReaderActivity reader) {
        // The page view is the first child of the reader's container.
        return (BaseReaderView) ((FrameLayout) reader.findViewById(R.id.activity_reader_container)).getChildAt(0);
    }

    /** Pixels unlike the page's background in the corner where the battery is drawn. */
    private static int inkBottomRight(View view) {
        // The whole view is drawn offscreen; the background colour is sampled at the bottom
        // centre, 5 px above the edge, away from the battery.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int background = bitmap.getPixel(view.getWidth() / 2, view.getHeight() - 5);
        int ink = 0;
        // The count covers the 60 by 40 bottom-right corner, at most 2400 pixels.
        for (int x = view.getWidth() - 60; x < view.getWidth(); x++) {
            for (int y = view.getHeight() - 40; y < view.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != background) ink++;
            }
        }
        return ink;
    }

    static void tap(View view, float x, float y, long holdMillis) throws InterruptedException {
        // Down and up share the same downTime; the real sleep lets any timer-based hold detection
        // in the view see holdMillis pass.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(holdMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + holdMillis, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger put down at x0 on the height y, moved to x1 and then x2, and lifted there. */
    static void drag(View view, float y, float x0, float x1, float x2) {
        // Events are spaced 20 ms apart, all within one gesture.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x2, y, 0));
    }

    /** A new account on the backend (a phone login), with no coins. */
    static UserInfo newUser() {
        // Builds an 11-digit number: "137" plus eight zero-padded random digits, so nextInt 42
        // gives "13700000042".
        return AppDriver.newUser("137" + String.format("%08d", new Random().nextInt(100000000)));
    }

    /** A paid recharge order of yuan * 100 book coins, as RechargeActivity places it. */
    static void topUp(String userId, int yuan) {
        ApiManager api = ApiManager.getInstance();
        // The pre-order supplies the out_trade_no and noticeurl that the order request then needs.
        JsonObject pre = api.getRechargeOrderPre(userId).toBlocking().first().getData();
        JsonObject order = api.getRechargeOrderInfo(userId, yuan, 2, 1, pre.get("out_trade_no").getAsString(),
                pre.get("noticeurl").getAsString()).toBlocking().first().getData();
        // The backend marks the order paid directly, with no payment screen involved.
        AppDriver.backend().markPaid(order.get("orderId").getAsString());
    }

    /** Logs the user in the way LoginActivity stores it, with the balance as the server has it. */
    static String save(UserInfo user) {
        // Returns the id of the session AppDriver.logIn stored.
        return AppDriver.logIn(user.getUserId()).getUserId();
    }

    static int balance(String userId) {
        // The balance is read from the server each time rather than from the app.
        return ApiManager.getInstance().getUserInfo(userId).toBlocking().first().getData().getBookBalance();
    }
}
