/*
 * Robolectric tests cover the announcement list and its detail pages, the phone book and its dial
 * intent, and the parcel tabs with a parcel's trace. A separate test checks the local validation
 * of several service forms. Each test logs in first through Backend.launchAndLogin and then
 * reaches a screen either from a home tile or by building the activity directly with Robolectric.
 * Screens supplies the lookups of tiles, tabs, dialogs, list rows and view texts. Screens.mine
 * reads the backend's records, which shows whether a rejected form sent anything.
 */
package com.melmelin.xsj_users.services;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MailOrderDetailActivity;
import com.melmelin.xsj_users.activity.MailServiceActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerConvenienceActivity;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseAddActivity;
import com.melmelin.xsj_users.activity.Server.ServerGueatArrivalActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardGuahuaActivity;

import com.melmelin.xsj_users.fragment.MailToBeSignedFragment;
import com.melmelin.xsj_users.fragment.MailAlreadySignedFragment;
import com.melmelin.xsj_users.model.MailFindModel;
import com.melmelin.xsj_users.activity.Server.ServerLifeAnnouncementActivity;
import android.webkit.WebView;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 社区公告, 便民电话, 我的快递; and the checks the service forms make before sending. */
@RunWith(RobolectricTestRunner.class)
public class NoticesPhonesParcelsTest {
    @Before
    public void server() {
        // Runs before each test so that every test logs in against a backend started by this call.
        Backend.start();
    }

