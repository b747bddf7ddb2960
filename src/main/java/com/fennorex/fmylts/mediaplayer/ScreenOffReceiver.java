package com.fennorex.fmylts.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AudioPlayService for ACTION_SCREEN_OFF and ACTION_USER_PRESENT. The app has no
 * lock screen to show over the keyguard, so there is nothing to do here; playback goes on as it
 * is.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
