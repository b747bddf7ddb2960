/*
 * Checks that a screen's request travels through the app's API layer to the backend replacement
 * and back into the list. It also checks that an unreachable host ends in a toast and an empty
 * list, with the screen still open. texts flattens a view tree into one string for the assertions.
 */
package com.fennorex.fmylts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.ui.activity.HotRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Requests from a screen through ApiManager, Retrofit and Novate to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    // Navigator.openHotRank builds this intent (no extras) but needs an activity to start from.
    @Test
    public void hotRankScreenShowsTheRanksTheBackendServes() throws Exception {
        Activity hotRank = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HotRankActivity.class), 2000);

        String texts = texts(hotRank.findViewById(R.id.hot_rank_listView));
        // data.json: rank 1 starts with 1003, 1001; rank 2 with 1004, 1002.
        assertTrue(texts, texts.contains("[青梅煮酒]") && texts.contains("[星海归途]"));
        assertTrue(texts, texts.contains("[长安小记]") && texts.contains("[城南旧事录]"));
    }

    @Test
    public void unreachableHostReachesTheScreensOnFailure() throws Exception {
        // Binding port 0 gets a free port, and closing the socket at once leaves nothing listening
        // there, so connecting to it is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // commit writes synchronously, so the broken base URL is stored before the screen starts
        // and sends its request.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiManager.BASE_URL_KEY, "http://127.0.0.1:" + closedPort + "/").commit();

        Activity hotRank = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), HotRankActivity.class), 2000);

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Network error"));
        // Empty means the list holds no text at all after the failure.
        assertEquals("", texts(hotRank.findViewById(R.id.hot_rank_listView)));
        assertFalse(hotRank.isFinishing());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Visits the tree depth first, parent before children, wrapping each non-empty text in
     * brackets so neighbours stay apart: a row showing 1 and 2 gives [1][2].
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
