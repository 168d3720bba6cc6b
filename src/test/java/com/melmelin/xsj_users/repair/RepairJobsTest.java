/*
 * Walks the repair jobs end to end through the app's UI. Each test logs in through
 * RepairSteps.login, reaches screens by taps, and reads them back with texts, row and position.
 * row and position find a list row by order id, not by its place in the list. A screen started by
 * a tap is taken with awaitNext or tapOrder, which wait for the queued intent and then build the
 * activity. After an order changes, the tests reopen the list through openOrders so they see the
 * status the server now returns.
 */
package com.melmelin.xsj_users.repair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.ReservationActivity;
import com.melmelin.xsj_users.activity.ReservationDetailActivity;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.activity.ReservationSubOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static com.melmelin.xsj_users.repair.RepairSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The repair jobs as a user does them, from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {

    /**
     * Login and every screen here go through Backend, so it is started before each test.
     */
    @Before
    public void server() {
        Backend.start();
    }

    /** Job 1: the home repair tile → report with photos and a master → the new order's detail. */
    @Test
    public void reportARepair() throws Exception {
        // This test uses the second account, whose order 14 is finished.
        MainActivity main = login("13800000002", "abc123");
        tapMenu(main, "在线报修");
        ReservationActivity fix = awaitNext(main, ReservationActivity.class);
        // The masters list has loaded once its name text shows in the report screen's views;
        // picking a master later depends on that.
        Backend.waitFor(() -> findText(fix.getWindow().getDecorView(), "李师傅") != null);
        // The second tab lists the user's orders.
        ListView mine = orderList(fix, R.id.listview_refresh_diver_white);
        Backend.waitFor(() -> position(mine, 14) >= 0);
        assertTrue(Backend.texts(row(mine, 14)).contains("已完成"));
        // A finished order's row carries no line starting with the assigned-engineer label.
        assertTrue(Backend.texts(row(mine, 14)).stream().noneMatch(t -> t.startsWith("已指派工程师")));

        // Submitting with an empty description is refused with a toast, and the screen stays open.
        fix.findViewById(R.id.tv_reservation_create).performClick();
        assertEquals("请描述情况", toast());

        ((EditText) fix.findViewById(R.id.et_reservation)).setText("书房空调漏水");
        // PhotoSteps answers the album picker with two new files on top of any it was handed in
        // "default_list".
        List<String> photos = PhotoSteps.pickFromAlbum(fix, 2);
        ListView masters = (ListView) fix.findViewById(R.id.lv_reservation_fix_publish_line_teacher);
        // Choosing a master is an item click on the first visible row at position 0.
        masters.performItemClick(masters.getChildAt(0), 0, 0);
        fix.findViewById(R.id.tv_reservation_create).performClick();
        // A successful report closes the screen, so isFinishing marks that the server accepted it.
        Backend.waitFor(fix::isFinishing);
        assertEquals("报修成功", toast());

        ReservationOrderDetailActivity detail = awaitNext(fix, ReservationOrderDetailActivity.class);
        Backend.print("detail", detail);
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("书房空调漏水"));
        assertTrue(texts.toString(), texts.contains("取消订单"));
        // The photo grid is shown because the report carried pictures.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.gv_order_detail_img).getVisibility());

        // While it waits for a repairman the tile leads to this order instead of a new report.
        tapMenu(main, "在线报修");
        // The same home tile now opens the pending order's detail, and the ids are compared to
        // prove it is the new order.
        ReservationOrderDetailActivity open = awaitNext(main, ReservationOrderDetailActivity.class);
        assertEquals(detail.getIntent().getIntExtra("id", 0), open.getIntent().getIntExtra("id", 0));

        // It leads the user's order list, waiting for a repairman.
        ReservationSubOrderActivity orders = openOrders(main);
        ListView list = orderList(orders, R.id.listview_refresh_diver_whit_order);
        // A position equal to the header count is the first data row, so the new order leads the
        // list.
        assertEquals(list.getHeaderViewsCount(), position(list, detail.getIntent().getIntExtra("id", 0)));
        List<String> row = Backend.texts(row(list, detail.getIntent().getIntExtra("id", 0)));
        assertTrue(row.toString(), row.contains("待处理") && row.contains("书房空调漏水"));
    }

    /** Job 2: the user tab's orders row → the list with each order's status, paged → an order's screen. */
    @Test
    public void followMyRepairOrders() throws Exception {
        // This test uses the first account, whose orders cover each status; only the first page of
        // 10 loads at first.
        MainActivity main = login("13800000001", "123456");
        ReservationSubOrderActivity orders = openOrders(main);
        ListView list = orderList(orders, R.id.listview_refresh_diver_whit_order);
        assertTrue(Backend.texts(row(list, 3)).containsAll(java.util.Arrays.asList("处理中", "空调不制冷", "报修单号：BX202406080003")));
        assertTrue(Backend.texts(row(list, 6)).contains("处理中"));
        assertTrue(Backend.texts(row(list, 7)).contains("已完成"));
        assertTrue(Backend.texts(row(list, 11)).contains("已取消"));
        // Order 16 is beyond the first page, so it is not listed until the next page loads.
        assertEquals(-1, position(list, 16));

        // Pulling up loads the next page (10 a page) below the first.
        Object ptr = orders.findViewById(R.id.listview_refresh_diver_whit_order);
        // The pull-up gesture is reached by reading the library's private listener field through
        // reflection; renaming that field in the library breaks this test.
        java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) f.get(ptr))
                .onPullUpToRefresh((com.handmark.pulltorefresh.library.PullToRefreshBase) ptr);
        Backend.waitFor(() -> position(list, 16) >= 0);
        // count − footers − 1 is the last data row, so order 16 was added below the first page and
        // not in place of it.
        assertEquals(list.getAdapter().getCount() - list.getFooterViewsCount() - 1, position(list, 16));
        assertTrue(Backend.texts(row(list, 16)).contains("晾衣架断了"));

        // A cancelled order opens ReservationDetailActivity rather than the order detail used for
        // the other statuses.
        ReservationDetailActivity cancelled = tapOrder(orders, list, 11, ReservationDetailActivity.class);
        List<String> texts = texts(cancelled);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("订单取消", "楼道灯坏了", "删除订单")));
        // That screen offers deleting but not cancelling.
        assertTrue(texts.toString(), !texts.contains("取消订单"));
        ReservationOrderDetailActivity open = tapOrder(orders, list, 3, ReservationOrderDetailActivity.class);
        assertTrue(texts(open).contains("空调不制冷"));
    }

    /** Job 3: an order's progress — offers and total while waiting for payment, the repairman's findings, paid. */
    @Test
    public void orderProgress() {
        MainActivity main = login("13800000001", "123456");
        ReservationSubOrderActivity orders = openOrders(main);
        ListView list = orderList(orders, R.id.listview_refresh_diver_whit_order);

        ReservationOrderDetailActivity inRepair = tapOrder(orders, list, 3, ReservationOrderDetailActivity.class);
        List<String> texts = texts(inRepair);
        // Order 3 is being repaired: the master, the findings, the visit time and a zero total
        // show, with neither cancel nor pay.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("王师傅", "缺氟，需要加氟", "2024-06-09 15:00", "无材料费", "合计:¥0")));
        assertTrue(texts.toString(), !texts.contains("取消订单") && !texts.contains("支付"));

        // Order 5 waits for payment, so it lists the offer, its price, the total and the pay
        // button.
        ReservationOrderDetailActivity toPay = tapOrder(orders, list, 5, ReservationOrderDetailActivity.class);
        texts = texts(toPay);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("马桶堵塞", "疏通管道", "¥45.50", "总价:¥45.50", "支付")));

        ReservationOrderDetailActivity paid = tapOrder(orders, list, 6, ReservationOrderDetailActivity.class);
        texts = texts(paid);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("已支付", "合计:¥88.00", "2024-06-06 16:00")));
        // Order 6 is paid, so its pay button is gone; as in the other tests, the whole-text match
        // does not count "已支付".
        assertTrue(texts.toString(), !texts.contains("支付"));
    }

    /** Job 4: cancelling an order waiting for a repairman from its detail, with a reason. */
    @Test
    public void cancelAnOrder() {
        MainActivity main = login("13800000001", "123456");
        ReservationSubOrderActivity orders = openOrders(main);
        ListView list = orderList(orders, R.id.listview_refresh_diver_whit_order);
        ReservationOrderDetailActivity detail = tapOrder(orders, list, 1, ReservationOrderDetailActivity.class);

        // The first cancel attempt confirms an empty reason, and the app answers with a toast.
        detail.findViewById(R.id.tv_reservation_cancle_order).performClick();
        positive(latestDialog());
        assertEquals("请填写信息", toast());

        // The reason dialog is opened again before the reason is typed and confirmed.
        detail.findViewById(R.id.tv_reservation_cancle_order).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_cancle_reason)).setText("水龙头自己修好了");
        positive(dialog);
        // The detail closes once the cancel succeeds on the server.
        Backend.waitFor(detail::isFinishing);
        assertEquals("取消成功", toast());

        // The list now shows the order cancelled, and opens it as such.
        orders = openOrders(main);
        list = orderList(orders, R.id.listview_refresh_diver_whit_order);
        assertTrue(Backend.texts(row(list, 1)).contains("已取消"));
        assertTrue(texts(tapOrder(orders, list, 1, ReservationDetailActivity.class)).contains("订单取消"));
    }

    /** Job 5: deleting orders — from the cancelled order's screen, from a rated order's detail, by a long press. */
    @Test
    public void deleteOrders() {
        // This test uses the second account, where order 10 is cancelled, order 9 is rated and
        // order 8 is finished.
        MainActivity main = login("13800000002", "abc123");
        ReservationSubOrderActivity orders = openOrders(main);
        ListView list = orderList(orders, R.id.listview_refresh_diver_whit_order);

        ReservationDetailActivity cancelled = tapOrder(orders, list, 10, ReservationDetailActivity.class);
        cancelled.findViewById(R.id.tv_reservation_cancle_delete).performClick();
        // Deleting from the cancelled order's screen asks for confirmation first.
        assertEquals("报修订单删除不能恢复,确定删除?", dialogMessage());
        confirmDialog();
        Backend.waitFor(cancelled::isFinishing);
        assertEquals("删除成功", toast());

        ReservationOrderDetailActivity rated = tapOrder(orders, list, 9, ReservationOrderDetailActivity.class);
        // On a rated order the save button's label is delete, and tapping it deletes the order.
        Button delete = (Button) rated.findViewById(R.id.bt_fix_master_money_save);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        confirmDialog();
        Backend.waitFor(rated::isFinishing);
        assertEquals("删除成功", toast());

        // A long press deletes a finished order; one still open can't be deleted.
        int p = position(list, 8);
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 8), p, p);
        // The success message comes in a message dialog only after the server answers, so the test
        // waits for that dialog.
        Backend.waitFor(() -> latestDialog() != null && "删除成功".equals(dialogMessage()));
        confirmDialog();

        orders = openOrders(main);
        ListView after = orderList(orders, R.id.listview_refresh_diver_whit_order);
        assertEquals(-1, position(after, 8));
        assertEquals(-1, position(after, 9));
        assertEquals(-1, position(after, 10));
        // All three deleted orders are gone, while finished order 14 is still listed.
        assertTrue(position(after, 14) >= 0);
    }

    /** Job 6: rating a finished repair with stars and a comment; it then shows rated. */
    @Test
    public void rateAFinishedRepair() {
        // Order 7 is finished and not yet rated, so its button reads submit-rating.
        MainActivity main = login("13800000001", "123456");
        ReservationSubOrderActivity orders = openOrders(main);
        ListView list = orderList(orders, R.id.listview_refresh_diver_whit_order);
        ReservationOrderDetailActivity detail = tapOrder(orders, list, 7, ReservationOrderDetailActivity.class);
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("阳台推拉门卡住", "更换滑轮", "总价:¥25.99", "提交评价")));

        // Submitting without a comment is refused with a toast.
        detail.findViewById(R.id.bt_fix_master_money_save).performClick();
        assertEquals("请输入评论", toast());
        Backend.settle(100); // the button takes the next tap once the main looper has run

        ((android.widget.RatingBar) detail.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) detail.findViewById(R.id.et_fix_master_name_put)).setText("师傅修得很仔细");
        // The stars and the comment are set before the second submit, which closes the screen on
        // success.
        detail.findViewById(R.id.bt_fix_master_money_save).performClick();
        Backend.waitFor(detail::isFinishing);
        assertEquals("评价成功", toast());

        // The list screen opened at the start is reused; order 7 now shows its comment and the
        // delete label.
        ReservationOrderDetailActivity again = tapOrder(orders, list, 7, ReservationOrderDetailActivity.class);
        assertTrue(texts(again).containsAll(java.util.Arrays.asList("师傅修得很仔细", "删除")));
        // A tolerance of zero means the stars must read back as exactly 4.
        assertEquals(4f, ((android.widget.RatingBar) again.findViewById(R.id.ratingBar)).getRating(), 0f);
    }
}
