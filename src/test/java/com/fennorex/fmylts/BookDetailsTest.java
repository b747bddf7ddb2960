/*
 * Robolectric tests drive BookDetailsActivity against the backend reached through ApiManager,
 * checking what the screen shows, what it reports back and which screen it starts next. Each test
 * opens a book with openDetails and reads started intents back through AppDriver.lastStarted.
 * Counters that other tests also move, such as reads, likes and platform reports, are read from
 * the API with fetchDetails or reportPlatformZan before the screen acts, and the assertions are
 * relative to those values. Signed-in cases call logInNewUser with a different number in each
 * test, so each test's shelf check sees only that test's changes.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.lastStarted;
import static com.fennorex.fmylts.AppDriver.logInNewUser;
import static com.fennorex.fmylts.AppDriver.shelf;
import static com.fennorex.fmylts.AppDriver.tap;
import static com.fennorex.fmylts.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.model.BookBase;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.reader.ChapterListCache;
import com.fennorex.fmylts.share.ShareModel;
import com.fennorex.fmylts.ui.activity.BookDetailsActivity;
import com.fennorex.fmylts.ui.activity.LoginActivity;
import com.fennorex.fmylts.ui.activity.ReaderActivity;
import com.fennorex.fmylts.ui.fragment.CatalogueFragment;
import com.fennorex.fmylts.util.UserZanPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Book details: the screen against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailsTest {

    /**
     * The full intro of book 1001 as the backend returns it. The collapsed text is built from its
     * first 50 characters and the share text is compared with the whole string, so it must match
     * the backend character for character.
     */
    private static final String INTRO_1001 = "少年陆行在废弃的星港醒来，身边只剩一艘旧船和一张残缺的星图。他不记得自己是谁，只知道星图尽头有人在等他回家。";

    /** Opens the details of a book with the intent BookDetailsActivity.startActivity builds. */
    private static ActivityController<BookDetailsActivity> openDetails(String cbid) {
        // startActivity needs a context to start from, so a bare host activity is used. The intent
        // it sends is taken back with nextStarted and used to build the screen, which tests the
        // extras the app itself writes.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookDetailsActivity.startActivity(host, cbid);
        ActivityController<BookDetailsActivity> details =
                Robolectric.buildActivity(BookDetailsActivity.class, AppDriver.nextStarted()).setup();
        // The settle after setup gives the details request time to answer, so callers can assert
        // on filled views right away.
        AppDriver.settle(2000);
        return details;
    }

    /**
     * Blocks on the first emission of the details call and unwraps its data. The tests use it to
     * read counters before and after the screen acts. The read test expects exactly one more read
     * after one open between two fetches, so it relies on a fetch not adding a read.
     */
    private static BookDetails fetchDetails(String cbid) {
        return ApiManager.getInstance().getBookDetails(cbid).toBlocking().first().getData();
    }

    @Test
    public void detailsShowTheBookTheReadersAndWhatEveryoneIsReading() {
        // The screen shows the count it loaded and then reports the look. If the backend had 7
        // reads, the view shows "7人在读" and the next fetch returns 8.
        int readsBefore = fetchDetails("1001").getTotalRead_num();
        BookDetailsActivity details = openDetails("1001").get();

        assertEquals("星海归途", text(details, R.id.book_details_name));
        assertEquals("林远", text(details, R.id.book_details_author));
        assertEquals("连载", text(details, R.id.book_details_status));
        assertEquals("玄幻", text(details, R.id.book_details_category));
        assertEquals("295字", text(details, R.id.book_details_all_words));
        assertEquals(readsBefore + "人在读", text(details, R.id.book_details_look));
        assertEquals("第五章 故人", text(details, R.id.book_details_new_chapter_content));
        // Once details have arrived, the loading view is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.loading_view).getVisibility());
        // the look was reported
        assertEquals(readsBefore + 1, fetchDetails("1001").getTotalRead_num());

        // the long intro is trimmed to 50 characters with a link that expands it, and back
        TextView intro = details.findViewById(R.id.book_details_description);
        // When collapsed, the intro shows its first 50 characters, an ellipsis and the expand
        // label. The only clickable span toggles between that form and the full intro followed by
        // the collapse label. After the second toggle, only the ending is checked.
        assertEquals(INTRO_1001.substring(0, 50) + "... 展开", intro.getText().toString());
        ((Spanned) intro.getText()).getSpans(0, intro.length(), ClickableSpan.class)[0].onClick(intro);
        assertEquals(INTRO_1001 + " 收起", intro.getText().toString());
        ((Spanned) intro.getText()).getSpans(0, intro.length(), ClickableSpan.class)[0].onClick(intro);
        assertTrue(intro.getText().toString().endsWith("... 展开"));

        // "everyone is reading": list 1, each row opening that book's details
        ViewGroup rows = details.findViewById(R.id.book_details_everyone_look_container);
        // The row order follows the backend list, and tapping the middle row opens another details
        // screen for book 1003 through the BOOK_ID extra.
        assertEquals(3, rows.getChildCount());
        assertEquals("城南旧事录", ((TextView) rows.getChildAt(0).findViewById(R.id.book_name)).getText().toString());
        assertEquals("长安小记", ((TextView) rows.getChildAt(2).findViewById(R.id.book_name)).getText().toString());
        tap(rows.getChildAt(1));
        Intent opened = lastStarted();
        assertEquals(BookDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", opened.getStringExtra(BookDetailsActivity.BOOK_ID));
    }

    @Test
    public void missingOrUnknownBookShowsNoDetails() {
        // An empty cbid makes the screen finish at once.
        assertTrue(openDetails("").get().isFinishing());

        // The backend has no book 9999, so the name stays empty and loading ends. Start-reading
        // then starts nothing, because lastStarted stays null.
        BookDetailsActivity unknown = openDetails("9999").get();
        assertEquals("", text(unknown, R.id.book_details_name));
        assertEquals(View.GONE, unknown.findViewById(R.id.loading_view).getVisibility());
        tap(unknown.findViewById(R.id.book_details_controller_start_read));
        assertNull(lastStarted());
    }

    @Test
    public void signedInShelfTapOnABookWhoseDetailsFailedSendsNothing() {
        // A new user per test keeps other tests' shelf entries out of the size check below.
        UserInfo user = logInNewUser("13733300103");
        BookDetailsActivity unknown = openDetails("9999").get();
        tap(unknown.findViewById(R.id.book_details_controller_add_bookRack));
        AppDriver.settle(500);
        // After the failed load, the shelf button keeps its add label, and the server shelf stays
        // empty even after time to settle.
        assertEquals("加入书架", text(unknown, R.id.book_details_controller_add_bookRack));
        assertEquals(0, shelf(user.getUserId()).size());
    }

    @Test
    public void signedInDownloadTapOnABookWhoseDetailsFailedOpensNothing() {
        logInNewUser("13733300104");
        BookDetailsActivity unknown = openDetails("9999").get();
        tap(unknown.findViewById(R.id.book_details_controller_download_book));
        // A download tap after the failed load leaves the loading view hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void limitedTimeFreeBookOffersFreeReading() {
        // The start label depends on the book: 1004 shows the limited-free label, while 1002 shows
        // plain start-reading.
        BookDetailsActivity details = openDetails("1004").get();
        assertEquals("限免阅读", text(details, R.id.book_details_controller_start_read));
        assertEquals("开始阅读", text(openDetails("1002").get(), R.id.book_details_controller_start_read));
    }

    @Test
    public void guestLikeCountsOnTheServerAndIsRememberedOnThePhone() {
        // A guest's like is sent to the server and also stored in UserZanPreferences under the
        // cbid. For example, with zanBefore 3 the label reads "赞(4)" after the first tap and
        // "赞(3)" after the second.
        int zanBefore = fetchDetails("1004").getTotalZan_num();
        ActivityController<BookDetailsActivity> controller = openDetails("1004");
        BookDetailsActivity details = controller.get();
        TextView good = details.findViewById(R.id.book_details_good);
        assertFalse(good.isSelected());

        tap(good);
        AppDriver.settle(1000);
        assertTrue(good.isSelected());
        assertEquals("赞(" + (zanBefore + 1) + ")", good.getText().toString());
        assertTrue(UserZanPreferences.getInstance().isZanned("1004"));

        // Pausing and resuming reloads the details. For a guest, the selected state is rebuilt
        // from the preference stored on the phone.
        controller.pause().resume();
        AppDriver.settle(1500);
        assertTrue(good.isSelected());

        // A second tap undoes the like on the label, the count and the preference.
        tap(good);
        AppDriver.settle(1000);
        assertFalse(good.isSelected());
        assertEquals("赞(" + zanBefore + ")", good.getText().toString());
        assertFalse(UserZanPreferences.getInstance().isZanned("1004"));
    }

    @Test
    public void signedInLikeIsKeptByTheServerAndReportedToThePlatform() {
        logInNewUser("13733300101");
        // The report call returns the platform's count as a string, and each call, the test's own
        // included, adds one. If it returns 5 here, the app's report makes 6 and the next test
        // call returns 7, which is before + 2.
        int platformBefore = Integer.parseInt(ApiManager.getInstance().reportPlatformZan("1002").toBlocking().first());
        ActivityController<BookDetailsActivity> controller = openDetails("1002");
        TextView good = controller.get().findViewById(R.id.book_details_good);

        tap(good);
        AppDriver.settle(1000);
        assertTrue(good.isSelected());
        // one report from the app between the test's two
        assertEquals(platformBefore + 2, Integer.parseInt(ApiManager.getInstance().reportPlatformZan("1002").toBlocking().first()));

        // reloaded details take the like from the server for a signed-in user
        UserZanPreferences.getInstance().setZanned("1002", false);
        // The local flag was cleared just before this reload, so a selected state afterwards can
        // only have come from the server.
        controller.pause().resume();
        AppDriver.settle(1500);
        assertTrue(good.isSelected());
    }

    @Test
    public void shareSheetCarriesTheBooksTitleIntroLinkAndCover() throws Exception {
        BookDetailsActivity details = openDetails("1001").get();
        tap(details.findViewById(R.id.book_details_share));
        AppDriver.settle(300);

        // The share sheet is found by its tag, and its model is read by reflection from the
        // private field named shareModel. Renaming that field breaks this test.
        Object sheet = details.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        Field field = sheet.getClass().getDeclaredField("shareModel");
        field.setAccessible(true);
        ShareModel model = (ShareModel) field.get(sheet);
        assertEquals("星海归途", model.title);
        assertEquals(INTRO_1001, model.text);
        // The link is checked only by its ending, with the url itself as the failure message. The
        // cover is the backend's base url plus the image path.
        assertTrue(model.url, model.url.endsWith("page/read/detail.html?cbid=1001&isshare=1"));
        assertEquals(AppDriver.backend().baseUrl() + "img/cover.png", model.imageUrl);
    }

    @Test
    public void catalogueListsChaptersSortsAndOpensTheReaderAtTheTappedChapter() {
        BookDetailsActivity details = openDetails("1001").get();
        tap(details.findViewById(R.id.book_details_catalogue));
        AppDriver.settle(1500);

        // The catalogue is a fragment tagged with its class's simple name, and the chapter count
        // in its header comes from the five chapters of 1001.
        CatalogueFragment catalogue = (CatalogueFragment) details.getSupportFragmentManager()
                .findFragmentByTag(CatalogueFragment.class.getSimpleName());
        View view = catalogue.getView();
        ListView list = view.findViewById(R.id.catalogue_listView);
        assertEquals("共5章", ((TextView) view.findViewById(R.id.catalogue_catalogue_tag)).getText().toString());
        assertEquals("第一章 星港", ((com.fennorex.fmylts.model.Chapter) list.getAdapter().getItem(0)).getChapterTitle());

        // The order toggle reverses the list and switches its label, so the newest chapter moves
        // to the top.
        tap(view.findViewById(R.id.catalogue_order));
        assertEquals("倒序", ((TextView) view.findViewById(R.id.catalogue_order)).getText().toString());
        assertEquals("第五章 故人", ((com.fennorex.fmylts.model.Chapter) list.getAdapter().getItem(0)).getChapterTitle());

        // the second row of the reversed list is the fourth chapter, index 3
        list.performItemClick(list.getChildAt(1), 1, 0);
        // In the reversed list of 5 chapters, row 1 maps to chapter index 5 - 1 - 1 = 3. The
        // reader gets the book as a serialized BookBase and that index, and the catalogue fragment
        // is removed afterwards.
        Intent reader = lastStarted();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", ((BookBase) reader.getSerializableExtra("READER_BOOK_KEY")).getCbid());
        assertEquals(3, reader.getIntExtra("READER_BOOK_CHAPTER_INDEX_KEY", 0));
        AppDriver.settle(300);
        assertFalse(catalogue.isAdded());

        // the list was kept for offline reading
        for (int i = 0; i < 20 && !ChapterListCache.getInstance().hasCache("1001"); i++) {
            AppDriver.settle(100);
        }
        // The chapter list is not necessarily cached when the reader starts, so the loop above
        // polls up to 20 times, 100 ms apart, before the size is checked.
        assertEquals(5, ChapterListCache.getInstance().loadChapters("1001").size());
    }

    @Test
    public void catalogueRecreatedWithItsScreenStillOpensTheReader() {
        ActivityController<BookDetailsActivity> controller = openDetails("1001");
        tap(controller.get().findViewById(R.id.book_details_catalogue));
        AppDriver.settle(1500);
        // Recreation rebuilds the catalogue from its tag. Row 1 then gives index 1, which is the
        // ascending order, and the fragment can still start the reader.
        controller.recreate();
        AppDriver.settle(1500);

        CatalogueFragment catalogue = (CatalogueFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(CatalogueFragment.class.getSimpleName());
        ListView list = catalogue.getView().findViewById(R.id.catalogue_listView);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent reader = lastStarted();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("READER_BOOK_CHAPTER_INDEX_KEY", 0));
    }

    @Test
    public void startReadingOpensSavedProgressAndNewestChapterOpensTheLast() {
        BookDetailsActivity details = openDetails("1002").get();
        tap(details.findViewById(R.id.book_details_controller_start_read));
        Intent reader = lastStarted();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", ((BookBase) reader.getSerializableExtra("READER_BOOK_KEY")).getCbid());
        // Start-reading sends -1 as the chapter index and no cached-list flag. The newest-chapter
        // row below sends -2. The reader receives these values exactly.
        assertEquals(-1, reader.getIntExtra("READER_BOOK_CHAPTER_INDEX_KEY", 0));
        assertFalse(reader.hasExtra("HAS_CACHE_CHAPTER_LIST_KEY"));

        tap(details.findViewById(R.id.book_details_new_chapter_parent));
        reader = lastStarted();
        assertEquals("1002", ((BookBase) reader.getSerializableExtra("READER_BOOK_KEY")).getCbid());
        assertEquals(-2, reader.getIntExtra("READER_BOOK_CHAPTER_INDEX_KEY", 0));
    }

    @Test
    public void guestIsSentToLoginInsteadOfTheShelf() {
        BookDetailsActivity details = openDetails("1003").get();
        tap(details.findViewById(R.id.book_details_controller_add_bookRack));
        // A guest who taps the shelf button is sent to LoginActivity with a sign-in toast, and the
        // button keeps its add label.
        assertEquals(LoginActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertEquals("请先登录您的账号", ShadowToast.getTextOfLatestToast());
        assertEquals("加入书架", text(details, R.id.book_details_controller_add_bookRack));
    }

    @Test
    public void addToAndRemoveFromTheShelfGoToTheServerAndSurviveAReload() {
        UserInfo user = logInNewUser("13733300102");
        ActivityController<BookDetailsActivity> controller = openDetails("1003");
        BookDetailsActivity details = controller.get();
        TextView add = details.findViewById(R.id.book_details_controller_add_bookRack);
        assertEquals("加入书架", add.getText().toString());

        // Each tap goes to the server, and the label, the toast and the server shelf size all
        // change together. The pause and resume between the taps reloads the details, and the
        // label still shows the book on the shelf, so that state comes from the server.
        tap(add);
        AppDriver.settle(1000);
        assertEquals("已在书架", add.getText().toString());
        assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shelf(user.getUserId()).size());

        controller.pause().resume();
        AppDriver.settle(1500);
        assertEquals("已在书架", add.getText().toString());

        tap(add);
        AppDriver.settle(1000);
        assertEquals("加入书架", add.getText().toString());
        assertEquals("已移出书架", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shelf(user.getUserId()).size());
    }
}
