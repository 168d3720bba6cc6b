/*
 * Robolectric tests that walk the parking screens as a user against the test backend: log in, tap
 * the home tile into the car list, then bind, unbind, lock, pay or browse records, checking both
 * the views and the backend's "cars" entries. Helpers find views by their exact text, build
 * carousel cards through the adapter, confirm the app's message dialog and answer the payment
 * screen. Pingpp.paid is static and decides how the payment ends; the @After method puts it back
 * to false so a test that pays does not change the next one.
 */
package com.melmelin.xsj_users;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.Park.UserCarBindActivity;
import com.melmelin.xsj_users.activity.Park.UserCarParkRecordDetailActivity;
import com.melmelin.xsj_users.activity.Park.UserCarRecordListActivity;
import com.melmelin.xsj_users.activity.Park.UserCarsListActivity;
import com.melmelin.xsj_users.activity.WebActivity;
import com.melmelin.xsj_users.unitview.pinned_header_listView.PullToRefreshPinnedHeaderListView;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Parking: from the home tab's "智能停车" tile to the cars, binding, locking, paying and the records. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {
    /**
     * Set by login; openParking reads the home tab from it, so each test logs in first.
     */
    private MainActivity main;

    @Before
    public void server() {
        // No login here: each test logs in itself, and they use different users.
        Backend.start();
    }

    private void login(String phone, String password) {
        main = Backend.launchAndLogin(phone, password, false);
    }

    @After
    public void unpaid() {
        Pingpp.paid = false;
    }

    /** Taps the home tab's tile with this label, as a user would. */
    private UserCarsListActivity openParking() {
        // Each tile is created and bound through the adapter instead of read from laid-out
        // children, so positions outside the visible area are searched too; the loop stops at the
        // first tile showing the exact label.
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder tile = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(i));
            grid.getAdapter().bindViewHolder(tile, i);
            if (find(tile.itemView, "智能停车") != null) {
                // The click goes to the deepest view with a listener that clickable() picks, not
                // to the tile's root.
                clickable(tile.itemView).performClick();
                break;
            }
        }
        // Takes the list screen the tap started, then waits for its carousel to get an adapter
        // before laying the window out.
        UserCarsListActivity cars = Backend.next(main, UserCarsListActivity.class);
        Backend.waitFor(() -> ((RecyclerView) cars.findViewById(R.id.recyclerView)).getAdapter() != null);
        layout(cars);
        return cars;
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 720 by 1280 pixels, so its views get
        // real sizes and positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static View find(View v, String text) {
        // Exact match without trimming, depth first in child order; the first match wins and null
        // means none in the subtree.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The innermost view with a click listener (the tile's icon). */
    private static View clickable(View v) {
        // Children are searched before their parent, so the deepest view with a listener wins over
        // a clickable ancestor; null if no view in the subtree has one.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = clickable(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return v.hasOnClickListeners() ? v : null;
    }

    /** The car card at this position of the carousel. */
    private static View card(UserCarsListActivity cars, int position) {
        RecyclerView rv = (RecyclerView) cars.findViewById(R.id.recyclerView);
        // View type 0 is used for every car card. The holder is new and not attached to the
        // RecyclerView, so each call builds a fresh card; the tests click these detached cards
        // directly.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.getWindow().getDecorView().findViewById(R.id.bt_ensure_dialog_message).performClick();
    }

    private static JsonObject car(String plate) {
        // Linear scan of the backend's cars by plate; null when the plate is absent, which
        // unbindACar uses to check removal.
        for (JsonElement c : Backend.server.list("cars")) {
            if (plate.equals(c.getAsJsonObject().get("vehicleno").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The carousel's card showing this plate. */
    private static View card(UserCarsListActivity cars, String plate) {
        int n = ((RecyclerView) cars.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        // Stops before the last position: that item is the one bindACar taps to open the binding
        // screen, not a car.
        for (int i = 0; i < n - 1; i++) {
            View card = card(cars, i);
            if (plate.equals(((TextView) card.findViewById(R.id.car_number_tv)).getText().toString())) {
                return card;
            }
        }
        // A missing plate fails the test here, so callers need no null check.
        throw new AssertionError("no card for " + plate);
    }

    @Test
    public void myCarsAndTheFeeOwed() {
        login("13800000001", "123456");
        UserCarsListActivity cars = openParking();
        // At least four items, the binding item at the end included.
        assertTrue(((RecyclerView) cars.findViewById(R.id.recyclerView)).getAdapter().getItemCount() >= 4);
        // The first car is temporary and in the car park for 125 minutes: 3 hours begun at 5 a hour.
        assertEquals("15", ((TextView) cars.findViewById(R.id.parking_fee_tv)).getText().toString());
        // This car's parking time shows "---".
        View out = card(cars, "粤B11111");
        assertEquals("---", ((TextView) out.findViewById(R.id.tv_parking_time)).getText().toString());
        // The title bar's right icon opens a web page with the fee details address.
        cars.rightImageView.performClick();
        WebActivity help = Backend.next(cars, WebActivity.class);
        assertEquals(url.WPConfig.kBASEURL + "/api/park/getParkingFeeDetailWithH5", help.getIntent().getStringExtra("url"));
        // updateParkfeeView is called directly with string arguments; the asserts show what
        // ("1","1","0") and then ("-1","0","0") make the fee area show.
        cars.updateParkfeeView("1", "1", "0");
        assertEquals(View.VISIBLE, cars.findViewById(R.id.tv_monthly_tips).getVisibility());
        assertEquals(View.GONE, cars.findViewById(R.id.parking_fee_layout).getVisibility());
        cars.updateParkfeeView("-1", "0", "0");
        assertEquals("---", ((TextView) cars.findViewById(R.id.parking_fee_tv)).getText().toString());
        assertFalse(cars.findViewById(R.id.temp_pay_btn).isClickable());
    }

    @Test
    public void bindACar() {
        login("13800000001", "123456");
        UserCarsListActivity cars = openParking();
        RecyclerView rv = (RecyclerView) cars.findViewById(R.id.recyclerView);
        // The count includes the binding item at the end.
        int before = rv.getAdapter().getItemCount();
        card(cars, before - 1).performClick();
        UserCarBindActivity bind = Backend.next(cars, UserCarBindActivity.class);
        // Tapping bind with an empty plate is refused with a toast, and no dialog is involved yet.
        bind.findViewById(R.id.btn_car_bind).performClick();
        assertEquals("请填写车牌号码", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.et_car_number)).setText("粤B99999");
        bind.findViewById(R.id.btn_car_bind).performClick();
        // The dialog can show after the click returns, so the test waits for a shown one before
        // pressing its confirm button.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        // Confirming the dialog finishes the binding screen; the list then grows by one once it
        // reloads.
        assertTrue(bind.isFinishing());
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == before + 1);
        // card() throws if the new plate has no card, so this call is the check.
        card(cars, "粤B99999");
    }

    @Test
    public void unbindACar() {
        login("13800000003", "pass888");
        UserCarsListActivity cars = openParking();
        RecyclerView rv = (RecyclerView) cars.findViewById(R.id.recyclerView);
        int before = rv.getAdapter().getItemCount();
        // The unbind word is looked up inside the card and clicked directly.
        find(card(cars, "粤B33333"), "解绑").performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == before - 1);
        // The plate is gone from the backend as well as from the list.
        assertEquals(null, car("粤B33333"));
    }

    @Test
    public void lockAndUnlockACar() {
        login("13800000001", "123456");
        UserCarsListActivity cars = openParking();
        View first = card(cars, "粤B12345");
        TextView lock = (TextView) first.findViewById(R.id.btn_car_lock);
        assertEquals("开启锁车", lock.getText().toString());
        lock.performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        assertEquals("关闭锁车", lock.getText().toString());
        // The backend's lock field is "1" after the first confirm and "0" after the second.
        assertEquals("1", car("粤B12345").get("lock").getAsString());
        // Kept so the wait below can tell the second dialog from this one, as getLatestDialog
        // keeps returning this dialog until another is created.
        Dialog locked = ShadowDialog.getLatestDialog();
        lock.performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != locked);
        confirmDialog();
        assertEquals("0", car("粤B12345").get("lock").getAsString());
        assertEquals("开启锁车", lock.getText().toString());
    }

    /** The pay button leads to the fee's detail; the chosen channel leads to the payment screen. */
    private UserCarParkRecordDetailActivity payScreen() {
        UserCarsListActivity cars = openParking();
        // The pay button inside the fee area opens the fee's detail screen.
        find(cars.findViewById(R.id.parking_fee_layout), "缴费").performClick();
        UserCarParkRecordDetailActivity detail = Backend.next(cars, UserCarParkRecordDetailActivity.class);
        // Waits until the fee text is non-empty, that is until the detail has filled it in.
        Backend.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_car_parking_fee)).getText().length() > 0);
        assertTrue(find(detail.findViewById(R.id.layout_pay), "微信支付").isShown());
        return detail;
    }

    private static Intent pay(UserCarParkRecordDetailActivity detail) {
        // Drains for-result requests left from earlier calls, so the wait below sees only the one
        // this click makes; the second pay() in payTheTemporaryFee relies on this.
        while (Shadows.shadowOf(detail).getNextStartedActivityForResult() != null) {
        }
        detail.findViewById(R.id.btn_car_parking_wx_pay).performClick();
        Intent[] charge = new Intent[1];
        // The peek comes first because getNextStartedActivityForResult returns null on an empty
        // queue and reading .intent from it would throw; the array carries the intent out of the
        // lambda.
        Backend.waitFor(() -> (charge[0] = Shadows.shadowOf(detail).peekNextStartedActivityForResult() == null
                ? null : Shadows.shadowOf(detail).getNextStartedActivityForResult().intent) != null);
        // The payment SDK's screen answers as it does on the device.
        Intent start = new Intent(charge[0]).setClass(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        // setup() runs the payment screen through create, start and resume; the result code and
        // intent it holds afterwards are delivered to the detail screen as the answer to its
        // request.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, start).setup().get();
        Shadows.shadowOf(detail).receiveResult(charge[0], Shadows.shadowOf(payment).getResultCode(), Shadows.shadowOf(payment).getResultIntent());
        // The request intent is returned; the tests here do not use it.
        return charge[0];
    }

    @Test
    public void payTheTemporaryFee() {
        login("13800000002", "abc123");
        UserCarParkRecordDetailActivity detail = payScreen();
        // 50 minutes in the car park: one hour begun.
        assertEquals("5", ((TextView) detail.findViewById(R.id.tv_car_parking_fee)).getText().toString());
        // With Pingpp.paid false the payment ends in the cancel toast and the car's inout value
        // stays "1".
        pay(detail);
        Backend.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", car("粤B22222").get("inout").getAsString());
        // With Pingpp.paid true the same steps end in the success toast and inout becomes "-1".
        Pingpp.paid = true;
        pay(detail);
        Backend.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("-1", car("粤B22222").get("inout").getAsString());
    }

    @Test
    public void parkingRecordsByMonth() throws Exception {
        login("13800000001", "123456");
        UserCarsListActivity cars = openParking();
        // The records row of a car's card shows its word and takes a tap.
        View car = card(cars, "粤B12345");
        // The card is detached, so it is measured by itself: exact width, free height. A row that
        // is GONE would measure 0 high.
        car.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        View record = car.findViewById(R.id.layout_parking_record);
        assertTrue(record.getMeasuredHeight() > 0 && find(record, "停车记录") != null);
        record.performClick();
        UserCarRecordListActivity records = Backend.next(cars, UserCarRecordListActivity.class);
        PullToRefreshPinnedHeaderListView list = (PullToRefreshPinnedHeaderListView) records.findViewById(R.id.pinnedListView);
        ListView rows = list.getRefreshableView();
        // The list gets its adapter once the first records arrive.
        Backend.waitFor(() -> rows.getAdapter() != null);
        Calendar month = Calendar.getInstance();
        // Header format in the default locale with a two-digit month; the first page holds the
        // current month's header and a stay of 1 hour 35 minutes.
        SimpleDateFormat header = new SimpleDateFormat("yyyy年MM月");
        assertTrue(rowTexts(rows).contains(header.format(month.getTime())));
        assertTrue(rowTexts(rows).contains("停车时长：1小时35分钟"));
        // Pulling up loads the month before the oldest shown: last month's two stays, then an
        // empty month, shown with its placeholder row.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        // mOnRefreshListener2 is private in the library; reflection gets it so a pull-up is made
        // by calling the listener instead of a drag gesture.
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 pull = (PullToRefreshBase.OnRefreshListener2) f.get(list);
        // Each call loads one more month back; month steps back in the same way so the expected
        // header matches.
        pull.onPullUpToRefresh(list);
        month.add(Calendar.MONTH, -1);
        Backend.waitFor(() -> rowTexts(rows).contains(header.format(month.getTime())));
        assertTrue(rowTexts(rows).contains("停车时长：3小时20分钟"));
        pull.onPullUpToRefresh(list);
        month.add(Calendar.MONTH, -1);
        Backend.waitFor(() -> rowTexts(rows).contains(header.format(month.getTime())));
        assertTrue(rowTexts(rows).contains("本月暂无停车记录"));
        // A record's button opens that record's detail.
        View row = rows.getAdapter().getView(1, null, rows);
        row.findViewById(R.id.btn_car_parking_pay).performClick();
        UserCarParkRecordDetailActivity detail = Backend.next(records, UserCarParkRecordDetailActivity.class);
        assertEquals("10", ((TextView) detail.findViewById(R.id.tv_car_parking_fee)).getText().toString());
        assertEquals("PK2001", ((TextView) detail.findViewById(R.id.pay_no)).getText().toString());
        // A paid record offers no payment.
        assertFalse(detail.findViewById(R.id.btn_car_parking_wx_pay).isShown());
        assertFalse(detail.findViewById(R.id.btn_car_parking_alipay).isShown());
    }

    /** The texts of every row the list's adapter holds, headers included. */
    private static List<String> rowTexts(ListView rows) {
        List<String> out = new java.util.ArrayList<>();
        // Every position is built with getView and no convertView, so rows off screen are read
        // too; Backend.texts collects each row's texts.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View v = rows.getAdapter().getView(i, null, rows);
            out.addAll(Backend.texts(v));
        }
        return out;
    }

}
