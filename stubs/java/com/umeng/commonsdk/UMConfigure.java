/*
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common). The served SDK's classes carry no
 * stack map frames and fail the JVM's verifier under Robolectric, so this plain stand-in takes its
 * place: it keeps the settings the app gives and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static boolean initialized;
    static boolean logEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = context != null;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
