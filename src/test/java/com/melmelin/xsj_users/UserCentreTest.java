/*
 * Robolectric tests that drive the user-centre screens against the stub server and check both what
 * each screen shows and what the server stored. Each test logs in with ProfileSettingsTest.login
 * and opens a screen from the user tab or the messages screen. It then taps or swipes list rows
 * through the static helpers here and reads server records back with find. tapRow, rowWith and
 * swipeDelete convert between adapter positions and child indexes by way of
 * getFirstVisiblePosition, because getChildAt only indexes rows that are currently laid out.
 * started skips queued login-screen intents, so a late answer cannot stand in for the screen under
 * test.
 */
package com.melmelin.xsj_users;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.MerchantWebView;
import com.melmelin.xsj_users.activity.UserAnnouncementActivity;
import com.melmelin.xsj_users.activity.UserJifenActivity;
import com.melmelin.xsj_users.activity.UserJuanActivity;
import com.melmelin.xsj_users.activity.UserJuanDetailActivity;
import com.melmelin.xsj_users.activity.UserNoticeActivity;
import com.melmelin.xsj_users.activity.UserNoticeTypeActivity;
import com.melmelin.xsj_users.activity.UserShouQuanActivity;
import com.melmelin.xsj_users.activity.UserShouQuanListDetailAcountActivity;
import com.melmelin.xsj_users.activity.UserShouQuanTypeActivity;
import com.melmelin.xsj_users.activity.WebAdActivity;
import com.melmelin.xsj_users.fragment.UserFragment;
import com.melmelin.xsj_users.model.EventModel;
import com.melmelin.xsj_users.receiver.FirstEvent;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.UserApi;

