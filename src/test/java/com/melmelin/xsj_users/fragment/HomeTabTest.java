/*
 * Robolectric tests for the home tab that MainActivity shows after a login: the menu grid read
 * from the server, the notice ticker, the banner, the embedded web page and the screens each entry
 * opens. Each test logs in through login, which also clears the record of screens started on the
 * way. It then finds the tab with home and taps grid tiles with tapTile, which pages the grid
 * sideways when a tile is off the first page. Assertions read the fragment's fields, the toasts
 * and the intents MainActivity starts. Two tests change the server's data: one flips a menu's
 * online flag and restores it in a finally block, the other registers a tenant through a separate
 * HTTP session built by post.
 */
package com.melmelin.xsj_users.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.EnjoyApartmentdDetailActivity;
import com.melmelin.xsj_users.activity.LoginOrRegitActivity;
import com.melmelin.xsj_users.activity.MailServiceActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.MerchantWebView;
import com.melmelin.xsj_users.activity.OpinionActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityListActivity;
import com.melmelin.xsj_users.activity.Park.UserCarsListActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerConvenienceActivity;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseAddActivity;
import com.melmelin.xsj_users.activity.Server.ServerGuardActivity;
import com.melmelin.xsj_users.activity.Server.ServerGueatArrivalActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowActivity;
import com.melmelin.xsj_users.model.AppMenuWithNumberModel;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.unit.AdIntentUtils;
import com.melmelin.xsj_users.unit.PreferenceGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.HomeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (HomeFragmentWithWebView): its menu, banner, notices, web part and where its tiles lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void server() {
        Backend.start();
    }

    /**
     * The main screen after a login from the app's start, with the screens started on the way
     * (the login screens) taken off the record of started screens.
     */
    public static MainActivity login(String phone, String password) {
        MainActivity main = Backend.launchAndLogin(phone, password, false);
        // getNextStartedActivity removes one intent per call, so looping until it returns null
        // leaves the record empty for the assertions that follow.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    static HomeFragmentWithWebView home(MainActivity main) {
        // Returns the first HomeFragmentWithWebView among the activity's fragments; the test fails
        // if the tab is not attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragmentWithWebView) {
                return (HomeFragmentWithWebView) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** Taps the icon of the grid tile with this label, turning the grid's pages until it shows. */
    static void tapTile(HomeFragmentWithWebView home, String tag) {
        // Three pages at most. Each pass checks the visible cells, then scrolls by one grid width
        // and settles before looking again.
        for (int page = 0; page < 3; page++) {
            ViewGroup grid = home.mRecyclerView;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                if (cell.getVisibility() == View.VISIBLE
                        && tag.equals(((TextView) cell.findViewById(R.id.tv_main)).getText().toString())) {
                    // The tap goes to the icon inside the matched cell, not the cell itself.
                    cell.findViewById(R.id.iv_icon).performClick();
                    return;
                }
            }
            grid.scrollBy(grid.getWidth(), 0);
            Backend.settle(300);
        }
        throw new AssertionError("no tile " + tag);
    }

    private static List<String> tags(HomeFragmentWithWebView home) {
        List<String> out = new ArrayList<>();
        // Tags come from the fragment's menu list rather than its views, so entries on the second
        // grid page are included.
        for (AppMenuWithNumberModel m : home.scrollMenuList) {
            out.add(m.getTag());
        }
        return out;
    }

    @Test
    public void homePageShowsTheMenuBannerNoticesAndWebPart() {
        MainActivity main = login("13800000001", "123456");
        HomeFragmentWithWebView home = home(main);
        // the grid: the type 1 menu items in their order, on two pages; the two fixed entries
        assertEquals(Arrays.asList("物业缴费", "在线报修", "访客到访", "社区公告", "便民电话", "物品放行", "物品借用",
                "设施预约", "我的快递", "意见反馈", "智能停车", "问卷调查"), tags(home));
        // The rendered texts are checked for a sample of entries with containsAll, while the full
        // order is already asserted through the model list.
        List<String> grid = Backend.texts(home.mRecyclerView);
        assertTrue(grid.toString(), grid.containsAll(Arrays.asList("物业缴费", "社区公告", "设施预约")));
        // The page indicator and the two fixed entries must all be visible.
        assertEquals(View.VISIBLE, home.indicator.getVisibility());
        assertEquals(View.VISIBLE, home.layoutSmartAccess.getVisibility());
        assertEquals(View.VISIBLE, home.layoutHousekeep.getVisibility());
        // the ticker runs over the pinned notices; a tap opens the one shown
        String shown = home.getAnnouncement.get(home.index % 2).getSummary();
        List<String> ticker = new ArrayList<>();
        for (int i = 0; i < home.tvNoticeTitle.getChildCount(); i++) {
            ticker.add(((TextView) home.tvNoticeTitle.getChildAt(i)).getText().toString());
        }
        // The ticker is tracked by index, so index % 2 names the notice on show: index 3, for
        // example, means the second pinned notice. Its summary must be one of the ticker's child
        // texts.
        assertTrue(ticker.toString(), ticker.contains(shown));
        // The time label must show the date of one of the two pinned notices.
        assertTrue(Arrays.asList("2024-06-01", "2024-05-25").contains(home.tvNoticeTime.getText().toString()));
        home.tvNoticeTitle.performClick();
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(ServerAnnouncementInfoActivity.class.getName(), notice.getComponent().getClassName());
        // The id extra must match the notice on show, so the tap follows the ticker's position.
        assertEquals(home.getAnnouncement.get(home.index % 2).getId(), notice.getIntExtra("id", 0));
        // the banner: its third picture (app:4:1) opens the offer's page
        home.layoutActivity.setCurrentPosition(2);
        // clickAny taps the banner or its first clickable child, after the position is set to the
        // third picture.
        clickAny(home.layoutActivity);
        EnjoyApartmentdDetailActivity offer = Backend.next(main, EnjoyApartmentdDetailActivity.class);
        // The offer id 1 comes from the third picture's link.
        assertEquals(1, offer.getIntent().getIntExtra("id", 0));
        // a banner whose id is left empty (app:4:) opens the offer's page with id 0
        ImageModel noId = new ImageModel();
        noId.url = "app:4:";
        EnjoyImgModel banners = new EnjoyImgModel();
        banners.result = Arrays.asList(noId);
        AdIntentUtils.adJumping(main, home.layoutActivity, banners);
        // The default of -1 lets the assertion tell a stored 0 apart from a missing extra.
        assertEquals(0, Backend.next(main, EnjoyApartmentdDetailActivity.class).getIntent().getIntExtra("id", -1));
        // the web part loads the home page with the community and the session's app token
        assertEquals("https://home.example:8027/appindex.aspx?community_name=翠湖花园&apptoken="
                + PreferenceGlobal.getAppToken() + "&ishome=Y", shadowOf(home.webView).getLastLoadedUrl());
    }

    /**
     * Clicks the view if it has a listener. Otherwise it goes through the children in order and
     * returns at the first child with a listener, searching inside each child that has none before
     * trying the next.
     */
    private static void clickAny(View v) {
        if (v.hasOnClickListeners()) {
            v.performClick();
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                if (c.hasOnClickListeners()) {
                    c.performClick();
                    return;
                }
                clickAny(c);
            }
        }
    }

    @Test
    public void aPushedAnnouncementShowsAsABadgeOnItsTile() {
        // the app's task, as the system reports it (Robolectric lists none by itself)
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        // setTasks gives the activity manager this one task, so code that asks for running tasks
        // finds MainActivity at its base.
        task.baseActivity = new android.content.ComponentName(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
        // the device's notification sound, which the app plays with each push
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                org.robolectric.RuntimeEnvironment.getApplication(), android.media.RingtoneManager.getDefaultUri(
                        android.media.RingtoneManager.TYPE_NOTIFICATION)), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        MainActivity main = login("13800000001", "123456");
        HomeFragmentWithWebView home = home(main);
        // Index 3 is the notice entry, fourth in the order the first test checks, and it starts
        // with no badge.
        assertEquals(0, home.scrollMenuList.get(3).getNumber());
        // The message goes to "xsj" plus the user's server id, with the session's community id at
        // the end of its body.
        Backend.server.queueChat("xsj" + Backend.server.user("13800000001").get("id").getAsString(), "admin", "新公告",
                "10:9:1:" + PreferenceGlobal.getCommunityId(), "");
        // The badge arrives asynchronously, so the test polls until the fourth entry's number
        // reaches 1.
        Backend.waitFor(() -> home.scrollMenuList.get(3).getNumber() == 1);
        assertEquals("社区公告", home.scrollMenuList.get(3).getTag());
        // The first entry's count stays 0, so only the notice entry takes the badge.
        assertEquals(0, home.scrollMenuList.get(0).getNumber());
    }

    @Test
    public void webPartSharesAPageAndSendsToLogin() {
        MainActivity main = login("13800000001", "123456");
        HomeFragmentWithWebView home = home(main);
        // ToShare turns the JSON fields into a chooser around a share intent. The title becomes
        // the subject, and the content, a newline and the target link become the text.
        home.webView.handlePageCall("ToShare", "{\"title\":\"端午游园\",\"shareContent\":\"一起来包粽子\","
                + "\"shareImage\":\"\",\"targetUrl\":\"https://home.example:8027/a.aspx\"}", "");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("端午游园", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("一起来包粽子\nhttps://home.example:8027/a.aspx", share.getStringExtra(Intent.EXTRA_TEXT));

        // ToLogin ends the main screen and starts the login screen.
        home.webView.handlePageCall("ToLogin", "", "");
        assertTrue(main.isFinishing());
        Backend.next(main, LoginOrRegitActivity.class);
    }

    @Test
    public void eachMenuTileOpensItsScreen() {
        MainActivity main = login("13800000001", "123456");
        HomeFragmentWithWebView home = home(main);
        // Pairs of tile label and the screen its tap must start. Each is opened in turn from the
        // same main activity, and each started screen must still be open.
        Object[][] routes = {
                {"物业缴费", ServerPayActivity.class}, {"访客到访", ServerGueatArrivalActivity.class},
                {"社区公告", ServerAnnouncementActivity.class}, {"便民电话", ServerConvenienceActivity.class},
                {"物品放行", ServerGoodsReleaseAddActivity.class}, {"物品借用", ServerStewardBorrowActivity.class},
                {"设施预约", FacilityListActivity.class}, {"我的快递", MailServiceActivity.class},
                {"意见反馈", OpinionActivity.class}};
        for (Object[] route : routes) {
            tapTile(home, (String) route[0]);
            @SuppressWarnings("unchecked")
            Activity screen = Backend.next(main, (Class<? extends Activity>) route[1]);
            assertFalse((String) route[0], screen.isFinishing());
        }
        // the survey page opens in the merchant web view with the app token
        tapTile(home, "问卷调查");
        // The survey entry opens the merchant web view on a survey page carrying the community
        // name and the session's app token.
        MerchantWebView survey = Backend.next(main, MerchantWebView.class);
        assertEquals("https://survey.example/wj/index.aspx?community_name=翠湖花园&apptoken=" + PreferenceGlobal.getAppToken(),
                shadowOf((android.webkit.WebView) survey.findViewById(R.id.web_page_view)).getLastLoadedUrl());
        // the two fixed entries (the door screen reads the screen brightness a phone has)
        android.provider.Settings.System.putInt(main.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 150);
        android.provider.Settings.System.putInt(main.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        home.layoutSmartAccess.performClick();
        Backend.next(main, ServerGuardActivity.class);
        home.layoutHousekeep.performClick();
        Backend.next(main, ServerStewardActivity.class);
    }

    @Test
    public void aFunctionNotOnlineShowsItsTextUntilItIsOnline() {
        // Remembers the seeded online flag so the finally block can put it back for later tests.
        boolean seeded = false;
        for (com.google.gson.JsonElement m : HomeApi.list(Backend.server, "appMenus")) {
            if (m.getAsJsonObject().get("tag").getAsString().equals("智能停车")) {
                seeded = m.getAsJsonObject().get("isOnline").getAsInt() == 1;
            }
        }
        HomeApi.setMenuOnline(Backend.server, "智能停车", false);
        try {
            MainActivity main = login("13800000001", "123456");
            HomeFragmentWithWebView home = home(main);
            tapTile(home, "智能停车");
            assertEquals("智能停车即将上线", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(main).getNextStartedActivity());
            HomeApi.setMenuOnline(Backend.server, "智能停车", true);
            home.getAppMenu();
            // getAppMenu fetches the menu again. The wait ends once all twelve entries are back
            // and entry 10, the parking tile in the seeded order, is online.
            Backend.waitFor(() -> home.scrollMenuList.size() == 12 && home.scrollMenuList.get(10).getIsOnline() == 1);
            Backend.settle(300);
            tapTile(home, "智能停车");
            assertNotNull(Backend.next(main, UserCarsListActivity.class));
        } finally {
            // Runs even when an assertion fails, so the server keeps its seeded flag.
            HomeApi.setMenuOnline(Backend.server, "智能停车", seeded);
        }
    }

    /** A request to the stand-in as another phone would send it, in that phone's session. */
    private static String post(String[] cookie, String path, String form) throws Exception {
        // The cookie array is a one-element holder: a cookie from an earlier call is sent, and a
        // Set-Cookie in the reply replaces it, so consecutive calls share one server session.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(Backend.server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie[0] != null) {
            c.setRequestProperty("Cookie", cookie[0]);
        }
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Reading a header sends the request. Only the name=value part before the first ';' is
        // kept.
        String set = c.getHeaderField("Set-Cookie");
        if (set != null) {
            cookie[0] = set.split(";")[0];
        }
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    @Test
    public void goodsReleaseIsRefusedToTenants() throws Exception {
        // 老张 lets room 102 to a tenant, who registers with the code from another phone
        String phone = "1390000" + (1000 + (int) (System.nanoTime() % 9000));
        String[] cookie = {null};
        // The registration steps run in one session and in this order: the owner's authorization
        // code for room 102, an SMS code for the new number, its validation, then registration as
        // type 3.
        post(cookie, "/api/user/validateAuthorizeCode", "authorizeCode=" + Backend.server.issueAuthorizeCode("13800000001", "2", 102) + "&type=2");
        post(cookie, "/api/user/sendBerificationCode", "phone=" + phone + "&type=3");
        post(cookie, "/api/user/validateBerificationCode", "phone=" + phone + "&type=3&berificationCode=" + Backend.server.lastSmsCode(phone));
        // The reply must contain SUCCESS, so the account exists before the login below uses it.
        assertTrue(post(cookie, "/api/user/register", "type=3&password=zk1234&nickname=%E7%A7%9F%E5%AE%A2&room_id=102").contains("SUCCESS"));
        MainActivity main = login(phone, "zk1234");
        // After the login, the session records the new account as a tenant.
        assertEquals("租客", PreferenceGlobal.getMyType());
        tapTile(home(main), "物品放行");
        // The refusal is a toast, and no screen is started.
        assertEquals("租客身份暂不能使用该功能", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    /**
     * A seeded family-member account meets the same refusal, with its own toast.
     */
    @Test
    public void goodsReleaseIsRefusedToFamilyMembers() {
        MainActivity main = login("13800000003", "pass888");
        HomeFragmentWithWebView home = home(main);
        assertEquals("家属", PreferenceGlobal.getMyType());
        tapTile(home, "物品放行");
        assertEquals("家属身份暂不能使用该功能", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
