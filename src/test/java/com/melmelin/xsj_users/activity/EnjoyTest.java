/*
 * Exercises the offers section against the test server. It covers the EnjoyFragment's grouped list
 * of offers and coupons, a coupon's web page and a category list. It also covers an offer's detail
 * page with a comment and a reply, claiming coupons on EnjoyPrivilegeDetailActivity, and refusals
 * for exhausted coupons, an unknown offer and a failed request. Each test logs in with
 * HomeTabTest.login, builds its screen with Robolectric and waits for adapters to fill. It then
 * compares visible texts, loaded URLs, drawable resource ids, toasts and the server's coupon
 * records read through HomeApi.list. The page helper fetches served HTML with the app's cookie so
 * comment results can be checked in the page itself.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.fragment.EnjoyFragment;
import com.melmelin.xsj_users.fragment.HomeTabTest;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.HomeApi;
import url.WPConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "enjoy" offers: EnjoyFragment (hosted by nothing in the tree, opened here in a bare
 * activity) → one category → an offer's page and its comments; claiming an offer's coupons.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1280dp")
public class EnjoyTest {

    @Before
    public void server() {
        // The server is started before every test, because each test logs in and loads from it.
        Backend.start();
    }

    /** The page the stand-in serves for an address, fetched with the app's session cookie. */
    static String page(String url) {
        // The app's stored Set-Cookie value is sent, so the page is served for the logged-in user.
        // Any IOException becomes an AssertionError. Inside the Backend.waitFor conditions below,
        // a failed fetch therefore fails the test instead of being retried.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestProperty("Cookie", PreferenceUtils.getPrefString(org.robolectric.RuntimeEnvironment.getApplication(), "Set-Cookie", ""));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void browseOffersOpenOneAndComment() throws Exception {
        HomeTabTest.login("13800000001", "123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EnjoyFragment enjoy = new EnjoyFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, enjoy).commitNow();
        ExpandableListView list = ((PullToRefreshExpandableListView) enjoy.getView().findViewById(R.id.expandablelistview)).getRefreshableView();
        Backend.waitFor(() -> list.getExpandableListAdapter() != null);
        Backend.settle(300);
        // the offers newest first, each with its coupons (at most three shown)
        android.widget.ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(4, groups.getGroupCount());
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            // The first text of each group view is taken as that offer's title.
            titles[i] = Backend.texts(groups.getGroupView(i, true, null, list)).get(0);
        }
        assertEquals(java.util.Arrays.asList("街角咖啡馆", "快洁洗衣店", "湖景酒店公寓", "云山温泉"), java.util.Arrays.asList(titles));
        // The first offer has two coupons and the last has none, so both a filled group and an
        // empty group are checked.
        assertEquals(2, groups.getChildrenCount(0));
        assertEquals(0, groups.getChildrenCount(3));
        View firstCoupon = groups.getChildView(0, 0, false, null, list);
        assertEquals(java.util.Arrays.asList("满30减10", "10 off 30", "10", "RMB 10"), Backend.texts(firstCoupon));
        // a coupon opens its web page
        firstCoupon.performClick();
        WebAdActivity coupon = Backend.next(host, WebAdActivity.class);
        // The coupon page address carries the coupon id 2 and getType=1. The next line fetches
        // that address to check what the server serves for it.
        assertEquals(WPConfig.kBASEURL + "/api/coupon/getCouponDetailWithH5?id=2&getType=1",
                shadowOf(coupon.webView).getLastLoadedUrl());
        assertTrue(page(shadowOf(coupon.webView).getLastLoadedUrl()).contains("<h2>满30减10</h2><p>街角咖啡馆满30减10元券</p>"));

        // one category: the nearby offers
        enjoy.getView().findViewById(R.id.tv_enjoy_privilege).performClick();
        EnjoyApartmentActivity category = Backend.next(host, EnjoyApartmentActivity.class);
        XListView offers = (XListView) category.findViewById(R.id.listview_refresh);
        // The wait is for more than two adapter items before the row texts are read, so the loaded
        // offers are in the list.
        Backend.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() > 2);
        List<String> shown = Backend.texts(offers);
        assertEquals("商圈特惠", ((android.widget.TextView) category.findViewById(R.id.action_bartv_middle)).getText().toString());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("街角咖啡馆", "快洁洗衣店")));
        // The category shows the two nearby offers and leaves out the third title from the grouped
        // list.
        assertTrue(shown.toString(), !shown.contains("湖景酒店公寓"));
        offers.performItemClick(offers.getChildAt(1), 1, 0);
        EnjoyApartmentdDetailActivity detail = Backend.next(category, EnjoyApartmentdDetailActivity.class);
        String url = WPConfig.kBASEURL + "/api/honour/getHonourEnjoyWithH5?id=2";
        assertEquals(url, shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());
        assertTrue(page(url).contains("娜娜：拿铁很香，环境安静。"));

        // an empty comment is refused on the screen; a comment and a reply reach the page
        detail.findViewById(R.id.btn_send).performClick();
        // The empty comment is refused before any request, so the toast can be read at once
        // without waiting.
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        // The suffix from System.nanoTime makes this run's comment text differ from earlier ones,
        // so the page checks match only what this run sent.
        String mine = "摩卡也不错" + System.nanoTime() % 1000;
        ((EditText) detail.findViewById(R.id.et_comment)).setText(mine);
        detail.findViewById(R.id.btn_send).performClick();
        Backend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The input field is emptied after a successful send.
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment)).getText().toString());
        assertTrue(page(url).contains("老张：" + mine));

        ((com.github.lzyzsd.jsbridge.BridgeWebView) detail.findViewById(R.id.wv_content))
                .handlePageCall("submitFromWeb", "{\"type\":\"3\",\"response_id\":\"1\"}", "");
        Backend.settle(WPConfig.REPEAT_TIME + 100);   // a second send within 2 s is refused as repeated
        ((EditText) detail.findViewById(R.id.et_comment)).setText("谢谢推荐" + mine);
        detail.findViewById(R.id.btn_send).performClick();
        Backend.waitFor(() -> page(url).contains("老张 回复 娜娜：谢谢推荐" + mine));
        // the next comment is a comment again, not a second reply
        Backend.settle(WPConfig.REPEAT_TIME + 100);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("再来一杯" + mine);
        detail.findViewById(R.id.btn_send).performClick();
        // The <li> line with no 回复 part shows that the reply state did not carry over to this
        // send.
        Backend.waitFor(() -> page(url).contains("<li>老张：再来一杯" + mine));
    }

    private static EnjoyPrivilegeDetailActivity offer(int id) {
        // The offer id travels as the "id" extra. Coupon rows start at list position 2, which is
        // why tap and badge add 2 to the coupon index.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EnjoyPrivilegeDetailActivity.class).putExtra("id", id);
        EnjoyPrivilegeDetailActivity offer = Robolectric.buildActivity(EnjoyPrivilegeDetailActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) offer.findViewById(R.id.lv_privilege)).getRefreshableView();
        // The screen is returned only after more than two adapter items exist, so the first coupon
        // row is present.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return offer;
    }

    private static int badge(EnjoyPrivilegeDetailActivity offer, int coupon) {
        ListView list = ((PullToRefreshListView) offer.findViewById(R.id.lv_privilege)).getRefreshableView();
        View row = list.getChildAt(coupon + 2);
        // The badge is identified by the drawable resource id its background was created from, and
        // compared with R.drawable constants.
        return shadowOf(row.findViewById(R.id.img_enjoy_privilege_detail_use_or_no).getBackground()).getCreatedFromResId();
    }

    private static void tap(EnjoyPrivilegeDetailActivity offer, int coupon) {
        ListView list = ((PullToRefreshListView) offer.findViewById(R.id.lv_privilege)).getRefreshableView();
        list.performItemClick(list.getChildAt(coupon + 2), coupon + 2, 0);
    }

    private static int unused(int userId, String title) {
        // Counts the server's coupon records for this user and title that are still unused (isUse
        // 0). Claiming adds one.
        int n = 0;
        for (JsonElement e : HomeApi.list(Backend.server, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsInt() == userId && c.get("title").getAsString().equals(title) && c.get("isUse").getAsInt() == 0) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void claimACouponItShowsClaimedAndIsInMyCoupons() {
        HomeTabTest.login("13800000003", "pass888");
        EnjoyPrivilegeDetailActivity offer = offer(3);
        assertEquals("快洁洗衣店", ((android.widget.TextView) offer.findViewById(R.id.action_bartv_middle)).getText().toString());
        assertTrue(Backend.texts(offer.getWindow().getDecorView()).contains("快洁洗衣店干洗八折券"));
        // Before the claim the badge shows not_get_diacount. After the claim it shows
        // get_discount.
        assertEquals(R.drawable.not_get_diacount, badge(offer, 0));
        tap(offer, -1);                         // the offer's own view above the coupons opens nothing
        assertEquals(null, shadowOf(offer).peekNextStartedActivity());
        tap(offer, 0);
        Backend.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.get_discount, badge(offer, 0));
        // One unused coupon after the claim. The same count after the second tap shows that the
        // second tap opened the coupon instead of claiming another.
        assertEquals(1, unused(3, "干洗8折"));
        // a claimed coupon opens as mine; the offer shows it claimed when opened again
        tap(offer, 0);
        Backend.waitFor(() -> shadowOf(offer).peekNextStartedActivity() != null);
        UserJuanDetailActivity mine = Backend.next(offer, UserJuanDetailActivity.class);
        // The "string" extra carries the claimed coupon as JSON text, which holds its title.
        assertTrue(mine.getIntent().getStringExtra("string").contains("\"title\":\"干洗8折\""));
        assertEquals(R.drawable.get_discount, badge(offer(3), 0));
        assertEquals(1, unused(3, "干洗8折"));
    }

    @Test
    public void aCouponNoLongerThereOrAnOfferUnknownIsRefused() {
        HomeTabTest.login("13800000003", "pass888");
        tap(offer(2), 1);                       // the one "第二杯半价" coupon: claimed by 芳芳 (or already hers)
        Backend.waitFor(() -> unused(3, "第二杯半价") == 1);
        // another phone: 老张 logs in
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().clear().commit();
        HomeTabTest.login("13800000001", "123456");
        EnjoyPrivilegeDetailActivity offer = offer(2);
        tap(offer, 1);
        Backend.waitFor(() -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.not_get_diacount, badge(offer, 1));
        // The refusal leaves the second user with no coupon of that title on the server.
        assertEquals(0, unused(1, "第二杯半价"));
        // the offers list screen nothing starts: six fixed rows; its rows give no offer
        EnjoyPrivilegeActivity privilege = Robolectric.buildActivity(EnjoyPrivilegeActivity.class).setup().get();
        XListView rows = (XListView) privilege.findViewById(R.id.listview_refresh);
        assertTrue(Backend.texts(rows).toString(), Backend.texts(rows).contains("优惠活动第0"));
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        // The list row starts the detail screen without an id extra. Built from that intent, the
        // screen answers 该优惠不存在.
        Intent noId = shadowOf(privilege).getNextStartedActivity();
        Robolectric.buildActivity(EnjoyPrivilegeDetailActivity.class, noId).setup();
        Backend.waitFor(() -> "该优惠不存在".equals(ShadowToast.getTextOfLatestToast()));
        // offline, the offer's request fails: its loading dialog closes all the same
        Backend.server.stop();
        // The same intent now carries id 3, but the server is stopped, so the request fails. The
        // check is that DialogShow.dialog is no longer showing after the failure.
        Robolectric.buildActivity(EnjoyPrivilegeDetailActivity.class, noId.putExtra("id", 3)).setup();
        Backend.waitFor(() -> !DialogShow.dialog.isShowing());
    }
}
