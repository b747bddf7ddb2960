/*
 * Walks coin buying from the book and audio account screens through the package grid, the channel
 * dialog and RechargeActivity, to WeChat's answer and the balance the server then reports. The
 * helpers chain in that order. account starts a screen, packages taps its pay button, choose taps
 * a grid item and returns the dialog, and recharge taps a channel and builds RechargeActivity from
 * the intent that was started. Each test logs in a new user first. AppDriver's backend sets
 * balances, reports order ids and marks orders paid, and the Network rule lets one test cut the
 * connection. The last test follows a cart page's PayResult through the JavaScript bridge to the
 * list the player holds.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.app;
import static com.fennorex.fmylts.AppDriver.broadcastActions;
import static com.fennorex.fmylts.AppDriver.click;
import static com.fennorex.fmylts.AppDriver.logInNewUser;
import static com.fennorex.fmylts.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.mediaplayer.AudioPlayService;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.http.ResponsePlayList;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.ui.activity.AudioAccountActivity;
import com.fennorex.fmylts.ui.activity.BookAccountActivity;
import com.fennorex.fmylts.ui.activity.PayCoinBookActivity;
import com.fennorex.fmylts.ui.activity.RechargeActivity;
import com.fennorex.fmylts.ui.activity.WebViewActivity;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tbs.WebViewJavascriptBridge;
import com.tencent.tbs.X5WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Must be public for JUnit to apply it around each test; off() cuts server calls for the rest
     * of that test.
     */
    @Rule
    public final AppDriver.Network network = new AppDriver.Network();

    /**
     * Reads the user back from the server, blocking on the first item, so balances come from the
     * backend rather than the local copy.
     */
    private static UserInfo onServer(UserInfo user) {
        return ApiManager.getInstance().getUserInfo(user.getUserId()).toBlocking().first().getData();
    }

    /** The screen the app asks for, started as Android would start it. */
    private static <T extends Activity> T next(long settleMillis) throws Exception {
        // T is inferred at the call site, so a different screen than expected fails with a
        // ClassCastException at the caller.
        return AppDriver.start(AppDriver.nextStarted(), settleMillis);
    }

    /** The coin account screen, as the "me" tab opens it. */
    private static Activity account(boolean book) throws Exception {
        // true opens BookAccountActivity, false AudioAccountActivity; both use the account_* ids
        // below.
        return AppDriver.start(new Intent(app(), book ? BookAccountActivity.class : AudioAccountActivity.class), 1000);
    }

    /** The package list, as the account screen's pay button opens it. */
    private static FragmentActivity packages(boolean book) throws Exception {
        click(account(book), R.id.account_pay);
        return next(1000);
    }

    /** The channel choice a package opens. */
    private static DialogFragment choose(FragmentActivity packages, int position) {
        GridView grid = packages.findViewById(R.id.account_gridView);
        // performItemClick needs a view, so a fresh one is built for the same position, with id 0.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        AppDriver.settle(300);
        // Null if the tap showed no dialog under this tag.
        return (DialogFragment) packages.getSupportFragmentManager().findFragmentByTag("RechargeSelectFragment");
    }

    /** From the package at position through the channel to the recharge screen, left to settle. */
    private static ActivityController<RechargeActivity> recharge(boolean book, int position, int channel) throws Exception {
        click(choose(packages(book), position).getDialog().findViewById(channel));
        // Built through a controller so a test can later pause, stop and destroy the screen.
        ActivityController<RechargeActivity> controller =
                Robolectric.buildActivity(RechargeActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.settle(1500);
        return controller;
    }

    /** WeChat's part: it opens WXPayEntryActivity, whose SDK hands on the payment's outcome. */
    private static void weChatAnswers(int errCode) {
        // onResp must finish the entry activity for both codes used here; the 300 ms settle then
        // lets the outcome reach the recharge screen.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        AppDriver.settle(300);
    }

    @Test
    public void bookAccountShowsTheServersBalanceAndLeadsToPayAndRecords() throws Exception {
        UserInfo user = logInNewUser("13960000611");
        // 250 book coins and 3 audio coins; the book screen shows the first as "250".
        AppDriver.backend().setCoins(user.getUserId(), 250, 3);
        Activity account = account(true);
        assertEquals("250", text(account, R.id.account_balance));

        click(account, R.id.account_pay);
        assertEquals(PayCoinBookActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        click(account, R.id.account_record_buy);
        Intent orders = AppDriver.nextStarted();
        assertEquals(WebViewActivity.class.getName(), orders.getComponent().getClassName());
        // Records open web views whose URLs end in the book order and recharge pages.
        assertTrue(orders.getStringExtra("URL").endsWith("page/read/myorder.html"));
        click(account, R.id.account_record_pay);
        assertTrue(AppDriver.nextStarted().getStringExtra("URL").endsWith("page/read/recharge.html"));
    }

    @Test
    public void audioAccountShowsTheServersBalanceAndLeadsToPayAndRecords() throws Exception {
        UserInfo user = logInNewUser("13960000612");
        AppDriver.backend().setCoins(user.getUserId(), 250, 3);
        Activity account = account(false);
        // Same balances, but the audio screen shows the third argument with one decimal: 3 becomes
        // "3.0".
        assertEquals("3.0", text(account, R.id.account_balance));

        click(account, R.id.account_pay);
        assertEquals(com.fennorex.fmylts.ui.activity.PayCoinAudioActivity.class.getName(),
                AppDriver.nextStarted().getComponent().getClassName());
        click(account, R.id.account_record_buy);
        assertTrue(AppDriver.nextStarted().getStringExtra("URL").endsWith("page/listen/myorder.html"));
        click(account, R.id.account_record_pay);
        assertTrue(AppDriver.nextStarted().getStringExtra("URL").endsWith("page/listen/recharge.html"));
    }

    @Test
    public void bookPackagesComeFromTheServerAndOpenTheChannelChoice() throws Exception {
        logInNewUser("13960000613");
        FragmentActivity screen = packages(true);
        // The rate is filled into the coin_book_exchange format; the book rate is 100 coins per
        // yuan.
        assertEquals(screen.getString(R.string.coin_book_exchange, "1元=100书币"),
                text(screen, R.id.account_coin_book_exchange));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.account_activity_img).getVisibility());
        GridView grid = screen.findViewById(R.id.account_gridView);
        // Four packages; position 1 costs 30 yuan for 3000 coins (30 × 100) and shows 300 bonus
        // coins.
        assertEquals(4, grid.getAdapter().getCount());
        View thirty = grid.getAdapter().getView(1, null, grid);
        assertEquals("3000", text(thirty, R.id.pay_item_account));
        assertEquals("¥30", text(thirty, R.id.pay_item_pay_btn));
        assertEquals("赠送300书币", text(thirty, R.id.pay_item_activity));

        DialogFragment choice = choose(screen, 1);
        assertTrue(choice.getDialog().isShowing());
        click(choice.getDialog().findViewById(R.id.recharge_select_wechat));
        Intent recharge = AppDriver.nextStarted();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // Amount in yuan, channel and coin type travel as int extras; the -1 defaults make a
        // missing extra fail.
        assertEquals(30, recharge.getIntExtra(RechargeActivity.RECHARGE_MONEY_KEY, -1));
        assertEquals(RechargeActivity.WECHAT_PAY, recharge.getIntExtra(RechargeActivity.RECHARGE_TYPE_KEY, -1));
        assertEquals(RechargeActivity.BOOK_COIN, recharge.getIntExtra(RechargeActivity.RECHARGE_COIN_TYPE_KEY, -1));

        // A finished recharge closes the package screen.
        app().sendBroadcast(new Intent("ACTION_PAY_SUCCESS"));
        // Once the ACTION_PAY_SUCCESS broadcast is settled, the package screen must be finishing.
        AppDriver.settle(300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void audioPackagesAreCoinForYuanAndAlipayIsTheOtherChannel() throws Exception {
        logInNewUser("13960000614");
        FragmentActivity screen = packages(false);
        // The audio rate is one coin per yuan, so position 2 is 50 coins; its bonus label is
        // INVISIBLE, keeping its space in the row.
        assertEquals(screen.getString(R.string.coin_book_exchange, "1元=1听币"),
                text(screen, R.id.account_coin_book_exchange));
        assertEquals(View.GONE, screen.findViewById(R.id.account_activity_img).getVisibility());
        GridView grid = screen.findViewById(R.id.account_gridView);
        View fifty = grid.getAdapter().getView(2, null, grid);
        assertEquals("50", text(fifty, R.id.pay_item_account));
        assertEquals(View.INVISIBLE, fifty.findViewById(R.id.pay_item_activity).getVisibility());

        DialogFragment choice = choose(screen, 2);
        click(choice.getDialog().findViewById(R.id.recharge_select_ali));
        Intent recharge = AppDriver.nextStarted();
        assertEquals(50, recharge.getIntExtra(RechargeActivity.RECHARGE_MONEY_KEY, -1));
        assertEquals(RechargeActivity.ALI_PAY, recharge.getIntExtra(RechargeActivity.RECHARGE_TYPE_KEY, -1));
        assertEquals(RechargeActivity.AUDIO_COIN, recharge.getIntExtra(RechargeActivity.RECHARGE_COIN_TYPE_KEY, -1));
        // Choosing a channel removes the dialog.
        assertFalse(choice.isAdded());
    }

    @Test
    public void weChatPaymentEndsInSuccessOnceTheServerReportsTheOrderPaid() throws Exception {
        UserInfo user = logInNewUser("13960000615");
        // Package 0 by WeChat; the screen shows the paying text, and the backend already holds an
        // order for this user.
        RechargeActivity pay = recharge(true, 0, R.id.recharge_select_wechat).get();
        assertEquals(pay.getString(R.string.recharge), text(pay, R.id.action_bar_title));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.paying_text).getVisibility());
        String orderId = AppDriver.backend().lastOrderId(user.getUserId());
        assertNotNull(orderId);

        // The order is marked paid before WeChat answers, so the status check after ERR_OK finds
        // it paid.
        AppDriver.backend().markPaid(orderId);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        AppDriver.settle(2000);
        assertEquals(pay.getString(R.string.recharge_success), text(pay, R.id.action_bar_title));
        assertEquals(pay.getString(R.string.recharge_success_info), text(pay, R.id.pay_answer_info_text));
        assertTrue(broadcastActions().contains("ACTION_PAY_SUCCESS"));
        assertTrue(broadcastActions().contains("RECHARGE_SUCCESS"));
        // Package 0 leaves 600 book coins on the server.
        assertEquals(600, onServer(user).getBookBalance());
    }

    @Test
    public void ordersTheServerDoesNotReportPaidEndInFailure() throws Exception {
        UserInfo user = logInNewUser("13960000616");

        // WeChat says paid but the server never does: four status polls, then the failure view.
        ActivityController<RechargeActivity> unpaid = recharge(false, 0, R.id.recharge_select_wechat);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // The 5000 ms settle must outlast all the status polls before the failure title is
        // checked.
        AppDriver.settle(5000);
        assertEquals(unpaid.get().getString(R.string.recharge_failure), text(unpaid.get(), R.id.action_bar_title));
        unpaid.pause().stop().destroy();

        // WeChat reports the payment failed.
        ActivityController<RechargeActivity> failed = recharge(true, 0, R.id.recharge_select_wechat);
        // An error code from WeChat shows the failure text after only weChatAnswers' own 300 ms
        // settle.
        weChatAnswers(BaseResp.ErrCode.ERR_COMM);
        assertEquals(failed.get().getString(R.string.recharge_failure_info), text(failed.get(), R.id.pay_answer_info_text));
        failed.pause().stop().destroy();

        // Neither attempt broadcasts success and both balances stay 0; the audio balance uses the
        // delta form of assertEquals, so it is a floating value.
        assertFalse(broadcastActions().contains("ACTION_PAY_SUCCESS"));
        assertEquals(0, onServer(user).getBookBalance());
        assertEquals(0, onServer(user).getAudioBalance(), 0);
    }

    @Test
    public void aRechargeThatCannotReachTheServerEndsInFailure() throws Exception {
        logInNewUser("13960000617");
        click(choose(packages(true), 0).getDialog().findViewById(R.id.recharge_select_wechat));
        // The connection is cut after the channel tap but before RechargeActivity starts, so its
        // server calls fail and it shows the failure title and text.
        network.off();
        RechargeActivity pay = AppDriver.start(AppDriver.nextStarted(), 1500);
        assertEquals(pay.getString(R.string.recharge_failure), text(pay, R.id.action_bar_title));
        assertEquals(pay.getString(R.string.recharge_failure_info), text(pay, R.id.pay_answer_info_text));
    }

    /** What a page does: window.WebViewJavascriptBridge.H5CallBack(json). */
    private static void pageCalls(X5WebView page, String json) {
        // The interface is looked up on the shadow of the underlying WebView and called directly,
        // then the app is given 1000 ms.
        WebView view = (WebView) page.getView();
        ((WebViewJavascriptBridge) shadowOf(view).getJavascriptInterface("WebViewJavascriptBridge")).H5CallBack(json);
        AppDriver.settle(1000);
    }

    @Test
    public void cartPagesPayResultMakesTheFloatBallReloadThePlayingList() throws Exception {
        // The device's part: the one playback service binds reach, playing streams of ten minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Binds aimed at AudioPlayService reach this instance, whose player the assertions below
        // read.
        AudioPlayService service = Robolectric.setupService(AudioPlayService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), AudioPlayService.class), service.onBind(null));
        // The app's start (its welcome screen) starts the float ball.
        AppDriver.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()), 300);

        // A program's detail page starts playback without the player screen.
        Navigator.openTransparentWebView(app(), WebUrls.getInstance().getListenDetailUrl("501"));
        X5WebView detail = next(300).findViewById(R.id.activity_web_view);
        ResponsePlayList list = ApiManager.getInstance().getPlayList("0", "1", "501", 20).toBlocking().first().getData();
        // Index 0 with isplayer false: the first resource plays and no player screen opens.
        pageCalls(detail, "{\"action\":\"ToPlayer\",\"obj\":{\"index\":0,\"isplayer\":false,\"data\":"
                + new Gson().toJson(list.getResourceList()) + "}}");
        // The playing Audio object is kept so that identity can be compared after the reload.
        Audio before = service.getPlayer().getPlayList().getPlayAudio();
        assertEquals(list.getResourceList().get(0).getId(), before.getId());

        // The cart page reports the program bought; the float ball reloads the list it plays.
        Navigator.openWebView(app(), WebUrls.getInstance().getListenCartUrl(501));
        X5WebView cart = next(300).findViewById(R.id.activity_web_view);
        // PayResult type 1 must broadcast PROGRAM_PAY_SUCCESS. The list is then reloaded, giving a
        // new Audio object with the same id.
        pageCalls(cart, "{\"action\":\"PayResult\",\"obj\":{\"type\":1}}");
        assertTrue(broadcastActions().contains("PROGRAM_PAY_SUCCESS"));
        Audio after = service.getPlayer().getPlayList().getPlayAudio();
        assertNotSame(before, after);
        assertEquals(before.getId(), after.getId());
    }
}
