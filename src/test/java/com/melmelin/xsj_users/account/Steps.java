package com.melmelin.xsj_users.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.activity.LoginOrRegitActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.unit.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Steps the account tests share: the launcher to the login-or-register screen, typing, waiting, plain calls to the stand-in. */
final class Steps {

    private Steps() {
    }

    /** The launcher without a session: the main screen gives way to the login-or-register screen. */
    static LoginOrRegitActivity launch() {
        Backend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(main::isFinishing);
        Backend.settle(1500);  // the main screen's other calls answer PleaseLogin too, each opening this screen
        LoginOrRegitActivity choose = Backend.next(main, LoginOrRegitActivity.class);
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // the same screen, opened again by those answers
        }
        return choose;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the title bar's right button (下一步, 完成, 确认). */
    static void tapRight(BaseActionBarActivity a) {
        a.tvRight.performClick();
    }

    /** Waits until the activity starts another one. */
    static void waitStarted(Activity a) {
        Backend.waitFor(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null
                || Shadows.shadowOf(a.getApplication()).peekNextStartedActivity() != null);
    }

    /** Taps the view and waits for a toast; returns its text. */
    static String toastAfter(Activity a, int id) {
        return toastAfter(() -> a.findViewById(id).performClick());
    }

    static String toastAfter(Runnable tap) {
        int shown = ShadowToast.shownToastCount();
        tap.run();
        Backend.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next started activity's class name, or null. */
    static String started(Activity a) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    static String cookie() {
        return PreferenceUtils.getPrefString(XsjApp.getMyContext(), "Set-Cookie", "");
    }

    /** Calls a stand-in path with the given cookie; returns the envelope as text. */
    static String call(String method, String path, String cookie, String... params) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                q.append(i == 0 ? "?" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(Backend.start().baseUrl() + path + q).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Cookie", cookie);
            String set = c.getHeaderField("Set-Cookie");
            if (set != null) {
                lastSetCookie = set.split(";")[0];
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String lastSetCookie;

    /**
     * Registers a relative of 老张's room 101 straight at the stand-in (authorization code, SMS
     * code, register), so a test can change that user's password without touching the seed users.
     */
    static void registerRelative(String phone, String password) {
        String code = Backend.start().issueAuthorizeCode("13800000001", "1", 101);
        call("GET", "/api/user/validateAuthorizeCode", "", "authorizeCode", code, "type", "1");
        String session = lastSetCookie;
        call("GET", "/api/user/sendBerificationCode", session, "phone", phone, "type", "3");
        call("GET", "/api/user/validateBerificationCode", session, "berificationCode",
                Backend.server.lastSmsCode(phone), "phone", phone, "type", "3");
        String answer = call("POST", "/api/user/register", session, "password", password, "nickname", "亲戚",
                "room_id", "101", "type", "2");
        if (!answer.contains("SUCCESS")) {
            throw new AssertionError(answer);
        }
    }
}
