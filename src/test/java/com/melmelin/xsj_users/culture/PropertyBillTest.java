/*
 * Robolectric tests follow the property bill from the home tab's tile to the bill list, a month's
 * items and the pay screen, and once it is paid, the e-invoice. The bill screen is built from the
 * intent the tile starts. Its controller is kept so a test can pause and resume it to see fresh
 * totals. Paying picks the option at R.id.winxi, builds Pingpp's PaymentActivity from the intent
 * the pay screen started and hands its result back through receiveResult. The static Pingpp.paid
 * decides whether that answer is paid and is reset after each test.
 */
package com.melmelin.xsj_users.culture;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.PayActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayInfoActivity;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The property bill: from the home tile to the bill, ticking items, paying it and the e-invoice. */
@RunWith(RobolectricTestRunner.class)
public class PropertyBillTest {

    @After
    public void unpaid() {
        // Pingpp.paid is static and would outlast the test that set it, so it goes back to unpaid
        // after each test.
        Pingpp.paid = false;
    }

    /** Taps the home tab's "物业缴费" tile and returns the bill screen it starts. */
    private static ActivityController<ServerPayActivity> billFromHomeTile(MainActivity main) {
        RecyclerView tiles = main.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = tiles.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is created and bound through the adapter, so a tile is found even if
            // it is not laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(tiles, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView name = holder.itemView.findViewById(R.id.tv_main);
            if (name != null && name.getText().toString().equals("物业缴费")) {
                holder.itemView.findViewById(R.id.iv_icon).performClick();
                Intent started = Shadows.shadowOf(main).getNextStartedActivity();
                assertEquals(ServerPayActivity.class.getName(), started.getComponent().getClassName());
                // The tile only starts the bill screen; it is built here from that intent, and the
                // controller is returned so callers can pause and resume it.
                ActivityController<ServerPayActivity> bill = Robolectric.buildActivity(ServerPayActivity.class, started).setup();
                Backend.settle(500);
                return bill;
            }
        }
        // Fails the test when no tile is named 物业缴费.
        throw new AssertionError("no 物业缴费 tile");
    }

    private static List<String> texts(Activity a) {
        return Backend.texts(a.getWindow().getDecorView());
    }

    private static ServerPayInfoActivity openBill(ServerPayActivity bill, int row) {
        ListView bills = bill.findViewById(R.id.lv_server_pay);
        Service.tap(bills, row);
        return Backend.next(bill, ServerPayInfoActivity.class);
    }

    private static void tick(ServerPayInfoActivity info, int row) {
        Service.tap((ListView) info.findViewById(R.id.wuyejiaofei_listview), row);
    }

    @Test
    public void billTicksItemsAndGoesToPaymentOnlyWithSomethingTicked() {
        MainActivity main = Service.login("13800000001", "123456");
        ServerPayActivity bill = billFromHomeTile(main).get();
        List<String> shown = texts(bill);
        // Each month is listed with its status and the amount left to pay; the top total of 447.00
        // is the unpaid month's.
        assertTrue(shown.toString(), shown.containsAll(List.of("物业缴费", "翠湖花园1栋1单元301", "待缴合计： ¥ 447.00",
                "2024-05  待缴费", "待缴 ¥ 447.00", "2024-04  已缴费", "待缴 ¥ 0.00")));

        ServerPayInfoActivity info = openBill(bill, 0);
        // The month opens with every item counted: its total equals the bill's 447.00.
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("2024-05费用清单", "¥ 2.50", "费用合计： ¥ 447.00")));
        List<List<String>> items = Service.rows(info.findViewById(R.id.wuyejiaofei_listview));
        assertEquals(List.of("物业管理费", "¥ 256.00"), items.get(0));
        assertEquals(List.of("停车管理费", "¥ 150.00", "待划扣"), items.get(2));

        // Tapping a row takes it out of the sum: 447.00 − 256.00 = 191.00.
        tick(info, 0);
        assertTrue(texts(info).contains("费用合计： ¥ 191.00"));
        tick(info, 2);          // waiting for the bank: cannot be ticked
        assertTrue(texts(info).contains("费用合计： ¥ 191.00"));
        // Row 1 comes out as well: 191.00 − 38.50 = 152.50. That sum is still not zero, yet the
        // pay button below refuses and starts nothing, so a nonzero sum alone does not allow
        // paying.
        tick(info, 1);
        assertTrue(texts(info).contains("费用合计： ¥ 152.50"));
        info.findViewById(R.id.bt_server_pay_now).performClick();
        assertEquals("请选择支付项!", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(info).getNextStartedActivity());

        // Tapping row 1 again counts it again, which gives the pay button something to pay.
        tick(info, 1);
        Backend.settle(100);    // the pay button takes one tap per frame
        info.findViewById(R.id.bt_server_pay_now).performClick();
        PayActivity pay = Backend.next(info, PayActivity.class);
        // The pay screen gets the chosen items' ids, each followed by a comma, and WY as where.
        assertEquals("502,601,", pay.getIntent().getStringExtra("id"));
        assertEquals("WY", pay.getIntent().getStringExtra("where"));
    }

    /** Picks WeChat and pays; the payment stand-in answers and its answer goes back to the pay screen. */
    private static void payByWeChat(PayActivity pay) {
        pay.findViewById(R.id.winxi).performClick();
        // topay starts the payment; the wait below polls until a start made for a result appears.
        pay.findViewById(R.id.topay).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Backend.waitFor(() -> {   // earlier plain starts are listed here too: skip them
            ShadowActivity.IntentForResult next = Shadows.shadowOf(pay).getNextStartedActivityForResult();
            // startActivity is recorded with request code -1, so such entries are skipped until
            // the one started for a result.
            while (next != null && next.requestCode < 0) {
                next = Shadows.shadowOf(pay).getNextStartedActivityForResult();
            }
            started[0] = next;
            return next != null;
        });
        assertTrue(started[0].intent.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        // The started intent, redirected to PaymentActivity, drives that activity. The result it
        // sets is then passed back with receiveResult, as if it came from the screen that was
        // started.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(started[0].intent).setClass(pay, PaymentActivity.class)).setup().get();
        ShadowActivity answer = Shadows.shadowOf(payment);
        Shadows.shadowOf(pay).receiveResult(started[0].intent, answer.getResultCode(), answer.getResultIntent());
        // 600 ms lets the pay screen handle the result and show its toast.
        Backend.settle(600);
    }

    @Test
    public void payingTheBillShowsItPaidWithItsInvoices() {
        MainActivity main = Service.login("13800000002", "abc123");
        ActivityController<ServerPayActivity> billScreen = billFromHomeTile(main);
        ServerPayActivity bill = billScreen.get();
        assertTrue(texts(bill).contains("待缴合计： ¥ 217.00"));
        ServerPayInfoActivity info = openBill(bill, 0);
        info.findViewById(R.id.bt_server_pay_now).performClick();
        PayActivity pay = Backend.next(info, PayActivity.class);

        payByWeChat(pay);       // the stand-in answers unpaid
        // An unpaid answer toasts 取消支付 and leaves the total as it was.
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming the bill screen is what brings it fresh totals; the wait covers the
        // reload.
        billScreen.pause().resume();
        Backend.settle(500);
        assertTrue(texts(bill).contains("待缴合计： ¥ 217.00"));

        Pingpp.paid = true;
        payByWeChat(pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        billScreen.pause().resume();
        Backend.settle(500);
        // After a paid answer the month reads 已缴费 and nothing is left to pay.
        assertTrue(texts(bill).toString(), texts(bill).containsAll(List.of("待缴合计： ¥ 0.00", "2024-05  已缴费")));

        ServerPayInfoActivity paid = openBill(bill, 0);
        assertTrue(texts(paid).toString(), texts(paid).contains("费用合计： ¥ 0.00"));
        List<List<String>> items = Service.rows(paid.findViewById(R.id.wuyejiaofei_listview));
        // A settled item shows 已结清 and an 电子发票 link, and a paid month hides the pay button.
        assertEquals(List.of("物业管理费", "¥ 188.00", "已结清", "电子发票"), items.get(0));
        assertEquals(android.view.View.GONE, paid.findViewById(R.id.bt_server_pay_now).getVisibility());

        // External storage is reported as mounted before the invoice is fetched to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ListView list = paid.findViewById(R.id.wuyejiaofei_listview);
        // Draining the started screens leaves the invoice's view intent as the next one.
        while (Shadows.shadowOf(paid).getNextStartedActivity() != null) {   // the screens passed on the way
        }
        // The row is built straight from the adapter to reach its tv_e_invoice link.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_e_invoice).performClick();
        Backend.waitFor(() -> Shadows.shadowOf(paid).peekNextStartedActivity() != null);
        Intent view = Shadows.shadowOf(paid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The intent points at a PDF file that was written with content.
        assertTrue(new java.io.File(view.getData().getPath()).length() > 0);
    }
}
