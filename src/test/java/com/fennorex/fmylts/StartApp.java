/*
 * Launches the app's home screen under Robolectric with native graphics and reports what it shows.
 * The report covers the activity class, the title of the pager's selected tab, every text
 * reachable through visible views from the window root, and the path of a saved screenshot.
 */
package com.fennorex.fmylts;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start here: `mvn test -Dtest=StartApp`. Starts the backend replacement, launches the
 * manifest's launcher activity, waits for the home screen, prints it and writes its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + AppDriver.backend().baseUrl());
        Activity home = AppDriver.launchHome();
        // AppDriver.settle runs with 3000 before anything is read, so the printed state is the
        // screen as it stands after that call.
        AppDriver.settle(3000);
        ViewPager pager = home.findViewById(R.id.activity_main_viewpager);
        // The title comes from the adapter at the pager's current index, so it names the selected
        // tab rather than the first.
        System.out.println("screen shown: " + home.getClass().getSimpleName() + ", tab "
                + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        StringBuilder texts = new StringBuilder();
        // Walking from the decor view takes in the action bar's texts as well as the content's.
        collectTexts(home.getWindow().getDecorView(), texts);
        System.out.println("texts: " + texts);
        File png = AppDriver.screenshot(home, "start-home");
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * This is a depth-first walk that appends each non-empty TextView text in brackets; two labels
     * A then B give "[A] [B] ". A view that is not VISIBLE ends the walk for its whole subtree, so
     * texts inside a hidden or gone container are left out.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
