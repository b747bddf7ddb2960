/*
 * Robolectric tests for the book list, category and hot-rank screens that the book-shop web page
 * opens. fromShopPage delivers a bridge action to the home screen's X5WebView through onH5CallBack
 * and returns the intent that action started; each test then starts that intent and reads the
 * screen through helpers that walk the view tree. The Network rule turns the backend off and on,
 * so a load-more page that failed can be retried. The home screen is launched on the first action
 * of a test and reused for the rest of that test.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.string;
import static com.fennorex.fmylts.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.HotRankModel;
import com.fennorex.fmylts.ui.activity.BookListActivity;
import com.fennorex.fmylts.ui.activity.CategoryDetailsActivity;
import com.fennorex.fmylts.ui.activity.HotRankActivity;
import com.google.gson.JsonParser;
import com.tencent.tbs.X5WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Book lists, categories and hot rank, from the book-shop page's bridge actions. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {

    /**
     * The rule is created for each test; off and on change whether backend requests succeed from
     * that point on.
     */
    @Rule
    public final AppDriver.Network network = new AppDriver.Network();

    /**
     * JUnit makes a new instance for each test method, so this field starts as null in every test.
     * fromShopPage fills it on first use.
     */
    private X5WebView shopPage;

    /** The book-shop page sends a bridge action to the home screen's web view. */
    private Intent fromShopPage(String action, String obj) throws Exception {
        // The home screen is launched only on the first action of a test, and its first X5WebView
        // in tree order is taken as the shop page.
        if (shopPage == null) {
            shopPage = find(AppDriver.launchHome().getWindow().getDecorView(), X5WebView.class).get(0);
        }
        // The test objects use single quotes and bare keys, which JsonParser accepts because it
        // parses leniently.
        shopPage.onH5CallBack(action, JsonParser.parseString(obj).getAsJsonObject());
        AppDriver.settle(200);
        // The result may be null when an action starts nothing.
        return AppDriver.nextStarted();
    }

    /**
     * Walks the tree depth-first and checks each view before its children, so results follow
     * layout order, and get(0) is the first match from the top.
     */
    private static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static RecyclerView recycler(View parent) {
        return find(parent, RecyclerView.class).get(0);
    }

    /**
     * Only views with the book_name id that are actually shown count, so rows hidden by visibility
     * on this or any parent view are left out.
     */
    private static List<String> bookNames(View parent) {
        List<String> names = new ArrayList<>();
        for (View row : find(parent, View.class)) {
            if (row.getId() == R.id.book_name && row.isShown()) names.add(((TextView) row).getText().toString());
        }
        return names;
    }

    /** The page the pager shows: the child at its scroll position. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    /** The books a rank list holds, between its header image and its load-more footer. */
    private static List<String> rankBooks(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((Book) list.getItemAtPosition(i)).getBookName());
        }
        return names;
    }

    /**
     * Each click is followed by a short settle, so the click's effects show before the next check.
     */
    private static void click(View view) {
        view.performClick();
        AppDriver.settle(300);
    }

    @Test
    public void bookListFromTheShopPageLoadsMoreAndOpensDetails() throws Exception {
        // Jump type 2 with an empty id lists all books. The first page holds 3 books, one scroll
        // to the end adds a page of 1, and a further scroll shows the no-more-data toast while the
        // count stays at 4.
        Intent intent = fromShopPage("BookList", "{objName:'全部书籍',jumptype:2,id:''}");
        Activity list = AppDriver.start(intent, 1500);
        assertEquals("全部书籍", text(list, R.id.action_bar_title));
        RecyclerView books = recycler(list.findViewById(R.id.activity_book_list_recyclerView));
        assertEquals(3, books.getAdapter().getItemCount());

        books.scrollBy(0, 2000);
        AppDriver.settle(1500);
        assertEquals(4, books.getAdapter().getItemCount());
        books.scrollBy(0, 2000);
        AppDriver.settle(500);
        assertEquals(string(R.string.no_load_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(4, books.getAdapter().getItemCount());

        View last = books.getChildAt(books.getChildCount() - 1);
        assertEquals("长安小记", ((TextView) last.findViewById(R.id.book_name)).getText().toString());
        // The last row is 长安小记, and tapping it opens details for 1004 through the BOOK_ID extra.
        last.performClick();
        assertEquals("1004", AppDriver.nextStarted().getStringExtra("BOOK_ID"));
    }

    @Test
    public void aBookListPageThatFailedToLoadLoadsOnTheNextTry() throws Exception {
        Activity list = AppDriver.start(fromShopPage("BookList", "{objName:'全部书籍',jumptype:2,id:''}"), 1500);
        RecyclerView books = recycler(list.findViewById(R.id.activity_book_list_recyclerView));
        // With the network off, the load-more request fails and the list keeps its first 3 books.
        network.off();
        books.scrollBy(0, 2000);
        AppDriver.settle(1500);
        assertEquals(3, books.getAdapter().getItemCount());

        network.on();
        // The list scrolls up a little and back to the end, so the bottom is reached again by a
        // new scroll. With the network back, the failed page then loads.
        books.scrollBy(0, -100);
        books.scrollBy(0, 2000);
        AppDriver.settle(1500);
        assertEquals(4, books.getAdapter().getItemCount());
    }

    @Test
    public void bookListTakesItsBooksFromTheSourceThePageNames() throws Exception {
        // A channel type: that channel's books, paged.
        Activity channel = AppDriver.start(fromShopPage("BookList", "{objName:'男生',type:1}"), 1500);
        // Each kind of source yields a different set of books, which the expected lists tell
        // apart: a channel type, jump type 1 with a list id, and any other jump type, which
        // searches by the id.
        assertEquals(List.of("星海归途", "城南旧事录"), bookNames(channel.getWindow().getDecorView()));

        // Jump type 1: a fixed list by its id.
        Activity fixed = AppDriver.start(fromShopPage("BookList", "{objName:'热门',jumptype:1,id:'2'}"), 1500);
        assertEquals(List.of("星海归途", "青梅煮酒", "城南旧事录"), bookNames(fixed.getWindow().getDecorView()));

        // Any other jump type: a search by the node id.
        Activity node = AppDriver.start(fromShopPage("BookList", "{objName:'白芷',jumptype:3,id:'白芷'}"), 1500);
        assertEquals(List.of("青梅煮酒"), bookNames(node.getWindow().getDecorView()));
    }

    @Test
    public void aBookListTheServerNoLongerHasEndsTheLoadingWithItsMessage() throws Exception {
        // The server has no list 99, so its message is shown as a toast. The latest dialog,
        // recognised by its loading view, is dismissed, and the list screen stays open.
        Activity list = AppDriver.start(fromShopPage("BookList", "{objName:'热门',jumptype:1,id:'99'}"), 1500);
        assertEquals("没有这个书单", ShadowToast.getTextOfLatestToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading.findViewById(R.id.dialog_loading_view));
        assertFalse(loading.isShowing());
        assertFalse(list.isFinishing());
    }

    @Test
    public void leavingTheBookListWhileAPageLoadsLeavesNoMessageBehind() throws Exception {
        Intent intent = fromShopPage("BookList", "{objName:'全部书籍',jumptype:2,id:''}");
        // The screen is built with a controller so it can be destroyed while a page is still
        // loading. Toasts are reset after the first page, so the final count covers only what
        // happens after leaving.
        ActivityController<BookListActivity> controller = Robolectric.buildActivity(BookListActivity.class, intent).setup();
        AppDriver.settle(1500);
        ShadowToast.reset();
        recycler(controller.get().getWindow().getDecorView()).scrollBy(0, 2000);
        controller.get().findViewById(R.id.action_bar_back).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        AppDriver.settle(1500);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void categoryChannelsOpenTheTappedCategoryAndSearch() throws Exception {
        Activity categories = AppDriver.start(fromShopPage("BookCategory", "{}"), 1500);
        ListView channels = categories.findViewById(R.id.activity_category_listView);
        // Two channel rows are shown. Cell 1 of the second channel's grid shows its name and book
        // count, and tapping it opens CategoryDetailsActivity with TYPE 2, INDEX 1 and the channel
        // title.
        assertEquals(2, channels.getChildCount());
        View women = channels.getChildAt(1);
        assertEquals("女生频道", ((TextView) women.findViewById(R.id.category_item_title)).getText().toString());
        GridView grid = women.findViewById(R.id.category_item_gridView);
        View cell = grid.getChildAt(1);
        assertEquals("古言", ((TextView) cell.findViewById(R.id.category_details_name)).getText().toString());
        assertEquals("1册", ((TextView) cell.findViewById(R.id.category_details_number)).getText().toString());

        grid.performItemClick(cell, 1, 0);
        Intent details = AppDriver.nextStarted();
        assertTrue(details.getComponent().getClassName().endsWith("CategoryDetailsActivity"));
        assertEquals(2, details.getIntExtra("TYPE", -1));
        assertEquals(1, details.getIntExtra("INDEX", -1));
        assertEquals("女生", details.getStringExtra("TITLE"));

        // The search button in the action bar opens SearchActivity.
        click(categories.findViewById(R.id.action_bar_search));
        assertTrue(AppDriver.nextStarted().getComponent().getClassName().endsWith("SearchActivity"));
    }

    @Test
    public void categoryTabsListTheirBooksAndTheGridJumpsToATab() throws Exception {
        Activity categories = AppDriver.start(fromShopPage("BookCategory", "{}"), 1500);
        GridView grid = ((ListView) categories.findViewById(R.id.activity_category_listView)).getChildAt(0)
                .findViewById(R.id.category_item_gridView);
        // Cell 1 of the first channel opens the details screen on tab 1. That tab is selected, the
        // pager is on item 1, and the shown page lists only that category's book.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Activity details = AppDriver.start(AppDriver.nextStarted(), 1500);

        assertEquals("男生频道", text(details, R.id.action_bar_title));
        // The tab views sit in the first child of the indicator, not directly inside it.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) details.findViewById(R.id.category_details_indicator)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("都市", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(tabs.getChildAt(1).isSelected());
        ViewPager pager = details.findViewById(R.id.category_details_viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of("城南旧事录"), bookNames(shownPage(pager)));

        click(tabs.getChildAt(0));
        AppDriver.settle(1000);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(List.of("星海归途"), bookNames(shownPage(pager)));

        // The arrow opens the selection panel with the current tab's cell selected. Picking cell 1
        // hides the panel as INVISIBLE and moves both the pager and the tab to item 1.
        click(details.findViewById(R.id.category_details_arrow));
        View panel = details.findViewById(R.id.category_details_select_parent);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView select = details.findViewById(R.id.category_details_select_view);
        assertTrue(select.getChildAt(0).findViewById(R.id.adapter_category_select_item_text).isSelected());
        select.performItemClick(select.getChildAt(1), 1, 0);
        AppDriver.settle(1000);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertEquals(List.of("城南旧事录"), bookNames(shownPage(pager)));

        // The first row of the shown page opens details for 1002.
        recycler(shownPage(pager)).getChildAt(0).performClick();
        assertEquals("1002", AppDriver.nextStarted().getStringExtra("BOOK_ID"));
    }

    @Test
    public void categoryTabsAreRecreatedWithTheirScreen() throws Exception {
        Activity categories = AppDriver.start(fromShopPage("BookCategory", "{}"), 1500);
        GridView grid = ((ListView) categories.findViewById(R.id.activity_category_listView)).getChildAt(0)
                .findViewById(R.id.category_item_gridView);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        ActivityController<CategoryDetailsActivity> controller =
                Robolectric.buildActivity(CategoryDetailsActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.settle(1500);
        // After recreation, the pager again shows tab 1's books.
        controller.recreate();
        AppDriver.settle(1500);

        ViewPager pager = controller.get().findViewById(R.id.category_details_viewPager);
        assertEquals(List.of("城南旧事录"), bookNames(shownPage(pager)));
    }

    @Test
    public void hotRankRowsShowTheirTopThreeAndOpenABookOrTheRank() throws Exception {
        Activity rank = AppDriver.start(fromShopPage("BookRankList", "{}"), 1500);
        RecyclerView rows = recycler(rank.findViewById(R.id.hot_rank_listView));
        // Each rank row shows the names of its top three books in order in its three dots, and
        // tapping a dot opens that book. Tapping the row itself opens HotRankListActivity with the
        // rank's ID and image url.
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("青梅煮酒", ((TextView) first.findViewById(R.id.adapter_hot_rank_item_dot_1)).getText().toString());
        assertEquals("星海归途", ((TextView) first.findViewById(R.id.adapter_hot_rank_item_dot_2)).getText().toString());
        assertEquals("城南旧事录", ((TextView) first.findViewById(R.id.adapter_hot_rank_item_dot_3)).getText().toString());

        first.findViewById(R.id.adapter_hot_rank_item_dot_2).performClick();
        assertEquals("1001", AppDriver.nextStarted().getStringExtra("BOOK_ID"));
        rows.getChildAt(1).performClick();
        Intent list = AppDriver.nextStarted();
        assertTrue(list.getComponent().getClassName().endsWith("HotRankListActivity"));
        assertEquals(2, list.getIntExtra("ID", -1));
        assertEquals(AppDriver.backend().baseUrl() + "img/cover.png", list.getStringExtra("IMG_URL"));
    }

    @Test
    public void refreshedHotRankRowsDropWhatAShortOrMissingRankNoLongerHas() throws Exception {
        HotRankActivity rank = AppDriver.start(fromShopPage("BookRankList", "{}"), 1500);
        // The server's next answer: the first rank down to two books, the second one missing.
        ArrayList<HotRankModel> ranks = ApiManager.getInstance().getHotRank().toBlocking().first().getData();
        ranks.get(0).getRankData().subList(2, ranks.get(0).getRankData().size()).clear();
        ranks.set(1, null);
        rank.showHotRank(ranks);
        AppDriver.settle(300);

        RecyclerView rows = recycler(rank.findViewById(R.id.hot_rank_listView));
        // The third dot of the shortened rank and the first dot of the missing rank are emptied.
        // Tapping the missing row starts nothing.
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.adapter_hot_rank_item_dot_3)).getText().toString());
        View missing = rows.getChildAt(1);
        assertEquals("", ((TextView) missing.findViewById(R.id.adapter_hot_rank_item_dot_1)).getText().toString());
        missing.performClick();
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void hotRankListLoadsMoreUnderItsHeaderAndFadesInTheBar() throws Exception {
        Activity rank = AppDriver.start(fromShopPage("BookRankList", "{}"), 1500);
        recycler(rank.findViewById(R.id.hot_rank_listView)).getChildAt(0).performClick();
        Activity list = AppDriver.start(AppDriver.nextStarted(), 1500);
        ListView books = list.findViewById(R.id.hot_rank_list_listView);
        // The header image is child 0, and the action bar background starts fully transparent.
        assertTrue(books.getChildAt(0) instanceof ImageView);
        assertEquals(List.of("青梅煮酒", "星海归途", "城南旧事录"), rankBooks(books));
        Drawable bar = list.findViewById(R.id.action_bar_bg).getBackground();
        assertEquals(0, bar.getAlpha());

        // The end of the first page is on screen, so the next page is asked for.
        books.smoothScrollToPosition(books.getCount() - 1);
        AppDriver.settle(1500);
        assertEquals(List.of("青梅煮酒", "星海归途", "城南旧事录", "长安小记"), rankBooks(books));

        // Scrolling 60 px gives the bar a partial alpha, and scrolling 400 px more makes it fully
        // opaque at 255.
        books.scrollListBy(60);
        AppDriver.settle(300);
        assertTrue(bar.getAlpha() > 0 && bar.getAlpha() < 255);
        books.scrollListBy(400);
        AppDriver.settle(300);
        assertEquals(255, bar.getAlpha());

        // Ranks 1 to 3 wear their own badge, the fourth its number.
        View fourth = books.getChildAt(4 - books.getFirstVisiblePosition());
        assertEquals("4", ((TextView) fourth.findViewById(R.id.book_cover_rank_tag)).getText().toString());
        books.performItemClick(fourth, 4, 0);
        assertEquals("1004", AppDriver.nextStarted().getStringExtra("BOOK_ID"));
    }

    @Test
    public void aHotRankPageThatFailedToLoadLoadsOnTheNextTry() throws Exception {
        Activity rank = AppDriver.start(fromShopPage("BookRankList", "{}"), 1500);
        recycler(rank.findViewById(R.id.hot_rank_listView)).getChildAt(0).performClick();
        Activity list = AppDriver.start(AppDriver.nextStarted(), 1500);
        ListView books = list.findViewById(R.id.hot_rank_list_listView);
        // A page that failed while offline is asked for again once the list is scrolled back to
        // the top and down to the end.
        network.off();
        books.smoothScrollToPosition(books.getCount() - 1);
        AppDriver.settle(1500);
        assertEquals(List.of("青梅煮酒", "星海归途", "城南旧事录"), rankBooks(books));

        network.on();
        books.smoothScrollToPosition(0);
        AppDriver.settle(500);
        books.smoothScrollToPosition(books.getCount() - 1);
        AppDriver.settle(1500);
        assertEquals(List.of("青梅煮酒", "星海归途", "城南旧事录", "长安小记"), rankBooks(books));
    }
}
