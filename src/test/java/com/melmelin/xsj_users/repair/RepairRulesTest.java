package com.melmelin.xsj_users.repair;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.ReservationActivity;
import com.melmelin.xsj_users.activity.ReservationCancleOrderActivity;
import com.melmelin.xsj_users.activity.ReservationDetailActivity;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.activity.ReservationSubOrderActivity;
import com.melmelin.xsj_users.model.EventModel;
import com.melmelin.xsj_users.receiver.FirstEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.melmelin.xsj_users.repair.RepairSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and branches the repair jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RepairRulesTest {

    @Before
    public void server() {
        Backend.start();
    }

    /** Photos are capped at 8: the camera is not offered beyond that, and 8 are posted. */
    @Test
    public void photosStopAtEightWithTheCameraToo() throws Exception {
        MainActivity main = login("13800000003", "pass888");
        tapMenu(main, "在线报修");
        ReservationActivity fix = awaitNext(main, ReservationActivity.class);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(fix.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        PhotoSteps.pickFromAlbum(fix, 7);
        for (int shot = 0; shot < 2; shot++) {
            PhotoSteps.addTileThen(fix, "拍照");
            Intent capture = shadowOf(fix).getNextStartedActivity();
            if (shot == 1) {
                assertNull("no camera for a 9th photo", capture);
                break;
            }
            String path = ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
            PhotoSteps.picture(new File(path));
            shadowOf(fix).receiveResult(capture, Activity.RESULT_OK, new Intent());
            Backend.settle(100);
        }
        assertTrue(texts(fix).contains("8/8"));

        ((EditText) fix.findViewById(R.id.et_reservation)).setText("卧室门把手松了");
        fix.findViewById(R.id.tv_reservation_create).performClick();
        Backend.waitFor(fix::isFinishing);
        ReservationOrderDetailActivity detail = awaitNext(fix, ReservationOrderDetailActivity.class);
        assertTrue(texts(detail).contains("卧室门把手松了"));
    }

    /** The cancel screen (from an order's screen while it waits): the order without photos, a reason needed. */
    @Test
    public void cancelScreenNeedsAReason() {
        MainActivity main = login("13800000001", "123456");
        ReservationDetailActivity order = Robolectric.buildActivity(ReservationDetailActivity.class,
                new Intent(main, ReservationDetailActivity.class).putExtra("id", 2)).setup().get();
        Backend.settle(600);
        assertTrue(texts(order).containsAll(java.util.Arrays.asList("待处理", "卫生间灯不亮", "取消订单")));
        order.findViewById(R.id.tv_reservation_cancle_order).performClick();
        ReservationCancleOrderActivity cancel = Backend.next(order, ReservationCancleOrderActivity.class);
        assertTrue(texts(cancel).contains("单号: BX202406090002"));

        cancel.findViewById(R.id.activity_server_steward_indentcancel_cancel).performClick();
        assertEquals("请输入原因", toast());
        ((EditText) cancel.findViewById(R.id.activity_server_steward_guahua_indentcancel)).setText("不用修了");
        cancel.findViewById(R.id.activity_server_steward_indentcancel_cancel).performClick();
        Backend.waitFor(cancel::isFinishing);
        assertEquals("取消成功", toast());
        ReservationSubOrderActivity orders = openOrders(main);
        assertTrue(Backend.texts(row(orderList(orders, R.id.listview_refresh_diver_whit_order), 2)).contains("已取消"));
    }

    /** A long press on an order still being repaired is refused, and the order stays. */
    @Test
    public void openOrdersCannotBeDeleted() {
        MainActivity main = login("13800000001", "123456");
        ReservationSubOrderActivity orders = openOrders(main);
        ListView list = orderList(orders, R.id.listview_refresh_diver_whit_order);
        int p = position(list, 3);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 3), p, p);
        assertEquals("不能删除", dialogMessage());
        confirmDialog();
        Backend.settle(500);
        ListView again = orderList(openOrders(main), R.id.listview_refresh_diver_whit_order);
        assertTrue(position(again, 3) >= 0);
    }

    /** An order event (as a push brings) opens that order's detail; "fix_refresh" does not. */
    @Test
    public void orderEventsOpenTheOrder() {
        MainActivity main = login("13800000001", "123456");
        ReservationOrderDetailActivity detail = openOrder(main, 6);
        EventModel refresh = new EventModel();
        refresh.refresh = "fix_refresh";
        refresh.id = 3;
        EventBus.getDefault().post(new FirstEvent(refresh));
        assertNull(shadowOf(detail).getNextStartedActivity());

        EventModel push = new EventModel();
        push.refresh = "fix";
        push.id = 3;
        EventBus.getDefault().post(new FirstEvent(push));
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReservationOrderDetailActivity.class.getName(), open == null ? null : open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("id", 0));
    }

    /** The orders screen nothing in the app starts opens, and its row leads to the repair orders. */
    @Test
    public void userOrderScreenLeadsToRepairOrders() {
        login("13800000001", "123456");
        com.melmelin.xsj_users.activity.UserOrderActivity screen =
                Robolectric.buildActivity(com.melmelin.xsj_users.activity.UserOrderActivity.class).setup().get();
        assertTrue(texts(screen).contains("维修订单"));
        screen.findViewById(R.id.layout_order2).performClick();
        ReservationSubOrderActivity orders = awaitNext(screen, ReservationSubOrderActivity.class);
        ListView list = orderList(orders, R.id.listview_refresh_diver_whit_order);
        Backend.waitFor(() -> position(list, 12) >= 0);
    }
}
