/*
 * Drives the listen tab, the player's program header and its play list under Robolectric. It
 * checks what they show against the programs the backend serves, and which screen each tap starts.
 * setUp runs before each test: it resets the process through PlayerTest and keeps the playback
 * service that PlayerTest.device returns, so play-list taps can be checked against that service's
 * player. Tests find views by id, tap them and let the app settle through AppDriver. They then
 * read started screens back through AppDriver.nextStarted, which assertOpened pairs with the URL
 * extra the screen must carry.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.mediaplayer.AudioPlayService;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.ui.activity.MainActivity;
import com.fennorex.fmylts.ui.activity.PlayerActivity;
import com.fennorex.fmylts.ui.activity.WebViewActivity;
import com.fennorex.fmylts.ui.activity.WebViewTransparentBarActivity;
import com.fennorex.fmylts.ui.fragment.ListenBookFragment;
import com.fennorex.fmylts.ui.fragment.PlayListFragment;
import com.fennorex.fmylts.util.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListenTest {

    /**
     * Takes the next intent AppDriver reports as started and compares its target class and its
     * "URL" string extra; an intent without a component would throw here rather than fail the
     * assertion.
     */
    private static void assertOpened(Class<? extends Activity> screen, String url) {
        Intent intent = AppDriver.nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("URL"));
    }

    // ---- listen tab and program details

    @Test
    public void listenTabShowsEachCategoryOnceWithItsProgramsAndOpensADetailPage() throws Exception {
        // Tab index 2 is the listen tab; the intent the navigator produced is started and given
        // 1500 ms so categories and programs are in place before any view is read.
        Navigator.openMainTab(RuntimeEnvironment.getApplication(), 2);
        Activity home = AppDriver.start(AppDriver.nextStarted(), 1500);
        LinearLayout tiles = home.findViewById(R.id.listen_book_header_item_view_parent);
        // The wrapper's first child is searched by type for the RecyclerView; if none is found,
        // programs stays null and the getAdapter call below throws.
        ViewGroup swipe = (ViewGroup) ((ViewGroup) home.findViewById(R.id.fragment_listen_book_recyclerView)).getChildAt(0);
        RecyclerView programs = null;
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) {
                programs = (RecyclerView) swipe.getChildAt(i);
            }
        }

        // Exactly two tiles are expected, so a category shown twice would raise this count.
        assertEquals(2, tiles.getChildCount());
        assertEquals("有声小说", text(tiles.getChildAt(0), R.id.listen_book_header_item_view_name));
        assertEquals(3, programs.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw on itemView.
        View second = programs.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("夜读城南", text(second, R.id.listen_book_name));
        assertEquals("2.0", text(second, R.id.listen_book_price));

        // Tapping the second tile switches category; after the settle the same RecyclerView is
        // read again, so its rows must now hold the other category's programs.
        tiles.getChildAt(1).performClick();
        AppDriver.settle(1000);
        View first = programs.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("评书·三侠五义", text(first, R.id.listen_book_name));
        first.performClick();
        assertOpened(WebViewTransparentBarActivity.class, WebUrls.getInstance().getListenDetailUrl("503"));
    }

    @Test
    public void anEmptyFirstPageOfACategoryEmptiesTheProgramList() throws Exception {
        Navigator.openMainTab(RuntimeEnvironment.getApplication(), 2);
        MainActivity home = AppDriver.start(AppDriver.nextStarted(), 1500);
        ViewGroup swipe = (ViewGroup) ((ViewGroup) home.findViewById(R.id.fragment_listen_book_recyclerView)).getChildAt(0);
        // Here the program list is taken as the wrapper's last child; getChildCount counts
        // laid-out rows, three before the empty page arrives.
        RecyclerView programs = (RecyclerView) swipe.getChildAt(swipe.getChildCount() - 1);
        assertEquals(3, programs.getChildCount());

        // Every ListenBookFragment the activity holds gets the empty list.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ListenBookFragment) {
                // The server's answer for a category with no programs yet.
                ((ListenBookFragment) page).showCardPrograms(new ArrayList<CardProgram>(), 1);
            }
        }
        AppDriver.settle(300);
        // One laid-out row is left rather than zero once the empty first page replaces the three
        // programs.
        assertEquals(1, programs.getChildCount());
    }

    /**
     * Playback service taken fresh in setUp; play-list tests read the playing audio and status
     * from its player.
     */
    private AudioPlayService service;

    @Before
    public void setUp() throws Exception {
        // Resetting comes first so the service fetched next belongs to the fresh process.
        PlayerTest.freshProcess();
        service = PlayerTest.device();
    }

    // ---- program blocks and recommendations

    @Test
    public void programBlockAndRecommendationsOpenTheirPages() throws Exception {
        // Program 504 opened at index 0; its pay area must stay hidden.
        PlayerActivity player = PlayerTest.openPlayer("504", 0);
        assertEquals("经典相声集", text(player, R.id.player_header_program_info_name));
        assertEquals(View.GONE, player.findViewById(R.id.player_header_pay_parent).getVisibility());

        // The details block opens the plain web view at the cart URL (int id), while
        // recommendation rows open the transparent-bar view at the detail URL (string id).
        player.findViewById(R.id.player_header_program_details_parent).performClick();
        assertOpened(WebViewActivity.class, WebUrls.getInstance().getListenCartUrl(504));

        // Recommendation rows use the listen_book_name id, the same one as listen-tab rows.
        LinearLayout recommend = player.findViewById(R.id.player_header_recommend_container);
        assertEquals("评书·三侠五义", text(recommend.getChildAt(0), R.id.listen_book_name));
        recommend.getChildAt(0).performClick();
        assertOpened(WebViewTransparentBarActivity.class, WebUrls.getInstance().getListenDetailUrl("503"));
    }

    // ---- play list

    /** Taps the player's play list icon and returns the list it shows. */
    private static PlayListFragment openPlayList(PlayerActivity player) {
        player.findViewById(R.id.player_header_play_list_icon).performClick();
        AppDriver.settle(1000);
        // Null if the tap added no fragment under this tag; callers would then fail on the first
        // member access.
        return (PlayListFragment) player.getSupportFragmentManager().findFragmentByTag("PLAY_LIST_FRAGMENT");
    }

    @Test
    public void playListMarksThePlayingRowShowsPricesAndSwitchesOnTap() throws Exception {
        PlayerActivity player = PlayerTest.openPlayer("502", 0);
        PlayListFragment list = openPlayList(player);
        ListAdapter rows = list.listView.getAdapter();

        // Program 502 gives three rows, and the player opened at index 0, so only row 0 shows the
        // playing animation.
        assertEquals(3, rows.getCount());
        assertEquals(View.VISIBLE, rows.getView(0, null, list.listView).findViewById(R.id.play_list_item_view_play_animation).getVisibility());
        View paid = rows.getView(1, null, list.listView);
        assertEquals(View.GONE, paid.findViewById(R.id.play_list_item_view_play_animation).getVisibility());
        // The right text joins the price with the coin_audio string, for example "2.0" followed by
        // that suffix.
        assertEquals("2.0" + player.getString(R.string.coin_audio), text(paid, R.id.play_list_item_view_right_text));

        // The tap passes position 0, so the player switches to the first audio, 5021, whatever row
        // view is given.
        list.listView.performItemClick(paid, 0, 0);
        assertEquals(5021, service.getPlayer().getPlayList().getPlayAudio().getId());
        // One second of the main looper runs before the next tap, so work queued by the first
        // switch finishes first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 2 selects the third audio, 5023; after idle, the status must be 2 and the play
        // list fragment must be gone, so a tap both switches audio and closes the list.
        list.listView.performItemClick(paid, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5023, service.getPlayer().getPlayList().getPlayAudio().getId());
        assertEquals(2, service.getPlayer().getStatus());
        assertNull(player.getSupportFragmentManager().findFragmentByTag("PLAY_LIST_FRAGMENT"));
    }

    @Test
    public void aPlayListAtItsEndAsksForOnePageAtATime() throws Exception {
        PlayListFragment list = openPlayList(PlayerTest.openPlayer("502", 0));
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] asked = {0};
        // Replacing the listener means the count only sees requests made after this point.
        list.listView.setOnLoadMoreListener(() -> asked[0]++);

        // The end is reached again, by a fling and its stop, before the asked page arrives.
        list.listView.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // Two state changes that both reach the end, yet exactly one request is expected, so no
        // second page is asked for while one is pending.
        list.listView.onScrollStateChanged(list.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, asked[0]);
    }

    @Test
    public void aPlayListRowTakenOverFromALockedAudioShowsTheFreeOneWithoutTheLock() throws Exception {
        PlayListFragment list = openPlayList(PlayerTest.openPlayer("504", 0));
        ListAdapter rows = list.listView.getAdapter();
        // Row 1 of program 504 is built fresh and its right icon starts disabled.
        View row = rows.getView(1, null, list.listView);
        ImageView icon = row.findViewById(R.id.play_list_item_view_right_icon);
        assertFalse(icon.isEnabled());

        // Passing row back as convertView makes the adapter rebind it for row 0; the same icon
        // must end with no drawable and enabled, so nothing from row 1 carries over.
        rows.getView(0, row, list.listView);
        assertNull(icon.getDrawable());
        assertTrue(icon.isEnabled());
    }
}
