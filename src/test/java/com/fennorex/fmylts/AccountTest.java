/*
 * Drives the account flows end to end under Robolectric: phone login with an SMS code, rejected
 * input, third-party sign-in without the client app, binding a phone to an account that lacks one,
 * the me tab for logged-in and logged-out people, logout and feedback. Every step goes through
 * AppDriver, which clicks real views, runs the main looper long enough for backend replies to
 * land, and picks up the intents the app starts. The tests count on the backend's seeded account
 * 10001 carrying SEEDED_PHONE, and use separate numbers for the other flows.
 */
package com.fennorex.fmylts;

import static com.fennorex.fmylts.AppDriver.app;
import static com.fennorex.fmylts.AppDriver.broadcastActions;
import static com.fennorex.fmylts.AppDriver.click;
import static com.fennorex.fmylts.AppDriver.logIn;
import static com.fennorex.fmylts.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.ui.activity.AudioAccountActivity;
import com.fennorex.fmylts.ui.activity.BindingActivity;
import com.fennorex.fmylts.ui.activity.BookAccountActivity;
import com.fennorex.fmylts.ui.activity.LoginActivity;
import com.fennorex.fmylts.ui.activity.WebViewActivity;
import com.fennorex.fmylts.util.FileUtil;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Must stay paired with account 10001 on the backend. The login test expects this number to
     * log in as 10001, and the feedback test expects 10001's mobile to equal it.
     */
    private static final String SEEDED_PHONE = "13800000001";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static TextView meTab(Activity home) {
        // The me tab is the fourth child, index 3, of the bottom tab bar. Its label is go_login
        // while logged out and owner once logged in.
        return (TextView) ((android.view.ViewGroup) home.findViewById(R.id.main_tab_view)).getChildAt(3);
    }

    /** The home screen with the "me" tab chosen. */
    private static Activity openMeTab() throws Exception {
        Activity home = AppDriver.launchHome();
        click(meTab(home));
        AppDriver.settle(1000);
        return home;
    }

    @Test
    public void smsLoginFromTheMeTabSavesTheUserAndRelabelsTheTab() throws Exception {
        Activity home = openMeTab();
        assertEquals(home.getString(R.string.go_login), meTab(home).getText().toString());
        click(home, R.id.fragment_owner_user_name);
        // Tapping the name while logged out starts the login screen; nextStarted yields that
        // intent, and start builds the activity from it.
        LoginActivity login = AppDriver.start(AppDriver.nextStarted(), 300);

        type(login, R.id.login_phone, SEEDED_PHONE);
        click(login, R.id.login_send_verify_code);
        AppDriver.settle(1000);
        // The backend records the last code sent to each number; null here would mean the request
        // never reached it.
        String code = AppDriver.backend().lastCode(SEEDED_PHONE);
        assertNotNull(code);
        // Once a code is sent, the button is disabled and shows a seconds-to-resend countdown.
        assertFalse(login.findViewById(R.id.login_send_verify_code).isEnabled());
        assertTrue(text(login, R.id.login_send_verify_code).endsWith("秒后重发"));

        // The code's SMS lands in the phone's SMS store; the watcher fills it in.
        RoboCursor sms = new RoboCursor();
        sms.setColumnNames(Arrays.asList("_id", "date", "body"));
        sms.setResults(new Object[][]{{"7", String.valueOf(System.currentTimeMillis()), "【一路听书】验证码" + code + "，一分钟内有效"}});
        Uri smsStore = Uri.parse("content://sms/");
        shadowOf(app().getContentResolver()).setCursor(smsStore, sms);
        app().getContentResolver().notifyChange(smsStore, null);
        AppDriver.settle(300);
        assertEquals(code, text(login, R.id.login_verify_code_edit));

        click(login, R.id.login_login_btn);
        AppDriver.settle(1500);
        assertEquals("10001", UserManager.getUserId());
        assertEquals(SEEDED_PHONE, UserManager.getCurrentUser().getMobile());
        assertTrue(broadcastActions().contains("ACTION_LOGIN_SUCCESS"));
        assertTrue(login.isFinishing());
        assertEquals(home.getString(R.string.owner), meTab(home).getText().toString());
    }

    @Test
    public void loginRefusesAMissingOrBadNumberAndAWrongCode() throws Exception {
        LoginActivity login = AppDriver.start(new Intent(app(), LoginActivity.class), 300);
        TextView send = login.findViewById(R.id.login_send_verify_code);

        click(send);
        assertEquals(login.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
        // Ten digits is one short of a mobile number. It is turned away before any request, so no
        // code is recorded and the button stays enabled.
        type(login, R.id.login_phone, "1380000000");
        click(send);
        assertEquals(login.getString(R.string.phone_is_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        assertNull(AppDriver.backend().lastCode("1380000000"));

        // The login button waits for both fields.
        String phone = "13960000601";
        type(login, R.id.login_phone, phone);
        // With the phone filled but the code empty, the login button stays disabled.
        assertFalse(login.findViewById(R.id.login_login_btn).isEnabled());
        click(send);
        AppDriver.settle(1000);
        String code = AppDriver.backend().lastCode(phone);
        // Picks a six-digit code that can never equal the real one: 111111 if the backend happened
        // to send 000000, else 000000.
        type(login, R.id.login_verify_code_edit, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_login_btn);
        AppDriver.settle(1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code saves no user and leaves the login screen open for another try.
        assertFalse(UserManager.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void qqAndWeChatSignInReportTheMissingClient() throws Exception {
        LoginActivity login = AppDriver.start(new Intent(app(), LoginActivity.class), 300);
        click(login, R.id.login_by_qq);
        // With neither client app present under Robolectric, each attempt fails at once, and the
        // toast fills the login_error format with the reason.
        assertEquals(login.getString(R.string.login_error, "QQ client not installed"), ShadowToast.getTextOfLatestToast());
        click(login, R.id.login_by_wechat);
        assertEquals(login.getString(R.string.login_error, "Wechat client not installed"), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anAccountWithoutMobileBindsAPhoneThenCountsAsLoggedIn() throws Exception {
        LoginActivity login = AppDriver.start(new Intent(app(), LoginActivity.class), 300);
        // The server's answer to a QQ sign-in (the stand-in cannot sign in), as RegisterPresenter hands it on.
        UserInfo qqUser = ApiManager.getInstance().register("QQ书友", "qq", "openid-w6", "token", "{}", "", "")
                .toBlocking().first().getData();
        // With no mobile, onRegisterSuccess neither saves the user nor stays open; it finishes and
        // starts the binding screen instead.
        assertNull(qqUser.getMobile());
        login.onRegisterSuccess(qqUser);
        assertFalse(UserManager.isLoggedIn());
        assertTrue(login.isFinishing());

        BindingActivity binding = AppDriver.start(AppDriver.nextStarted(), 300);
        // The bind button waits, like the login button, for a phone and a code.
        assertFalse(binding.findViewById(R.id.binding_phone_login_b_login).isEnabled());
        String phone = "13960000602";
        type(binding, R.id.binding_phone_login_phone, phone);
        click(binding, R.id.binding_phone_login_send_verify_code);
        AppDriver.settle(1000);
        type(binding, R.id.binding_phone_login_verify_code_edit, AppDriver.backend().lastCode(phone));

        // The agree box starts checked. This first click clears it, so the bind attempt is refused
        // with a toast; the later click checks it again.
        click(binding, R.id.binding_phone_agree);
        click(binding, R.id.binding_phone_login_b_login);
        assertEquals(binding.getString(R.string.please_agree_terms_of_service), ShadowToast.getTextOfLatestToast());
        click(binding, R.id.binding_phone_service_text);
        // The terms link opens WebViewActivity with the getTermsOfService string as its URL extra.
        Intent terms = AppDriver.nextStarted();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(binding.getString(R.string.getTermsOfService), terms.getStringExtra("URL"));

        click(binding, R.id.binding_phone_agree);
        click(binding, R.id.binding_phone_login_b_login);
        AppDriver.settle(1500);
        UserInfo saved = UserManager.getCurrentUser();
        // Binding keeps the account from the sign-in and only adds the bound number.
        assertEquals(qqUser.getUserId(), saved.getUserId());
        assertEquals(phone, saved.getMobile());
        assertTrue(broadcastActions().contains("ACTION_LOGIN_SUCCESS"));
        assertTrue(binding.isFinishing());
    }

    @Test
    public void meTabShowsTheAccountAndLeadsToTheCoinAccounts() throws Exception {
        // logIn fetches 10001 from the backend and saves it as the app does, so the me tab starts
        // out logged in without any UI login.
        UserInfo user = logIn("10001");
        Activity home = openMeTab();
        assertEquals(home.getString(R.string.owner), meTab(home).getText().toString());
        assertEquals(user.getNickName(), text(home, R.id.fragment_owner_user_name));
        assertEquals(String.valueOf(user.getBookBalance()), text(home, R.id.fragment_owner_coin_book));
        assertEquals(String.valueOf(user.getAudioBalance()), text(home, R.id.fragment_owner_coin_audio));
        assertEquals("v1.0", text(home, R.id.fragment_owner_version));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_owner_logout).getVisibility());

        click(home, R.id.fragment_owner_coin_book);
        assertEquals(BookAccountActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        click(home, R.id.fragment_owner_coin_audio);
        assertEquals(AudioAccountActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeOpenedOnTheMeTabShowsTheAccount() throws Exception {
        UserInfo user = logIn("10001");
        // Index 3 asks for the me tab. The home screen must open straight on it, so the name shows
        // without clicking the tab.
        Navigator.openMainTab(app(), 3);
        Activity home = AppDriver.start(AppDriver.nextStarted(), 1500);
        assertEquals(user.getNickName(), text(home, R.id.fragment_owner_user_name));
    }

    @Test
    public void meTabAsksALoggedOutPersonToLogIn() throws Exception {
        Activity home = openMeTab();
        assertEquals(home.getString(R.string.login_now), text(home, R.id.fragment_owner_user_name));
        assertEquals(home.getString(R.string.coin_null), text(home, R.id.fragment_owner_coin_book));
        // Logged out, the logout entry is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.fragment_owner_logout).getVisibility());
        // Tapping a coin balance while logged out asks for a login and starts the login screen.
        click(home, R.id.fragment_owner_coin_book);
        assertEquals(home.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutForgetsTheUserAndTheDownloadedChapters() throws Exception {
        logIn("10001");
        // A dummy downloaded chapter under the book directory; logout must delete it along with
        // the saved user.
        File chapter = new File(FileUtil.bookDir, "b1/0.txt");
        chapter.getParentFile().mkdirs();
        assertTrue(chapter.createNewFile());
        Activity home = openMeTab();

        click(home, R.id.fragment_owner_logout);
        AppDriver.settle(300);
        assertNull(UserManager.getCurrentUser());
        assertFalse(chapter.exists());
        assertTrue(broadcastActions().contains("ACTION_LOGOUT_SUCCESS"));
        assertEquals(home.getString(R.string.go_login), meTab(home).getText().toString());
        assertEquals(home.getString(R.string.login_now), text(home, R.id.fragment_owner_user_name));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.fragment_owner_logout).getVisibility());
    }

    @Test
    public void feedbackCarriesTheUsersMobileAsContact() throws Exception {
        // Clears the static contact first, so a value left by an earlier test cannot satisfy the
        // final check.
        FeedbackAPI.setDefaultUserContactInfo(null);
        logIn("10001");
        Activity home = openMeTab();
        click(home, R.id.fragment_owner_feedback);
        // The contact is read back from the library's private static field by reflection; get
        // takes null because the field is static.
        Field contact = FeedbackAPI.class.getDeclaredField("defaultUserContactInfo");
        contact.setAccessible(true);
        assertEquals(SEEDED_PHONE, contact.get(null));
    }
}
