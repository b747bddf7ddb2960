/*
 * Stand-in for the Alibaba feedback SDK's FeedbackAPI (no registry serves it). It keeps the
 * settings the app makes, but the SDK's feedback screen is not here: openFeedbackActivity()
 * returns without opening anything.
 */
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {

    private static String defaultUserContactInfo;
    private static int backIcon;
    private static boolean translucent;

    public static void setDefaultUserContactInfo(String contactInfo) {
        defaultUserContactInfo = contactInfo;
    }

    public static void setBackIcon(int drawableRes) {
        backIcon = drawableRes;
    }

    public static void setTranslucent(boolean value) {
        translucent = value;
    }

    /** No feedback screen exists in the stand-in, so this has no effect. */
    public static void openFeedbackActivity() {
    }
}
