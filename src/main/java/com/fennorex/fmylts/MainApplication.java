package com.fennorex.fmylts;

import android.app.Application;

import com.fennorex.fmylts.analytics.AnalyticsHelper;
import com.fennorex.fmylts.db.DatabaseHelper;
import com.fennorex.fmylts.db.DatabaseManager;
import com.fennorex.fmylts.util.CrashHandler;
import com.fennorex.fmylts.util.FileUtil;

import java.io.File;

/**
 * The application; getAppContext serves code that has no Context of its own.
 */
public class MainApplication extends Application {

    /**
     * Starts true so the player may offer the float ball once; PlayerActivity clears it.
     */
    public static boolean isCanRequestFloatPermission = true;

    private static MainApplication instance;

    public static MainApplication getAppContext() {
        return instance;
    }

    /**
     * The instance is set first: the crash handler, the database helper and analytics all reach
     * for it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FileUtil.bookDir = new File(getFilesDir(), "book").getAbsolutePath();
        CrashHandler.getInstance().init(this);
        DatabaseManager.initialize(new DatabaseHelper());
        AnalyticsHelper.initAnalytics();
    }
}
