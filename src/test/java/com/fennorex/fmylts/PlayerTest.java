/*
 * Drives the app's audio player end to end under Robolectric: a detail page or a direct play list
 * hands audio to AudioPlayService, and the tests check the player screen, notification, timers,
 * payment panel, history and system events against the service's state. Each test starts in setUp
 * with freshProcess then device(), so static flags are reset and one bound service exists before
 * any bind is made. Work the app hands to Android is finished by hand: settle runs pending
 * main-looper work, deliverCommands feeds queued start intents to the service, and advance moves
 * playback time. The stubbed MediaPlayer records each stream it is given in lastStream, which
 * several tests inspect.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.app;
import static com.fennorex.fmylts.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaButtonReceiver;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.db.ListenHistoryStore;
import com.fennorex.fmylts.mediaplayer.AudioPlayService;
import com.fennorex.fmylts.mediaplayer.PlayList;
import com.fennorex.fmylts.mediaplayer.PlayerCommands;
import com.fennorex.fmylts.mediaplayer.PlayerFlags;
import com.fennorex.fmylts.mediaplayer.SleepTimer;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.LiveAudio;
import com.fennorex.fmylts.model.Program;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.share.ShareModel;
import com.fennorex.fmylts.ui.activity.LoginActivity;
import com.fennorex.fmylts.ui.activity.MainActivity;
import com.fennorex.fmylts.ui.activity.PayCoinAudioActivity;
import com.fennorex.fmylts.ui.activity.PlayerActivity;
import com.fennorex.fmylts.util.JsonUtil;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.tbs.X5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /** The stream the device was last asked to play. */
    static String lastStream;
    /** A stream whose buffering never finishes. */
    static String stalledStream = "none";
    /**
     * Kept so a test can destroy the running service and later build a new one with device().
     */
    private static ServiceController<AudioPlayService> serviceController;

    // ---- the device's part: Robolectric runs no service and plays no stream by itself

    /**
     * Android's part: a bind to AudioPlayService reaches one running service, and the MediaPlayer
     * learns each stream's length from the duration (seconds) its URL carries.
     */
    static AudioPlayService device() throws Exception {
        // Reset first so a stall chosen by an earlier test does not carry over to this one.
        stalledStream = "none";
        // DataSource hides the URL in a private field, so it is read by reflection inside the
        // provider.
        final Field source = DataSource.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        // Every stream the MediaPlayer is given passes through this provider, which both records
        // it in lastStream and decides its length and whether it prepares.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            try {
                lastStream = (String) source.get(ds);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // The length is read from the trailing "duration=" parameter: for "...&duration=200"
            // the text after the 9-character key is "200", giving 200 * 1000 = 200000 ms. A URL
            // without it, such as the live stream, gets 3600 s. Anything after the number makes
            // parseInt throw.
            int at = lastStream.lastIndexOf("duration=");
            int seconds = at < 0 ? 3600 : Integer.parseInt(lastStream.substring(at + 9));
            // A stream matching stalledStream gets a preparation delay of -1, which per
            // stalledStream's comment is the buffering that never finishes; others get 0.
            return new ShadowMediaPlayer.MediaInfo(seconds * 1000, lastStream.contains(stalledStream) ? -1 : 0);
        });
        // Only create() is run, so the service exists without a start command; commands reach it
        // later through deliverCommands.
        serviceController = Robolectric.buildService(AudioPlayService.class).create();
        AudioPlayService service = serviceController.get();
        // Binds to AudioPlayService from anywhere in the app now return this service's binder, so
        // app code and the test share one instance.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), AudioPlayService.class), service.onBind(null));
        return service;
    }

    /** Android's part: hands the service the commands the app started it with. */
    static void deliverCommands(AudioPlayService service) {
        // Settling first lets clicks and broadcasts finish queuing their start intents before the
        // queue is drained.
        settle();
        Intent intent;
        // Drains the whole queue of started services; intents for any other component are taken
        // off and dropped so they do not pile up.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (AudioPlayService.class.getName().equals(intent.getComponent().getClassName())) {
                // Every command is delivered with startId 1 and no flags.
                service.onStartCommand(intent, 0, 1);
            }
        }
        // Settling again runs whatever the command posted to the main looper, so the status can be
        // asserted straight after.
        settle();
    }

    /**
     * A new process: resets the primitive statics that TestMainApplication leaves from an earlier
     * test (flags, the fast-click clock, the pending overlay-permission request).
     */
    static void freshProcess() throws Exception {
        PlayerFlags.mobilePlayAllowed = false;
        MainApplication.isCanRequestFloatPermission = true;
        // Each pair names a class under com.fennorex.fmylts and one of its static fields.
        for (String[] field : new String[][]{{"util.AppInfoUtils", "lastClickTime"},
                {"floatView.FloatActivity", "pendingCallbacks"}, {"floatView.FloatActivity", "permissionCallback"}}) {
            Field f = Class.forName("com.fennorex.fmylts." + field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            // A long field is set to -500 and any other field to null.
            f.set(null, f.getType() == long.class ? (Object) (-500L) : null);
        }
    }

    /** Lets playback time pass on the main looper's clock. */
    static void advance(int seconds) {
        // idleFor runs each main-looper task whose time falls within the given span, so timers and
        // progress updates fire as if that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A settle of 300 through AppDriver, used after most clicks and broadcasts.
     */
    static void settle() {
        AppDriver.settle(300);
    }

    /** A call to the backend replacement, as an H5 page makes it; returns the data member. */
    static JsonObject backend(String path, String form) throws Exception {
        // Posts the form as the request body; the response is read as one JSON document and only
        // its "data" object is returned.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.backend().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes the scanner's single token the whole body; an empty body makes
        // next() throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** The listen detail page of a program, opened the way the listen tab opens it. */
    static X5WebView detailPage(String pid) throws Exception {
        Navigator.openTransparentWebView(app(), WebUrls.getInstance().getListenDetailUrl(pid));
        // The web view of the activity the navigator started, after 300 of settling.
        return AppDriver.start(AppDriver.nextStarted(), 300).findViewById(R.id.activity_web_view);
    }

    /** The page's ToPlayer call with the program's list; isPlayer opens the player screen. */
    static void toPlayer(X5WebView page, String pid, int index, boolean isPlayer) throws Exception {
        JsonObject obj = new JsonObject();
        // Fetches the same list the page would hold, starting from rid=0 in order 1, so index
        // counts from the program's first audio.
        obj.add("data", backend("listen/playlist", "rid=0&order=1&size=20&pid=" + pid).get("resourceList"));
        obj.addProperty("index", index);
        obj.addProperty("isplayer", isPlayer);
        // Handing the object to onH5CallBack is the path the page's script takes, so the app
        // parses the list itself.
        page.onH5CallBack("ToPlayer", obj);
        settle();
    }

    /** What the page's ToPlayer does, without the page. */
    static void play(String pid, int index) throws Exception {
        // Builds the list as DemandAudio from the same backend call and binds the service
        // directly, skipping the web view and its activity.
        ArrayList<Audio> list = JsonUtil.fromJsonList(backend("listen/playlist", "rid=0&order=1&size=20&pid=" + pid)
                .get("resourceList").toString(), new TypeToken<ArrayList<DemandAudio>>() {
        }.getType());
        PlayerCommands.bindAndSyncPlayback(new PlayList(PlayList.PLAY_TYPE_DEMAND, list, index));
        settle();
    }

    /** From the program's detail page to the player screen playing audio index of the program. */
    static PlayerActivity openPlayer(String pid, int index) throws Exception {
        // isPlayer true makes the page start the player screen, which is then started with 1500 of
        // settling.
        toPlayer(detailPage(pid), pid, index, true);
        return AppDriver.start(AppDriver.nextStarted(), 1500);
    }

    /**
     * Replaced when a test calls device() again after destroying the first service.
     */
    private AudioPlayService service;

    @Before
    public void setUp() throws Exception {
        // Statics are reset before the service is built so no earlier test's flags reach its
        // creation.
        freshProcess();
        service = device();
    }

    /**
     * The audio the service's play list currently points at.
     */
    private Audio playing() {
        return service.getPlayer().getPlayList().getPlayAudio();
    }

    /**
     * A click followed by settling, for actions whose effects are posted or delayed.
     */
    private static void click(PlayerActivity player, int id) {
        player.findViewById(id).performClick();
        settle();
    }

    /** A tap whose work is done at once, with no time passing. */
    private static void tap(PlayerActivity player, int id) {
        player.findViewById(id).performClick();
        // idle() runs only work that is already due, so playback position does not move between
        // the tap and the assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- from a detail page to the player

    @Test
    public void detailPageToPlayerPlaysTheSignedStreamAndOpensThePlayer() throws Exception {
        // Index 1 of program 501 is audio 5012, with a stream that carries duration=200.
        toPlayer(detailPage("501"), "501", 1, true);

        assertEquals(2, service.getPlayer().getStatus());
        assertEquals(5012, playing().getId());
        String base = AppDriver.backend().baseUrl();
        // The stream URL is built from the backend base, the audio id and signed query parameters;
        // the checks cover the version, the vid, the platform pair, a 32-hex sign and the trailing
        // duration.
        assertTrue(lastStream, lastStream.startsWith(base + "audio/5012.mp3?gid="));
        assertTrue(lastStream, lastStream.contains("&pver=android_v1.0.2&"));
        assertTrue(lastStream, lastStream.contains("&vid=50121&"));
        assertTrue(lastStream, lastStream.contains("&platform=android&sourceType=fmapp&"));
        assertTrue(lastStream, lastStream.matches(".*&sign=[0-9a-f]{32}&.*&duration=200"));
        assertEquals(PlayerActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    // ---- player screen

    @Test
    public void playerShowsThePlayingAudioItsProgramAndProgress() throws Exception {
        // Index 0 of program 501 is 5011, whose stream carries 180 s.
        PlayerActivity player = openPlayer("501", 0);
        advance(10);

        assertEquals("第1集 星港", text(player, R.id.activity_player_actionBar_title));
        assertEquals("星海归途（有声版）", text(player, R.id.player_header_program_info_name));
        LinearLayout recommend = player.findViewById(R.id.player_header_recommend_container);
        assertEquals(1, recommend.getChildCount());
        assertEquals("夜读城南", ((TextView) recommend.getChildAt(0).findViewById(R.id.listen_book_name)).getText().toString());
        SeekBar seekBar = player.findViewById(R.id.player_header_seek_bar);
        // A 180-second stream gives a seek bar of 180000 ms, shown as "03:00".
        assertEquals(180000, seekBar.getMax());
        // After advancing 10 s only a lower bound is checked, since the bar is refreshed on its
        // own schedule and may lag the player.
        assertTrue(String.valueOf(seekBar.getProgress()), seekBar.getProgress() >= 9000);
        assertEquals("03:00", text(player, R.id.player_header_seek_bar_total_position));
    }

    @Test
    public void programHandedOnInAParcelKeepsItsDetailComments() throws Exception {
        // The key "param1_commemt" is spelled as the model's JSON mapping expects.
        Program program = JsonUtil.fromJson("{\"diyJson\":{\"author\":\"阿峰\",\"commentList\":"
                + "[{\"param1_commemt\":\"好听\",\"likeCount\":3}]}}", Program.class);
        Program back = throughParcel(program);
        assertEquals("阿峰", back.getDiyJson().getAuthor());
        assertEquals("好听", back.getDiyJson().getCommentList().get(0).getParam1_commemt());
        assertEquals(3, back.getDiyJson().getCommentList().get(0).getLikeCount());
    }

    /** Writes the object to a Parcel and reads it back, as an intent or saved state carries it. */
    @SuppressWarnings("unchecked")
    private static <T extends Parcelable> T throughParcel(T object) {
        Parcel parcel = Parcel.obtain();
        try {
            // Written as a Parcelable, so the class name goes into the parcel with the data.
            parcel.writeParcelable(object, 0);
            // The parcel is rewound so the read starts at the object's first byte; without this
            // the read finds nothing.
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(object.getClass().getClassLoader());
        } finally {
            // Recycled in finally so the parcel is returned even when the read throws.
            parcel.recycle();
        }
    }

    // ---- saved play list: the list outlives the service and the player restores it

    @Test
    public void savedListIsRestoredByThePlayerWhenTheServiceHasNone() throws Exception {
        // isPlayer false: the list is played in the service but no player screen opens.
        toPlayer(detailPage("501"), "501", 1, false);
        // Destroying the service leaves only the saved list, which must still show index 1 of
        // three audios.
        serviceController.destroy();
        assertEquals(1, PlayerCommands.loadPlayList().getPlayIndex());
        assertEquals(3, PlayerCommands.loadPlayList().getPlayList().size());

        // A new service with no list of its own, as after the process restarting.
        service = device();
        // A null list asks the player to find its audio; with the service empty it restores the
        // saved list and resumes 5012.
        Navigator.openPlayer(app(), null);
        PlayerActivity player = AppDriver.start(AppDriver.nextStarted(), 1500);

        assertEquals(5012, playing().getId());
        assertEquals(2, service.getPlayer().getStatus());
        assertEquals("第2集 旧船", text(player, R.id.activity_player_actionBar_title));
    }

    // ---- an empty player screen

    /** The player screen opened with nothing to play: no list in the service and none saved. */
    private static ActivityController<PlayerActivity> emptyPlayer() {
        Navigator.openPlayer(app(), null);
        // Built through its controller rather than AppDriver.start so the caller can send it a new
        // intent later.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, AppDriver.nextStarted()).setup();
        settle();
        return controller;
    }

    @Test
    public void playWithNothingLoadedKeepsTheScreen() throws Exception {
        PlayerActivity player = emptyPlayer().get();
        click(player, R.id.player_header_play_pause_icon);
        assertFalse(player.isFinishing());
        // With nothing loaded the service never gets a player, so the click leaves getPlayer()
        // null rather than starting playback.
        assertNull(service.getPlayer());
    }

    @Test
    public void aNewIntentWithNothingLoadedKeepsTheScreen() throws Exception {
        ActivityController<PlayerActivity> controller = emptyPlayer();
        // A second intent without a list must not close the screen either.
        controller.newIntent(new Intent(app(), PlayerActivity.class));
        settle();
        assertFalse(controller.get().isFinishing());
    }

    // ---- header controls

    @Test
    public void headerControlsPauseResumeSkipAndSeek() throws Exception {
        PlayerActivity player = openPlayer("501", 0);

        // The first click on the toggle moves the status to 3, the second back to 2; each click's
        // command goes through the started-service queue.
        click(player, R.id.player_header_play_pause_icon);
        deliverCommands(service);
        assertEquals(3, service.getPlayer().getStatus());
        click(player, R.id.player_header_play_pause_icon);
        deliverCommands(service);
        assertEquals(2, service.getPlayer().getStatus());

        // Next from 5011 plays 5012 and keeps the status at 2; previous returns to 5011.
        click(player, R.id.player_header_play_next_icon);
        deliverCommands(service);
        assertEquals(5012, playing().getId());
        assertEquals(2, service.getPlayer().getStatus());
        click(player, R.id.player_header_play_previous_icon);
        deliverCommands(service);
        assertEquals(5011, playing().getId());

        // onSeekTo is called directly because a seek bar drag is not simulated here.
        player.onSeekTo(9000);
        deliverCommands(service);
        assertTrue(service.getPlayer().getPlaybackPosition() >= 9000);
        // Back 15 s from about 9000 ms would go below zero, and the expected position is 0;
        // forward 15 s then lands on 15000 exactly since tap lets no time pass.
        tap(player, R.id.player_header_back_15);
        assertEquals(0, service.getPlayer().getPlaybackPosition());
        tap(player, R.id.player_header_forward_15);
        assertEquals(15000, service.getPlayer().getPlaybackPosition());
    }

    // ---- paid audio and the try-listen

    @Test
    public void paidAudioPausesAfterTheTryListenAndShowsThePayPanel() throws Exception {
        // Index 1 of program 502 is the paid audio 5022, which plays as a 120-second try-listen.
        PlayerActivity player = openPlayer("502", 1);

        assertEquals(View.VISIBLE, player.findViewById(R.id.player_header_pay_parent).getVisibility());
        assertEquals("您可以免费试听120秒", text(player, R.id.player_header_pay_title));
        assertEquals("购买本节目收听完整版", text(player, R.id.player_header_pay_content));
        // Advances to roughly 115 s of playback whatever the player reached while the screen
        // opened; e.g. at 3 s it advances 112. Playback must still be at 2 here.
        advance(115 - service.getPlayer().getPlaybackPosition() / 1000);
        deliverCommands(service);
        assertEquals(2, service.getPlayer().getStatus());
        // Four more seconds take it to the try-listen limit, where the status moves to 3 with the
        // toast.
        advance(4);
        deliverCommands(service);

        assertEquals(3, service.getPlayer().getStatus());
        assertEquals("购买后才能收听", ShadowToast.getTextOfLatestToast());
        // A stopped try-listen leaves no listen history for 5022.
        assertNull(ListenHistoryStore.findListenHistoryAudio(5022));
    }

    @Test
    public void payButtonAsksLoginThenComparesThePriceWithTheAudioCoins() throws Exception {
        PlayerActivity player = openPlayer("502", 1);
        assertEquals(app().getString(R.string.buy_and_listen), text(player, R.id.player_header_pay_buy));
        // With no user saved, the button sends the listener to LoginActivity first.
        click(player, R.id.player_header_pay_buy);
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // 100 book coins but 1 audio coin, for a 2-coin audio.
        String userId = backend("user/login", "platform=qq&openId=player-pay-test").get("userId").getAsString();
        // The audio coins alone are compared with the price: 100 book coins do not help, so the
        // button reads recharge and opens PayCoinAudioActivity.
        AppDriver.backend().setCoins(userId, 100, 1);
        logIn(userId);
        assertEquals(app().getString(R.string.go_to_recharge), text(player, R.id.player_header_pay_buy));
        click(player, R.id.player_header_pay_buy);
        assertEquals(PayCoinAudioActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // Five audio coins cover the 2-coin price, so after a new login refresh the button offers
        // to buy and opens the cart page for program 502.
        AppDriver.backend().setCoins(userId, 0, 5);
        logIn(userId);
        assertEquals(app().getString(R.string.buy_and_listen), text(player, R.id.player_header_pay_buy));
        click(player, R.id.player_header_pay_buy);
        Intent cart = AppDriver.nextStarted();
        assertEquals(WebUrls.getInstance().getListenCartUrl(502), cart.getStringExtra("URL"));

        // The cart page reports the payment; the player reloads the program's list.
        Audio before = playing();
        X5WebView page = AppDriver.start(cart, 300).findViewById(R.id.activity_web_view);
        JsonObject paid = new JsonObject();
        paid.addProperty("type", 1);
        // A PayResult of type 1 is what the cart page sends after paying.
        page.onH5CallBack("PayResult", paid);
        AppDriver.settle(1000);
        assertEquals(5022, playing().getId());
        // The id stays 5022 but the audio is a new object, showing the list was reloaded rather
        // than kept.
        assertNotSame(before, playing());
    }

    @Test
    public void paidAudioNotFirstInItsListStillPausesAfterALoginRefresh() throws Exception {
        // The page's list starts at the paid 5022, the player's reload from "0" at 5021.
        JsonObject obj = new JsonObject();
        // Starting the list at rid=5021 puts 5022 first in the page's list.
        obj.add("data", backend("listen/playlist", "rid=5021&order=1&size=20&pid=502").get("resourceList"));
        obj.addProperty("index", 0);
        obj.addProperty("isplayer", true);
        detailPage("502").onH5CallBack("ToPlayer", obj);
        settle();
        PlayerActivity player = AppDriver.start(AppDriver.nextStarted(), 1500);
        // The login refresh reloads the program from its start, where 5022 is no longer first; the
        // test checks the player still tracks 5022 and its pay panel.
        logIn(backend("user/login", "platform=qq&openId=player-refresh-test").get("userId").getAsString());

        assertEquals(5022, playing().getId());
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_header_pay_parent).getVisibility());
        // 121 s is past the 120-second try-listen, so playback must have stopped.
        advance(121);
        deliverCommands(service);
        assertEquals(3, service.getPlayer().getStatus());
    }

    @Test
    public void afterARechargeThePayPanelOffersToBuy() throws Exception {
        PlayerActivity player = openPlayer("502", 1);
        String userId = backend("user/login", "platform=qq&openId=player-recharge-test").get("userId").getAsString();
        AppDriver.backend().setCoins(userId, 0, 1);
        logIn(userId);
        assertEquals(app().getString(R.string.go_to_recharge), text(player, R.id.player_header_pay_buy));

        AppDriver.backend().setCoins(userId, 0, 5);
        // The recharge broadcast alone must make the panel fetch the new coins; no new login is
        // sent.
        app().sendBroadcast(new Intent("RECHARGE_SUCCESS"));
        AppDriver.settle(1000);
        assertEquals(app().getString(R.string.buy_and_listen), text(player, R.id.player_header_pay_buy));
    }

    /** Saves the user the way LoginActivity does and tells the app, as LoginActivity does. */
    private static void logIn(String userId) throws Exception {
        // The user info comes from the backend replacement and is saved through UserInfo as the
        // app stores it.
        JsonUtil.fromJson(backend("user/info", "uid=" + userId).toString(), UserInfo.class).saveUserInfo();
        app().sendBroadcast(new Intent("ACTION_LOGIN_SUCCESS"));
        // 1000 of settling gives the panel time to refetch coins after the broadcast.
        AppDriver.settle(1000);
    }

    // ---- share

    @Test
    public void shareOffersThePlayingAudiosPlayerPage() throws Exception {
        PlayerActivity player = openPlayer("501", 0);
        click(player, R.id.activity_player_actionBar_share);

        Fragment share = player.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        // The share fragment keeps its model in a private field, read by reflection.
        Field model = share.getClass().getDeclaredField("shareModel");
        model.setAccessible(true);
        ShareModel shared = (ShareModel) model.get(share);
        assertEquals("星海归途（有声版）", shared.title);
        // The share link is the player page for program 501 and audio 5011.
        assertEquals(WebUrls.getInstance().getListenPlayerUrl(501, 5011), shared.url);
    }

    // ---- sleep timer

    @Test
    public void sleepTimerShowsWhatIsLeftAndExitsTheApp() throws Exception {
        PlayerActivity player = openPlayer("501", 0);
        click(player, R.id.player_header_exit_timer_icon);
        // The dialog's third item sets a 15-minute timer, 15 * 60 * 1000 = 900000 ms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(15 * 60 * 1000L, SleepTimer.getInstance().getSleepTime());

        // The header's 1 s refresh may run just before a tick due at the same moment.
        advance(3);
        // After 3 s the text shows 14:57 or close to it, so only the "14:5" prefix is checked.
        assertTrue(text(player, R.id.player_header_exit_timer_text), text(player, R.id.player_header_exit_timer_text).startsWith("14:5"));
        // Letting the full 15 minutes pass starts MainActivity with APP_EXIT set.
        advance(15 * 60);
        Intent exit = AppDriver.nextStarted();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra(MainActivity.APP_EXIT, false));
    }

    @Test
    public void afterThisTrackCountsTheTrackDownAndExitsAtItsEnd() throws Exception {
        PlayerActivity player = openPlayer("501", 0);
        click(player, R.id.player_header_exit_timer_icon);
        // The second item counts down the rest of the current track instead of a fixed time.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        advance(60);
        // Seconds left in the 180-second track, e.g. 180 - 60 = 120 after a minute from the start.
        int left = 180 - service.getPlayer().getPlaybackPosition() / 1000;
        String shown = text(player, R.id.player_header_exit_timer_text);
        // The shown text is read as "mm:ss": "01:59" gives 1 * 60 + 59 = 119, which must be within
        // 1 s of the player's count.
        int shownLeft = Integer.parseInt(shown.substring(0, 2)) * 60 + Integer.parseInt(shown.substring(3));
        assertTrue(shown, Math.abs(shownLeft - left) <= 1);
        assertNull(AppDriver.nextStarted());
        // One second past the track's end starts the exit, and the list has not moved to the next
        // audio.
        advance(left + 1);
        assertTrue(AppDriver.nextStarted().getBooleanExtra(MainActivity.APP_EXIT, false));
        assertEquals(5011, playing().getId());

        click(player, R.id.player_header_exit_timer_icon);
        // The first item clears the timer, and its text is hidden after the next refresh.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        advance(2);
        assertEquals(View.GONE, player.findViewById(R.id.player_header_exit_timer_text).getVisibility());
    }

    @Test
    public void exitAtTheTimersEndStopsPlaybackAndTheNotification() throws Exception {
        PlayerActivity player = openPlayer("501", 0);
        click(player, R.id.player_header_exit_timer_icon);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // 181 s passes the end of the 180-second track, so the timer starts the exit.
        advance(181);
        // MainActivity finishes in onCreate, so Android takes it no further.
        Robolectric.buildActivity(MainActivity.class, AppDriver.nextStarted()).create();
        deliverCommands(service);

        assertEquals(0, service.getPlayer().getStatus());
        assertTrue(shadowOf(service).isForegroundStopped());
        // After the exit stops everything, a new play list still starts playback in the same
        // service.
        play("501", 0);
        assertEquals(2, service.getPlayer().getStatus());
    }

    // ---- playback service and notification

    @Test
    public void serviceRunsInTheForegroundWithANotificationThatControlsIt() throws Exception {
        toPlayer(detailPage("501"), "501", 0, false);
        // The service goes to the foreground under notification id 1331.
        assertEquals(1331, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();

        // The notification's small and big RemoteViews are inflated so their buttons can be
        // clicked; each click sends a start intent that deliverCommands then hands to the service.
        View small = notification.contentView.apply(app(), new FrameLayout(app()));
        assertEquals("第1集 星港", ((TextView) small.findViewById(R.id.title)).getText().toString());
        assertEquals("星海归途（有声版）", ((TextView) small.findViewById(R.id.tip)).getText().toString());
        small.findViewById(R.id.pause).performClick();
        deliverCommands(service);
        assertEquals(3, service.getPlayer().getStatus());
        small.findViewById(R.id.play).performClick();
        deliverCommands(service);
        assertEquals(2, service.getPlayer().getStatus());

        View big = notification.bigContentView.apply(app(), new FrameLayout(app()));
        big.findViewById(R.id.next).performClick();
        deliverCommands(service);
        assertEquals(5012, playing().getId());
        big.findViewById(R.id.pre).performClick();
        deliverCommands(service);
        assertEquals(5011, playing().getId());
        // The big view's exit button starts MainActivity with APP_EXIT set, while tapping the
        // notification body opens PlayerActivity.
        big.findViewById(R.id.exit).performClick();
        assertTrue(AppDriver.nextStarted().getBooleanExtra(MainActivity.APP_EXIT, false));
        assertEquals(PlayerActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // A stop sets the status to 0 and takes the service out of the foreground.
        PlayerCommands.sendStop();
        deliverCommands(service);
        assertEquals(0, service.getPlayer().getStatus());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void stopLetsTheCpuSleepAfterPausesAndResumes() throws Exception {
        toPlayer(detailPage("501"), "501", 0, false);
        PlayerCommands.sendTogglePlayPause();
        deliverCommands(service);
        PlayerCommands.sendTogglePlayPause();
        deliverCommands(service);
        // The wake lock is held while the player plays after a pause and resume.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        PlayerCommands.sendStop();
        deliverCommands(service);
        // Stopping must release the latest wake lock.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void streamThatNeverBuffersFallsBackToThePlayFailSound() throws Exception {
        // Any stream URL containing "audio/5013.mp3" never finishes preparing.
        stalledStream = "audio/5013.mp3";
        toPlayer(detailPage("501"), "501", 2, false);
        // Index 2 of 501 is 5013, which stays at status 1 while it waits to prepare.
        assertEquals(1, service.getPlayer().getStatus());

        // After 31 s of waiting the player drops the stalled stream: its status is 0 and
        // lastStream has moved to some other source.
        advance(31);
        assertEquals(0, service.getPlayer().getStatus());
        assertFalse(lastStream, lastStream.contains("5013"));
    }

    // ---- headset, noisy audio and audio focus

    @Test
    public void unpluggedHeadsetNoisyAudioAndLostFocusPause() throws Exception {
        toPlayer(detailPage("501"), "501", 0, false);

        // Noisy audio and a headset being pulled out both move playback to 3; plugging one in
        // resumes it at 2.
        app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        settle();
        assertEquals(3, service.getPlayer().getStatus());
        PlayerCommands.sendTogglePlayPause();
        deliverCommands(service);
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        settle();
        assertEquals(2, service.getPlayer().getStatus());
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        settle();
        assertEquals(3, service.getPlayer().getStatus());

        PlayerCommands.sendTogglePlayPause();
        deliverCommands(service);
        // The listener the service gave the last audio focus request, called directly since no
        // other app takes focus here.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app().getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // Focus changes act at once without a start command, so no deliverCommands is needed.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(3, service.getPlayer().getStatus());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(2, service.getPlayer().getStatus());
    }

    @Test
    public void resumingWhileAnotherAppKeepsTheFocusLeavesThePlayerStopped() throws Exception {
        toPlayer(detailPage("501"), "501", 0, false);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // A permanent focus loss moves playback to 3.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(3, service.getPlayer().getStatus());

        // The next focus request fails, so the toggle cannot resume and the status ends at 0.
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        PlayerCommands.sendTogglePlayPause();
        deliverCommands(service);
        assertEquals(0, service.getPlayer().getStatus());
    }

    @Test
    public void mediaKeysReachThePlayerThroughTheMediaButtonReceiver() throws Exception {
        toPlayer(detailPage("501"), "501", 0, false);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(3, service.getPlayer().getStatus());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(5012, playing().getId());
        assertEquals(2, service.getPlayer().getStatus());
    }

    /** A media key pressed on a headset, as Android hands it to the app's MediaButtonReceiver. */
    private void press(int keyCode) {
        // The receiver turns the key into a start intent for the service, which deliverCommands
        // then delivers.
        new MediaButtonReceiver().onReceive(app(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        deliverCommands(service);
    }

    // ---- listen history

    @Test
    public void listenHistoryKeepsThePositionAndPlaybackResumesThere() throws Exception {
        toPlayer(detailPage("501"), "501", 0, false);
        // About 60 s of playback is saved as history when the player pauses.
        advance(60);
        PlayerCommands.sendPause();
        deliverCommands(service);
        int saved = ListenHistoryStore.findListenHistoryAudio(5011).getListenPosition();
        // The saved position has slack of 5 s for progress that passed before the pause.
        assertTrue(String.valueOf(saved), saved >= 60000 && saved < 65000);

        PlayerCommands.sendStop();
        deliverCommands(service);
        // A null list makes the service fall back to history, resuming from at least the saved
        // position with the history toast.
        PlayerCommands.bindAndSyncPlayback((PlayList) null);
        settle();
        assertEquals(2, service.getPlayer().getStatus());
        assertTrue(service.getPlayer().getPlaybackPosition() >= saved);
        assertEquals(app().getString(R.string.listen_from_history), ShadowToast.getTextOfLatestToast());
    }

    // ---- mobile data prompt

    @Test
    public void onMobileDataWithTheTipSetTheListenerIsAskedFirst() throws Exception {
        // The tip preference and a mobile active network together make the app ask before playing
        // on mobile data.
        PreferenceUtil.getDefaultEditor().putBoolean("mobile_Play_tip", true).commit();
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        PlayerActivity player = openPlayer("501", 0);

        // The connectivity broadcast stops playback at 3 and shows the question; accepting resumes
        // playback at 2 and sets the static flag.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        deliverCommands(service);
        assertEquals(3, service.getPlayer().getStatus());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.play_open_sure_message), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, service.getPlayer().getStatus());
        assertTrue(PlayerFlags.mobilePlayAllowed);

        // With the flag cleared again, skipping to the next audio waits on the dialog: the id
        // stays 5011 until it is confirmed, then becomes 5012.
        PlayerFlags.mobilePlayAllowed = false;
        click(player, R.id.player_header_play_next_icon);
        deliverCommands(service);
        assertEquals(5011, playing().getId());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        deliverCommands(service);
        assertEquals(5012, playing().getId());
    }

    // ---- live audio

    /** Plays a one-station live list through the service and returns its stream. */
    private String playLive() {
        // The live URL carries no duration, so the stubbed player gives it 3600 s.
        String stream = AppDriver.backend().baseUrl() + "audio/live.m3u8";
        // A one-station LiveAudio built from JSON with its Android stream URL.
        LiveAudio live = JsonUtil.fromJson("{\"id\":9001,\"tvname\":\"城市之声\",\"androidstream\":\"" + stream + "\"}", LiveAudio.class);
        ArrayList<Audio> list = new ArrayList<>();
        list.add(live);
        PlayerCommands.bindAndSyncPlayback(new PlayList(PlayList.PLAY_TYPE_LIVE, list, 0));
        settle();
        return stream;
    }

    @Test
    public void liveListPlaysThroughTheSameService() throws Exception {
        String stream = playLive();

        assertEquals(2, service.getPlayer().getStatus());
        assertEquals(stream, lastStream);
        // The notification tap of a live list opens no component, unlike a demand list, which
        // opens PlayerActivity.
        assertNull(shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void liveAudioHandedOnInAParcelKeepsItsFavouriteAndImages() throws Exception {
        LiveAudio live = JsonUtil.fromJson("{\"id\":9001,\"tvname\":\"城市之声\",\"favStatus\":1,"
                + "\"favCreateTime\":1700000000,\"img100_100\":\"s.png\",\"img1164_564\":\"b.png\"}", LiveAudio.class);
        LiveAudio back = throughParcel(live);
        assertEquals("城市之声", back.getTitle());
        assertEquals(1, back.getFavStatus());
        assertEquals(1700000000L, back.getFavCreateTime());
        assertEquals("s.png", back.getImg100_100());
        assertEquals("b.png", back.getImg1164_564());
    }

    @Test
    public void demandAudioHandedOnInAParcelKeepsItsPrice() throws Exception {
        // The list price is kept as the string "10", while the sale price comes back as the number
        // 8 from the discount field.
        DemandAudio audio = JsonUtil.fromJson("{\"id\":5022,\"isFree\":\"2\",\"resourcePrice\":\"10\","
                + "\"resourceDiscountPrice\":\"8\"}", DemandAudio.class);
        DemandAudio back = throughParcel(audio);
        assertEquals("10", back.getResourcePrice());
        assertEquals(8f, back.getSaleResourcePrice(), 0f);
    }

    @Test
    public void aLivePlayerScreenTakesARecharge() throws Exception {
        playLive();
        Navigator.openPlayer(app(), null);
        PlayerActivity player = AppDriver.start(AppDriver.nextStarted(), 1500);

        // The recharge broadcast reaches a live player screen too; it must not close the screen or
        // change the station.
        app().sendBroadcast(new Intent("RECHARGE_SUCCESS"));
        settle();
        assertFalse(player.isFinishing());
        assertEquals(9001, playing().getId());
    }
}
