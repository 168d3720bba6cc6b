package com.melmelin.xsj_users;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmelin.xsj_users.activity.LoginActivity;
import com.melmelin.xsj_users.activity.LoginOrRegitActivity;
import com.melmelin.xsj_users.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import url.WPConfig;

/** Test support: the stand-in server (one per JVM), waiting for the app's calls, and reading a screen. */
public final class Backend {
    public static StubServer server;

    private static Object serverFor;

    /**
     * Points the app at the stand-in server, before its first network call. Each test gets the
     * server as seeded (restarted on the same port, which the app's REST adapter keeps), and
     * ButterKnife's clicks on again: it turns them back on from the main looper, which a test that
     * ended right after a click never ran.
     */
    public static StubServer start() {
        Object app = RuntimeEnvironment.getApplication();
        if (server == null || serverFor != app) {
            int port = server == null ? 0 : server.port();
            if (server != null) {
                server.stop();
            }
            server = StubServer.start(port);
            serverFor = app;
            try {
                java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
                enabled.setAccessible(true);
                enabled.setBoolean(null, true);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        WPConfig.kBASEURL = server.baseUrl();
        return server;
    }

    /**
     * Starts the app from its launcher as a user would: without a session the main screen gives
     * way to the login-or-register screen; there the user logs in with phone and password.
     * Prints each screen passed when print is set. Returns the main screen shown after the login.
     */
    public static MainActivity launchAndLogin(String phone, String password, boolean print) {
        start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(main::isFinishing);
        LoginOrRegitActivity choose = next(main, LoginOrRegitActivity.class);
        if (print) {
            print("login or register", choose);
        }
        choose.findViewById(R.id.bt_login_or_regist_login).performClick();
        LoginActivity login = next(choose, LoginActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.activity_login_password)).setText(password);
        if (print) {
            print("login", login);
        }
        ((Button) login.findViewById(R.id.activity_login_login)).performClick();
        waitFor(login::isFinishing);
        main = next(login, MainActivity.class);
        settle(2000);
        // The calls made before the login each answered PleaseLogin; their login screens are stale.
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Prints the texts of the activity's visible views under a title. */
    public static void print(String title, Activity activity) {
        System.out.println("=== " + title + " ===");
        for (String t : texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + t);
        }
    }

    /** Runs the main looper until the condition holds (the app's network calls answer on it). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        while (true) {
            main.idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending calls answer for a while, for screens with several calls at start. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Backend() {
    }
}
