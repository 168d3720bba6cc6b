/*
 * Drives the facility screens end to end under Robolectric: the paged facility list, a facility's
 * detail and time grid, booking slots, buying tickets, the user's orders, and cancelling, paying
 * and the coach list. Each test signs in with a seeded account through Screens.openList, then
 * follows each screen the last one opened with Backend.next and waits on Backend.settle before
 * checking texts or the backend records from Screens.data, Screens.lastOrder and Screens.stored.
 * The test data is shared by every test, so changes are undone or aimed at records no other check
 * reads. The helpers at the end imitate gestures the test cannot perform directly by setting or
 * calling private library and screen fields through reflection, and they hand activity results
 * back by hand.
 */
package com.melmelin.xsj_users.facility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Facility.FacilityBookSuccessActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityBookUserInfoActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityItemBookInfoActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityItemBookTicketInfoActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityListActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityListExtraActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityListItemActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityMyOrderActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityOrderDetailActivity;
import com.melmelin.xsj_users.activity.PayActivity;
import com.melmelin.xsj_users.model.facility.FacilityServiceModel;
import com.melmelin.xsj_users.unit.DateUtils;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The facility jobs, each from the home tab's "设施预约" tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FacilityJobsTest {

    @After
    public void unpaid() {
        // Pingpp.paid is a static flag, so a value set to true in one test would stay set for
        // later tests unless it is cleared here.
        Pingpp.paid = false;
    }

    @Test
    public void browseFacilitiesPagesByTenAndShowsTheEmptyView() throws Exception {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        List<String> t = Screens.texts(list);
        assertTrue(t.toString(), t.contains("羽毛球馆") && t.contains("￥30/小时") && t.contains("￥25/次") && t.contains("免费"));
        // Only facility rows are counted, so the first page must hold exactly ten.
        assertEquals(10, rows(list));
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals(12, rows(list));   // the second page is added below the first
        assertTrue(Screens.texts(list).contains("书法室"));
        pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals(12, rows(list));   // a page past the end keeps the list
        pull(list, PullToRefreshBase.Mode.PULL_FROM_START);
        // A pull from the start reloads from page one and replaces the list instead of adding to
        // it, so the count goes from 12 back to 10.
        assertEquals(10, rows(list));

        // The facilities array is taken out of the shared data and restored in finally, so the
        // other tests still see it even when an assertion here fails.
        JsonArray saved = Screens.data().remove("facilities").getAsJsonArray();
        try {
            Screens.data().add("facilities", new JsonArray());
            pull(list, PullToRefreshBase.Mode.PULL_FROM_START);
            // When the reload returns no facilities, the empty view takes the list's place: it is
            // shown and the pull-to-refresh list is hidden.
            assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.listview_refresh_diver_white).getVisibility());
            assertEquals("暂无可预约的设施", Screens.text(list, R.id.tv_empty));
        } finally {
            Screens.data().add("facilities", saved);
        }
    }

    @Test
    public void seeAFacilityShowsItsDetailAndTimeGrid() {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        FacilityListItemActivity item = Screens.openRow(list, "羽毛球馆", FacilityListItemActivity.class);
        List<String> t = Screens.texts(item);
        // The last expected string is the day of the month six days from today. It can only match
        // if the date strip reaches that far.
        for (String s : new String[]{"羽毛球馆", "私人教练", "￥30/小时", "场馆已投保公众责任险", "08:00~22:00",
                "室内标准羽毛球场三片，木地板，灯光充足。", "请穿运动鞋入场；预约时段开始15分钟未到视为放弃。",
                "1号场", "2号场", "3号场", "08:00-09:00", "21:00-22:00", "团体预约", "个人预约", "下一步",
                String.valueOf(DateUtils.getCalendar(6).get(java.util.Calendar.DATE))}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
    }

    @Test
    public void bookTimeSlotsOnThePickedSite() {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        FacilityListItemActivity item = Screens.openRow(list, "羽毛球馆", FacilityListItemActivity.class);
        // The date is built the same way as the one at position 3 of the date strip, so it matches
        // what the screen shows after the tap below.
        String date = DateUtils.DateToStr("yyyy-MM-dd", DateUtils.getCalendar(3).getTime());
        Screens.tapItem(item, R.id.date_selector, 3);
        Screens.tapItem(item, R.id.site_selector, 1);        // 2号场
        Screens.tapItem(item, R.id.hour_selector, 1);        // 09:00-10:00
        Screens.tapItem(item, R.id.hour_selector, 2);        // 10:00-11:00
        // The two adjacent hours selected, 09:00-10:00 and 10:00-11:00, are joined into one range,
        // 09:00~11:00, and counted as 2 hours.
        assertEquals(date + " 09:00~11:00|2小时", Screens.text(item, R.id.mychoosetime_tv));
        Screens.tapText(item, "下一步");
        FacilityItemBookInfoActivity info = Backend.next(item, FacilityItemBookInfoActivity.class);
        List<String> t = Screens.texts(info);
        // At ￥30 an hour, two hours give ￥60.0. The default booker is the signed-in account's
        // name, sex and phone number.
        assertTrue(t.toString(), t.contains("￥30/小时") && t.contains("总计2小时") && t.contains("￥60.0")
                && t.contains("张伟 男") && t.contains("13800000001"));

        Screens.tapText(info, "预约人信息");
        FacilityBookUserInfoActivity who = Backend.next(info, FacilityBookUserInfoActivity.class);
        ((EditText) who.findViewById(R.id.user_name_et)).setText("王芳");
        who.findViewById(R.id.rb_lady).performClick();
        ((EditText) who.findViewById(R.id.user_phone_et)).setText("13912345678");
        // The right-hand title button saves the booker and finishes the screen with a result.
        // Robolectric does not pass that result back to the caller, so returnResult does it.
        who.tvRight.performClick();
        returnResult(info, who);
        assertTrue(Screens.texts(info).toString(), Screens.texts(info).contains("王芳 女"));

        Screens.tapText(info, "提交订单");
        // Submitting finishes the booking screen, so the test waits for that before it looks for
        // the success screen.
        Backend.waitFor(info::isFinishing);
        FacilityBookSuccessActivity done = Backend.next(info, FacilityBookSuccessActivity.class);
        Backend.settle(800);
        assertEquals("请于" + date + " 09:00~11:00凭二维码到羽毛球馆2号场使用", Screens.text(done, R.id.tv_notice));
        // Position 1 in the site selector is the second court, saved as siteId 2. The start time
        // is stored with seconds, and the price is stored as a string with two decimals.
        JsonObject order = Screens.lastOrder();
        assertEquals(2, order.get("siteId").getAsInt());
        assertEquals(date + " 09:00:00", order.get("reserveFrom").getAsString());
        assertEquals("王芳", order.get("userName").getAsString());
        assertEquals("60.00", order.get("actPrice").getAsString());

        // The list is opened again on the same date and court. The two hours just booked now have
        // no click listener, while the next hour is still free.
        item = Screens.openRow(list, "羽毛球馆", FacilityListItemActivity.class);
        Screens.tapItem(item, R.id.date_selector, 3);
        Screens.tapItem(item, R.id.site_selector, 1);
        assertFalse(cell(item, 1).hasOnClickListeners());   // now taken
        assertFalse(cell(item, 2).hasOnClickListeners());
        assertTrue(cell(item, 3).hasOnClickListeners());
    }

    @Test
    public void buyTicketsCountsPlusAndTypedNumbers() {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        FacilityListItemActivity item = Screens.openRow(list, "游泳馆", FacilityListItemActivity.class);
        Screens.tapText(item, "立即购票");
        FacilityItemBookTicketInfoActivity buy = Backend.next(item, FacilityItemBookTicketInfoActivity.class);
        ListView rows = (ListView) buy.findViewById(R.id.list_ticket);
        rows.getChildAt(0).findViewById(R.id.add).performClick();
        rows.getChildAt(0).findViewById(R.id.add).performClick();
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_ticket_num)).setText("3");
        // Two plus taps on the first ticket row and a typed 3 on the second row give 2 + 3 = 5
        // tickets.
        assertEquals("5", Screens.text(buy, R.id.ticket_amount));
        assertEquals("￥95.00", Screens.text(buy, R.id.book_amount_tv));
        Screens.tapText(buy, "提交订单");
        Backend.waitFor(buy::isFinishing);
        FacilityOrderDetailActivity detail = Backend.next(buy, FacilityOrderDetailActivity.class);
        Backend.settle(800);
        assertEquals("5", Screens.text(detail, R.id.tv_ticket_num_desc));
        assertEquals("95.00", Screens.text(detail, R.id.tv_order_fee_desc));
        assertTrue(Screens.text(detail, R.id.tv_ticket_info).contains("儿童票x3"));
        // The saved order has one entry per ticket, not one per ticket type, so there are five
        // entries.
        assertEquals(5, Screens.lastOrder().getAsJsonArray("tickets").size());
    }

    @Test
    public void myOrdersListsCurrentAndExpiredAndOpensTheirDetail() {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        Screens.tapText(list, "我的预约");
        FacilityMyOrderActivity mine = Backend.next(list, FacilityMyOrderActivity.class);
        Backend.settle(800);
        // Current and expired orders are in two separate lists, and each list is read on its own.
        List<String> current = Backend.texts(mine.findViewById(R.id.valid_item_list));
        List<String> expired = Backend.texts(mine.findViewById(R.id.invalid_item_list));
        assertTrue(current.toString(), current.contains("健身房预约") && !current.contains("已使用"));
        assertTrue(expired.toString(), expired.contains("游泳馆预约") && expired.contains("已使用")
                && expired.contains("已取消") && expired.contains("有效期：2024-05-12 09:00-11:00"));

        FacilityOrderDetailActivity detail = openOrder(mine, R.id.invalid_item_list, "游泳馆预约");
        List<String> t = Backend.texts(detail.findViewById(R.id.lv_order_ticket));
        assertTrue(t.toString(), t.contains("(成人票)票券码：FS2405200011") && t.contains("付款时间")
                && t.contains("2024-05-20 18:05:00") && t.contains("￥40.00"));
        // This expired order shows two QR codes.
        assertEquals(2, qrCodes(detail));
    }

    @Test
    public void cancelAnOrderShowsItCancelled() {
        FacilityListActivity list = Screens.openList("13800000002", "abc123");
        Screens.tapText(list, "我的预约");
        FacilityMyOrderActivity mine = Backend.next(list, FacilityMyOrderActivity.class);
        Backend.settle(800);
        // Seeded slot orders are dated relative to today, so they are found by the validity line
        // that valid builds.
        FacilityOrderDetailActivity detail = openOrder(mine, R.id.valid_item_list, valid(1, "18:00-20:00"));
        assertTrue(Screens.texts(detail).contains("请付款"));
        // Refreshing once before cancelling means the detail has reloaded more than once when the
        // QR code count is checked below. The count of 1 shows that a reload does not add codes
        // again.
        refresh(detail);
        Screens.tapText(detail, "取消订单");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // "确定"
        Backend.settle(1000);
        List<String> t = Screens.texts(detail);
        assertTrue(t.toString(), t.contains("已取消") && t.contains("订单状态") && !t.contains("取消订单"));
        assertEquals(1, qrCodes(detail));   // one QR code per ticket after reloads
        // After cancelling, the stored order has bookStatus 0 and its ticket is marked invalid
        // with isValid 0.
        JsonObject order = Screens.stored("facilityOrders", 5);
        assertEquals(0, order.get("bookStatus").getAsInt());
        assertEquals(0, order.getAsJsonArray("tickets").get(0).getAsJsonObject().get("isValid").getAsInt());
    }

    @Test
    public void payAnOrderThroughThePaymentStandIn() {
        FacilityListActivity list = Screens.openList("13800000002", "abc123");
        Screens.tapText(list, "我的预约");
        FacilityMyOrderActivity mine = Backend.next(list, FacilityMyOrderActivity.class);
        Backend.settle(800);
        FacilityOrderDetailActivity detail = openOrder(mine, R.id.valid_item_list, "儿童乐园预约");
        // Pingpp.paid is still false, so the payment activity answers with a cancel. The screen
        // shows a toast and the order keeps payStatus 1.
        Screens.tapText(detail, "微信支付");
        pay(detail);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Screens.stored("facilityOrders", 4).get("payStatus").getAsInt());

        // With the flag set, the next payment succeeds and the stored payStatus becomes 2.
        Pingpp.paid = true;
        Screens.tapText(detail, "支付宝支付");
        pay(detail);
        Backend.settle(1000);
        assertEquals(2, Screens.stored("facilityOrders", 4).get("payStatus").getAsInt());
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("付款时间"));

        // This order takes the 去支付 path. It goes through PayActivity, which is given the source
        // tag "FS", instead of the inline payment buttons.
        detail = openOrder(mine, R.id.valid_item_list, valid(2, "09:00-10:00"));   // a single-ticket order
        Screens.tapText(detail, "去支付");
        PayActivity payScreen = Backend.next(detail, PayActivity.class);
        assertEquals("FS", payScreen.getIntent().getStringExtra("where"));
        payScreen.findViewById(R.id.winxi).performClick();
        payScreen.findViewById(R.id.topay).performClick();
        pay(payScreen);
        // After paying, PayActivity opens a new detail screen, and the checks run on that screen.
        FacilityOrderDetailActivity paid = Backend.next(payScreen, FacilityOrderDetailActivity.class);
        Backend.settle(1000);
        assertTrue(Screens.texts(paid).toString(), Screens.texts(paid).contains("付款时间"));
        assertEquals(2, Screens.stored("facilityOrders", 6).get("payStatus").getAsInt());
    }

    @Test
    public void coachesOfAFacilityShowCountLikeAndCall() {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        FacilityListItemActivity item = Screens.openRow(list, "羽毛球馆", FacilityListItemActivity.class);
        Screens.tapText(item, "私人教练");
        FacilityListExtraActivity coaches = Backend.next(item, FacilityListExtraActivity.class);
        Backend.settle(800);
        assertEquals("第1/3位", Screens.text(coaches, R.id.tv_order));
        List<String> t = Screens.texts(coaches);
        assertTrue(t.toString(), t.contains("李教练") && t.contains("国家二级运动员") && t.contains("+5"));
        // Tapping the like count toggles the like: the first tap raises the count from 12 to 13
        // and the second tap brings it back to 12.
        Screens.tapText(coaches, "12");          // 李教练's likes
        Backend.settle(500);
        assertEquals(13, Screens.stored("facilityExtras", 1).get("likeCount").getAsInt());
        assertTrue(Screens.texts(coaches).contains("13"));
        Screens.tapText(coaches, "13");          // tapped again: the like is taken back
        Backend.settle(500);
        assertEquals(12, Screens.stored("facilityExtras", 1).get("likeCount").getAsInt());
        Screens.tapText(coaches, "联系教练");
        // Contacting the coach starts an activity whose data is a tel: URI with the coach's
        // number.
        Intent call = Shadows.shadowOf(coaches.getApplication()).getNextStartedActivity();
        assertEquals("tel:13900000011", call.getDataString());
    }

    // ---------------------------------------------------------------- steps

    /** The validity line of a seeded slot order the given days from today. */
    static String valid(int days, String hours) {
        // For example, valid(1, "18:00-20:00") gives the validity prefix, tomorrow's date as
        // yyyy-MM-dd, a space and 18:00-20:00.
        return "有效期：" + DateUtils.DateToStr("yyyy-MM-dd", DateUtils.getCalendar(days).getTime()) + " " + hours;
    }

    static int rows(FacilityListActivity list) {
        ListView lv = Screens.listView(list);
        int n = 0;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // The adapter can hold entries that are not facilities, so only ContentBean entries
            // are counted.
            n += lv.getAdapter().getItem(i) instanceof FacilityServiceModel.ResultBean.ContentBean ? 1 : 0;
        }
        return n;
    }

    /** A pull from the start or the end of the list let go past the refresh point. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(FacilityListActivity list, PullToRefreshBase.Mode mode) throws Exception {
        PullToRefreshBase<?> view = (PullToRefreshBase<?>) list.findViewById(R.id.listview_refresh_diver_white);
        // The pull-to-refresh library has no public way to fake a drag. The current mode, the
        // state and the dragging flag are set through reflection, and then a release is sent.
        Field current = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
        Field state = PullToRefreshBase.class.getDeclaredField("mState");
        Field dragged = PullToRefreshBase.class.getDeclaredField("mIsBeingDragged");
        current.setAccessible(true);
        state.setAccessible(true);
        dragged.setAccessible(true);
        // mCurrentMode decides which end refreshes: PULL_FROM_START reloads the list and
        // PULL_FROM_END loads the next page.
        current.set(view, mode);
        // The state enum is looked up through the field's own type, so its nested class never has
        // to be named.
        state.set(view, Enum.valueOf((Class) state.getType(), "RELEASE_TO_REFRESH"));
        // The library acts on ACTION_UP only while a drag is in progress, and starts a refresh
        // only from RELEASE_TO_REFRESH.
        dragged.set(view, true);
        view.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        Backend.settle(800);
    }

    static View cell(FacilityListItemActivity item, int position) {
        // findViewHolderForAdapterPosition returns a holder only for rows that are bound, so the
        // cell must be laid out before this is called.
        return ((android.support.v7.widget.RecyclerView) item.findViewById(R.id.hour_selector))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    static FacilityOrderDetailActivity openOrder(FacilityMyOrderActivity mine, int listId, String name) {
        ListView lv = (ListView) mine.findViewById(listId);
        // Only child views that are laid out are searched, so the wanted order has to be on
        // screen.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (Backend.texts(lv.getChildAt(i)).contains(name)) {
                lv.performItemClick(lv.getChildAt(i), i, 0);
                FacilityOrderDetailActivity detail = Backend.next(mine, FacilityOrderDetailActivity.class);
                Backend.settle(1000);
                return detail;
            }
        }
        // The error message lists every text in the list, so a missing order is easy to find.
        throw new AssertionError("no order " + name + " in " + Backend.texts(lv));
    }

    /** The payment stand-in answers the charge the screen sent, and the answer goes back to the screen. */
    static void pay(Activity from) {
        Backend.settle(800);
        // The charge the screen started for a result is read back. A copy of that intent aimed at
        // PaymentActivity is run, and the result it sets is returned to the screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = Shadows.shadowOf(from).getNextStartedActivityForResult();
        Intent intent = new Intent(sent.intent).setComponent(new ComponentName(from, PaymentActivity.class));
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // receiveResult matches the original intent, so the screen's result handler gets the
        // payment's result code and intent.
        Shadows.shadowOf(from).receiveResult(sent.intent, Shadows.shadowOf(payment).getResultCode(), Shadows.shadowOf(payment).getResultIntent());
        Backend.settle(500);
    }

    /** The screen started for a result finished: its result goes back to the screen that started it. */
    static void returnResult(Activity to, Activity from) {
        // Passes the finished screen's result code and intent to the screen that started it,
        // because Robolectric does not do this itself.
        Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    static void refresh(FacilityOrderDetailActivity detail) throws RuntimeException {
        try {
            // SwipeRefreshLayout keeps its refresh listener in a private field. Calling onRefresh
            // on it does what a swipe down would do.
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(detail.findViewById(R.id.detail_swipe_layout))).onRefresh();
            Backend.settle(1000);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int qrCodes(FacilityOrderDetailActivity detail) {
        try {
            // qrCodeImage is the screen's private list of QR code images, and its size is the
            // number of codes shown.
            Field f = FacilityOrderDetailActivity.class.getDeclaredField("qrCodeImage");
            f.setAccessible(true);
            return ((List<?>) f.get(detail)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
