/*
 * Covers several features outside listening and paying: the book share sheet and its survival
 * across recreation, WeChat messages reaching WXEntryActivity, and analytics lines logged under
 * the MobclickAgent tag. It also covers the crash handler's log file and listen history kept in
 * the app's SQLite database. Screens are driven through Robolectric controllers or AppDriver,
 * toasts are read through ShadowToast, and tables are queried with DemandAudioDao.rawQuery. The
 * database helpers close the database after every query. The Umeng and crash tests restore the
 * process-wide switches they change in finally blocks.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.app;
import static com.fennorex.fmylts.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.google.gson.Gson;
import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.db.DatabaseManager;
import com.fennorex.fmylts.db.DemandAudioDao;
import com.fennorex.fmylts.db.ListenHistoryStore;
import com.fennorex.fmylts.mediaplayer.AudioPlayService;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.ResponsePlayList;
import com.fennorex.fmylts.ui.activity.BookDetailsActivity;
import com.fennorex.fmylts.ui.activity.LoginActivity;
import com.fennorex.fmylts.ui.activity.PayCoinAudioActivity;
import com.fennorex.fmylts.ui.activity.PlayerActivity;
import com.fennorex.fmylts.ui.activity.WelcomeActivity;
import com.fennorex.fmylts.util.CrashHandler;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.wxapi.WXEntryActivity;
import com.tencent.tbs.WebViewJavascriptBridge;
import com.tencent.tbs.X5WebView;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {

    /**
     * Finds the sheet by tag; null means it has been dismissed, which the tests use as proof that
     * it closed.
     */
    private static DialogFragment shareSheet(BookDetailsActivity details) {
        return (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("ShareFragment");
    }

    @Test
    public void everyShareTargetReachesShareSdkWhichReportsTheMissingClient() throws Exception {
        // Book 1001, settled 1500 ms so the details screen is ready before its share button is
        // tapped.
        BookDetailsActivity details = AppDriver.start(
                new Intent(app(), BookDetailsActivity.class).putExtra(BookDetailsActivity.BOOK_ID, "1001"), 1500);
        // Each target gets its own round of opening the sheet, because the sheet closes after
        // every choice.
        int[] targets = {R.id.share_wechat, R.id.share_wechat_friends, R.id.share_qq, R.id.share_sina, R.id.share_qzone};
        for (int target : targets) {
            // Resetting each round means the latest toast can only come from this target.
            ShadowToast.reset();
            click(details.findViewById(R.id.book_details_share));
            click(shareSheet(details).getDialog().findViewById(target));
            // Every target ends in the share_error toast, and the sheet is gone afterwards.
            assertEquals(details.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
            assertNull(shareSheet(details));
        }

        // Cancel closes the sheet and shares nothing.
        ShadowToast.reset();
        click(details.findViewById(R.id.book_details_share));
        click(shareSheet(details).getDialog().findViewById(R.id.share_cancel));
        assertNull(shareSheet(details));
        // Cancel leaves the toast count at zero after the reset.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aShareSheetRecreatedWithItsScreenStillShares() throws Exception {
        // Built through a controller rather than AppDriver.start so the test can call recreate
        // while the sheet is showing.
        ActivityController<BookDetailsActivity> controller = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent(app(), BookDetailsActivity.class).putExtra(BookDetailsActivity.BOOK_ID, "1001")).setup();
        AppDriver.settle(1500);
        click(controller.get().findViewById(R.id.book_details_share));
        // The sheet is found again by the same tag on the recreated activity and must still lead
        // to the share error toast.
        controller.recreate();
        AppDriver.settle(1500);

        BookDetailsActivity details = controller.get();
        click(shareSheet(details).getDialog().findViewById(R.id.share_qq));
        assertEquals(details.getString(R.string.share_error), ShadowToast.getTextOfLatestToast());
        assertNull(shareSheet(details));
    }

    @Test
    public void weChatMessageRelaunchesTheAppAndShowsItsExtInfo() throws Exception {
        // setup brings the entry activity to resumed before its callbacks are called directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // ShareSDK's handler hands the activity a message from WeChat.
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "一路听书：星海归途";
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = extend;

        // A get-message request must start the welcome screen; a show-message request toasts the
        // extInfo of the WXAppExtendObject.
        entry.onGetMessageFromWXReq(message);
        assertEquals(WelcomeActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        entry.onShowMessageFromWXReq(message);
        assertEquals("一路听书：星海归途", ShadowToast.getTextOfLatestToast());

        // A message without the app's object shows nothing.
        ShadowToast.reset();
        // An empty WXMediaMessage has no media object, and no toast may follow.
        entry.onShowMessageFromWXReq(new WXMediaMessage());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Gathers the messages logged under the MobclickAgent tag, so tests can check for exact lines
     * such as "resume LoginActivity".
     */
    private static List<String> umengLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void pagesAndEventsReachUmeng() throws Exception {
        // Umeng's own switch for its log, where the plain stand-in shows what it would send.
        UMConfigure.setLogEnabled(true);
        try {
            // setup resumes the login screen and pause pauses it, which must give one resume and
            // one pause line named after the activity.
            ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
            login.pause();
            assertTrue(umengLog().contains("resume LoginActivity"));
            assertTrue(umengLog().contains("pause LoginActivity"));

            // The device's part: one playback service, streams of ten minutes.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
            // Robolectric hands this service's binder to any bind aimed at AudioPlayService, so
            // the app's binding reaches this instance; its streams last 600000 ms.
            AudioPlayService service = Robolectric.setupService(AudioPlayService.class);
            shadowOf(app()).setComponentNameAndServiceForBindService(
                    new ComponentName(app(), AudioPlayService.class), service.onBind(null));

            // Headphones pulled out while the service runs.
            app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
            // The headset broadcast with state 0 must reach the running service within 300 ms and
            // be logged as the Play_error event.
            AppDriver.settle(300);
            assertTrue(umengLog().contains("event Play_error 耳机拔掉自动暂停"));

            // A listener short of audio coins takes the player's recharge offer (analytics.Analytics).
            String phone = "13960000631";
            ApiManager api = ApiManager.getInstance();
            // The code request (type 3) must come before register, which reads the code the
            // backend last issued for this phone.
            api.getVerifyCode(phone, 3).toBlocking().first();
            UserInfo user = api.register("", "mobile", phone, "", "", phone, AppDriver.backend().lastCode(phone))
                    .toBlocking().first().getData();
            // As PayTest's balance checks show, the second argument sets book coins and the third
            // audio coins. One audio coin is below the 2.0 price that ListenTest reads for row 1
            // of program 502, the row opened below.
            AppDriver.backend().setCoins(user.getUserId(), 0, 1);
            // The server's copy of the user, with its balances, is saved on the device before the
            // detail page opens.
            api.getUserInfo(user.getUserId()).toBlocking().first().getData().saveUserInfo();
            Navigator.openTransparentWebView(app(), WebUrls.getInstance().getListenDetailUrl("502"));
            X5WebView detail = AppDriver.start(AppDriver.nextStarted(), 300).findViewById(R.id.activity_web_view);
            // The same play list is fetched and serialized into a ToPlayer call with index 1 and
            // isplayer true, after which the app starts the player screen.
            ResponsePlayList list = api.getPlayList("0", "1", "502", 20).toBlocking().first().getData();
            WebView page = (WebView) detail.getView();
            ((WebViewJavascriptBridge) shadowOf(page).getJavascriptInterface("WebViewJavascriptBridge")).H5CallBack(
                    "{\"action\":\"ToPlayer\",\"obj\":{\"index\":1,\"isplayer\":true,\"data\":"
                            + new Gson().toJson(list.getResourceList()) + "}}");
            AppDriver.settle(300);
            PlayerActivity player = AppDriver.start(AppDriver.nextStarted(), 1500);
            // Buying from the player header must start the audio-coin pay screen and log the
            // NowplayingPopup_Recharge event.
            click(player.findViewById(R.id.player_header_pay_buy));
            assertEquals(PayCoinAudioActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
            assertTrue(umengLog().contains("event NowplayingPopup_Recharge"));
        } finally {
            // Turned off even when an assertion fails, so later tests log nothing extra.
            UMConfigure.setLogEnabled(false);
        }
    }

    @Test
    public void crashOnAnyThreadWritesItsLineThroughCrashLogger() throws Exception {
        // CrashHandler must already be the default handler before init is called here.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The platform's own handler, which on a device ends the process; here it ends the thread.
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // The replacement records what reaches it and throws ThreadDeath, which the JVM ignores
        // when it escapes an uncaught-exception handler, so the worker ends quietly.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            handedOn.set(e);
            throw new ThreadDeath();
        });
        try {
            // init runs after the replacement is set, so the crash passed on is expected to reach
            // that replacement.
            CrashHandler.getInstance().init(app());
            IllegalArgumentException crash = new IllegalArgumentException("no chapter 99");
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            // join waits at most ten seconds; the file read below relies on the handler having
            // finished within that time.
            worker.join(10000);

            assertSame(crash, handedOn.get());
            // The log must start with "crash : ", a yyyy-MM-dd-HH-mm-ss stamp, the literal
            // ":null:1:", then the exception's toString and a newline; (?s) lets the trailing .*
            // span further lines.
            String log = new String(Files.readAllBytes(new File(app().getFilesDir(), "crash.log").toPath()),
                    StandardCharsets.UTF_8);
            assertTrue(log, log.matches("(?s)crash : \\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d:null:1:"
                    + "java.lang.IllegalArgumentException: no chapter 99\n.*"));
        } finally {
            // The saved handler is put back even when an assertion fails, since the default
            // handler is shared by every thread.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static Set<String> tables() {
        Set<String> names = new HashSet<>();
        // Table names come from sqlite_master; the cursor is closed before the database is.
        Cursor cursor = DemandAudioDao.rawQuery("select name from sqlite_master where type = ?", new String[]{"table"});
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return names;
    }

    /**
     * Counting rows per audio id shows duplicates, which findListenHistoryAudio alone would not
     * reveal.
     */
    private static int historyRows(int audioId) {
        Cursor cursor = DemandAudioDao.rawQuery("select count(*) from table_user_listen_history where audioid = ?",
                new String[]{String.valueOf(audioId)});
        cursor.moveToFirst();
        int rows = cursor.getInt(0);
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return rows;
    }

    @Test
    public void listenHistoryIsKeptInTheDatabaseAndFoundAgain() throws Exception {
        // containsAll passes if other tables also exist; only these fourteen must be present.
        assertTrue(tables().containsAll(java.util.Arrays.asList("table_ifeng_stat", "table_program",
                "table_user_favorite", "table_user_subscribe", "table_user_listen_history",
                "table_user_publish_program", "table_user_publish_audio", "table_demand_audio", "table_live_audio",
                "table_user_live_favorite", "table_search_record", "table_user_comment",
                "table_program_update_audio", "table_user_live_history")));

        // Audio 5011 comes from the server; its duration and position are set locally to 600000
        // and 42000 ms before saving.
        DemandAudio audio = ApiManager.getInstance().getResourceDetails("5011").toBlocking().first().getData();
        audio.setDuration(600000);
        audio.setListenPosition(42000);
        audio.addToListenHistory();
        DemandAudio found = ListenHistoryStore.findListenHistoryAudio(5011);
        assertEquals(audio.getTitle(), found.getTitle());
        assertEquals(audio.getAudiolist().get(0).getFilePath(), found.getAudiolist().get(0).getFilePath());
        assertEquals(42000, found.getListenPosition());
        assertEquals(600000, found.getDuration());

        // Listening on moves the saved position; the audio keeps one history row.
        audio.setListenPosition(90000);
        audio.addToListenHistory();
        assertEquals(90000, ListenHistoryStore.findListenHistoryAudio(5011).getListenPosition());
        // After a second save at 90000 ms, there is still one row for the audio, so saving updates
        // the existing row instead of adding another.
        assertEquals(1, historyRows(5011));

        // A paid audio not bought stays out of the history.
        DemandAudio paid = ApiManager.getInstance().getResourceDetails("5022").toBlocking().first().getData();
        // Audio 5022 is saved the same way, but no row and no found audio may result.
        paid.addToListenHistory();
        assertNull(ListenHistoryStore.findListenHistoryAudio(5022));
        assertEquals(0, historyRows(5022));
    }

    @Test
    public void listenHistoryKeepsTheRegularPriceBesideADiscount() throws Exception {
        DemandAudio audio = ApiManager.getInstance().getResourceDetails("5011").toBlocking().first().getData();
        // Regular price 10 and discount 8 are set; the stored price must read 10, not the
        // discount.
        audio.setResourcePrice("10");
        audio.setResourceDiscountPrice("8");
        audio.addToListenHistory();
        assertEquals("10", ListenHistoryStore.findListenHistoryAudio(5011).getResourcePrice());

        // Saving again updates the row with the price as it is now.
        audio.setResourcePrice("12");
        // A later save at 12 replaces the stored 10.
        audio.addToListenHistory();
        assertEquals("12", ListenHistoryStore.findListenHistoryAudio(5011).getResourcePrice());
    }
}
