/*
 * Hands out one shared instance whose reads go straight to PreferenceUtil.getDefaultPrefs, so it
 * keeps no state beyond that instance.
 */
package com.fennorex.fmylts.util;

/**
 * Singleton reader of the app's default shared preferences (the file PreferenceUtil addresses).
 */
public class AppPreferences {

    private static AppPreferences instance;

    private AppPreferences() {

    }

    public static AppPreferences getInstance() {
        // The outer check skips the lock once created; the inner one stops two threads that both
        // passed it from each building one.
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return PreferenceUtil.getDefaultPrefs().getBoolean(key, defValue);
    }
}
