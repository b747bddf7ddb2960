package com.fennorex.fmylts;

import android.preference.PreferenceManager;

import com.fennorex.fmylts.api.ApiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import backend.BackendServer;

/**
 * Robolectric uses this in place of MainApplication in every test. On a device one process holds
 * one application; here each test gets a new one in the same class loader, so the app's singletons
 * are cleared first. Then the API base URL setting points at the backend replacement.
 */
public class TestMainApplication extends MainApplication {
    private static final String[] SINGLETONS = {
            "api.ApiManager", "floatView.FloatManager", "floatView.FloatWindowManager", "db.DatabaseManager",
            "util.UserZanPreferences", "util.AppPreferences", "reader.ReadProgressManager", "reader.ChapterCache",
            "mediaplayer.PlayerNotification", "mediaplayer.SleepTimer", "api.WebUrls"};

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                for (Field field : Class.forName("com.fennorex.fmylts." + name).getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (!Modifier.isStatic(mod) || field.getType().isPrimitive()) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (!Modifier.isFinal(mod)) {
                        field.set(null, null);
                    } else if (field.get(null) instanceof Map) {
                        ((Map<?, ?>) field.get(null)).clear();
                    }
                }
            }
            // ButterKnife turns clicks back on from the looper after each click; a test may end first.
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(ApiManager.BASE_URL_KEY, BackendServer.start().baseUrl()).commit();
        super.onCreate();
    }
}
