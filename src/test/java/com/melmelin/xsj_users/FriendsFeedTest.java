package com.melmelin.xsj_users;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpPublictask;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureAddActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareIwanttoshare;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.fragment.FriendsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The friends tab: the feed with its banner and rows, paging to the end, and the publish chooser. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFeedTest {
    @Before
    public void server() {
        Backend.start();
    }

    @Test
    public void feedShowsBannerAndPostsOfEveryKindAndATapOpensTheDetail() {
        MainActivity main = Backend.launchAndLogin("13800000002", "abc123", false);
        FriendsFragment friends = friendsTab(main);
        PullToRefreshListView list = (PullToRefreshListView) friends.getView().findViewById(R.id.lv_friends_home);
        List<String> all = rowTexts(list);
        assertTrue(all.toString(), all.contains("今天小区的月季开得真好！") && all.contains("爱分享"));
        assertTrue(all.toString(), all.contains("求借电钻") && all.contains("邻里帮") && all.contains("一盒水果") == false);
        assertTrue(all.toString(), all.contains("九成新儿童自行车") && all.contains("跳蚤市场") && all.contains("进行中"));
        assertTrue(all.toString(), all.contains("5") && all.contains("芳芳"));   // comments of the barbecue post
        View banner = friends.getView().getRootView().findViewById(R.id.ad_slider);
        assertTrue(banner.isShown());
        assertTrue(Backend.texts(friends.getView()).contains("邻里帮"));        // the three entries

        tapRow(list, "求借电钻");
        FriendsHelpInfoActivity help = Backend.next(main, FriendsHelpInfoActivity.class);
        Backend.settle(800);
        assertTrue(Backend.texts(help.getWindow().getDecorView()).contains("一盒水果"));
        tapRow(list, "今天小区的月季开得真好！");
        FriendsShareInfoActivity share = Backend.next(main, FriendsShareInfoActivity.class);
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
        int total = api("13800000001", "123456", "/api/indexs/getFriendsIndexInfo?page=1&rows=100")
                .getAsJsonObject("result").get("totalElements").getAsInt();
        assertEquals(total, rows(list).size());
    }

    @Test
    public void publishOffersTheThreeKindsAndOpensEach() {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        FriendsFragment friends = friendsTab(main);
        Class<?>[] screens = {FriendsHelpPublictask.class, FriendsShareIwanttoshare.class, FriendsMarkeFeatureAddActivity.class};
        String[] kinds = {"邻里帮", "爱分享", "跳蚤市场"};
        for (int i = 0; i < 3; i++) {
            friends.getView().findViewById(R.id.tv_publish_message).performClick();
            PopupWindow pop = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            assertEquals(java.util.Arrays.asList(kinds), Backend.texts(pop.getContentView()));
            clickText(pop.getContentView(), kinds[i]);
            assertTrue(!pop.isShowing());
            Backend.next(main, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void screensNothingStartsOpenWithTheirData() {
        Backend.launchAndLogin("13800000001", "123456", false);
        Activity dahui = org.robolectric.Robolectric.buildActivity(
                com.melmelin.xsj_users.activity.Friends.FriendsMarkeDahuiActivity.class).setup().get();
        Backend.settle(800);
        List<String> guide = rowTexts((PullToRefreshListView) dahui.findViewById(R.id.lv_friends_home));
        assertTrue(guide.toString(), guide.contains("六月赶集日") && guide.contains("每月第一个周六上午，中心花园。"));

        android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(
                android.support.v4.app.FragmentActivity.class).setup().get();
        for (Fragment f : new Fragment[]{new com.melmelin.xsj_users.fragment.FriendsEveryoneForHelpFragment(),
                new com.melmelin.xsj_users.fragment.FriendsMyTaskFragment()}) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
            Backend.settle(800);
            ListView lv = (ListView) f.getView().findViewById(R.id.activity_friends_help_listview);
            List<String> texts = new ArrayList<>();
            for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
                collectAll(lv.getAdapter().getView(i, null, lv), texts);
            }
            assertTrue(texts.toString(), texts.contains("求借电钻"));   // 老张's, so in both "everyone" and "mine"
        }
    }

    // ------------------------------------------------------------------ shared helpers

    /** What the stand-in answers a user (logged in on a session of its own) for a GET path. */
    static com.google.gson.JsonObject api(String phone, String password, String pathAndQuery) {
        return api(phone, password, pathAndQuery, null);
    }

    /** As api(), POSTing the form (key, value, key, value...) when one is given. */
    static com.google.gson.JsonObject api(String phone, String password, String path, String... form) {
        try {
            String cookie = send(null, "/api/user/userLogin", "phone", phone, "password", password)
                    .getHeaderField("Set-Cookie").split(";")[0];
            try (java.io.InputStreamReader in = new java.io.InputStreamReader(send(cookie, path, form).getInputStream(), "UTF-8")) {
                return com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static java.net.HttpURLConnection send(String cookie, String path, String... form) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.server.baseUrl() + path).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        }
        return c;
    }

    /** The result list ("content" of a page) of a GET, as JSON objects. */
    static List<com.google.gson.JsonObject> content(String phone, String password, String pathAndQuery) {
        List<com.google.gson.JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : api(phone, password, pathAndQuery).getAsJsonObject("result").getAsJsonArray("content")) {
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

    /** The rows of a pull-to-refresh list, headers and footers left out, as the adapter draws them. */
    static List<View> rows(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        Adapter a = lv.getAdapter();
        List<View> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(a.getView(i, null, lv));
        }
        return out;
    }

    static List<String> rowTexts(PullToRefreshListView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            collectAll(row, out);
        }
        return out;
    }

    private static void collectAll(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectAll(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the first row showing the text: its own click listener, else the list's item click. */
    static void tapRow(PullToRefreshListView list, String text) {
        ListView lv = list.getRefreshableView();
        List<View> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            List<String> t = new ArrayList<>();
            collectAll(rows.get(i), t);
            if (t.contains(text)) {
                if (rows.get(i).hasOnClickListeners()) {
                    rows.get(i).performClick();
                } else {
                    lv.performItemClick(rows.get(i), i + lv.getHeaderViewsCount(), 0);
                }
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(list));
    }

    /** A pull gesture from the top (fromStart) or the bottom, as the pull-to-refresh view reports it. */
    static void pull(PullToRefreshBase<?> view, boolean fromStart) {
        try {
            Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
            mode.setAccessible(true);
            mode.set(view, fromStart ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
            Field l = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            l.setAccessible(true);
            @SuppressWarnings("unchecked")
            PullToRefreshBase.OnRefreshListener<View> listener = (PullToRefreshBase.OnRefreshListener<View>) l.get(view);
            listener.onRefresh((PullToRefreshBase<View>) view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the latest dialog shown, or an empty list. */
    static List<String> dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<String>() : Backend.texts(d.getWindow().getDecorView());
    }

    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + Backend.texts(root));
        }
        v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
