package com.melmelin.xsj_users.culture;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.fragment.ServerAddFragment;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Test support for the service tab's screens: reaching them, tapping list rows, reading pages. */
final class Service {

    /** The main screen after a login, with the stale login screens drained. */
    static MainActivity login(String phone, String password) {
        Backend.start();
        MainActivity main = Backend.launchAndLogin(phone, password, false);
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** The service tab, shown. */
    static ServerAddFragment serviceTab(MainActivity main) {
        main.viewPager.setCurrentItem(1);
        Backend.settle(300);
        return fragment(main, ServerAddFragment.class);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the list row at the adapter position (headers included), as a finger would. */
    static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The texts of each row of a list's adapter, headers and footers left out. */
    static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(Backend.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** What the stand-in answers the app's session (its stored cookie) for a path with query. */
    static String get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server.baseUrl() + pathAndQuery).openConnection();
        c.setRequestProperty("Cookie", PreferenceUtils.getPrefString(XsjApp.getMyContext(), "Set-Cookie", ""));
        return read(c);
    }

    /** The page the web view last loaded, fetched from the stand-in with the headers it was loaded with. */
    static String page(WebView webView) throws Exception {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        HttpURLConnection c = (HttpURLConnection) new URL(shadow.getLastLoadedUrl()).openConnection();
        if (shadow.getLastAdditionalHttpHeaders() != null) {
            shadow.getLastAdditionalHttpHeaders().forEach(c::setRequestProperty);
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private Service() {
    }
}
