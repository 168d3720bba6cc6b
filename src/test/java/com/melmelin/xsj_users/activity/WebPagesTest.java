/*
 * Robolectric tests check which address each web screen loads and how the home page's
 * WebViewClient handles the links its page opens. Backend.start runs before each test. Tests that
 * need the main screen log in through HomeTabTest.login, then either click through to a web screen
 * or call shouldOverrideUrlLoading directly on the client the WebView holds. Started screens are
 * read back with Backend.next or the shadow's list of started intents. The two helpers read the
 * action bar title and the last URL a screen's page WebView was asked to load.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureActivity;
import com.melmelin.xsj_users.activity.Park.UserCarsListActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementInfoActivity;
import com.melmelin.xsj_users.fragment.HomeTabTest;
import com.melmelin.xsj_users.fragment.MerchantOrderWebViewFragment;
import com.melmelin.xsj_users.unit.PreferenceGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import url.WPConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screens load the addresses their callers give; MyWebViewClient routes the pages' links. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void server() {
        // Runs before each test; the logins, clicks and page loads below rely on it.
        Backend.start();
    }

    private static String title(android.app.Activity a) {
        // The title each screen here shows in the middle of its action bar.
        return ((TextView) a.findViewById(R.id.action_bartv_middle)).getText().toString();
    }

    private static String loaded(android.app.Activity a) {
        // The shadow records the last URL passed to loadUrl on the screen's R.id.web_page_view, so
        // this is the address the screen asked for.
        return shadowOf((WebView) a.findViewById(R.id.web_page_view)).getLastLoadedUrl();
    }

    @Test
    public void webScreensLoadTheAddressesTheirCallersGive() {
        // Logging in leaves MainActivity on the home tab, whose R.id.webView holds the client used
        // below.
        MainActivity main = HomeTabTest.login("13800000001", "123456");
        // the parking list's help page: WebActivity with its title and the server's page
        UserCarsListActivity cars = Robolectric.buildActivity(UserCarsListActivity.class).setup().get();
        // The parking list's right-hand icon opens its help page.
        cars.findViewById(R.id.iv_right).performClick();
        WebActivity help = Backend.next(cars, WebActivity.class);
        assertEquals("智能停车", title(help));
        // The help address is the configured base URL plus a fixed path, so it moves with
        // kBASEURL.
        assertEquals(WPConfig.kBASEURL + "/api/park/getParkingFeeDetailWithH5", loaded(help));
        // a merchant page linked from the home page, with its title
        WebViewClient client = shadowOf(((WebView) main.findViewById(R.id.webView))).getWebViewClient();
        // The title shown comes from the link's title query parameter; the link is still the one
        // routed to MerchantWebView.
        String link = "https://home.example:8027/shop.aspx?ishome=Y&isExternal=Y&title=周边好店";
        // True means the client handled the link itself, so the home WebView does not load it in
        // place.
        assertTrue(client.shouldOverrideUrlLoading(((WebView) main.findViewById(R.id.webView)), link));
        MerchantWebView merchant = Backend.next(main, MerchantWebView.class);
        assertEquals("周边好店", title(merchant));
        // The merchant screen loads the link unchanged, query string included.
        assertEquals(link, loaded(merchant));
        // the merchant orders fragment (hosted by nothing in the tree) loads the orders page with the token
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MerchantOrderWebViewFragment orders = new MerchantOrderWebViewFragment();
        // commitNow attaches the fragment at once, so its view and WebView exist for the check
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        // The orders address carries the stored app token as the apptoken parameter.
        assertEquals("https://merchant.example:8027/Customer/app.aspx?apptoken=" + PreferenceGlobal.getAppToken(),
                shadowOf((WebView) orders.getView().findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void homePageLinksAreRoutedAsTheClientSays() {
        MainActivity main = HomeTabTest.login("13800000001", "123456");
        WebView web = ((WebView) main.findViewById(R.id.webView));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // tel: and mailto: links go to the system as ACTION_VIEW intents with the link as their
        // data.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:wy@example.com"));
        assertEquals(Uri.parse("mailto:wy@example.com"), shadowOf(main).getNextStartedActivity().getData());

        // An ishome=Y page opens MerchantWebView with the link in LOAD_URL; with no title
        // parameter SHOWTITLE stays unset. This intent is reused below to build a merchant screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://home.example:8027/list.aspx?ishome=Y"));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchantWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://home.example:8027/list.aspx?ishome=Y", page.getStringExtra("LOAD_URL"));
        assertNull(page.getStringExtra("SHOWTITLE"));

        assertTrue(client.shouldOverrideUrlLoading(web, "ihome://announcement/2"));
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(ServerAnnouncementInfoActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(2, notice.getIntExtra("id", 0));
        assertTrue(client.shouldOverrideUrlLoading(web, "ihome://activity/3"));
        Intent activity = shadowOf(main).getNextStartedActivity();
        assertEquals(ServerAddCultureDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals(3, activity.getIntExtra("id", 0));
        assertTrue(client.shouldOverrideUrlLoading(web, "ihome://ownersMarket"));
        assertEquals(FriendsMarkeFeatureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // an unknown route is taken and opens nothing; a plain page loads in place
        assertTrue(client.shouldOverrideUrlLoading(web, "ihome://nothing"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://home.example:8027/news.aspx"));
        // Neither the unknown route nor the plain page started anything.
        assertNull(shadowOf(main).getNextStartedActivity());

        // the friends tab: switched to on the main screen; from another screen it closes that one
        assertTrue(client.shouldOverrideUrlLoading(web, "ihome://friends_tab"));
        // On the main screen the route only switches the pager to index 2.
        assertEquals(2, main.viewPager.getCurrentItem());
        // Back to tab 0, so the next check shows the merchant screen's route moving main's pager
        // again.
        main.viewPager.setCurrentItem(0);
        MerchantWebView merchant = Robolectric.buildActivity(MerchantWebView.class, page).setup().get();
        WebView inner = (WebView) merchant.findViewById(R.id.web_page_view);
        assertTrue(shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, "ihome://friends_tab"));
        // From MerchantWebView the same route finishes that screen and still leaves main on tab 2.
        assertTrue(merchant.isFinishing());
        assertEquals(2, main.viewPager.getCurrentItem());
    }

    @Test
    public void testScreensNothingStartsOpen() {
        LjjTestActivity menu = Robolectric.buildActivity(LjjTestActivity.class).setup().get();
        assertTrue(Backend.texts(menu.getWindow().getDecorView()).contains("我的测试"));
        TextView test = null;
        // Scans the touchable views for the one whose text is TEST; if several match, the last one
        // wins.
        for (android.view.View v : menu.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "TEST".equals(((TextView) v).getText().toString())) {
                test = (TextView) v;
            }
        }
        test.performClick();
        LJJTest screen = Backend.next(menu, LJJTest.class);
        assertEquals("MyTest", title(screen));
        screen.findViewById(R.id.done).performClick();
        // The screen's done button shows this toast.
        assertEquals("点击", ShadowToast.getTextOfLatestToast());
    }
}
