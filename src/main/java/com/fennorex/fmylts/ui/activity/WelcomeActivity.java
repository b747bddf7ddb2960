/*
 * Opens home after a delay. On first launch, when FIRST_LOAD_KEY is absent or true, it shows a
 * countdown text and a progress bar. One Debouncer callback reschedules itself each second, and at
 * zero it clears the flag, opens home and finishes. Later launches open home after 500 ms with
 * both views invisible. onDestroy destroys and drops the Debouncer.
 */
package com.fennorex.fmylts.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.floatView.FloatManager;
import com.fennorex.fmylts.util.Debouncer;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;

public class WelcomeActivity extends BaseActivity {

    @Bind(R.id.activity_welcome_first_load_info)
    TextView firstLoadInfo;
    @Bind(R.id.activity_welcome_progress)
    ProgressBar progress;

    private Debouncer countdown;
    /**
     * Countdown value shown in the text. For example, starting at 5 the ticks show 4, 3, 2 and 1,
     * and the fifth tick, at about 5 s, reaches 0 and opens home.
     */
    private int remainingSeconds = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparentDarkFont(true);
        // Read once. Being final lets the callback see the same value on every tick.
        final boolean firstLoad = PreferenceUtil.getDefaultPrefs().getBoolean("FIRST_LOAD_KEY", true);
        countdown = new Debouncer(new Debouncer.Callback() {
            @Override
            public void onTriggered(Object token, Debouncer debouncer) {
                if (firstLoad) {
                    remainingSeconds = remainingSeconds - 1;
                    if (remainingSeconds <= 0) {
                        debouncer.cancel();
                        // The flag is written only when the countdown completes. A user who leaves
                        // earlier keeps it true, so the next launch counts down again.
                        PreferenceUtil.getDefaultEditor().putBoolean("FIRST_LOAD_KEY", false).apply();
                        Navigator.openHome(WelcomeActivity.this);
                        finish();
                    } else {
                        firstLoadInfo.setText(getString(R.string.first_load_data_info, remainingSeconds));
                        debouncer.scheduleDelayed(1000);
                    }
                } else {
                    Navigator.openHome(WelcomeActivity.this);
                    finish();
                }
            }
        }, 0);
        if (firstLoad) {
            firstLoadInfo.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            firstLoadInfo.setText(getString(R.string.first_load_data_info, remainingSeconds));
        } else {
            firstLoadInfo.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.INVISIBLE);
        }
        // The first tick comes after 1000 ms on first launch and after 500 ms otherwise.
        countdown.scheduleDelayed(firstLoad ? 1000 : 500);
        FloatManager.getInstance().init();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            countdown.destroy();
            countdown = null;
        }
    }
}
