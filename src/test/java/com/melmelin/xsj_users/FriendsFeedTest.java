package com.melmelin.xsj_users;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpPublictask;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeDahuiActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureAddActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareIwanttoshare;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.fragment.FriendsEveryoneForHelpFragment;
import com.melmelin.xsj_users.fragment.FriendsFragment;
import com.melmelin.xsj_users.fragment.FriendsMyTaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The friends tab: the feed with its banner and rows, paging to the end, the publish chooser; screens nothing starts. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFeedTest {
    @Before
    public void server() {
        Backend.start();
    }

    @Test
    public void feedShowsEveryKindWithCountsAndATapOpensTheDetail() {
        MainActivity main = Backend.launchAndLogin("13800000002", "abc123", false);
        View tab = friendsTab(main).getView();
        PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.lv_friends_home);
        List<String> all = rowTexts(list);
        assertTrue(all.toString(), all.containsAll(Arrays.asList("今天小区的月季开得真好！", "爱分享", "求借电钻", "邻里帮",
                "九成新儿童自行车", "跳蚤市场", "进行中", "芳芳", "5", "30")));
        assertTrue(tab.findViewById(R.id.ad_slider).isShown());
        assertTrue(Backend.texts(tab).containsAll(Arrays.asList("发布", "邻里帮", "爱分享", "跳蚤市场")));

        tapRow(list, "求借电钻");
        Activity help = Backend.next(main, FriendsHelpInfoActivity.class);
        Backend.settle(800);
        assertTrue(Backend.texts(help.getWindow().getDecorView()).contains("一盒水果"));
        tapRow(list, "今天小区的月季开得真好！");
        Activity share = Backend.next(main, FriendsShareInfoActivity.class);
        Backend.settle(800);
        assertTrue(Backend.texts(share.getWindow().getDecorView()).contains("真漂亮！"));
    }

    @Test
    public void pullingUpPastTheLastPageSaysNoMore() {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        PullToRefreshListView list = (PullToRefreshListView) friendsTab(main).getView().findViewById(R.id.lv_friends_home);
        for (int i = 0; i < 6 && !dialogText().contains("没有更多了"); i++) {
            pull(list, false);
            Backend.settle(500);
        }
        assertTrue(dialogText().toString(), dialogText().contains("没有更多了"));
        assertEquals(api("13800000001", "123456", "/api/indexs/getFriendsIndexInfo?page=1&rows=1")
                .getAsJsonObject("result").get("totalElements").getAsInt(), rows(list.getRefreshableView()).size());
    }

    @Test
    public void publishOffersTheThreeKindsAndOpensEach() {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        View tab = friendsTab(main).getView();
        List<Class<? extends Activity>> screens = Arrays.asList(FriendsHelpPublictask.class, FriendsShareIwanttoshare.class, FriendsMarkeFeatureAddActivity.class);
        List<String> kinds = Arrays.asList("邻里帮", "爱分享", "跳蚤市场");
        for (int i = 0; i < 3; i++) {
            tab.findViewById(R.id.tv_publish_message).performClick();
            PopupWindow pop = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
            assertEquals(kinds, Backend.texts(pop.getContentView()));
            clickText(pop.getContentView(), kinds.get(i));
            assertFalse(pop.isShowing());
            Backend.next(main, screens.get(i));
        }
    }

    @Test
    public void screensNothingStartsOpenWithTheirData() {
        Backend.launchAndLogin("13800000001", "123456", false);
        Activity dahui = Robolectric.buildActivity(FriendsMarkeDahuiActivity.class).setup().get();
        Backend.settle(800);
        List<String> guide = rowTexts((PullToRefreshListView) dahui.findViewById(R.id.lv_friends_home));
        assertTrue(guide.toString(), guide.contains("六月赶集日") && guide.contains("每月第一个周六上午，中心花园。"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (Fragment f : new Fragment[]{new FriendsEveryoneForHelpFragment(), new FriendsMyTaskFragment()}) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
            Backend.settle(800);
            List<String> texts = new ArrayList<>();
            for (View row : rows((ListView) f.getView().findViewById(R.id.activity_friends_help_listview))) {
                texts.addAll(Backend.texts(row));
            }
            assertTrue(texts.toString(), texts.contains("求借电钻"));   // 老张's: among everyone's and his own
        }
    }

    // ------------------------------------------------------------------ shared helpers

    /** The stand-in's answer to a user on a session of its own; a form makes it a POST. */
    static JsonObject api(String phone, String password, String path, String... form) {
        try {
            String cookie = send(null, "/api/user/userLogin", "phone", phone, "password", password)
                    .getHeaderField("Set-Cookie").split(";")[0];
            try (InputStreamReader in = new InputStreamReader(send(cookie, path, form).getInputStream(), "UTF-8")) {
                return JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static HttpURLConnection send(String cookie, String path, String... form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server.baseUrl() + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form.length > 0) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        return c;
    }

    static List<JsonObject> content(String phone, String password, String path) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : api(phone, password, path).getAsJsonObject("result").getAsJsonArray("content")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static FriendsFragment friendsTab(MainActivity main) {
        main.viewPager.setCurrentItem(2);
        Backend.settle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendsFragment) {
                return (FriendsFragment) f;
            }
        }
        throw new AssertionError("no friends tab");
    }

    /** A list's item rows (no headers or footers) as its adapter draws them. */
    static List<View> rows(ListView lv) {
        List<View> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.add(lv.getAdapter().getView(i, null, lv));
        }
        return out;
    }

    static List<String> rowTexts(PullToRefreshListView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list.getRefreshableView())) {
            out.addAll(Backend.texts(row));
        }
        return out;
    }

    /** Taps the first row showing the text: its own click listener, else the list's item click. */
    static void tapRow(PullToRefreshListView list, String text) {
        ListView lv = list.getRefreshableView();
        List<View> rows = rows(lv);
        for (int i = 0; i < rows.size(); i++) {
            if (Backend.texts(rows.get(i)).contains(text)) {
                if (!rows.get(i).performClick()) {
                    lv.performItemClick(rows.get(i), i + lv.getHeaderViewsCount(), 0);
                }
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(list));
    }

    /** A pull from the top (fromStart) or the bottom, as the view reports it. */
    @SuppressWarnings("unchecked")
    static void pull(PullToRefreshBase<?> view, boolean fromStart) {
        try {
            Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
            mode.setAccessible(true);
            mode.set(view, fromStart ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
            Field l = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            l.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener<View>) l.get(view)).onRefresh((PullToRefreshBase<View>) view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<String>() : Backend.texts(d.getWindow().getDecorView());
    }

    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v.performClick() || true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
