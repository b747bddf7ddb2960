/*
 * Robolectric tests of the search screen opened from the book-shop tab, covering hot-word chips,
 * typed words, blank and unknown words, and a pull-to-refresh that fails. The helpers read the
 * chips from the flexbox and the result names from the RecyclerView nested inside the
 * search_recyclerView container. They also submit a word by typing it and clicking the action
 * bar's search icon, then waiting for the answer. The Network rule lets a test cut the backend off
 * partway through.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Search by hot word chips or a typed word. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The rule's off() is what makes the refresh in the last test fail.
     */
    @Rule
    public final AppDriver.Network network = new AppDriver.Network();

    private static List<String> chips(Activity search) {
        ViewGroup flex = search.findViewById(R.id.search_flexBoxLayout);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < flex.getChildCount(); i++) words.add(((TextView) flex.getChildAt(i)).getText().toString());
        return words;
    }

    private static RecyclerView results(Activity search) {
        // search_recyclerView is a container whose first child is the SwipeRefreshLayout, and that
        // layout's first child is the list itself.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) search.findViewById(R.id.search_recyclerView)).getChildAt(0)).getChildAt(0);
    }

    private static List<String> resultNames(Activity search) {
        RecyclerView list = results(search);
        List<String> names = new ArrayList<>();
        // Only rows attached to the list are read, so the names are those laid out on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.book_name)).getText().toString());
        }
        return names;
    }

    private static void search(Activity search, String word) {
        ((EditText) search.findViewById(R.id.search_edit_text)).setText(word);
        // Clicking the icon submits the typed word, and the wait lets the results arrive.
        search.findViewById(R.id.action_bar_search).performClick();
        AppDriver.settle(1500);
    }

    /** The search icon on the book-shop tab's action bar. */
    private static Activity openFromTheShop() throws Exception {
        Activity home = AppDriver.launchHome();
        ((View) home.findViewById(R.id.action_bar_profile_photo).getParent()).findViewById(R.id.action_bar_search).performClick();
        Activity search = AppDriver.start(AppDriver.nextStarted(), 1500);
        AppDriver.settle(300);
        return search;
    }

    @Test
    public void hotWordChipFromTheShopSearchesAndOpensTheBook() throws Exception {
        Activity search = openFromTheShop();
        // The three chips must appear in this order.
        assertEquals(List.of("星海归途", "青梅煮酒", "城南旧事录"), chips(search));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hot_parent).getVisibility());

        ((ViewGroup) search.findViewById(R.id.search_flexBoxLayout)).getChildAt(1).performClick();
        AppDriver.settle(1500);
        assertEquals("青梅煮酒", ((EditText) search.findViewById(R.id.search_edit_text)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.search_hot_parent).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_recyclerView).getVisibility());
        assertEquals(List.of("青梅煮酒"), resultNames(search));

        results(search).getChildAt(0).performClick();
        // Tapping a row starts the details screen with the book's id in the BOOK_ID extra.
        assertEquals("1003", AppDriver.nextStarted().getStringExtra("BOOK_ID"));
    }

    @Test
    public void typedWordSearchesWhileEmptyAndUnknownWordsAreTold() throws Exception {
        Activity search = openFromTheShop();

        // A word of only spaces counts as empty, so the toast shows and the hot words stay.
        search(search, "  ");
        assertEquals(string(R.string.search_content_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hot_parent).getVisibility());

        // An author's name finds the author's book.
        search(search, "林远");
        assertEquals(List.of("星海归途"), resultNames(search));

        // The toast history is cleared so the next check cannot match an earlier toast.
        ShadowToast.reset();
        search(search, "不存在的书");
        assertEquals(string(R.string.search_none), ShadowToast.getTextOfLatestToast());
        // A search with no hits leaves the previous results in place.
        assertEquals(List.of("星海归途"), resultNames(search));

        // Clearing the word brings the hot words back.
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("");
        // Clearing the word switches back to the hot words without a click.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hot_parent).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_recyclerView).getVisibility());
    }

    @Test
    public void aRefreshThatFailsStopsTheSpinner() throws Exception {
        Activity search = openFromTheShop();
        search(search, "林远");
        network.off();
        // A pull starts the spinner and asks the list's listener to refresh.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((ViewGroup) search.findViewById(R.id.search_recyclerView)).getChildAt(0);
        swipe.setRefreshing(true);
        // SwipeRefreshLayout offers no getter for its listener, so the private field is read by
        // reflection; this depends on the field keeping that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppDriver.settle(1500);
        // After the failed request the spinner must be turned off.
        assertFalse(swipe.isRefreshing());
    }
}
