/*
 * Checks two facts about the launcher path. The launched activity is MainActivity, with a
 * four-page pager opened at index 1. A back press on home raises a dialog and leaves the activity
 * open.
 */
package com.fennorex.fmylts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.fennorex.fmylts.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentReachesHomeOnTheBookShopTab() throws Exception {
        Activity home = AppDriver.launchHome();
        assertTrue(home instanceof MainActivity);
        ViewPager pager = home.findViewById(R.id.activity_main_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 1 is the second page, which the test name calls the book-shop tab.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backOnHomeOpensTheExitDialog() throws Exception {
        Activity home = AppDriver.launchHome();
        home.onBackPressed();
        // The cast makes the dialog's type part of the check: anything other than an appcompat
        // AlertDialog fails here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back only shows the dialog; the activity is not finishing.
        assertFalse(home.isFinishing());
    }
}
