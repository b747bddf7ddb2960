/*
 * Drives the home screen's shelf tab and the shelf manager under Robolectric, against the backend
 * replacement reached through ApiManager, and checks what the shelf grid, empty view,
 * recommendation grid and notice flipper show and what each tap starts. Most tests first set up
 * server state with userWithRack, which logs in a new user and adds books by id one at a time,
 * then open home through openShelf so the shelf loads for that user. Navigation is observed
 * through AppDriver: nextStarted supplies the intent a screen started so the next activity can be
 * built from it, and lastStarted is read after a tap, asserted null where the tap should start
 * nothing. Waits go through AppDriver.settle with a millisecond budget so asynchronous loads land
 * before the assertions.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.lastStarted;
import static com.fennorex.fmylts.AppDriver.logInNewUser;
import static com.fennorex.fmylts.AppDriver.shelf;
import static com.fennorex.fmylts.AppDriver.tap;
import static com.fennorex.fmylts.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.BookBase;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.ChapterList;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.reader.ChapterListCache;
import com.fennorex.fmylts.reader.ReadProgressManager;
import com.fennorex.fmylts.ui.activity.BookDetailsActivity;
import com.fennorex.fmylts.ui.activity.BookManagerActivity;
import com.fennorex.fmylts.ui.activity.MainActivity;
import com.fennorex.fmylts.ui.activity.ReaderActivity;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The bookshelf tab and the shelf manager against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BookRackTest {

    /** Home as Navigator.openHome opens it, then a tap on the shelf tab. */
    private static ActivityController<MainActivity> openShelf() {
        // Home is reached the way the app reaches it: Navigator.openHome runs from a throwaway
        // activity, and the intent it started is then used to build MainActivity, so any extras
        // openHome sets reach the screen.
        Navigator.openHome(Robolectric.buildActivity(Activity.class).setup().get());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup();
        // The 1000 ms settle lets home's first loads finish before the tab is switched.
        AppDriver.settle(1000);
        showShelfTab(home.get());
        return home;
    }

    private static void showShelfTab(Activity home) {
        // The shelf tab is the first child of the tab bar; the 1500 ms settle gives the shelf
        // fragment time to fetch the rack.
        tap(((ViewGroup) home.findViewById(R.id.main_tab_view)).getChildAt(0));
        AppDriver.settle(1500);
    }

    /**
     * Books are added in the order given, and the shelf lists the last added first, so the
     * argument order decides the grid order.
     */
    private static UserInfo userWithRack(String phone, String... cbids) {
        UserInfo user = logInNewUser(phone);
        for (String cbid : cbids) {
            // Status 1 adds a book here, while the offline test sends 2 and the server rack then
            // ends empty. Blocking on the first emission makes each add finish before the next one
            // and before home opens.
            ApiManager.getInstance().updateBookStatus(user.getUserId(), cbid, 1, -1).toBlocking().first();
        }
        return user;
    }

    private static void tapItem(GridView grid, int position) {
        // performItemClick runs the grid's item listener as a tap would; idling the main looper
        // then runs whatever the listener posted, such as a tab switch or a started activity.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int currentTab(Activity home) {
        // Tab 0 is the shelf; the add tile and the empty view both lead to tab 1.
        return ((ViewPager) home.findViewById(R.id.activity_main_viewpager)).getCurrentItem();
    }

    @Test
    public void shelfShowsTheUsersBooksWithProgressThenTheAddTileLeadingToTheShop() {
        // Added as 1001 then 1003, so 1003 sits at position 0 and 1001 at position 1.
        userWithRack("13733300201", "1001", "1003");
        // Progress is stored for 1001 only, so 1003 shows the unread label while 1001 shows 12.5
        // formatted with two decimals, 12.50%.
        ReadProgressManager.getInstance().saveReadProgress("1001", 12.5f);
        Activity home = openShelf().get();

        GridView shelf = home.findViewById(R.id.fragment_book_rack_parent);
        assertEquals(View.VISIBLE, shelf.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragment_book_rack_emptyView).getVisibility());
        // Three cells: two books plus the add tile at the end.
        assertEquals(3, shelf.getChildCount());
        assertEquals("青梅煮酒", text(shelf.getChildAt(0), R.id.book_name));
        assertEquals("未读", text(shelf.getChildAt(0), R.id.book_progress));
        assertEquals("星海归途", text(shelf.getChildAt(1), R.id.book_name));
        assertEquals("已读12.50%", text(shelf.getChildAt(1), R.id.book_progress));
        // kept for offline use
        String cache = PreferenceUtil.getDefaultPrefs().getString("BOOK_RACK_CACHE_KEY", "");
        // Both ids must appear in the stored JSON; the cache string is passed as the failure
        // message so a mismatch prints what was stored.
        assertTrue(cache, cache.contains("\"BookId\":\"1003\"") && cache.contains("\"BookId\":\"1001\""));

        // Position 2 is the add tile: the tap switches home to tab 1 and starts no activity.
        tapItem(shelf, 2);
        assertEquals(1, currentTab(home));
        assertNull(lastStarted());
    }

    @Test
    public void homeOpenedOnTheShelfTabShowsTheUsersBooks() {
        userWithRack("13733300206", "1002");
        // openMainTab with index 0 opens home straight on the shelf, so unlike openShelf no tab
        // tap is needed.
        Navigator.openMainTab(RuntimeEnvironment.getApplication(), 0);
        Activity home = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup().get();
        AppDriver.settle(1500);

        GridView shelf = home.findViewById(R.id.fragment_book_rack_parent);
        // One book plus the add tile.
        assertEquals(2, shelf.getChildCount());
        assertEquals("城南旧事录", text(shelf.getChildAt(0), R.id.book_name));
    }

    @Test
    public void emptyShelfShowsTheEmptyViewLeadingToTheShop() {
        // No ids are given, so the user's rack is empty.
        userWithRack("13733300202");
        Activity home = openShelf().get();

        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_book_rack_emptyView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fragment_book_rack_parent).getVisibility());
        tap(home.findViewById(R.id.book_rack_emptyView_go_book_shop));
        assertEquals(1, currentTab(home));
    }

    @Test
    public void recommendationsAndNoticesShowTheirListsAndOpenTheBook() {
        // No user or rack is set up before the shelf opens; both lists here are filled anyway.
        Activity home = openShelf().get();

        GridView recommends = home.findViewById(R.id.fragment_book_rack_recommend_parent);
        assertEquals(3, recommends.getChildCount());
        assertEquals("城南旧事录", text(recommends.getChildAt(0), R.id.book_name));
        assertEquals("长安小记", text(recommends.getChildAt(1), R.id.book_name));
        // Position 1 of the recommendations is book 1004, so the details screen receives that id.
        tapItem(recommends, 1);
        Intent details = lastStarted();
        assertEquals(BookDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1004", details.getStringExtra(BookDetailsActivity.BOOK_ID));

        ViewFlipper notice = home.findViewById(R.id.fragment_book_rack_notice);
        assertEquals(3, notice.getChildCount());
        assertEquals("青梅煮酒", ((TextView) notice.getChildAt(0)).getText().toString());
        String[] rankIds = {"1003", "1001", "1002"};
        // The flipper may already have advanced, so the expected id is taken from the displayed
        // index: 0 gives 1003, 1 gives 1001, 2 gives 1002.
        int shown = notice.getDisplayedChild();
        tap(notice);
        assertEquals(rankIds[shown], lastStarted().getStringExtra(BookDetailsActivity.BOOK_ID));
    }

    @Test
    public void noticesArrivingAfterTheShelfIsShownFlip() {
        Activity home = openShelf().get();
        // The flipper must be running even though the notices arrived after the shelf was already
        // on screen.
        assertTrue(((ViewFlipper) home.findViewById(R.id.fragment_book_rack_notice)).isFlipping());
    }

    @Test
    public void shelfBookOpensTheReaderAtTheSavedProgress() {
        userWithRack("13733300203", "1002");
        Activity home = openShelf().get();

        // Position 0 is book 1002; the add tile follows it.
        tapItem((GridView) home.findViewById(R.id.fragment_book_rack_parent), 0);
        Intent reader = lastStarted();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1002", ((BookBase) reader.getSerializableExtra("READER_BOOK_KEY")).getCbid());
        // getIntExtra defaults to 0 here, so the check fails if the -1 chapter index was never
        // set.
        assertEquals(-1, reader.getIntExtra("READER_BOOK_CHAPTER_INDEX_KEY", 0));
    }

    @Test
    public void offlineShelfComesFromTheCacheAndOpensOnlyBooksWithCachedChapters() {
        UserInfo user = userWithRack("13733300204", "1001", "1002");
        Activity home = openShelf().get();
        // chapters of 1001 kept as the catalogue keeps them
        ArrayList<Chapter> chapters = new ArrayList<>();
        // The chapter list comes grouped by volume; flattening the volumes gives the plain list
        // saveChapters takes.
        for (ChapterList volume : ApiManager.getInstance().getChapterList(user.getUserId(), "1001", 0)
                .toBlocking().first().getData().getChapterList()) {
            chapters.addAll(volume.getChapters());
        }
        ChapterListCache.getInstance().saveChapters("1001", chapters);
        // Saving can finish asynchronously, so hasCache is polled up to 20 times, 100 ms apart,
        // about two seconds at most; if the cache never appears the later reader assertions fail.
        for (int i = 0; i < 20 && !ChapterListCache.getInstance().hasCache("1001"); i++) {
            AppDriver.settle(100);
        }
        // the server's rack changes, then the phone goes offline
        ApiManager.getInstance().updateBookStatus(user.getUserId(), "1001,1002", 2, -1).toBlocking().first();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);

        // Leaving to tab 1 and coming back makes the shelf load again, this time offline.
        tap(((ViewGroup) home.findViewById(R.id.main_tab_view)).getChildAt(1));
        showShelfTab(home);
        GridView shelf = home.findViewById(R.id.fragment_book_rack_parent);
        // Still three cells: both cached books plus the add tile, with 1002 first as the later
        // added.
        assertEquals(3, shelf.getChildCount());
        assertEquals("城南旧事录", text(shelf.getChildAt(0), R.id.book_name));
        assertEquals(0, shelf(user.getUserId()).size());

        // 1002 has no cached chapters, so offline it starts nothing and only shows the network
        // toast.
        tapItem(shelf, 0);
        assertNull(lastStarted());
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());

        // 1001 has cached chapters, so it opens the reader with the cached-chapter flag set.
        tapItem(shelf, 1);
        Intent reader = lastStarted();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", ((BookBase) reader.getSerializableExtra("READER_BOOK_KEY")).getCbid());
        assertEquals(-1, reader.getIntExtra("READER_BOOK_CHAPTER_INDEX_KEY", 0));
        assertTrue(reader.getBooleanExtra("HAS_CACHE_CHAPTER_LIST_KEY", false));
    }

    @Test
    public void theShelfGridFollowsTheListHandedToTheManager() {
        userWithRack("13733300207", "1001", "1002");
        Activity home = openShelf().get();
        GridView shelf = home.findViewById(R.id.fragment_book_rack_parent);
        assertEquals(3, shelf.getChildCount());

        // After the manager button hands the list on, the grid holds two cells instead of three,
        // one for each book.
        tap(home.findViewById(R.id.action_bar_manager));
        AppDriver.settle(300);
        assertEquals(2, shelf.getChildCount());
    }

    @Test
    public void managerDeletesTheSelectedBooksFromTheShelf() throws Exception {
        UserInfo user = userWithRack("13733300205", "1001", "1002", "1003");
        ActivityController<MainActivity> homeController = openShelf();
        Activity home = homeController.get();

        tap(home.findViewById(R.id.action_bar_manager));
        // The manager gets the shelf's books as a serializable list extra: three books, without
        // the add tile.
        Intent intent = lastStarted();
        @SuppressWarnings("unchecked")
        List<Book> passed = (List<Book>) intent.getSerializableExtra(BookManagerActivity.BOOKS_LIST_KEY);
        assertEquals(3, passed.size());
        // AppDriver.start builds the manager from that intent and settles for 300 ms.
        BookManagerActivity manager = AppDriver.start(intent, 300);
        GridView grid = manager.findViewById(R.id.book_manager_gridView);
        TextView delete = manager.findViewById(R.id.book_manager_delete);
        TextView selectAll = manager.findViewById(R.id.book_manager_select_all);
        assertEquals(3, grid.getChildCount());

        // nothing selected: delete sends nothing
        tap(delete);
        AppDriver.settle(500);
        // An empty delete leaves all three books on the server.
        assertEquals(3, shelf(user.getUserId()).size());

        // Select all toggles: the first tap selects all three and flips the label, the second
        // clears them back to zero.
        tap(selectAll);
        assertEquals("删除(3)", delete.getText().toString());
        assertEquals("取消全选", selectAll.getText().toString());
        tap(selectAll);
        assertEquals("删除(0)", delete.getText().toString());
        assertEquals("全选", selectAll.getText().toString());

        // the shelf lists the last added first: 1003, 1002, 1001
        tapItem(grid, 0);
        // Positions 0 and 2 select 1003 and 1001 and leave 1002, so the delete label counts two.
        tapItem(grid, 2);
        assertEquals("删除(2)", delete.getText().toString());
        tap(delete);
        AppDriver.settle(1000);
        // The manager's own adapter drops to one book at once, and the server rack agrees.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("已从书架删除", ShadowToast.getTextOfLatestToast());
        List<Book> left = shelf(user.getUserId());
        assertEquals(1, left.size());
        assertEquals("1002", left.get(0).getBookId());

        // back on the shelf
        homeController.pause().resume();
        AppDriver.settle(1500);
        GridView shelf = home.findViewById(R.id.fragment_book_rack_parent);
        assertEquals(2, shelf.getChildCount());
        assertEquals("城南旧事录", text(shelf.getChildAt(0), R.id.book_name));
    }
}
