/*
 * Reads and writes the system brightness through the content resolver, converting between the
 * stored 0..255 value and a 0..100 percent with rounding both ways.
 */
package com.fennorex.fmylts.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.fennorex.fmylts.MainApplication;

/**
 * The system screen brightness (Settings.System, 0..255) seen as a percent 0..100.
 */
public class BrightnessUtil {

    public static boolean isAutoBrightness(Activity activity) {
        // A missing mode setting counts as manual, so this returns false then.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static int getBrightnessPercent() {
        int brightness = Settings.System.getInt(MainApplication.getAppContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
        // An unset value reads as 255, giving 100; 128 gives 12800 / 255 = 50.2, rounded to 50.
        return Math.round(brightness * 100 / 255f);
    }

    /**
     * Writes the system setting, so observers of SCREEN_BRIGHTNESS are told.
     */
    public static void setBrightnessPercent(int percent, Context context) {
        // The inverse scaling: 50 gives 12750 / 100 = 127.5, rounded to 128, which reads back as
        // 50.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                Math.round(percent * 255 / 100f));
    }
}
