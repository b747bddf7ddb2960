package com.fennorex.fmylts.analytics;

/**
 * Event counting, handed to AnalyticsHelper.
 */
public class Analytics {

    public static void onEvent(String eventId) {
        AnalyticsHelper.onEvent(eventId);
    }
}
