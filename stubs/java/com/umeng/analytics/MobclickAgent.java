/*
 * Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common), which cannot load under Robolectric
 * (see UMConfigure). Plain analytics stand-in: page sessions and events are written to the log once
 * UMConfigure.init has run, and are sent nowhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("event " + eventId + " " + map);
    }

    private static void log(String line) {
        if (UMConfigure.isInitialized() && UMConfigure.isLogEnabled()) {
            Log.d(TAG, line);
        }
    }
}
