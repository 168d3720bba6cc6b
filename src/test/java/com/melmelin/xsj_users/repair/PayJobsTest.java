/*
 * Drives the repair payment screen through its UI. Each test logs in through RepairSteps, then
 * reaches PayActivity either from an order's pay button or by building it directly with string
 * extras. pay() then picks a channel and taps pay. For any channel but cash, pay() catches the
 * intent aimed at the SDK, runs PaymentActivity on it and hands its result back to PayActivity.
 * The static Pingpp.paid flag decides whether the tests expect that result to read as paid.
 * unpaid() resets the flag after each test so it cannot leak into the next one.
 */
package com.melmelin.xsj_users.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Facility.FacilityOrderDetailActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.PayActivity;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayActivity;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.melmelin.xsj_users.repair.RepairSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: paying a repair in cash or through the payment SDK (its stand-in answers unpaid unless a test says). */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Every login and order screen below talks to Backend, so it is started before each test.
     */
    @Before
    public void server() {
        Backend.start();
    }

    @After
    public void unpaid() {
        // Pingpp.paid is static and outlives a test, so it is put back to false after every one.
        Pingpp.paid = false;
    }

    /** Picks a channel and taps pay; for an online channel the payment screen answers. */
    private static void pay(PayActivity pay, int channel) {
        // Drains intents left queued on this screen, such as those from an earlier pay() on the
        // same screen, so the getNextStartedActivity below returns the SDK start and not an older
        // one.
        while (shadowOf(pay).getNextStartedActivity() != null) {
        }
        pay.findViewById(channel).performClick();
        pay.findViewById(R.id.topay).performClick();
        if (channel != R.id.tv_pay_cash) {
            // The SDK screen is not started within the click itself, so the test waits until an
            // intent is queued before taking it.
            Backend.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
            Intent sdk = shadowOf(pay).getNextStartedActivity();
            // Every online channel (winxi, alipay, upacp) is expected to start the class under the
            // app's own package wxapi, named as in this assertion.
            assertEquals(pay.getPackageName() + ".wxapi.WXPayEntryActivity", sdk.getComponent().getClassName());
            // Runs PaymentActivity on the SDK intent through setup; its shadow then holds the
            // result code and intent the screen set.
            ShadowActivity answer = shadowOf(Robolectric.buildActivity(PaymentActivity.class, sdk).setup().get());
            // Feeds that result to PayActivity as the answer to the request that started sdk,
            // which is how the real SDK reports back.
            shadowOf(pay).receiveResult(sdk, answer.getResultCode(), answer.getResultIntent());
        }
        // Lets the follow-up calls and the main looper finish before callers read the toast,
        // dialog or next started screen.
        Backend.settle(600);
    }

    @Test
    public void payARepairInCash() {
        MainActivity main = login("13800000001", "123456");
        ReservationOrderDetailActivity detail = openOrder(main, 4);
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("更换点火器", "上门费", "总价:¥42.50")));
        detail.findViewById(R.id.bt_fix_master_money_pay).performClick();
        PayActivity pay = awaitNext(detail, PayActivity.class);
        assertTrue(texts(pay).containsAll(java.util.Arrays.asList("微信支付", "支付宝", "银联支付", "现金支付")));

        // Tapping pay before any channel is picked shows the choose-a-channel dialog and starts
        // nothing.
        pay.findViewById(R.id.topay).performClick();
        assertEquals("请选择支付渠道", dialogMessage());
        confirmDialog();

        pay(pay, R.id.tv_pay_cash);
        assertEquals("现金支付成功", dialogMessage());
        confirmDialog();
        assertTrue(pay.isFinishing());
        // openOrder builds a new list and detail screen, so the status shown is read again after
        // the cash payment.
        List<String> texts = texts(openOrder(main, 4));
        // texts() holds whole view texts, so "已支付" does not count as "支付"; the check proves the
        // pay button itself is gone.
        assertTrue(texts.toString(), texts.contains("已支付") && texts.contains("合计:¥42.50") && !texts.contains("支付"));
    }

    @Test
    public void payARepairOnline() {
        MainActivity main = login("13800000001", "123456");
        ReservationOrderDetailActivity detail = openOrder(main, 5);
        detail.findViewById(R.id.bt_fix_master_money_pay).performClick();
        PayActivity pay = awaitNext(detail, PayActivity.class);

        // The payment SDK's stand-in answers unpaid: the order stays waiting for payment.
        pay(pay, R.id.winxi);
        // With Pingpp.paid false the result reads as cancelled, and reopening order 5 still shows
        // its pay button.
        assertEquals("取消支付", toast());
        assertTrue(texts(openOrder(main, 5)).contains("支付"));

        // The same PayActivity is reused; pay() drains the earlier starts first, so the next
        // intent read is the one this payment leads to.
        Pingpp.paid = true;
        pay(pay, R.id.alipay);
        assertEquals("支付成功", toast());
        // After a paid repair the screen starts the order's detail with the int extra "id" set to
        // the order paid (5 here).
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(ReservationOrderDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(5, back.getIntExtra("id", 0));
        // Robolectric does not launch the started screen, so it is built from the captured intent
        // and given time to load.
        ReservationOrderDetailActivity detail2 = Robolectric.buildActivity(ReservationOrderDetailActivity.class, back).setup().get();
        Backend.settle(600);
        List<String> texts = texts(detail2);
        assertTrue(texts.toString(), texts.contains("已支付") && !texts.contains("支付"));
    }

    /** After a paid facility order or property fee, the payment screen leads back to that order or bill. */
    @Test
    public void paidFacilityOrderAndPropertyFeeLeadBack() {
        login("13800000001", "123456");
        Pingpp.paid = true;
        // The facility order is described by two string extras: "id" "3" and "where" "FS".
        Bundle facility = new Bundle();
        facility.putString("id", "3");
        facility.putString("where", "FS");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtras(facility)).setup().get();
        // Cash is not offered for this kind of payment, unlike the repair order above.
        assertFalse(texts(pay).contains("现金支付"));
        pay(pay, R.id.upacp);
        assertEquals("支付成功", toast());
        Intent back = shadowOf(pay).getNextStartedActivity();
        assertEquals(FacilityOrderDetailActivity.class.getName(), back.getComponent().getClassName());
        // The facility detail gets the key "ID" (upper case) with an int 3, though the id came in
        // as the string "3".
        assertEquals(3, back.getIntExtra("ID", 0));

        Bundle fee = new Bundle();
        // A property fee passes several bill ids as one comma-separated string with a trailing
        // comma, here "1,2,".
        fee.putString("id", "1,2,");
        fee.putString("where", "WY");
        pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtras(fee)).setup().get();
        pay(pay, R.id.winxi);
        back = shadowOf(pay).getNextStartedActivity();
        // getComponent() may be null, so null is compared in that case and the failure message
        // shows it rather than throwing.
        assertEquals(ServerPayActivity.class.getName(), back.getComponent() == null ? null : back.getComponent().getClassName());
    }
}
