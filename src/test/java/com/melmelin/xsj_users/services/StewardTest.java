/*
 * Robolectric tests cover the steward (在线管家) screens: dialling and chatting with the steward, the
 * message board, borrowing items, and the picture-hanging requests with their cancel, rating and
 * delete. Further tests cover the screens opened directly by intent and the paging of the borrow
 * order list. The helper steward opens the steward screen from home and waits for the steward's
 * data to load. box, reasons and lastBorrow read list rows and backend records for the tests.
 * Several checks poll Backend.server, which records queued chat messages and per-user lists, so
 * each result is confirmed on the backend side as well as on screen.
 */
package com.melmelin.xsj_users.services;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ChatActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardGuahuaActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardGuahuaListInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardInterflowActivity;

import com.melmelin.xsj_users.activity.Server.ServerStewarIntentCancelActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardIntroduceActivity;
import com.melmelin.xsj_users.fragment.ServerStewardBorrowIWantFragment;
import com.melmelin.xsj_users.fragment.ServerStewardBorrowWantListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melmelin.xsj_users.model.BorrowModel;
import com.melmelin.xsj_users.unitview.refresh.XListView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import java.util.Arrays;
import com.google.gson.JsonObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 在线管家: call, chat and message the steward; borrow items; ask for picture hanging. */
@RunWith(RobolectricTestRunner.class)
public class StewardTest {
    @Before
    public void server() {
        // Runs before each test so that every test logs in against a backend started by this call.
        Backend.start();
    }

    /**
     * Taps the home steward panel and returns the steward screen only after the steward's
     * name-and-role line has loaded, so callers can tap its buttons at once.
     */
    static ServerStewardActivity steward(MainActivity main) {
        main.findViewById(R.id.layout_housekeep).performClick();
        ServerStewardActivity s = Backend.next(main, ServerStewardActivity.class);
        Backend.waitFor(() -> Screens.texts(s).contains("刘强 | 管家"));
        return s;
    }

    @Test
    public void callChatAndMessageTheSteward() {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        ServerStewardActivity s = steward(main);
        s.findViewById(R.id.activity_server_steward_phone).performClick();
        // The phone button starts a dial intent carrying the steward's number as a tel: URI.
        assertEquals("tel:13700000010", Shadows.shadowOf(s).getNextStartedActivity().getData().toString());
        s.findViewById(R.id.activity_server_steward_interflow_bt).performClick();
        ChatActivity chat = Backend.next(s, ChatActivity.class);
        // The chat is opened for the steward's chat account id, which is also the key used to read
        // the queued messages below.
        assertEquals("keeper_liuqiang", chat.getIntent().getStringExtra("userId"));
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("刘强"));
        // An empty box sends nothing; two typed messages go to the steward's chat account with
        // the user's name, avatar and room, show on the user's side, and again when reopened.
        EditText box = (EditText) chat.findViewById(R.id.tv_server_culture_edit);
        // Send with an empty box; the count of exactly 2 queued messages below proves that this
        // press sent nothing.
        chat.findViewById(R.id.bt_server_culture_send).performClick();
        for (String text : new String[]{"你好", "明天来修灯"}) {
            box.setText(text);
            chat.findViewById(R.id.bt_server_culture_send).performClick();
        }
        Backend.waitFor(() -> Screens.texts(chat).containsAll(Arrays.asList("你好", "明天来修灯")));
        // Sending is asynchronous, so the test polls until both messages are queued for the
        // steward's account.
        Backend.waitFor(() -> Backend.server.chatQueued("keeper_liuqiang").size() == 2);
        List<JsonObject> sent = Backend.server.chatQueued("keeper_liuqiang");
        assertEquals("你好", sent.get(0).get("text").getAsString());
        assertEquals("明天来修灯", sent.get(1).get("text").getAsString());
        JsonObject attributes = sent.get(0).getAsJsonObject("attributes");
        assertEquals("张伟", attributes.get("b_user_name").getAsString());
        // The room sent with a message must match the room the chat screen was given in its
        // intent.
        assertEquals(chat.getIntent().getStringExtra("b_user_room"), attributes.get("b_user_room").getAsString());
        assertTrue(attributes.has("b_user_avatar"));
        // A second chat built from the same intent must show the earlier messages again.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
        Backend.waitFor(() -> Screens.texts(again).containsAll(Arrays.asList("你好", "明天来修灯")));

