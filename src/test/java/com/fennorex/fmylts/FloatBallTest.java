/*
 * Checks the floating audio ball drawn over other screens: when it shows or hides as the player
 * and home move through their lifecycle, how its controls drive the audio service, how overlay
 * permission is asked for, and when leaving the player offers the ball. Each test starts from
 * PlayerTest.freshProcess and takes the AudioPlayService from PlayerTest.device, and overlay
 * drawing is granted unless a test revokes it. The ball is looked up among the windows
 * Robolectric's window manager holds, by the id of its background view, and a tap on one of its
 * controls is followed by PlayerTest.deliverCommands so the service has acted before the player
 * state is read.
 */
package com.fennorex.fmylts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennorex.fmylts.floatView.FloatActivity;
import com.fennorex.fmylts.floatView.FloatManager;
import com.fennorex.fmylts.mediaplayer.AudioPlayService;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.ui.activity.MainActivity;
import com.fennorex.fmylts.ui.activity.PlayerActivity;
import com.fennorex.fmylts.ui.activity.WelcomeActivity;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /**
     * Set afresh in setUp for every test; the control taps deliver their commands to it.
     */
    private AudioPlayService service;

    @Before
    public void setUp() throws Exception {
        PlayerTest.freshProcess();
        service = PlayerTest.device();
        // Overlay drawing is allowed by default; the permission tests turn it off again.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The overlay window holding the ball, or null when none was added. */
    private static View ball() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Every window added through the window manager is searched; the one holding the
        // background view is the ball.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (root.findViewById(R.id.float_view_audio_play_bg) != null) {
                return root;
            }
        }
        return null;
    }

    private static String text(int id) {
        // Fails with a NullPointerException when no ball window was added, since ball then returns
        // null.
        return ((TextView) ball().findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        ball().findViewById(id).performClick();
        // The click only sends a command; delivering it runs it on the service so the status
        // checks see its effect.
        PlayerTest.deliverCommands(service);
    }

    private Audio playing() {
        return service.getPlayer().getPlayList().getPlayAudio();
    }

    // ---- the float ball

    @Test
    public void ballShowsOutsideThePlayerAndControlsPlayback() throws Exception {
        // Both flags are stored before the app launches.
        PreferenceUtil.getDefaultEditor().putBoolean("IS_REMIND_FLOAT_VIEW_OPEN_KEY", true)
                .putBoolean("IS_CAN_SHOW_FLOAT_VIEW_KEY", true).commit();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // Seven seconds of main-looper time let the welcome screen move on and start home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        welcome.pause();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).setup();
        welcome.stop().destroy();
        PlayerTest.play("501", 0);

        Navigator.openPlayer(home.get(), null);
        home.pause();
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, AppDriver.nextStarted()).setup();
        PlayerTest.settle();
        player.get().onBackPressed();
        PlayerTest.settle();
        // The ball stays hidden while the player is still in front.
        assertEquals(View.GONE, ball().getVisibility());
        player.pause();
        home.resume();
        player.stop().destroy();
        // Once home has resumed and the player is destroyed, the ball shows.
        assertEquals(View.VISIBLE, ball().getVisibility());

        // A tap on the ball lands on its layout, the window's only child.
        ((ViewGroup) ball()).getChildAt(0).performClick();
        // Three seconds of playback let the panel fill; the duration text ends in /03:00.
        PlayerTest.advance(3);
        assertEquals(View.VISIBLE, ball().findViewById(R.id.float_view_play_controller_view).getVisibility());
        assertEquals("第1集 星港", text(R.id.float_view_play_controller_title));
        assertTrue(text(R.id.float_view_play_controller_duration).endsWith("/03:00"));
        tap(R.id.float_view_play_controller_play);
        // The play button toggles the status from 3 to 2 and back; next moves from audio 5011 to
        // 5012.
        assertEquals(3, service.getPlayer().getStatus());
        tap(R.id.float_view_play_controller_play);
        assertEquals(2, service.getPlayer().getStatus());
        tap(R.id.float_view_play_controller_next);
        assertEquals(5012, playing().getId());
        // Tapping the title starts PlayerActivity.
        ball().findViewById(R.id.float_view_play_controller_title).performClick();
        assertEquals(PlayerActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        home.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With home paused, the ball is gone after one second; resuming shows it again, and close
        // stops playback to status 0 and hides it.
        assertEquals(View.GONE, ball().getVisibility());
        home.resume();
        assertEquals(View.VISIBLE, ball().getVisibility());
        tap(R.id.float_view_play_controller_close);
        assertEquals(0, service.getPlayer().getStatus());
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void overlayPermissionIsAskedForThenTheBallSnapsToAnEdgeAndFollowsPayment() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        FloatManager.getInstance().init();
        PlayerTest.play("501", 0);
        // Without overlay permission, showFloatView starts FloatActivity and shows a toast asking
        // for it to be turned on.
        FloatManager.getInstance().showFloatView();
        Intent ask = AppDriver.nextStarted();
        assertEquals(FloatActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("请手动开启悬浮窗,以便体验听书悬浮球功能", ShadowToast.getTextOfLatestToast());

        Activity settings = Robolectric.buildActivity(FloatActivity.class, ask).setup().get();
        // FloatActivity starts the system request for a result; permission is granted before
        // RESULT_OK is delivered, so the flag is stored and the ball shows.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        PlayerTest.settle();
        assertTrue(PreferenceUtil.getDefaultPrefs().getBoolean("IS_CAN_SHOW_FLOAT_VIEW_KEY", false));
        assertEquals(View.VISIBLE, ball().getVisibility());

        int screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Dragging from 10 px short of the right edge to x = 40 and releasing there snaps the ball
        // to the left edge, x = 0.
        drag(ball(), screenWidth - 10, 400, 40, 420);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((WindowManager.LayoutParams) ball().getLayoutParams()).x);

        Audio before = playing();
        // The program-payment broadcast makes the service load the current audio again: the same
        // id 5011, but a new object.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("PROGRAM_PAY_SUCCESS"));
        AppDriver.settle(1000);
        assertEquals(5011, playing().getId());
        assertNotSame(before, playing());
    }

    @Test
    public void aRefusalLetsTheNextShowAskAgain() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        FloatManager.getInstance().init();
        PlayerTest.play("501", 0);
        FloatManager.getInstance().showFloatView();
        Activity settings = Robolectric.buildActivity(FloatActivity.class, AppDriver.nextStarted()).setup().get();
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        PlayerTest.settle();
        // Called for its effect on AppDriver's record of started intents before the second show is
        // read through nextStarted.
        AppDriver.lastStarted();

        // After a cancel, showing the ball again asks for permission again.
        FloatManager.getInstance().showFloatView();
        Intent again = AppDriver.nextStarted();
        assertNotNull(again);
        assertEquals(FloatActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void aResultReachingTheScreenRebuiltInANewProcessClosesIt() throws Exception {
        // setup with a Bundle builds the screen as if restored from saved state; an activity
        // result delivered to it finishes it.
        Activity settings = Robolectric.buildActivity(FloatActivity.class).setup(new Bundle()).get();
        shadowOf(settings).callOnActivityResult(756232212, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // The four events share the down time t and are 50 ms apart, with one move at the midpoint
        // before the move to the end point.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    // ---- offering the ball on leaving the player

    @Test
    public void leavingThePlayerWhilePlayingOffersTheBallOnce() throws Exception {
        FloatManager.getInstance().init();
        PlayerTest.play("501", 0);
        Navigator.openPlayer(RuntimeEnvironment.getApplication(), null);
        PlayerActivity player = AppDriver.start(AppDriver.nextStarted(), 1000);

        // While audio plays, the first back shows an offer dialog and keeps the player open;
        // accepting finishes the player, clears MainApplication.isCanRequestFloatPermission,
        // stores the show flag and adds the ball.
        player.onBackPressed();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(player.isFinishing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PlayerTest.settle();
        assertTrue(player.isFinishing());
        assertFalse(MainApplication.isCanRequestFloatPermission);
        assertTrue(PreferenceUtil.getDefaultPrefs().getBoolean("IS_CAN_SHOW_FLOAT_VIEW_KEY", false));
        assertNotNull(ball());

        Navigator.openPlayer(RuntimeEnvironment.getApplication(), null);
        PlayerActivity again = AppDriver.start(AppDriver.nextStarted(), 1000);
        // The second leave finishes at once, and the latest dialog is still the first offer, so no
        // new offer was shown.
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertTrue(offer == ShadowDialog.getLatestDialog());
    }
}
