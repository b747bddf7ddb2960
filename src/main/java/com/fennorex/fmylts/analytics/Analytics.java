package com.fennorex.fmylts.analytics;

import com.fennorex.fmylts.d.AnalyticsHelper;

/**
 * Event counting, handed to AnalyticsHelper.
 */
public class Analytics {

    public static void onEvent(String eventId) {
        AnalyticsHelper.onEvent(eventId);
    }
}
