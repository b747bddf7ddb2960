/*
 * Drives the app's web-facing screens under Robolectric: the home shop tab, the gender dialog, the
 * home popup, the in-app web screens and the JSON bridge a page calls. Each test opens a screen
 * through Navigator, takes the started intent from AppDriver and builds the activity from it. It
 * then acts as a user or page would: taps through click, pulls through pullDown, and sends page
 * messages through send, which calls the page's bridge object directly. After each action the
 * looper is turned, and until repeats that for backend replies. Results come from shadows of the
 * web view, dialogs, toasts and broadcasts, from the GENDER preference, and from the next started
 * intent.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.mediaplayer.AudioPlayService;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.PopupModel;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.share.ShareModel;
import com.fennorex.fmylts.ui.activity.BookDetailsActivity;
import com.fennorex.fmylts.ui.activity.BookListActivity;
import com.fennorex.fmylts.ui.activity.CategoryActivity;
import com.fennorex.fmylts.ui.activity.HotRankActivity;
import com.fennorex.fmylts.ui.activity.LoginActivity;
import com.fennorex.fmylts.ui.activity.MainActivity;
import com.fennorex.fmylts.ui.activity.PayCoinAudioActivity;
import com.fennorex.fmylts.ui.activity.PlayerActivity;
import com.fennorex.fmylts.ui.activity.ReaderActivity;
import com.fennorex.fmylts.ui.activity.SearchActivity;
import com.fennorex.fmylts.ui.activity.WebViewActivity;
import com.fennorex.fmylts.ui.activity.WebViewTransparentBarActivity;
import com.fennorex.fmylts.ui.fragment.BookShopFragment;
import com.fennorex.fmylts.ui.fragment.ShareFragment;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.view.PullRefreshWebView;
import com.tencent.tbs.WebViewJavascriptBridge;
import com.tencent.tbs.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Book-shop tab, gender choice, home popup, the page-to-app bridge and the web screens. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * A book-detail page for cbid 1001, opened by several web-screen tests and compared with
     * loaded and shared URLs.
     */
    private static final String PAGE = "https://m.bookstore.example/bookStore/page/read/detail.html?cbid=1001";

    // ---- book-shop tab

    @Test
    public void shopTabLoadsTheShopPageRefreshesOnPullAndOpensSearch() throws Exception {
        // With a gender already stored, no gender dialog opens at launch; the next test shows the
        // dialog when nothing is stored.
        storeGender("MALE");
        MainActivity home = openHomeTab();
        PullRefreshWebView shop = home.findViewById(R.id.fragment_book_shop_refreshWebView);
        WebView page = page(shop.getWebView());
        // The shop tab's first load is the read-index URL from WebUrls.
        assertEquals(WebUrls.getInstance().getReadIndexUrl(), shadowOf(page).getLastLoadedUrl());

        // A pull reloads the page once and leaves the spinner on until the page reports it has
        // finished.
        pullDown(shop.getRefreshLayout());
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertTrue(shop.getRefreshLayout().isRefreshing());
        // Calling the web view client's onPageFinished directly marks the page as done, and that
        // turns the spinner off.
        shadowOf(page).getWebViewClient().onPageFinished(page, WebUrls.getInstance().getReadIndexUrl());
        assertFalse(shop.getRefreshLayout().isRefreshing());
        // The finished page is handed the reading preference.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\\\"interest\\\":\\\"MALE\\\""));

        // The search icon sits on the home activity itself, so it is found there rather than in
        // the fragment.
        click(home.findViewById(R.id.action_bar_search));
        assertStarted(SearchActivity.class);
    }

    // ---- reading preference

    @Test
    public void genderDialogOpensWithNoStoredChoiceAndFromTheProfileIcon() throws Exception {
        // No gender is stored, so the gender dialog is already the latest dialog when the screen
        // opens.
        MainActivity home = openHomeTab();
        PullRefreshWebView shop = home.findViewById(R.id.fragment_book_shop_refreshWebView);
        View photo = home.findViewById(R.id.action_bar_profile_photo);
        Dialog genders = ShadowDialog.getLatestDialog();
        assertTrue(genders.isShowing());

        // The choices map onto the profile icon's selected state: female sets it and male clears
        // it, as the two picks in this test show.
        click(genders.findViewById(R.id.dialog_select_gender_female));
        assertFalse(genders.isShowing());
        assertEquals("FEMALE", storedGender());
        assertTrue(photo.isSelected());
        assertEquals(1, shadowOf(page(shop.getWebView())).getReloadInvocations());
        // The first choice loads the popup for that gender (data.json: type 2 shows book 1003).
        until(() -> ShadowDialog.getLatestDialog() != genders);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_index_box_bg_icon));
        // Dismissing it here makes the dialog opened from the profile icon the next latest.
        ShadowDialog.getLatestDialog().dismiss();

        // The profile icon reopens the dialog with the stored choice preselected.
        click(photo);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.findViewById(R.id.dialog_select_gender_female).isSelected());
        click(again.findViewById(R.id.dialog_select_gender_male));
        assertEquals("MALE", storedGender());
        assertFalse(photo.isSelected());
        // Every gender change reloads the shop page, so the count goes from 1 to 2.
        assertEquals(2, shadowOf(page(shop.getWebView())).getReloadInvocations());
        // A later change does not load the popup again.
        AppDriver.settle(500);
        // The comparison is by identity, so any newly opened dialog would fail it.
        assertEquals(again, ShadowDialog.getLatestDialog());
    }

    // ---- home popup

    @Test
    public void homePopupForTheStoredGenderOpensItsBook() throws Exception {
        // The activity is set up here without AppDriver.start. With MALE stored, the first dialog
        // until sees is the popup, not the gender dialog.
        storeGender("MALE");
        Navigator.openMainTab(RuntimeEnvironment.getApplication(), 1);
        Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        // The window is tall enough for the image and the close icon above it.
        View close = box.findViewById(R.id.dialog_index_box_close_icon);
        // The close icon needs a measured height. The window height must equal the image height
        // plus the icon height; an image of 400 and an icon of 60 need a window of 460.
        assertTrue(close.getHeight() > 0);
        assertEquals(box.findViewById(R.id.dialog_index_box_bg_icon).getLayoutParams().height + close.getHeight(),
                box.getWindow().getAttributes().height);

        // data.json: the popup of type 1 (male) leads to book 1001.
        click(box.findViewById(R.id.dialog_index_box_bg_icon));
        assertEquals("1001", assertStarted(BookDetailsActivity.class).getStringExtra(BookDetailsActivity.BOOK_ID));
        // One tap on the image both opens the book and closes the box.
        assertFalse(box.isShowing());
    }

    @Test
    public void popupRedirectTypesOpenTheirPagesAndTheBoxClosesAfterShowTime() throws Exception {
        storeGender("FEMALE");
        MainActivity home = openHomeTab();
        // The fragment is fetched so that showPopup can be fed hand-built responses instead of
        // backend ones.
        BookShopFragment shop = fragment(home, BookShopFragment.class);

        // Type 1 with an id opens the listen-detail page for that id, its URL built by WebUrls, in
        // WebViewActivity.
        tapPopup(shop, 1, "501", "");
        assertEquals(WebUrls.getInstance().getListenDetailUrl("501"),
                assertStarted(WebViewActivity.class).getStringExtra("URL"));
        // Type 3 opens its active link exactly as given.
        tapPopup(shop, 3, "", "https://m.bookstore.example/active.html");
        assertEquals("https://m.bookstore.example/active.html", assertStarted(WebViewActivity.class).getStringExtra("URL"));
        // An external link type with no link, and an unknown type, open nothing.
        tapPopup(shop, 3, "", "");
        tapPopup(shop, 9, "1001", "");
        // One check covers both taps above: neither may have started a screen, though tapPopup has
        // already confirmed each box closed.
        assertNull(AppDriver.nextStarted());

        // The close icon only closes; left alone, the box closes after its showTime (5 s).
        shop.showPopup(popup(2, "1001", ""));
        // This box is closed with its icon before its showTime runs out.
        Dialog box = ShadowDialog.getLatestDialog();
        click(box.findViewById(R.id.dialog_index_box_close_icon));
        assertFalse(box.isShowing());
        assertNull(AppDriver.nextStarted());
        shop.showPopup(popup(2, "1001", ""));
        Dialog left = ShadowDialog.getLatestDialog();
        // Looper time just under the 5 s showTime leaves the box open; 200 ms more (4900 + 200 =
        // 5100) closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(left.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(left.isShowing());
    }

    // ---- the page-to-app bridge

    @Test
    public void pageAsksForTheUserAndGetsItBackThroughAppCallBack() throws Exception {
        // With user 10001 logged in, the reply carries a userId and no login screen is needed.
        logIn("10001");
        storeGender("FEMALE");
        WebViewActivity web = openWebView(PAGE);
        X5WebView x5 = web.findViewById(R.id.activity_web_view);

        // isNeedLogin 1 with a user present is answered directly.
        send(x5, "{\"action\":\"GetUserInfo\",\"obj\":{\"isNeedLogin\":1}}");
        // The reply is JavaScript that calls AppCallBack with the JSON as a quoted string, so its
        // inner quotes appear backslash-escaped.
        String js = shadowOf(page(x5)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("AppCallBack(\""));
        assertTrue(js, js.contains("\\\"action\\\":\\\"GetUserInfo\\\""));
        assertTrue(js, js.contains("\\\"userId\\\":\\\"10001\\\""));
        // interest carries the stored gender.
        assertTrue(js, js.contains("\\\"interest\\\":\\\"FEMALE\\\""));
    }

    @Test
    public void getUserInfoWithoutAUserLogsInOnlyWhenThePageNeedsIt() throws Exception {
        // No logIn call here, so there is no current user.
        WebViewActivity web = openWebView(PAGE);
        X5WebView x5 = web.findViewById(R.id.activity_web_view);
        send(x5, "{\"action\":\"GetUserInfo\",\"obj\":{\"isNeedLogin\":1}}");
        // With isNeedLogin 1 and no user, LoginActivity opens and the page gets no reply.
        assertStarted(LoginActivity.class);
        assertNull(shadowOf(page(x5)).getLastEvaluatedJavascript());

        // With isNeedLogin 0 the app replies at once, without a userId, and starts nothing.
        send(x5, "{\"action\":\"GetUserInfo\",\"obj\":{\"isNeedLogin\":0}}");
        assertNull(AppDriver.nextStarted());
        String js = shadowOf(page(x5)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("GetUserInfo") && !js.contains("userId"));

        // Empty, malformed or unknown messages are dropped.
        send(x5, "");
        send(x5, "{\"action\":");
        send(x5, "{\"action\":\"NoSuchAction\",\"obj\":{}}");
        assertNull(AppDriver.nextStarted());
        // None of the three messages throws out of the bridge call or finishes the screen.
        assertFalse(web.isFinishing());
    }

    @Test
    public void pageActionsOpenTheScreensTheyName() throws Exception {
        // Each action below is matched, in order, with the next started intent, or with none where
        // null is asserted.
        X5WebView x5 = openWebView(PAGE).findViewById(R.id.activity_web_view);

        // OpenBookDetails passes its cbid as the BOOK_ID extra.
        send(x5, "{\"action\":\"OpenBookDetails\",\"obj\":{\"cbid\":\"1002\"}}");
        assertEquals("1002", assertStarted(BookDetailsActivity.class).getStringExtra(BookDetailsActivity.BOOK_ID));
        // BookReader passes a BookDetails with the cbid and the chapter index. The default of -9
        // shows the index extra really was set.
        send(x5, "{\"action\":\"BookReader\",\"obj\":{\"cbid\":\"1001\",\"title\":\"星海归途\",\"index\":2}}");
        Intent reader = assertStarted(ReaderActivity.class);
        assertEquals("1001", ((BookDetails) reader.getSerializableExtra(ReaderActivity.READER_BOOK_KEY)).getCbid());
        assertEquals(2, reader.getIntExtra(ReaderActivity.READER_BOOK_CHAPTER_INDEX_KEY, -9));
        send(x5, "{\"action\":\"Recharge\",\"obj\":{}}");
        assertStarted(PayCoinAudioActivity.class);
        // OpenWebView picks its screen by showType: fullScreen opens the transparent-bar screen,
        // normal the regular one, and popupWindow starts no activity.
        send(x5, "{\"action\":\"OpenWebView\",\"obj\":{\"url\":\"https://m.bookstore.example/a.html\",\"showType\":\"fullScreen\"}}");
        assertEquals("https://m.bookstore.example/a.html", assertStarted(WebViewTransparentBarActivity.class).getStringExtra("URL"));
        send(x5, "{\"action\":\"OpenWebView\",\"obj\":{\"url\":\"https://m.bookstore.example/b.html\",\"showType\":\"normal\"}}");
        assertEquals("https://m.bookstore.example/b.html", assertStarted(WebViewActivity.class).getStringExtra("URL"));
        send(x5, "{\"action\":\"OpenWebView\",\"obj\":{\"url\":\"https://m.bookstore.example/c.html\",\"showType\":\"popupWindow\"}}");
        assertNull(AppDriver.nextStarted());
        send(x5, "{\"action\":\"BookCategory\",\"obj\":{}}");
        assertStarted(CategoryActivity.class);
        send(x5, "{\"action\":\"BookRankList\",\"obj\":{}}");
        assertStarted(HotRankActivity.class);

        // BookList chooses its source from its fields. A type gives BOOK_LIST_FROM 1, with that
        // type and objName as the bar title. jumptype 1 gives FROM 2 with the id as node id, and
        // jumptype 2 gives FROM 3.
        send(x5, "{\"action\":\"BookList\",\"obj\":{\"objName\":\"免费\",\"type\":1}}");
        Intent byType = assertStarted(BookListActivity.class);
        assertEquals(1, byType.getIntExtra("BOOK_LIST_FROM", 0));
        assertEquals(1, byType.getIntExtra("BOOK_LIST_TYPE", 0));
        assertEquals("免费", byType.getStringExtra("ACTION_BAR_TITLE"));
        send(x5, "{\"action\":\"BookList\",\"obj\":{\"objName\":\"书单\",\"jumptype\":1,\"id\":\"7\"}}");
        Intent byList = assertStarted(BookListActivity.class);
        assertEquals(2, byList.getIntExtra("BOOK_LIST_FROM", 0));
        assertEquals("7", byList.getStringExtra("BOOK_LIST_NODE_ID"));
        send(x5, "{\"action\":\"BookList\",\"obj\":{\"objName\":\"搜\",\"jumptype\":2,\"id\":\"星海\"}}");
        assertEquals(3, assertStarted(BookListActivity.class).getIntExtra("BOOK_LIST_FROM", 0));
    }

    @Test
    public void pageShareCatalogueTabPayResultAndPlayerActions() throws Exception {
        WebViewActivity web = openWebView(PAGE);
        X5WebView x5 = web.findViewById(R.id.activity_web_view);

        // Share takes its title, text, url and imageUrl from the message. sharedModel then reads
        // what the share panel was handed.
        send(x5, "{\"action\":\"Share\",\"obj\":{\"title\":\"星海归途\",\"text\":\"好书\",\"url\":\"" + PAGE + "\",\"imageUrl\":\"\"}}");
        ShareModel shared = sharedModel(web);
        assertEquals("星海归途", shared.title);
        assertEquals(PAGE, shared.url);

        // BookCatalogue opens a catalogue whose rows arrive later, so until waits for the list to
        // fill.
        send(x5, "{\"action\":\"BookCatalogue\",\"obj\":{\"cbid\":\"1001\",\"status\":30}}");
        until(() -> chapterRows(web) > 0);
        // The row count must equal the backend's chapters summed over every chapter group.
        assertEquals(chapterCount("1001"), chapterRows(web));

        // Only type 1 produces a PROGRAM_PAY_SUCCESS broadcast; a count of 1 shows type 0 produced
        // none with that action.
        send(x5, "{\"action\":\"PayResult\",\"obj\":{\"type\":0}}");
        send(x5, "{\"action\":\"PayResult\",\"obj\":{\"type\":1}}");
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, broadcasts.stream().filter(i -> "PROGRAM_PAY_SUCCESS".equals(i.getAction())).count());

        // ToPlayer hands the page's audio list to the playback service and opens the player.
        AudioPlayService service = Robolectric.setupService(AudioPlayService.class);
        // An intent binding AudioPlayService is routed to the service built above, so the app's
        // bind reaches a service whose player can be inspected.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), AudioPlayService.class),
                new ComponentName(RuntimeEnvironment.getApplication(), AudioPlayService.class), service.onBind(null));
        send(x5, "{\"action\":\"ToPlayer\",\"obj\":{\"index\":1,\"isplayer\":true,\"data\":["
                + "{\"id\":5011,\"title\":\"第1集 星港\",\"programId\":501},"
                + "{\"id\":5012,\"title\":\"第2集 旧船\",\"programId\":501}]}}");
        assertStarted(PlayerActivity.class);
        // The two entries become the play list, and index 1 selects the second.
        assertEquals(2, service.getPlayer().getPlayList().getPlayList().size());
        assertEquals(1, service.getPlayer().getPlayList().getPlayIndex());

        // TabShowIndex switches the home tab when the page is the shop tab's.
        storeGender("MALE");
        // MALE is stored first so openHomeTab is not interrupted by the gender dialog.
        MainActivity home = openHomeTab();
        PullRefreshWebView shop = home.findViewById(R.id.fragment_book_shop_refreshWebView);
        // The shop tab's web view takes bridge messages too; index 2 moves the home pager to its
        // third page.
        send(shop.getWebView(), "{\"action\":\"TabShowIndex\",\"obj\":{\"index\":2}}");
        assertEquals(2, ((ViewPager) home.findViewById(R.id.activity_main_viewpager)).getCurrentItem());
    }

    // ---- in-app web page with the book bar

    @Test
    public void webPageShowsItsTitleAndTheBookBarAddsToTheShelfAndStartsReading() throws Exception {
        // The shelf calls below act for user 10001, whose shelf shelf() reads.
        logIn("10001");
        WebViewActivity web = openWebView(PAGE);
        X5WebView x5 = web.findViewById(R.id.activity_web_view);
        WebView page = page(x5);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        // The title reaches the action bar only through the chrome client's onReceivedTitle,
        // called here by hand.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "星海归途");
        assertEquals("星海归途", ((TextView) web.findViewById(R.id.action_bar_title)).getText().toString());

        showBookBar(x5, "1001");
        TextView add = web.findViewById(R.id.webView_book_controller_add_bookRack);
        // The bar is shown with the add button's not-on-shelf label.
        assertEquals(View.VISIBLE, web.findViewById(R.id.webView_book_controller_parent).getVisibility());
        assertEquals("加入书架", add.getText().toString());

        // Each tap toggles the book on the shelf. The label and selected state change only after
        // the backend replies, so until waits before the text and shelf are checked.
        click(add);
        until(add::isSelected);
        assertEquals("已在书架", add.getText().toString());
        assertTrue(shelf().contains("1001"));
        click(add);
        until(() -> !add.isSelected());
        assertEquals("加入书架", add.getText().toString());
        assertFalse(shelf().contains("1001"));

        // Start read opens the reader with the book and chapter index -1; a default of 0 makes a
        // missing extra fail.
        click(web.findViewById(R.id.webView_book_controller_start_read));
        Intent reader = assertStarted(ReaderActivity.class);
        assertEquals("1001", ((BookDetails) reader.getSerializableExtra(ReaderActivity.READER_BOOK_KEY)).getCbid());
        assertEquals(-1, reader.getIntExtra(ReaderActivity.READER_BOOK_CHAPTER_INDEX_KEY, 0));
    }

    @Test
    public void webPageDownloadsNeedsLoginAndFollowsNewUrls() throws Exception {
        Navigator.openWebView(RuntimeEnvironment.getApplication(), PAGE);
        // The controller is kept so newIntent can be delivered later; AppDriver.start returns only
        // the activity.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, AppDriver.nextStarted()).setup();
        WebViewActivity web = screen.get();
        X5WebView x5 = web.findViewById(R.id.activity_web_view);
        WebView page = page(x5);
        // The bar shows book 1002 while no user is logged in.
        showBookBar(x5, "1002");
        // Without a user the shelf and download buttons ask for a login.
        click(web.findViewById(R.id.webView_book_controller_add_bookRack));
        assertStarted(LoginActivity.class);
        assertEquals("请先登录您的账号", ShadowToast.getTextOfLatestToast());
        click(web.findViewById(R.id.webView_book_controller_download_book));
        assertStarted(LoginActivity.class);

        // Once logged in, download shows the loading view, which goes away after the
        // BookDownloadFragment has been added.
        logIn("10001");
        View loading = web.findViewById(R.id.loading_view);
        // performClick without a looper turn, so the loading view is seen before queued work runs.
        web.findViewById(R.id.webView_book_controller_download_book).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        until(() -> web.getSupportFragmentManager().findFragmentByTag("BookDownloadFragment") != null);
        assertEquals(View.GONE, loading.getVisibility());

        // A page can hide the title bar; the next page shows it again and drops the book bar.
        send(x5, "{\"action\":\"TitleBar\",\"obj\":{\"showTitleBar\":false}}");
        // The TitleBar message with showTitleBar false hides the action bar at once.
        assertEquals(View.GONE, web.findViewById(R.id.action_bar).getVisibility());
        // A new page starting, followed by one looper turn, brings the title bar back and hides
        // the book bar.
        shadowOf(page).getWebViewClient().onPageStarted(page, PAGE, null);
        AppDriver.settle(0);
        assertEquals(View.VISIBLE, web.findViewById(R.id.action_bar).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.webView_book_controller_parent).getVisibility());

        // A page opened from this screen comes back to it (singleTop) and loads there; an intent
        // without a URL keeps the page.
        Navigator.openWebView(web, "https://m.bookstore.example/page/read/recharge.html");
        // Started from the activity itself. The intent names a screen whose manifest launch mode
        // is singleTop, so the test delivers it to the running screen through newIntent.
        Intent next = AppDriver.nextStarted();
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, web.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);
        screen.newIntent(next);
        assertEquals("https://m.bookstore.example/page/read/recharge.html", shadowOf(page).getLastLoadedUrl());
        // An intent with no URL extra leaves the last loaded URL as it was.
        screen.newIntent(new Intent(web, WebViewActivity.class));
        assertEquals("https://m.bookstore.example/page/read/recharge.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void bookBarWithoutBookDataHidesAndSendsNothing() throws Exception {
        logIn("10001");
        // The shelf is captured first, so the end state can be compared for equality.
        String shelved = shelf();
        WebViewActivity web = openWebView(PAGE);
        X5WebView x5 = web.findViewById(R.id.activity_web_view);
        // Even with show true, a null bookData keeps the bar hidden.
        send(x5, "{\"action\":\"ShowBookControllerView\",\"obj\":{\"show\":true,\"bookData\":null}}");
        AppDriver.settle(200);
        assertEquals(View.GONE, web.findViewById(R.id.webView_book_controller_parent).getVisibility());

        // Taps on the hidden bar's buttons change neither the shelf nor the loading view.
        click(web.findViewById(R.id.webView_book_controller_add_bookRack));
        click(web.findViewById(R.id.webView_book_controller_download_book));
        AppDriver.settle(500);
        assertEquals(shelved, shelf());
        assertEquals(View.GONE, web.findViewById(R.id.loading_view).getVisibility());
    }

    // ---- full-screen page

    @Test
    public void fullScreenPageWalksBackThroughItsHistoryAndSharesTitleAndUrl() throws Exception {
        Navigator.openTransparentWebView(RuntimeEnvironment.getApplication(), PAGE);
        // This screen has no helper, so it is started here with the same 300 the helpers use.
        WebViewTransparentBarActivity web = AppDriver.start(AppDriver.nextStarted(), 300);
        X5WebView x5 = web.findViewById(R.id.activity_web_view);
        WebView page = page(x5);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());

        // With no page message to supply them, share takes the page title and URL from the web
        // view and the app's default share text.
        click(web.findViewById(R.id.action_bar_share));
        ShareModel shared = sharedModel(web);
        assertEquals(x5.getTitle(), shared.title);
        assertEquals(PAGE, shared.url);
        assertEquals(web.getString(R.string.share_content_default), shared.text);

        // The catalogue action works on this screen as well.
        send(x5, "{\"action\":\"BookCatalogue\",\"obj\":{\"cbid\":\"1001\",\"status\":30}}");
        until(() -> chapterRows(web) > 0);

        // Two history entries let back step once. The first back goes back in the page and keeps
        // the screen; the second finishes it.
        shadowOf(page).pushEntryToHistory(PAGE);
        shadowOf(page).pushEntryToHistory("https://m.bookstore.example/bookStore/page/read/next.html");
        click(web.findViewById(R.id.action_bar_back));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        click(web.findViewById(R.id.action_bar_back));
        assertTrue(web.isFinishing());
    }

    @Test
    public void fullScreenPageWithoutATitleSharesNothing() throws Exception {
        // An empty URL leaves the page without a title, so share shows a failure toast and adds no
        // share panel.
        Navigator.openTransparentWebView(RuntimeEnvironment.getApplication(), "");
        WebViewTransparentBarActivity web = AppDriver.start(AppDriver.nextStarted(), 300);
        click(web.findViewById(R.id.action_bar_share));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertNull(web.getSupportFragmentManager().findFragmentByTag("ShareFragment"));
    }

    // ---- version check

    @Test
    public void versionCheckWhenCalledAsksTheBackend() throws Exception {
        storeGender("MALE");
        MainActivity home = openHomeTab();
        home.checkVersion();
        // The version reply shows only as a log under the tag onNext, so the test polls the logs;
        // the first message must be the backend's answer.
        until(() -> !ShadowLog.getLogsForTag("onNext").isEmpty());
        assertEquals("100", ShadowLog.getLogsForTag("onNext").get(0).msg);
    }

    // ---- helpers

    private static MainActivity openHomeTab() throws Exception {
        // openMainTab starts an intent for tab index 1; AppDriver.nextStarted hands it to start.
        Navigator.openMainTab(RuntimeEnvironment.getApplication(), 1);
        return AppDriver.start(AppDriver.nextStarted(), 300);
    }

    private static WebViewActivity openWebView(String url) throws Exception {
        Navigator.openWebView(RuntimeEnvironment.getApplication(), url);
        return AppDriver.start(AppDriver.nextStarted(), 300);
    }

    /**
     * The underlying view is cast to WebView, the type Robolectric's web view shadow works on.
     */
    private static WebView page(X5WebView x5) {
        return (WebView) x5.getView();
    }

    /** What a page does: window.WebViewJavascriptBridge.H5CallBack(json). */
    private static void send(X5WebView x5, String json) {
        ((WebViewJavascriptBridge) shadowOf(page(x5)).getJavascriptInterface("WebViewJavascriptBridge")).H5CallBack(json);
        // One looper turn lets work posted by the message run before the caller checks.
        AppDriver.settle(0);
    }

    /** A book page asks for the book bar with the book's details as the backend serves them. */
    private static void showBookBar(X5WebView x5, String cbid) {
        // The details come from the backend through the app's own ApiManager, read synchronously
        // with toBlocking, and Gson turns them into the message's bookData.
        BookDetails book = ApiManager.getInstance().getBookDetails(cbid).toBlocking().first().getData();
        send(x5, "{\"action\":\"ShowBookControllerView\",\"obj\":{\"show\":true,\"bookData\":" + new Gson().toJson(book) + "}}");
        // Two more turns beyond the one in send, so work that queues further work has also run
        // before the bar is checked.
        AppDriver.settle(0);
        AppDriver.settle(0);
    }

    /**
     * Turns the looper up to 100 times, stopping as soon as the condition holds, then asserts it;
     * a condition already true costs no turn.
     */
    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppDriver.settle(0);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * Fails with the expected screen's name when nothing was started, and returns the intent so
     * callers can read its extras.
     */
    private static Intent assertStarted(Class<? extends Activity> screen) {
        Intent started = AppDriver.nextStarted();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * A person's tap. ButterKnife ignores clicks until the one before has been let through the
     * looper (a static flag), so each tap is followed by a turn of the looper.
     */
    private static void click(View view) {
        // The view is clicked even when hidden, which the book-bar tests rely on.
        view.performClick();
        AppDriver.settle(0);
    }

    /**
     * Pulls the page down. The gesture starts the spinner; its listener runs when the spinner's
     * animation ends, which Robolectric never draws, so the listener is called here.
     */
    private static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // DOWN at y 10, MOVEs from 30 to 390 in steps of 20 (19 events), then UP at 400: a drag of
        // 390 px, which the next assert requires to start refreshing.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());
        // The refresh listener is read by reflection and called directly, since its animation-end
        // trigger never fires.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppDriver.settle(0);
    }

    /**
     * Writes the GENDER key the app reads as the reading preference; commit finishes the write
     * before returning.
     */
    private static void storeGender(String gender) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("GENDER", gender).commit();
    }

    /**
     * Returns null when nothing is stored.
     */
    private static String storedGender() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("GENDER", null);
    }

    /**
     * Gives user 10001's shelf as space-separated ids, so books 1001 and 1002 give "1001 1002 ".
     * Tests use contains for one book and equality for the whole shelf.
     */
    private static String shelf() {
        StringBuilder ids = new StringBuilder();
        for (Book book : AppDriver.shelf("10001")) {
            ids.append(book.getBookId()).append(' ');
        }
        return ids.toString();
    }

    /**
     * Sums chapters over every group for the book, fetched with status 30, the same status the
     * BookCatalogue messages carry.
     */
    private static int chapterCount(String cbid) {
        int count = 0;
        for (com.fennorex.fmylts.model.ChapterList group : ApiManager.getInstance().getChapterList("", cbid, 30)
                .toBlocking().first().getData().getChapterList()) {
            count += group.getChapters().size();
        }
        return count;
    }

    /**
     * Returns 0 until the catalogue fragment exists, has a view and its list has an adapter, so
     * until can poll it before loading ends.
     */
    private static int chapterRows(FragmentActivity activity) {
        Fragment catalogue = activity.getSupportFragmentManager().findFragmentByTag("CatalogueFragment");
        if (catalogue == null || catalogue.getView() == null) {
            return 0;
        }
        ListView list = catalogue.getView().findViewById(R.id.catalogue_listView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Returns the first fragment of the type among the activity's current fragments, and fails the
     * test if there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The share panel's content: what the chosen platform would be sent. */
    private static ShareModel sharedModel(FragmentActivity activity) throws Exception {
        // One looper turn so a pending transaction that adds the panel has run before the lookup.
        AppDriver.settle(0);
        ShareFragment panel = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        assertNotNull("no share panel", panel);
        // shareModel is read by reflection.
        Field model = ShareFragment.class.getDeclaredField("shareModel");
        model.setAccessible(true);
        return (ShareModel) model.get(panel);
    }

    private static QResponse<PopupModel> popup(int type, String id, String link) {
        PopupModel model = new PopupModel();
        model.setRedirectType(type);
        model.setRedirectId(id);
        model.setActiveLink(link);
        // A showTime of 5 closes the box between 4900 and 5100 ms of looper time in the popup
        // test.
        model.setShowTime(5);
        QResponse<PopupModel> response = new QResponse<>();
        response.setData(model);
        return response;
    }

    /**
     * Shows a popup and taps its image; the box must close on every tap, whether or not a screen
     * opens.
     */
    private static void tapPopup(BookShopFragment shop, int type, String id, String link) {
        shop.showPopup(popup(type, id, link));
        Dialog box = ShadowDialog.getLatestDialog();
        click(box.findViewById(R.id.dialog_index_box_bg_icon));
        assertFalse(box.isShowing());
    }
}
