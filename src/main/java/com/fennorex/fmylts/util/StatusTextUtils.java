/*
 * Maps a numeric book status to display text from string resources. Statuses 50, 101 and 107 count
 * as complete, and every other value counts as ongoing.
 */
package com.fennorex.fmylts.util;

import android.content.Context;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;

public class StatusTextUtils
{
    public static String getStatusText(int status)
    {
        Context context = MainApplication.getAppContext();
        // Only these three codes give the complete text; any other value, including unknown codes,
        // falls to serialize.
        switch (status)
        {
        case 50:
        case 101:
        case 107:
            return context.getString(R.string.complete);
        default:
            return context.getString(R.string.serialize);
        }
    }

    /**
     * Uses the same three complete statuses as getStatusText. Any other status shows update_value
     * filled with TimeUtils.formatRelativeTime(updateTime).
     */
    public static String getUpdateStatusText(int status, int updateTime)
    {
        Context context = MainApplication.getAppContext();
        switch (status)
        {
        case 50:
        case 101:
        case 107:
            return context.getString(R.string.completed);
        default:
            return context.getString(R.string.update_value, TimeUtils.formatRelativeTime(updateTime));
        }
    }
}