        // The message board is opened by housekeeper id 1 and shows the steward's greeting first.
        ServerStewardInterflowActivity talk = Robolectric.buildActivity(ServerStewardInterflowActivity.class,
                new Intent().putExtra("housekeeperId", 1)).setup().get();
        Backend.waitFor(() -> Screens.texts(talk).contains("您好，我是管家刘强，有事请留言。"));
        ((TextView) talk.findViewById(R.id.tv_server_culture_edit)).setText("楼道灯坏了");
        talk.findViewById(R.id.bt_server_culture_send).performClick();
        Backend.waitFor(() -> Screens.texts(talk).contains("楼道灯坏了"));
        List<String> t = Screens.texts(talk);
        // The greeting must appear above the new message in the screen's text order.
        assertTrue(t.indexOf("您好，我是管家刘强，有事请留言。") < t.indexOf("楼道灯坏了"));
    }

    /**
     * getView with a null convertView builds a fresh row rather than returning the on-screen
     * child, and the test relies on ticking that row's checkbox counting toward the order.
     */
    static CheckBox box(ServerStewardBorrowActivity b, int row) {
        ListView items = (ListView) b.findViewById(R.id.activty_server_steward_borrow_listview);
        return (CheckBox) items.getAdapter().getView(row, null, items).findViewById(R.id.item_iamge_three_items_checkbox);
    }

    @Test
    public void borrowItemsAndSeeTheOrders() {
        MainActivity main = Backend.launchAndLogin("13800000002", "abc123", false);
        ServerStewardBorrowActivity b = Screens.tile(main, "物品借用", ServerStewardBorrowActivity.class);
        ListView items = (ListView) b.findViewById(R.id.activty_server_steward_borrow_listview);
        // The three borrowable items must be loaded before their rows are built.
        Backend.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 3);
        // Row 2 is ticked and then unticked, and rows 0 and 1 stay ticked, so the order should
        // list two items and leave out 手推车.
        CheckBox cart = box(b, 2);
        box(b, 0).setChecked(true);
        cart.setChecked(true);
        cart.setChecked(false);
        box(b, 1).setChecked(true);
        ((EditText) b.findViewById(R.id.activty_server_steward_borrow_mydemand)).setText("装书架");
        b.findViewById(R.id.activty_server_steward_borrow_commit).performClick();
        // A successful borrow shows an alert, and confirming it opens the order's info screen.
        Backend.waitFor(() -> Screens.alert() != null && Screens.dialogText().contains("借用成功!"));
        Screens.confirm();
        ServerStewardBorrowInfoActivity info = Backend.next(b, ServerStewardBorrowInfoActivity.class);
        Backend.waitFor(() -> Screens.texts(info).contains("装书架"));
        assertTrue(Screens.texts(info).containsAll(Arrays.asList("折叠梯", "电钻", "借用人: 娜娜")));
        assertTrue(Screens.texts(info).toString(), !Screens.texts(info).contains("手推车"));
        // After the borrow, the first on-screen row is expected to be unticked again.
        assertTrue(!((CheckBox) items.getChildAt(0).findViewById(R.id.item_iamge_three_items_checkbox)).isChecked());
        // Exactly one borrow record exists for this user.
        assertEquals(1, Screens.mine("borrows", "13800000002").size());
    }

    @Test
    public void askForPictureHangingThenCancel() {
        // Logs in as the third test user, the family-member account used in the form checks.
        MainActivity main = Backend.launchAndLogin("13800000003", "pass888", false);
        ServerStewardActivity s = steward(main);
        s.findViewById(R.id.activity_server_steward_guahua_bt).performClick();
        ServerStewardGuahuaActivity g = Backend.next(s, ServerStewardGuahuaActivity.class);
        ((TextView) g.findViewById(R.id.fragment_server_steward_guahua_time_tv)).setText("2030-01-05 10:00:00");
        ((EditText) g.findViewById(R.id.fragment_server_steward_guahua_describe)).setText("客厅挂两幅画");
        // drain discards the activities started so far, so the next one read is the one started by
        // the commit.
        Screens.drain(g);
        g.findViewById(R.id.fragment_server_steward_guahua_creat_tb).performClick();
        // The commit starts the info screen asynchronously, so the test waits for the started
        // intent.
        Backend.waitFor(() -> Shadows.shadowOf(g).peekNextStartedActivity() != null);
        ServerStewardGuahuaListInfoActivity info = Backend.next(g, ServerStewardGuahuaListInfoActivity.class);
        Backend.waitFor(() -> Screens.texts(info).contains("订单提交，管家将为您处理"));
        // Cancelling shows an alert with a reason field; its positive button submits the cancel.
        info.findViewById(R.id.tv_reservation_cancle_order).performClick();
        android.app.AlertDialog d = Screens.alert();
        ((EditText) d.findViewById(R.id.et_cancle_reason)).setText("时间有变");
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(info::isFinishing);
        // After the cancel, the user's first hanging record holds status -1.
        assertEquals(-1, Screens.mine("hangPictures", "13800000003").get(0).get("status").getAsInt());
    }

    @Test
    public void rateAFinishedHangingThenDeleteIt() throws Exception {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        ServerStewardActivity s = steward(main);
        // This entry opens the same hanging screen showing its order list.
        s.findViewById(R.id.tv_guahua).performClick();
        ServerStewardGuahuaActivity g = Backend.next(s, ServerStewardGuahuaActivity.class);
        ListView list = (ListView) g.findViewById(R.id.fragment_server_steward_guahua_list_listview);
        // Waits until the adapter holds more rows than headers, meaning at least one order has
        // loaded.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        Screens.drain(g);
        // The first data row sits right after the headers, so its position equals the header
        // count.
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
        ServerStewardGuahuaListInfoActivity info = Backend.next(g, ServerStewardGuahuaListInfoActivity.class);
        Backend.waitFor(() -> Screens.texts(info).contains("卧室挂一幅油画"));
        ((EditText) info.findViewById(R.id.et_fix_master_name_put)).setText("挂得很正");
        ((android.widget.RatingBar) info.findViewById(R.id.ratingBar)).setRating(4);
        // Submitting the comment and the 4-star rating is confirmed by the 发布成功! toast.
        info.findViewById(R.id.activity_server_steward_guahua_list_info_commit).performClick();
        Backend.waitFor(() -> "发布成功!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject rated = Screens.mine("hangPictures", "13800000001").get(0);
        // The rated record's status becomes 6 and its rating level is the 4 set on the bar.
        assertEquals(6, rated.get("status").getAsInt());
        assertEquals(4, rated.getAsJsonObject("rating").get("ratingLevel").getAsInt());
        info.loadData(); // pulled to refresh: a rated order may be deleted
        Backend.waitFor(() -> Screens.find(info.getWindow().getDecorView(), "删除") != null);
        Screens.find(info.getWindow().getDecorView(), "删除").performClick();
        // This confirmation is a custom dialog, so its own ensure button is pressed rather than an
        // AlertDialog button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ensure_dialog_message).performClick();
        // The record disappearing from the backend confirms the delete.
        Backend.waitFor(() -> Screens.mine("hangPictures", "13800000001").isEmpty());

        // offline, a pull down on the list fails: its indicator stops all the same
        Backend.server.stop();
        // startRefresh is private, so it is reached by reflection to simulate a pull-down on the
        // list.
        java.lang.reflect.Method pullDown = XListView.class.getDeclaredMethod("startRefresh");
        pullDown.setAccessible(true);
        pullDown.invoke(list);
        java.lang.reflect.Field refreshing = XListView.class.getDeclaredField("refreshing");
        refreshing.setAccessible(true);
        // The refreshing flag must be set straight after the call; the wait below then requires it
        // to clear even though the request fails.
        assertTrue(refreshing.getBoolean(list));
        Backend.waitFor(() -> {
            try {
                return !refreshing.getBoolean(list);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Screens nothing in the tree starts: they open with their layouts and the server's data. */
    @Test
    public void unstartedScreensOpen() throws Exception {
        MainActivity main = Backend.launchAndLogin("13800000003", "pass888", false);
        // Screens.call sends the request with the app's stored session cookie and is true when the
        // answer contains SUCCESS, so the borrow is made without any screen.
        assertTrue(Screens.call(main, "/api/borrow/addBorrow?ids=1&reason=%E6%90%AC%E5%AE%B6"));
        // The id of the user's first borrow record is passed to the cancel screen.
        int id = Screens.mine("borrows", "13800000003").get(0).get("id").getAsInt();
        ServerStewarIntentCancelActivity cancel = Robolectric.buildActivity(
                ServerStewarIntentCancelActivity.class,
                new Intent().putExtra("id", id).putExtra("type", "借用")).setup().get();
        // The cancel screen loads the order and is expected to show its reason, 搬家.
        Backend.waitFor(() -> Screens.texts(cancel).contains("搬家"));
        ((EditText) cancel.findViewById(R.id.activity_server_steward_guahua_indentcancel)).setText("不用了");
        cancel.findViewById(R.id.activity_server_steward_indentcancel_cancel).performClick();
        // Cancelling sets the borrow record's status to -1.
        Backend.waitFor(() -> Screens.mine("borrows", "13800000003").get(0).get("status").getAsInt() == -1);

        ServerStewardIntroduceActivity intro = Robolectric.buildActivity(
                ServerStewardIntroduceActivity.class).setup().get();
        assertTrue(Screens.texts(intro).contains("物业缴费说明"));
        // A borrow activity serves only as host, and the fragment is added into its content view.
        ServerStewardBorrowActivity host = Robolectric.buildActivity(ServerStewardBorrowActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ServerStewardBorrowIWantFragment()).commitNow();
        assertTrue(host.findViewById(R.id.fragment_server_steward_borrow_iwant_listview).isShown());
    }

    /** Eleven borrow orders: the first ten show, pulling up adds the eleventh below them, once. */
    @Test
    @SuppressWarnings("unchecked")
    public void borrowOrdersLoadMore() throws Exception {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        // Eleven borrows of item 3 are made, each cancelled at once, by reading the newest id
        // through lastBorrow.
        for (int i = 1; i <= 11; i++) {
            assertTrue(Screens.call(main, "/api/borrow/addBorrow?ids=3&reason=r" + i));
            assertTrue(Screens.call(main, "/api/borrow/cancelBorrow?reason=x&id=" + lastBorrow()));
        }
        ServerStewardBorrowActivity b = Screens.tile(main, "物品借用", ServerStewardBorrowActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView)
                Screens.tab(b, ServerStewardBorrowWantListFragment.class).getView().findViewById(R.id.activty_server_steward_borrow_list);
        ListView orders = pull.getRefreshableView();
        // The first page shows ten of the eleven orders.
        Backend.waitFor(() -> reasons(orders).size() == 10);
        // The pull-up listener is private in the library, so it is read by reflection and called
        // directly.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> pulls = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull);
        pulls.onPullUpToRefresh(pull);
        Backend.waitFor(() -> reasons(orders).size() == 11);
        // Orders run newest first: r11 heads the list and r1 ends it.
        assertEquals("r11", reasons(orders).get(0));
        assertEquals("r1", reasons(orders).get(10));
        pulls.onPullUpToRefresh(pull);  // nothing more: the short last page is not added again
        Backend.settle(800);
        assertEquals(11, reasons(orders).size());
        Screens.drain(b);
        // Adapter position 11 is the last data row, r1, whose id must match the user's first
        // borrow record.
        orders.performItemClick(orders.getAdapter().getView(11, null, orders), 11, 0);
        assertEquals(Screens.mine("borrows", "13800000001").get(0).get("id").getAsInt(),
                Shadows.shadowOf(b).getNextStartedActivity().getIntExtra("id", 0));
    }

    /**
     * Collects each order reason in adapter order, with non-order rows skipped by type.
     */
    static List<String> reasons(ListView orders) {
        return Screens.rows(orders, BorrowModel.ResultEntity.ContentEntity.class, BorrowModel.ResultEntity.ContentEntity::getReason);
    }

    /**
     * Returns the id of the last borrow record the backend lists for the first test user; it fails
     * if that user has none.
     */
    static int lastBorrow() {
        List<JsonObject> mine = Screens.mine("borrows", "13800000001");
        return mine.get(mine.size() - 1).get("id").getAsInt();
    }
}
