/*
 * Runs the main tabbed screen. A view pager filled by MainTabAdapter and the MainTabView bar
 * follow each other: a tab tap moves the pager, and a page change selects the tab. A receiver
 * refreshes the login tab on login and logout broadcasts. Launch and new intents can switch tabs,
 * or stop playback and finish, through their extras. onCreate starts DownloadBookService, and
 * onDestroy unregisters the receiver, destroys the float manager and releases and stops that
 * service.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.download.book.DownloadBookService;
import com.fennorex.fmylts.floatView.FloatManager;
import com.fennorex.fmylts.mediaplayer.PlayerCommands;
import com.fennorex.fmylts.model.Test;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.adapter.MainTabAdapter;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.view.CustomViewPager;
import com.fennorex.fmylts.view.MainTabView;
import com.tamic.novate.BaseSubscriber;
import com.tamic.novate.Novate;

public class MainActivity extends BaseActivity {

    /**
     * Intent extra. When true, setCurrentIndex(Intent) stops playback, finishes this activity and
     * ignores any tab index.
     */
    public static final String APP_EXIT = "APP_EXIT";
    /**
     * Intent extra holding the tab index to show. When it is absent, the default -1 leaves the
     * pager where it is.
     */
    public static final String KEY_INDEX = "KEY_INDEX";
    @Bind(R.id.activity_main_viewpager)
    CustomViewPager mActivityMainViewpager;
    @Bind(R.id.activity_main)
    RelativeLayout mActivityMain;
    private BroadcastReceiver authReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        MainTabAdapter mainAdapter = new MainTabAdapter(getSupportFragmentManager());
        mActivityMainViewpager.setAdapter(mainAdapter);
        // Keeps up to four pages on each side of the current one alive, so nearby tab fragments
        // are not rebuilt on every switch.
        mActivityMainViewpager.setOffscreenPageLimit(4);
        final MainTabView mainTabView = (MainTabView) findViewById(R.id.main_tab_view);
        // Tab taps jump without animation, because setCurrentIndex(int) passes smoothScroll false.
        mainTabView.setMainTabViewListener(new MainTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                setCurrentIndex(position);
            }

        });
        // Only onPageSelected is used: swipes and programmatic page changes both move the tab
        // bar's selection to the new page.
        mActivityMainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                mainTabView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}});

        // The null check keeps a single receiver per instance. onDestroy unregisters it and clears
        // the field.
        if (authReceiver == null) {
            authReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    mainTabView.updateLoginTab();
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            // Broadcasts are matched on these exact action strings, so senders must use the same
            // text.
            intentFilter.addAction("ACTION_LOGIN_SUCCESS");
            intentFilter.addAction("ACTION_LOGOUT_SUCCESS");
            registerReceiver(authReceiver, intentFilter);
        }
        // Runs only after the adapter and both listeners are in place, so a KEY_INDEX from the
        // launching intent lands on a ready pager.
        setCurrentIndex(getIntent());
        DownloadBookService.start(this);
    }

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要退出一路听书？");
        // Sends the whole task to the background without finishing this activity.
        builder.setPositiveButton("后台播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                moveTaskToBack(true);
            }
        });
        // Leaves the exit itself to Navigator.exitApp.
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Navigator.exitApp();
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only a receiver that was registered. Nulling the field stops a second
        // unregister, which would throw IllegalArgumentException.
        if (authReceiver != null) {
            unregisterReceiver(authReceiver);
            authReceiver = null;
        }
        FloatManager.getInstance().destroy();
        DownloadBookService.release();
        DownloadBookService.stop(this);
        System.gc();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this one instead of the
        // launching intent.
        setIntent(intent);
        setCurrentIndex(intent);
    }

    /**
     * A null intent does nothing, and APP_EXIT wins over KEY_INDEX. For example, with APP_EXIT
     * true and KEY_INDEX 2, a stop command is sent and the activity finishes without switching
     * tabs.
     */
    public void setCurrentIndex(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean exit = intent.getBooleanExtra(APP_EXIT, false);
        if (exit) {
            PlayerCommands.sendStop();
            finish();
            return;
        }
        int index = intent.getIntExtra(KEY_INDEX, -1);
        if (index != -1) {
            setCurrentIndex(index);
        }
    }

    public void setCurrentIndex(int index) {
        setCurrentIndex(index, false);
    }

    /**
     * Ignores negative indexes and calls made before the pager is bound. ViewPager itself clamps
     * an index past the last page to the last page.
     */
    public void setCurrentIndex(int index, boolean smoothScroll) {
        if (mActivityMainViewpager != null && index >= 0) {
            mActivityMainViewpager.setCurrentItem(index, smoothScroll);
        }
    }

    /**
     * Sends a request through the shared Novate instance and only logs the outcome. onNext logs
     * the response data's versionCode, and onError logs the message. Appending "" turns a null
     * into the text "null" before it reaches Log.
     */
    public void checkVersion() {
        Toast.makeText(this, "123", Toast.LENGTH_SHORT).show();
        Novate novate = ApiManager.getInstance().getNovate();
        BaseSubscriber subscriber = new BaseSubscriber<QResponse<Test>>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                Log.e("onError", e.getMessage() + "");
            }

            @Override
            public void onNext(QResponse<Test> test) {
                Log.e("onNext", test.getData().versionCode + "");
            }
        };
        novate.call(ApiManager.getInstance().fetchTest("http://api.example/fm/read/fmd/android/checkVersionXM_100.html"), subscriber);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

}
