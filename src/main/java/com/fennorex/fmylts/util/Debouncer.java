package com.fennorex.fmylts.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One delayed trigger on the main thread. Scheduling again replaces the pending trigger, so a
 * callback that reschedules itself makes a periodic tick without ever running two chains.
 */
public class Debouncer {

    public interface Callback {
        void onTriggered(Object token, Debouncer debouncer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object token;
    private Callback callback;

    private final Runnable trigger = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onTriggered(token, Debouncer.this);
            }
        }
    };

    public Debouncer(Callback callback, Object token) {
        this.callback = callback;
        this.token = token;
    }

    public void scheduleDelayed(long delayMillis) {
        handler.removeCallbacks(trigger);
        handler.postDelayed(trigger, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(trigger);
    }

    /**
     * After destroy the callback is dropped, so a later scheduleDelayed triggers nothing.
     */
    public void destroy() {
        cancel();
        callback = null;
    }
}
