package com.fennorex.fmylts.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennorex.fmylts.MainApplication;

/**
 * Every accessor addresses the same file, the app's default shared preferences, so a key written
 * through one is read through any other.
 */
public class PreferenceUtil {

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPrefs() {
        return getPrefs(MainApplication.getAppContext());
    }

    public static SharedPreferences getDefaultPrefs() {
        return getPrefs();
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static SharedPreferences.Editor getEditor() {
        return getEditor(MainApplication.getAppContext());
    }

    public static SharedPreferences.Editor getDefaultEditor() {
        return getEditor();
    }
}
