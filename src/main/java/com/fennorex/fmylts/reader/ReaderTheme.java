/*
 * Maps a theme number to a reader background, where 0 to 4 are plain colour resources and 5 is a
 * leather drawable. One method sets that background on a View; the other builds a bitmap, which
 * BaseReaderView hands to the pager as the page background.
 */
package com.fennorex.fmylts.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.util.DisplayUtils;

public class ReaderTheme {

    /**
     * Any theme outside 0 to 5 leaves the view's background unchanged.
     */
    public static void applyThemeBackground(int theme, View target) {
        switch (theme) {
            case 0:
                target.setBackgroundResource(R.color.reader_white);
                break;
            case 1:
                target.setBackgroundResource(R.color.reader_yellow);
                break;
            case 2:
                target.setBackgroundResource(R.color.reader_green);
                break;
            case 3:
                target.setBackgroundResource(R.color.reader_blue);
                break;
            case 4:
                target.setBackgroundResource(R.color.reader_black);
                break;
            case 5:
                target.setBackgroundResource(R.drawable.theme_leather_bg);
                break;
        }
    }

    /**
     * For 0 to 4 a screen-sized bitmap is filled with the colour; for 5 it is replaced by the
     * decoded drawable, whose size comes from the resource and not the screen.
     */
    public static Bitmap createThemeBitmap(int theme) {
        Bitmap bitmap = Bitmap.createBitmap(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), Bitmap.Config.ARGB_8888);
        switch (theme) {
            case 0:
                bitmap.eraseColor(ContextCompat.getColor(MainApplication.getAppContext(), R.color.reader_white));
                break;
            case 1:
                bitmap.eraseColor(ContextCompat.getColor(MainApplication.getAppContext(), R.color.reader_yellow));
                break;
            case 2:
                bitmap.eraseColor(ContextCompat.getColor(MainApplication.getAppContext(), R.color.reader_green));
                break;
            case 3:
                bitmap.eraseColor(ContextCompat.getColor(MainApplication.getAppContext(), R.color.reader_blue));
                break;
            case 4:
                bitmap.eraseColor(ContextCompat.getColor(MainApplication.getAppContext(), R.color.reader_black));
                break;
            case 5:
                bitmap = BitmapFactory.decodeResource(MainApplication.getAppContext().getResources(),
                        R.drawable.theme_leather_bg);
                break;
        }
        // Any other theme number returns the screen-sized bitmap as created, with no colour
        // applied.
        return bitmap;
    }

}
