package com.fennorex.fmylts.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fennorex.fmylts.MainApplication;

/**
 * Toasts on the application context. Callers off the main thread (e.g. share callbacks) are
 * served by posting the toast to the main looper.
 */
public class ToastUtil {

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int resId) {
        show(MainApplication.getAppContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLongToastRes(int resId) {
        show(MainApplication.getAppContext().getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * resId is a format string with one %s, filled with arg.
     */
    public static void showFormattedToast(int resId, String arg) {
        show(MainApplication.getAppContext().getString(resId, arg), Toast.LENGTH_SHORT);
    }

    private static void show(final String text, final int duration) {
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainApplication.getAppContext(), text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