import static com.melmelin.xsj_users.ProfileSettingsTest.find;
import static com.melmelin.xsj_users.ProfileSettingsTest.findText;
import static com.melmelin.xsj_users.ProfileSettingsTest.login;
import static com.melmelin.xsj_users.ProfileSettingsTest.open;
import static com.melmelin.xsj_users.ProfileSettingsTest.rowOf;
import static com.melmelin.xsj_users.ProfileSettingsTest.texts;
import static com.melmelin.xsj_users.ProfileSettingsTest.toast;
import static com.melmelin.xsj_users.ProfileSettingsTest.userTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Points, coupons, messages, announcements, authorization codes and authorized accounts. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Runs before every test, so each test starts with the stub server up and clicks enabled
     * before it logs in.
     */
    @Before
    public void server() throws Exception {
        Backend.start();
        ProfileSettingsTest.clicksEnabled();
    }

    /**
     * Joins every text on the tab into one string, which the tests pass as an assertion message so
     * a failure shows what the tab held.
     */
    static String tabTexts(UserFragment tab) {
        return Backend.texts(tab.getView()).toString();
    }

    /** Taps the row of a list that shows the text (its position counts header rows). */
    static void tapRow(ListView list, String text) {
        // rowOf gives an adapter position that counts header rows, and performItemClick expects
        // that same position.
        int row = rowOf(list, text);
        // getChildAt needs an index among the laid-out children, so the first visible position is
        // subtracted; for example, row 3 with first visible position 1 is child 2.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, 0);
        Backend.settle(600);
    }

    /** The list position of the row that shows both texts, or -1. */
    static int rowWith(ListView list, String a, String b) {
        // Only rows that are currently laid out are searched, so a row scrolled out of view gives
        // -1.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), a) != null && findText(list.getChildAt(i), b) != null) {
                // Turns the child index back into an adapter position; for example, child 0 with
                // first visible position 2 returns 2.
                return i + list.getFirstVisiblePosition();
            }
        }
        return -1;
    }

    /** Swipes the row that shows the text open and taps its delete button. */
    static void swipeDelete(ListView list, String text) {
        int row = rowOf(list, text);
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        // Calls the long-click listener directly, which is how this list reveals a row's swipe
        // menu.
        list.getOnItemLongClickListener().onItemLongClick(list, child, row, 0);
        // Expects the row view to be a group whose second child is the menu and whose menu's first
        // child is the delete button.
        ViewGroup menu = (ViewGroup) ((ViewGroup) child).getChildAt(1);
        // Checks that the menu really opened before tapping, so a tap on a hidden button cannot
        // pass silently.
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.getChildAt(0).performClick();
        Backend.settle(800);
    }

    /** The next screen the activity started, if any (a login screen asked for by a late answer passed over). */
    static Intent started(Activity a) {
        Intent i;
        // Peeks without consuming, dropping only login-screen intents. The first other intent
        // stays queued for open or getNextStartedActivity, and the method returns null once the
        // queue is empty.
        while ((i = Shadows.shadowOf(a).peekNextStartedActivity()) != null
                && i.getComponent().getClassName().endsWith(".LoginOrRegitActivity")) {
            Shadows.shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    static String get(String url) throws Exception {
        // Reads the whole response body as UTF-8, so a test can check the content behind a URL
        // that the app was told to load.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static UserNoticeTypeActivity messages(MainActivity main) {
        // Taps the messages row on the user tab and returns the screen of message kinds that it
        // opened.
        userTab(main).getView().findViewById(R.id.layout_user_inform).performClick();
        return open(main, UserNoticeTypeActivity.class);
    }

    // ------------------------------------------------------------ 1. points

    @Test
    public void pointsShowOnTheTabAndTheirScreen() {
        // This account is expected to hold 45 points, shown both on the tab and on the points
        // screen.
        MainActivity main = login("13800000002", "abc123");
        UserFragment tab = userTab(main);
        assertTrue(tabTexts(tab), Backend.texts(tab.getView()).contains("45"));
        tab.getView().findViewById(R.id.layout_user_jifen).performClick();
        UserJifenActivity points = open(main, UserJifenActivity.class);
        // Waits rather than asserting at once, since the points screen's figure may arrive after
        // the screen opens.
        Backend.waitFor(() -> texts(points).contains("45"));
    }

    // ------------------------------------------------------------ 2. coupons

    @Test
    public void couponsUnusedOpenTheirPageUsedTheirCode() throws Exception {
        MainActivity main = login("13800000001", "123456");
        UserFragment tab = userTab(main);
        // The tab summarises unused coupons as a count, here 2.
        assertTrue(tabTexts(tab), tabTexts(tab).contains("2张未使用"));
        tab.getView().findViewById(R.id.layout_user_quan).performClick();
        UserJuanActivity coupons = open(main, UserJuanActivity.class);
        Backend.waitFor(() -> texts(coupons).contains("咖啡满30减10"));
        ViewPager pager = coupons.findViewById(R.id.tab_pager_pager);
        // The pager's first page is taken as the unused list, which must hold the unused coupons
        // with their expiry and no used ones.
        ListView unused = ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.list_view)).getRefreshableView();
        String shown = Backend.texts(unused).toString();
        assertTrue(shown, shown.contains("洗车九折券") && shown.contains("有效期至: 2024-12-31") && !shown.contains("干洗8折券"));

        tapRow(unused, "咖啡满30减10");
        Intent web = started(coupons);
        assertEquals(WebAdActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The coupon tapped carries both id 2 and bcid 2 in the detail URL, and the page the
        // server returns must name the coupon and its code.
        assertEquals(Backend.server.baseUrl() + "/api/coupon/getCouponDetailWithH5?id=2&bcid=2", url);
        String page = get(url);
        assertTrue(page, page.contains("咖啡满30减10") && page.contains("YHJ00000002"));

        pager.setCurrentItem(1);
        Backend.waitFor(() -> texts(coupons).contains("干洗8折券"));
        // The used list is found by searching every pager child for a used coupon, rather than
        // assuming that child 1 is page 1.
        ListView used = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView l = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.list_view)).getRefreshableView();
            if (findText(l, "干洗8折券") != null) {
                used = l;
            }
        }
        assertFalse(Backend.texts(used).toString().contains("洗车九折券"));
        tapRow(used, "干洗8折券");
        // A used coupon opens a native detail screen, not a web page, showing its code, its
        // discount and an image.
        UserJuanDetailActivity detail = open(coupons, UserJuanDetailActivity.class);
        assertTrue(texts(detail), texts(detail).contains("YHJ00000003") && texts(detail).contains("8折"));
        assertNotNull(((ImageView) detail.findViewById(R.id.tv_user_quan_detail_erweima)).getDrawable());
    }

    // ------------------------------------------------------------ 3. messages

    static ListView list(Activity a) {
        // Returns the ListView inside the swipe list, which is the view that takes item clicks and
        // long clicks.
        return ((PullToRefreshSwipeListView) a.findViewById(R.id.lv_listView)).getRefreshableView();
    }

    @Test
    public void noticesAreReadOpenedAndSwipedAway() {
        MainActivity main = login("13800000001", "123456");
        // Adds a reply to opinion 1 on the server before the notices load, and its stored record
        // is kept so that its id can be checked after it is deleted.
        UserApi.replyOpinion(Backend.server, 1, "灯已修好。");
        JsonObject reply = find("notifies", "content", "灯已修好。");
        UserNoticeTypeActivity types = messages(main);
        types.findViewById(R.id.layout_type_news1).performClick();
        UserNoticeActivity notices = open(types, UserNoticeActivity.class);
        Backend.waitFor(() -> texts(notices).contains("灯已修好。"));
        assertTrue(texts(notices), texts(notices).contains("报修已受理") && texts(notices).contains("快递到达"));

        // a tap marks it read and opens the screen its kind names (kind 0: the system notice page)
        tapRow(list(notices), "报修已受理");
        // The started activity is waited for, because the screen is opened only after the tap's
        // request is answered.
        Backend.waitFor(() -> started(notices) != null);
        Intent opened = Shadows.shadowOf(notices).getNextStartedActivity();
        assertTrue(opened.toString(), opened.getComponent().getClassName().endsWith("ServerAddCultureDetailActivity"));
        assertEquals(1, opened.getIntExtra("id", 0));
        // The server record of the tapped notice must now be marked read, with isRead equal to 1.
        assertEquals(1, find("notifies", "title", "报修已受理").get("isRead").getAsInt());

        // a swipe deletes the newest (the first row)
        swipeDelete(list(notices), "灯已修好。");
        assertEquals("删除成功", toast());
        // The reply is looked up by its id, because the row's text is no longer enough to show
        // that the record is gone.
        assertNull(find("notifies", "id", reply.get("id").getAsString()));
        assertFalse(texts(notices), texts(notices).contains("灯已修好。"));
        assertTrue(texts(notices), texts(notices).contains("报修已受理"));
        // the next delete and tap read the rows left, not those shown before
        swipeDelete(list(notices), "报修已受理");
        assertEquals("删除成功", toast());
        assertNull(find("notifies", "title", "报修已受理"));
        assertTrue(texts(notices), texts(notices).contains("快递到达"));
        assertReopenedByARefreshEvent(notices);
    }

    /** A refresh event of another screen brings this one back to the top; its own tag does not. */
    static void assertReopenedByARefreshEvent(Activity screen) {
        // Posts one event with each of the two tags. Exactly one of them must restart this screen
        // with CLEAR_TOP, and the final assertion checks that no second start was queued.
        for (String tag : new String[]{"notice_refresh", "push"}) {
            EventModel m = new EventModel();
            m.refresh = tag;
            EventBus.getDefault().post(new FirstEvent(m));
        }
        Intent again = Shadows.shadowOf(screen).getNextStartedActivity();
        // Compares against null when nothing was started, so a missing restart fails as a wrong
        // class name rather than as a null dereference.
        assertEquals(screen.getClass().getName(), again == null ? null : again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void ongoingActivitiesOpenTheirDetail() {
        MainActivity main = login("13800000002", "abc123");
        UserNoticeTypeActivity types = messages(main);
        // The second kind of message lists ongoing activities; tapping one opens its detail with
        // that activity's id, here 2.
        types.findViewById(R.id.layout_type_news2).performClick();
        UserNoticeActivity activities = open(types, UserNoticeActivity.class);
        Backend.waitFor(() -> texts(activities).contains("亲子手工课"));
        assertTrue(texts(activities), texts(activities).contains("小区清洁义工招募"));
        tapRow(list(activities), "小区清洁义工招募");
        Backend.waitFor(() -> started(activities) != null);
        Intent opened = Shadows.shadowOf(activities).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith("ServerAddCultureDetailActivity"));
        assertEquals(2, opened.getIntExtra("id", 0));
    }

    // ------------------------------------------------------------ 4. announcements for me

    @Test
    public void announcementsOpenTheirPageAndSwipeAway() throws Exception {
        MainActivity main = login("13800000001", "123456");
        UserNoticeTypeActivity types = messages(main);
        types.findViewById(R.id.layout_type_news3).performClick();
        UserAnnouncementActivity ann = open(types, UserAnnouncementActivity.class);
        Backend.waitFor(() -> texts(ann).contains("夏季游泳馆开放"));
        assertTrue(texts(ann), texts(ann).contains("周末跳蚤市场") && texts(ann).contains("停水通知"));

        // Tapping a web announcement opens the merchant web view on the server page with that
        // announcement's id, and marks record 101 read.
        tapRow(list(ann), "夏季游泳馆开放");
        Backend.waitFor(() -> started(ann) != null);
        Intent web = Shadows.shadowOf(ann).getNextStartedActivity();
        assertEquals(MerchantWebView.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.server.baseUrl() + "/pages/goodlife?id=101", web.getStringExtra("LOAD_URL"));
        assertTrue(get(web.getStringExtra("LOAD_URL")).contains("会所游泳馆6月起每日开放"));
        assertEquals(1, find("userAnnouncements", "id", "101").get("isRead").getAsInt());

        swipeDelete(list(ann), "周末跳蚤市场");
        assertEquals("删除成功", toast());
        // Deleting removes record 102 from the server, while the other two announcements stay on
        // screen.
        assertNull(find("userAnnouncements", "id", "102"));
        assertFalse(texts(ann), texts(ann).contains("周末跳蚤市场"));
        assertTrue(texts(ann), texts(ann).contains("夏季游泳馆开放") && texts(ann).contains("停水通知"));

        tapRow(list(ann), "停水通知"); // a community announcement, shown natively, below the deleted row
        Backend.waitFor(() -> started(ann) != null);
        Intent native1 = Shadows.shadowOf(ann).getNextStartedActivity();
        assertTrue(native1.getComponent().getClassName().endsWith("ServerLifeAnnouncementActivity"));
        // The community announcement is opened natively with id 1, which shows that the tap read
        // the row left after the delete.
        assertEquals(1, native1.getIntExtra("id", 0));
        assertReopenedByARefreshEvent(ann);
    }

    // ------------------------------------------------------------ 5. authorization codes

    static UserShouQuanActivity authorization(MainActivity main) {
        // Taps the authorization row on the user tab and returns the screen of authorization
        // codes.
        userTab(main).getView().findViewById(R.id.layout_user_shouquan).performClick();
        return open(main, UserShouQuanActivity.class);
    }

    @Test
    public void ownerGetsACodeForARelativeAndForATenant() {
        MainActivity main = login("13800000001", "123456");
        UserShouQuanActivity auth = authorization(main);
        // The room list arrives after the screen opens, so the test waits for a room before
        // tapping.
        Backend.waitFor(() -> texts(auth).contains("翠湖花园15502"));
        ListView rooms = auth.findViewById(R.id.lv_home_type);
        View getCode = auth.findViewById(R.id.tv_user_shou_quan_copy);
        getCode.performClick();              // no room picked: nothing is asked
        Backend.settle(500);
        assertNull(started(auth));

        tapRow(rooms, "翠湖花园13301");       // a relative may take several rooms
        tapRow(rooms, "翠湖花园15502");
        getCode.performClick();
        Backend.waitFor(() -> started(auth) != null);
        UserShouQuanTypeActivity shown = open(auth, UserShouQuanTypeActivity.class);
        String code = shown.getIntent().getStringExtra("code");
        JsonObject stored = find("authorizeCodes", "authorizeCode", code);
        // As a relative, both picked rooms, 101 and 102, are stored with the code, and the type is
        // "1".
        assertEquals("[101,102]", stored.get("roomIds").toString());
        assertEquals("1", stored.get("type").getAsString());
        assertTrue(texts(shown), texts(shown).contains(code) && texts(shown).contains("家属"));
        assertTrue(texts(shown), texts(shown).contains("翠湖花园13301\n翠湖花园15502"));

        auth.findViewById(R.id.iv_tenants).performClick(); // a tenant: one room, the picks are cleared
        tapRow(rooms, "翠湖花园13301");
        tapRow(rooms, "翠湖花园15502");
        getCode.performClick();
        Backend.waitFor(() -> started(auth) != null);
        UserShouQuanTypeActivity tenant = open(auth, UserShouQuanTypeActivity.class);
        JsonObject tenantCode = find("authorizeCodes", "authorizeCode", tenant.getIntent().getStringExtra("code"));
        // As a tenant, tapping 13301 and then 15502 leaves only the last pick, so the code holds
        // room 102 alone.
        assertEquals("[102]", tenantCode.get("roomIds").toString());
        assertTrue(texts(tenant), texts(tenant).contains("租客") && texts(tenant).contains("翠湖花园15502"));
    }

    @Test
    public void tappingForACodeBeforeTheRoomsLoadDoesNothing() {
        MainActivity main = login("13800000001", "123456");
        userTab(main).getView().findViewById(R.id.layout_user_shouquan).performClick();
        // Takes the intent that the tab queued, so that the screen can be built by hand inside the
        // synchronized block rather than through open.
        Intent i = Shadows.shadowOf(main).getNextStartedActivity();
        UserShouQuanActivity auth;
        // The monitor from UserApi.busy is held while the screen is built and tapped, so the tap
        // comes before the room list is shown, as the later wait for a room confirms.
        synchronized (UserApi.busy(Backend.server)) {
            auth = org.robolectric.Robolectric.buildActivity(UserShouQuanActivity.class, i).setup().get();
            auth.findViewById(R.id.tv_user_shou_quan_copy).performClick();
            Backend.settle(300);
        }
        Backend.waitFor(() -> texts(auth).contains("翠湖花园15502")); // the rooms come afterwards
        assertNull(started(auth));
    }

    // ------------------------------------------------------------ 6. accounts I authorized

    @Test
    public void ownerRevokesAnAuthorizedAccount() {
        // Grants room 102 to another user as a tenant before login, so the owner's
        // authorized-accounts page lists that account.
        UserApi.grantRoom(Backend.server, "13800000003", 102, "租客");
        MainActivity main = login("13800000001", "123456");
        UserShouQuanActivity auth = authorization(main);
        ViewPager pager = auth.findViewById(R.id.tab_pager_pager);
        pager.setCurrentItem(1);
        Backend.waitFor(() -> texts(auth).contains("翠湖花园1栋2单元502"));
        ListView accounts = auth.findViewById(R.id.listview_no_refresh);
        String shown = Backend.texts(accounts).toString();
        assertTrue(shown, shown.contains("芳芳") && shown.contains("使用中"));
        assertTrue(accounts.getAdapter().getCount() > 2); // the owner's unused codes follow the accounts

        // The same name can appear on several rows with different rooms, so the row is found by
        // both the name and the room.
        int row = rowWith(accounts, "芳芳", "翠湖花园1栋2单元502");
        accounts.performItemClick(accounts.getChildAt(row - accounts.getFirstVisiblePosition()), row, 0);
        UserShouQuanListDetailAcountActivity detail = open(auth, UserShouQuanListDetailAcountActivity.class);
        assertTrue(texts(detail), texts(detail).contains("13800000003") && texts(detail).contains("租客"));
        detail.tvRight.performClick();
        // Tapping the right title button revokes the account, and the detail screen finishes once
        // the server has answered.
        Backend.waitFor(detail::isFinishing);
        assertEquals("注销成功", toast());
        // Only the revoked room is taken from that user, who keeps one room.
        assertEquals(1, Backend.server.user("13800000003").getAsJsonArray("rooms").size());

        // Switching the pager away and back makes the accounts page reload, after which only the
        // revoked row must be gone.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        Backend.waitFor(() -> rowWith(accounts, "芳芳", "翠湖花园1栋2单元502") < 0);
        assertTrue(texts(auth), rowWith(accounts, "芳芳", "翠湖花园1栋1单元301") >= 0);
    }

    // ------------------------------------------------------------ screens of this area nothing starts

    @Test
    public void screensNothingStartsOpenWithTheirLayouts() {
        MainActivity main = login("13800000001", "123456");
        // These screens are built directly, because no other screen in this area starts them.
        com.melmelin.xsj_users.activity.UserOrderActivity orders = org.robolectric.Robolectric
                .buildActivity(com.melmelin.xsj_users.activity.UserOrderActivity.class).setup().get();
        assertTrue(texts(orders), texts(orders).contains("订单列表") && texts(orders).contains("报修订单"));
        orders.findViewById(R.id.layout_order2).performClick();
        // The second order row starts the reservation sub-order screen.
        assertTrue(started(orders).getComponent().getClassName().endsWith("ReservationSubOrderActivity"));
        com.melmelin.xsj_users.activity.UserOrderDetailActivity detail = org.robolectric.Robolectric
                .buildActivity(com.melmelin.xsj_users.activity.UserOrderDetailActivity.class,
                        new Intent().putExtra("id", 1)).setup().get();
        Backend.settle(500);
        // The detail screen built with order id 1 must still be open after its load.
        assertFalse(detail.isFinishing());
        com.melmelin.xsj_users.fragment.UsermarketFragment market = new com.melmelin.xsj_users.fragment.UsermarketFragment();
        // commitNow adds the fragment synchronously, so its view can be checked right after.
        main.getSupportFragmentManager().beginTransaction().add(market, "market").commitNow();
        assertNotNull(market.getView());
    }
}
