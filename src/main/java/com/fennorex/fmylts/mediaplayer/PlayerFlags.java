/*
 * Two static booleans, both false at start, read and written directly across the process.
 */
package com.fennorex.fmylts.mediaplayer;

public class PlayerFlags {
    public static boolean suppressed = false;

    public static boolean mobilePlayAllowed = false;
}
