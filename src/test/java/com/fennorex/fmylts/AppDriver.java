package com.fennorex.fmylts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.UserInfo;

import com.tamic.novate.Novate;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Test support: runs the app under Robolectric against the backend replacement. */
public final class AppDriver {
    private AppDriver() {}

    /** The backend replacement that TestMainApplication points the app at. */
    public static BackendServer backend() {
        return BackendServer.start();
    }

    /** Runs the main looper, letting background requests land, for about the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts the activity an intent names, as Android would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent, long settleMillis) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        settle(settleMillis);
        return controller.get();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** From the manifest's launcher intent through the welcome countdown to the home screen. */
    public static Activity launchHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(launch, 6000);
        Intent home = nextStarted();
        return home == null ? null : start(home, 1500);
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The application under test. */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's string with the id. */
    public static String string(int id) {
        return app().getString(id);
    }

    /** A click as a person makes it: only on a shown, enabled view; then requests land. */
    public static void click(View view) {
        assertTrue(shadowOf(view).checkedPerformClick());
        settle(300);
    }

    /** A click as a person makes it on the activity's view with the id. */
    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A tap, then the looper runs what is due (ButterKnife drops a second tap before that). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the activity's TextView with the id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with the id inside view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The last of the activities the app started since the last look, or null. */
    public static Intent lastStarted() {
        // Robolectric hands back the newest first; the older ones are dropped.
        Intent last = nextStarted();
        while (nextStarted() != null) {
        }
        return last;
    }

    /** The actions of the broadcasts the app sent. */
    public static List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** A new account on the backend, signed up by the phone login as the login screen does it. */
    public static UserInfo newUser(String phone) {
        ApiManager api = ApiManager.getInstance();
        api.getVerifyCode(phone, 3).toBlocking().first();
        return api.register("", "mobile", phone, "", "", phone, backend().lastCode(phone))
                .toBlocking().first().getData();
    }

    /** A new phone account, saved the way the app saves a logged-in user. */
    public static UserInfo logInNewUser(String phone) {
        UserInfo user = newUser(phone);
        user.saveUserInfo();
        return user;
    }

    /** The user as the server has it now, saved the way the app saves a logged-in user. */
    public static UserInfo logIn(String userId) {
        UserInfo user = ApiManager.getInstance().getUserInfo(userId).toBlocking().first().getData();
        user.saveUserInfo();
        return user;
    }

    /**
     * The phone's network, as a rule of a test class: off() fails every new request to connect,
     * as with no network, and on() brings it back. The app's HTTP client takes the JVM's proxy
     * setting when it is made, so the rule sets it before each test and puts it back after.
     */
    public static final class Network extends ExternalResource {
        private final ProxySelector system = ProxySelector.getDefault();
        private volatile Proxy closed;
        private final ProxySelector selector = new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                Proxy through = closed;
                return through == null ? system.select(uri) : List.of(through);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        };

        @Override
        protected void before() {
            ProxySelector.setDefault(selector);
        }

        @Override
        protected void after() {
            ProxySelector.setDefault(system);
        }

        public void off() throws Exception {
            try (ServerSocket socket = new ServerSocket(0)) {
                closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", socket.getLocalPort()));
            }
            // Connections kept open from earlier requests would still reach the backend.
            Field retrofit = Novate.class.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            ((OkHttpClient) ((Retrofit) retrofit.get(ApiManager.getInstance().getNovate())).callFactory())
                    .connectionPool().evictAll();
        }

        public void on() {
            closed = null;
        }
    }

    /** The user's bookshelf as the server has it. */
    public static List<Book> shelf(String userId) {
        return ApiManager.getInstance().getBookRack(userId).toBlocking().first().getData().getList();
    }
}
