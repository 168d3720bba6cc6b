/*
 * Robolectric tests that drive the facility booking screens from a logged-in start and check the
 * rules they enforce against the stub server's data. Each test reaches its screens through the
 * Screens helpers: login, a tap on a list row, taps on recycler items and on visible texts. It
 * then asserts toasts, view visibility, started screens or the orders the server stored. The tests
 * rely on the facilities, accounts and opening hours the server is seeded with. The booking test
 * reads the newest stored order, so that read must come right after its own submit.
 */
package com.melmelin.xsj_users.facility;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Facility.FacilityBookSuccessActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityBookUserInfoActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityItemBookInfoActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityItemBookTicketInfoActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityItemExtraInfoActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityListActivity;
import com.melmelin.xsj_users.activity.Facility.FacilityListItemActivity;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unit.PreferenceGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the facility jobs rest on: slot choice, booking kinds, buttons by type, booker checks, refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class FacilityRulesTest {

    /**
     * Walks the badminton hall's booking page from refusals to a stored order. It covers no hour
     * chosen and a gap between hours, then a switch to team booking that clears the choice and
     * closes an hour a single booker could take, and finally two adjoining hours that go through.
     */
    @Test
    public void slotChoiceFollowsStatusContinuityAndBookingKind() {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        FacilityListItemActivity item = Screens.openRow(list, "羽毛球馆", FacilityListItemActivity.class);
        // Day position 4 of the date strip; the chosen-time label checked below must then show the
        // date that DateUtils.getCalendar(4) yields, in yyyy-MM-dd form.
        Screens.tapItem(item, R.id.date_selector, 4);
        Screens.tapText(item, "下一步");
        // With no hour picked, next answers with the choose-a-time toast.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        assertFalse(FacilityJobsTest.cell(item, 4).hasOnClickListeners());    // 12:00 closed on 1号场
        Screens.tapItem(item, R.id.hour_selector, 1);                          // 09:00
        // 09:00 and 11:00 leave 10:00 out, so next is refused below with the continuity toast even
        // though the label already shows the date.
        Screens.tapItem(item, R.id.hour_selector, 3);                          // 11:00
        assertEquals(DateUtils.DateToStr("yyyy-MM-dd", DateUtils.getCalendar(4).getTime()), Screens.text(item, R.id.mychoosetime_tv));
        Screens.tapText(item, "下一步");
        assertEquals("请选择连续的时间段", ShadowToast.getTextOfLatestToast());

        assertTrue(FacilityJobsTest.cell(item, 11).hasOnClickListeners());    // 19:00, not for a team
        // Switching to team booking clears the chosen hours and the label, and recomputes which
        // cells take taps, so 19:00, clickable a moment ago, loses its listener.
        Screens.tapText(item, "团体预约");
        assertEquals("", Screens.text(item, R.id.mychoosetime_tv));            // the choice is dropped
        assertFalse(FacilityJobsTest.cell(item, 11).hasOnClickListeners());
        // 14:00 and 15:00 adjoin, so this pair passes the continuity check.
        Screens.tapItem(item, R.id.hour_selector, 6);                          // 14:00
        Screens.tapItem(item, R.id.hour_selector, 7);                          // 15:00
        Screens.tapText(item, "下一步");
        FacilityItemBookInfoActivity info = Backend.next(item, FacilityItemBookInfoActivity.class);
        // Worked price: two hours at 50 per hour give the 100.0 shown here, and the stored order
        // below keeps it as the string 100.00.
        assertTrue(Screens.texts(info).contains("￥50/小时") && Screens.texts(info).contains("￥100.0"));
        Spanned total = (Spanned) ((TextView) info.findViewById(R.id.book_time_total_tv)).getText();
        assertEquals("总计2小时", total.toString());
        // Only a span in the highlight colour is checked. In the two-hour label the digit sits at
        // index 2, after the two leading characters, so the span must cover [2, 3) and leave the
        // words plain.
        for (ForegroundColorSpan span : total.getSpans(0, total.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == info.getResources().getColor(R.color.color_ffae00)) {
                assertEquals(2, total.getSpanStart(span));                    // the number alone is highlighted
                assertEquals(3, total.getSpanEnd(span));
            }
        }
        Screens.tapText(info, "提交订单");
        // The info screen finishes once the order is accepted; waiting for that keeps the success
        // screen and the stored order from being read too early.
        Backend.waitFor(info::isFinishing);
        Backend.next(info, FacilityBookSuccessActivity.class);
        // The newest entry of the server's order list is the one just submitted; its site,
        // orderType and two-decimal price are the values this path must send.
        JsonObject order = Screens.lastOrder();
        assertEquals(1, order.get("siteId").getAsInt());
        assertEquals(1, order.get("orderType").getAsInt());
        assertEquals("100.00", order.get("actPrice").getAsString());
    }

    /**
     * Each facility's service type decides its action. A ticket facility gets a buy button with no
     * hour or team rows, a free one hides the button and shows its price as free, and the yoga
     * room refuses next with a toast.
     */
    @Test
    public void theButtonFollowsServiceTypeAndOpenState() {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        FacilityListItemActivity swim = Screens.openRow(list, "游泳馆", FacilityListItemActivity.class);
        assertEquals("立即购票", Screens.text(swim, R.id.submit_order_btn));
        assertEquals(View.GONE, swim.findViewById(R.id.time_selector_layout).getVisibility());
        assertEquals(View.GONE, swim.findViewById(R.id.rl_book_type).getVisibility());   // no team booking
        FacilityListItemActivity reading = Screens.openRow(list, "阅览室", FacilityListItemActivity.class);
        assertEquals(View.GONE, reading.findViewById(R.id.submit_order_btn).getVisibility());
        assertTrue(Screens.texts(reading).contains("免费"));
        FacilityListItemActivity yoga = Screens.openRow(list, "瑜伽室", FacilityListItemActivity.class);
        Screens.tapItem(yoga, R.id.hour_selector, 2);
        Screens.tapText(yoga, "下一步");
        assertEquals("当前服务不开放", ShadowToast.getTextOfLatestToast());
        // A null next intent proves the refusal started no screen, beyond showing a toast.
        assertEquals(null, org.robolectric.Shadows.shadowOf(yoga).getNextStartedActivity());
    }

    /**
     * Checks made before anything is submitted: a missing ticket count, a blank booker name, a
     * malformed phone and a booker left unset in preferences.
     */
    @Test
    public void bookerAndTicketCountAreChecked() {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        FacilityListItemActivity item = Screens.openRow(list, "游泳馆", FacilityListItemActivity.class);
        Screens.tapText(item, "立即购票");
        FacilityItemBookTicketInfoActivity buy = Backend.next(item, FacilityItemBookTicketInfoActivity.class);
        // Submitting before any ticket is added is refused with the ticket-count toast.
        Screens.tapText(buy, "提交订单");
        assertEquals("请填写购票数量", ShadowToast.getTextOfLatestToast());

        Screens.tapText(buy, "预约人信息");
        FacilityBookUserInfoActivity who = Backend.next(buy, FacilityBookUserInfoActivity.class);
        assertTrue(((TextView) who.findViewById(R.id.rb_gentleman)).getText().toString().equals("男")
                && ((android.widget.RadioButton) who.findViewById(R.id.rb_gentleman)).isChecked());
        ((EditText) who.findViewById(R.id.user_name_et)).setText("  ");
        who.tvRight.performClick();
        assertEquals("请填写预约人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) who.findViewById(R.id.user_name_et)).setText("王芳");
        ((EditText) who.findViewById(R.id.user_phone_et)).setText("12812345678");
        who.tvRight.performClick();
        assertEquals("请填写有效的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(who.isFinishing());

        // With the stored user name and link name cleared, a fresh ticket screen opens with no
        // booker line, so after adding one ticket the submit fails on the booker check instead.
        PreferenceGlobal.setUserName("");
        PreferenceGlobal.setLinkName("");
        // The list item screen is still alive underneath, so its buy button can be tapped again to
        // open a second ticket screen.
        Screens.tapText(item, "立即购票");
        buy = Backend.next(item, FacilityItemBookTicketInfoActivity.class);
        assertEquals(View.GONE, buy.findViewById(R.id.book_customer_name_sex_tv).getVisibility());
        Screens.tapText(buy, "+");
        Screens.tapText(buy, "提交订单");
        assertEquals("请完善预约人信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSlotBookedMeanwhileIsRefused() {
        FacilityListActivity list = Screens.openList("13800000001", "123456");
        FacilityItemBookInfoActivity first = toBookInfo(list);
        FacilityItemBookInfoActivity second = toBookInfo(list);
        // The count before either submit, so exactly one new order can be asserted after both.
        int orders = Screens.data().getAsJsonArray("facilityOrders").size();
        Screens.tapText(first, "提交订单");
        Backend.waitFor(first::isFinishing);
        Screens.tapText(second, "提交订单");
        // The refused submit has no finish to wait for, so a fixed settle gives its reply time to
        // arrive before the toast is read.
        Backend.settle(500);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("16:00 已不可预约"));
        assertFalse(second.isFinishing());
        assertEquals(orders + 1, Screens.data().getAsJsonArray("facilityOrders").size());
    }

    @Test
    public void theCoachScreenNothingStartsOpensWithItsLayout() {
        Backend.start();
        // Built with no intent extras, so the screen must open and show its text from its layout
        // alone.
        FacilityItemExtraInfoActivity coach = Robolectric.buildActivity(FacilityItemExtraInfoActivity.class).setup().get();
        assertTrue(Screens.texts(coach).contains("私人教练"));
    }

    /** 网球场, five days on, B场, 16:00-17:00, to the booking info screen. */
    private static FacilityItemBookInfoActivity toBookInfo(FacilityListActivity list) {
        FacilityListItemActivity item = Screens.openRow(list, "网球场", FacilityListItemActivity.class);
        Screens.tapItem(item, R.id.date_selector, 5);
        Screens.tapItem(item, R.id.site_selector, 1);
        Screens.tapItem(item, R.id.hour_selector, 9);
        Screens.tapText(item, "下一步");
        // Each call opens the row again and returns a new info screen, so two calls leave two
        // screens holding the same choice.
        return Backend.next(item, FacilityItemBookInfoActivity.class);
    }
}
