/*
 * Wraps android.util.Log so each instance writes debug and info lines under the tag passed to
 * forTag, which makes a new instance per call.
 */
package com.fennorex.fmylts.util;

import android.util.Log;

/**
 * Logcat output under one tag.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }
}