    @Test
    public void readAnnouncements() throws Exception {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        ServerAnnouncementActivity list = Screens.tile(main, "社区公告", ServerAnnouncementActivity.class);
        // The list loads asynchronously; waiting for one known title means the rows exist before a
        // child is clicked.
        Backend.waitFor(() -> Screens.texts(list).contains("端午节游园活动"));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_friends_home)).getRefreshableView();
        // performItemClick needs both the child view and its position; position 2 is expected to
        // be the 端午 announcement, as the detail check shows.
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        ServerAnnouncementInfoActivity info = Backend.next(list, ServerAnnouncementInfoActivity.class);
        assertTrue(Screens.texts(info).toString(), Screens.texts(info).contains("6月10日上午9点，中心花园举办端午游园：包粽子、猜灯谜。"));
        // The announcement title on the home screen opens the same info activity, but the page
        // comes from a URL rather than from passed data.
        main.findViewById(R.id.tv_notice_title).performClick();
        ServerAnnouncementInfoActivity byId = Backend.next(main, ServerAnnouncementInfoActivity.class);
        // getLastLoadedUrl reports the URL last handed to the WebView, so the content is not
        // rendered here and is checked through its address.
        String url = Shadows.shadowOf((WebView) byId.findViewById(R.id.web_announcement_info)).getLastLoadedUrl();
        assertTrue(url, url.contains("getAnnouncementDetailWithH5?id="));
        // Built directly with id 3; setup runs it through create, start and resume, so it loads
        // its page straight away.
        ServerLifeAnnouncementActivity life = Robolectric.buildActivity(
                ServerLifeAnnouncementActivity.class, new Intent().putExtra("id", 3)).setup().get();
        // The WebView's URL is fetched over HTTP to read the served page text.
        String page = Screens.get(Shadows.shadowOf((WebView) life.findViewById(R.id.web_life_announcement)).getLastLoadedUrl());
        assertTrue(page, page.contains("电梯年检") && page.contains("3栋电梯将于6月5日上午年检"));
    }

    @Test
    public void phoneBookByTypeAndDial() {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        ServerConvenienceActivity book = Screens.tile(main, "便民电话", ServerConvenienceActivity.class);
        // Waiting for the 生活服务 group heading means the phone list has loaded.
        Backend.waitFor(() -> Screens.texts(book).contains("生活服务"));
        // Entries 1 to 5 must be the property group heading followed by two name–number pairs, in
        // that order; entry 0 is left unchecked.
        assertTrue(Screens.texts(book).toString(), Screens.texts(book).subList(1, 6).equals(Arrays.asList("物业服务", "物业前台", "0755-88880001", "保安室", "0755-88880002")));
        ExpandableListView phones = (ExpandableListView) book.findViewById(R.id.elv_server_convenience);
        // The flattened position and its view are passed together, since performItemClick does not
        // look the child up by itself.
        phones.performItemClick(phones.getChildAt(5), 5, 0); // 生活服务 → 桶装水
        // Tapping a number starts an activity whose data is the tel: URI of that number.
        assertEquals("tel:13600000022", Shadows.shadowOf(book).getNextStartedActivity().getData().toString());
    }

    @Test
    public void parcelsToBeSignedAndSignedThenTheTrace() {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        MailServiceActivity mail = Screens.tile(main, "我的快递", MailServiceActivity.class);
        // Both tab fragments use the same list id, so each list is found through its own fragment
        // class.
        ListView toSign = Screens.list(mail, MailToBeSignedFragment.class, R.id.listview_refresh_diver_white);
        ListView signed = Screens.list(mail, MailAlreadySignedFragment.class, R.id.listview_refresh_diver_white);
        // The two tabs load separately, so both adapters must exist before either is read.
        Backend.waitFor(() -> toSign.getAdapter() != null && signed.getAdapter() != null);
        // rows keeps only ListBean items, which skips header and footer rows, and the order of
        // mail numbers shown is fixed by the expected string.
        assertEquals("[YT2000000002, SF1000000001]", Screens.rows(toSign, MailFindModel.ListBean.class, MailFindModel.ListBean::getMailNo).toString());
        assertEquals("[ZT3000000003]", Screens.rows(signed, MailFindModel.ListBean.class, MailFindModel.ListBean::getMailNo).toString());
        // A fresh row from getView is clicked at adapter position 2, which opens SF1000000001, as
        // the detail check below confirms.
        toSign.performItemClick(toSign.getAdapter().getView(2, null, toSign), 2, 0);
        MailOrderDetailActivity detail = Backend.next(mail, MailOrderDetailActivity.class);
        // The trace arrives after the detail screen opens, so the test polls until it names locker
        // A12.
        Backend.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_mail_detail_trace)).getText().toString().contains("A12"));
        assertTrue(Screens.texts(detail).containsAll(Arrays.asList("SF1000000001", "13800000001", "1栋快递柜A12")));
    }

    @Test
    public void formsCheckBeforeSending() {
        MainActivity main = Backend.launchAndLogin("13800000003", "pass888", false); // 芳芳, a family member
        // A null class makes tile only tap the icon and return null, since this user gets a toast
        // and no new screen.
        Screens.tile(main, "物品放行", null);
        assertEquals("家属身份暂不能使用该功能", ShadowToast.getTextOfLatestToast());

        // Built straight into an empty form, so committing must be refused before anything is
        // sent.
        ServerGoodsReleaseAddActivity permit = Robolectric.buildActivity(ServerGoodsReleaseAddActivity.class).setup().get();
        permit.findViewById(R.id.activity_server_goods_release_add_commit).performClick();
        assertEquals("请填写数据", ShadowToast.getTextOfLatestToast());

        ServerGueatArrivalActivity v = Screens.tile(main, "访客到访", ServerGueatArrivalActivity.class);
        // With no visit time set, the create button shows a dialog asking for the time.
        v.findViewById(R.id.activity_guest_arrive_creat_twodimension).performClick();
        assertTrue(Screens.dialogText().contains("请填写拜访时间"));
        // The short settle lets the dialog handling finish before the next step.
        Backend.settle(50);
        // Sets a visit time one hour ahead (3600000 ms), which passes the time check and leads to
        // the contact check.
        VisitorsTest.arrival(v, System.currentTimeMillis() + 3600000L);
        v.findViewById(R.id.activity_guest_arrive_creat_twodimension).performClick();
        assertTrue(Screens.dialogText().contains("联系人信息填写不完全"));
        Backend.settle(50);
        VisitorsTest.visitor(v, 0, "13900000009", ""); // a row half filled is dropped
        v.findViewById(R.id.activity_guest_arrive_creat_twodimension).performClick();
        // The half-filled row does not count, so the form reports that no contact was entered.
        assertTrue(Screens.dialogText().contains("联系人至少一人"));
        Backend.settle(50);
        // Adds a contact row before the loop starts filling rows 0 to 2.
        v.findViewById(R.id.activity_guest_arrival_add).performClick();
        Backend.settle(50);
        // Each pass fills a row and presses add again; the last press goes beyond the
        // three-contact limit and brings up the toast checked below.
        for (int i = 0; i < 3; i++) {
            VisitorsTest.visitor(v, i, "1390000000" + i, "访客" + i);
            v.findViewById(R.id.activity_guest_arrival_add).performClick();
            Backend.settle(50);
        }
        assertEquals("最多只能添加三个联系人", ShadowToast.getTextOfLatestToast());

        ServerStewardBorrowActivity b = Screens.tile(main, "物品借用", ServerStewardBorrowActivity.class);
        // The item list must load before the commit, so the test checks that the form is rejected
        // for having no ticked item, not for missing data.
        Backend.waitFor(() -> ((ListView) b.findViewById(R.id.activty_server_steward_borrow_listview)).getAdapter() != null);
        ((EditText) b.findViewById(R.id.activty_server_steward_borrow_mydemand)).setText("没选物品");
        b.findViewById(R.id.activty_server_steward_borrow_commit).performClick();
        assertTrue(Screens.dialogText().contains("请完整信息!"));

        // Built directly: committing with no time gives one toast, and with a time but no
        // description gives another.
        ServerStewardGuahuaActivity g = Robolectric.buildActivity(ServerStewardGuahuaActivity.class).setup().get();
        g.findViewById(R.id.fragment_server_steward_guahua_creat_tb).performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        ((TextView) g.findViewById(R.id.fragment_server_steward_guahua_time_tv)).setText("2030-01-05 10:00:00");
        g.findViewById(R.id.fragment_server_steward_guahua_creat_tb).performClick();
        assertEquals("请填写信息!", ShadowToast.getTextOfLatestToast());
        // Both sums must be zero, proving that none of the refused forms created a record for this
        // user.
        assertEquals(0, Screens.mine("hangPictures", "13800000003").size() + Screens.mine("borrows", "13800000003").size());
    }
}
