package com.fennorex.fmylts.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.SystemClock;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;

/**
 * App and device facts.
 */
public class AppInfoUtils {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * versionName from the package manager, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when called again within MIN_CLICK_INTERVAL ms of the last accepted click; only an
     * accepted click restarts the interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * True while audio goes to a wired headset or a Bluetooth A2DP device.
     */
    public static boolean isExternalDevice() {
        AudioManager audioManager = (AudioManager) MainApplication.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    public static int getSmallIconRes() {
        return R.mipmap.ic_launcher;
    }
}
