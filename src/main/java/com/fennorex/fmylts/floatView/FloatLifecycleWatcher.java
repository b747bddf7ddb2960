/*
 * Tracks every activity in the application and the system "close dialogs" broadcast, and turns
 * them into show, hide and back-to-desktop calls on one visibility listener. The constructor
 * registers the watcher with the Application and as a broadcast receiver, so it starts receiving
 * as soon as it is built. Each resume checks the activity's class against the list to pick show or
 * hide. Pauses and stops keep running counts, and a count falling to zero means no activity of the
 * app is on screen.
 */
package com.fennorex.fmylts.floatView;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

/**
 * 生命周期监听器
 */
class FloatLifecycleWatcher extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by all watchers. Each constructor adds one, and each resume while an
     * exit listener is set takes one away; at zero the listener runs once and is cleared.
     */
    private static int liveCount = 0;
    private FloatVisibilityListener visibilityListener;
    /**
     * 指在fmActivity开启，页面返回时
     */
    private int startedCount;
    /**
     * 指在activity开启，页面切回时
     */
    private int resumedCount;
    private boolean inBackground;
    private Handler handler;
    private boolean whitelistMode;
    private Class[] listedActivities;
    private static ForegroundExitListener exitListener;


    /**
     * The context is cast to Application, so passing an Activity or other context throws
     * ClassCastException. The Handler binds to the calling thread's Looper, so this must run on a
     * thread that has one.
     */
    FloatLifecycleWatcher(Context context, boolean whitelistMode, Class[] listedActivities, FloatVisibilityListener visibilityListener) {
        this.whitelistMode = whitelistMode;
        this.listedActivities = listedActivities;
        liveCount++;
        this.visibilityListener = visibilityListener;
        handler = new Handler();
        ((Application) context).registerActivityLifecycleCallbacks(this);
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void setExitListener(ForegroundExitListener listener) {
        exitListener = listener;
    }


    /**
     * With no list, every activity counts as listed. Example: whitelistMode false and a list
     * holding only ReaderActivity gives false for ReaderActivity, so resuming it hides the view,
     * and true for any other activity.
     */
    private boolean isListedActivity(Activity activity) {
        if (listedActivities == null) {
            return true;
        }
        for (Class listedActivity : listedActivities) {
            if (listedActivity.isInstance(activity)) {
                return whitelistMode;
            }
        }
        return !whitelistMode;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (exitListener != null) {
            liveCount--;
            if (liveCount == 0) {
                exitListener.onExit();
                exitListener = null;
            }
        }
        resumedCount++;
        if (isListedActivity(activity)) {
            visibilityListener.onShow();
        } else {
            visibilityListener.onHide();
        }
        if (inBackground) {
            inBackground = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The check waits 300 ms so that, when moving between two activities, the next one's
        // resume has raised resumedCount again and no back-to-desktop is reported.
        resumedCount--;
        /**
         * 指在activity开启，页面切回时
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resumedCount == 0) {
                    inBackground = true;
                    visibilityListener.onBackToDesktop();
                }
            }
        }, 300);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }


    @Override
    public void onActivityStopped(Activity activity) {
        // Reaching zero means no activity is started, which also reports back-to-desktop.
        startedCount--;
        if (startedCount == 0) {
            visibilityListener.onBackToDesktop();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // Only the "homekey" reason counts; other reasons for closing system dialogs are
            // ignored.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                visibilityListener.onBackToDesktop();
            }
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }



    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
