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
        Backend.start();
    }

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
        Backend.print("steward", s);
        s.findViewById(R.id.activity_server_steward_phone).performClick();
        assertEquals("tel:13700000010", Shadows.shadowOf(s).getNextStartedActivity().getData().toString());
        s.findViewById(R.id.activity_server_steward_interflow_bt).performClick();
        ChatActivity chat = Backend.next(s, ChatActivity.class);
        assertEquals("keeper_liuqiang", chat.getIntent().getStringExtra("userId"));
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("刘强"));

        ServerStewardInterflowActivity talk = Robolectric.buildActivity(ServerStewardInterflowActivity.class,
                new Intent().putExtra("housekeeperId", 1)).setup().get();
        Backend.waitFor(() -> Screens.texts(talk).contains("您好，我是管家刘强，有事请留言。"));
        ((TextView) talk.findViewById(R.id.tv_server_culture_edit)).setText("楼道灯坏了");
        talk.findViewById(R.id.bt_server_culture_send).performClick();
        Backend.waitFor(() -> Screens.texts(talk).contains("楼道灯坏了"));
        List<String> t = Screens.texts(talk);
        assertTrue(t.indexOf("您好，我是管家刘强，有事请留言。") < t.indexOf("楼道灯坏了"));
    }

    static CheckBox box(ServerStewardBorrowActivity b, int row) {
        ListView items = (ListView) b.findViewById(R.id.activty_server_steward_borrow_listview);
        return (CheckBox) items.getAdapter().getView(row, null, items).findViewById(R.id.item_iamge_three_items_checkbox);
    }

    @Test
    public void borrowItemsAndSeeTheOrders() {
        MainActivity main = Backend.launchAndLogin("13800000002", "abc123", false);
        ServerStewardBorrowActivity b = Screens.tile(main, "物品借用", ServerStewardBorrowActivity.class);
        ListView items = (ListView) b.findViewById(R.id.activty_server_steward_borrow_listview);
        Backend.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 3);
        CheckBox cart = box(b, 2);
        box(b, 0).setChecked(true);
        cart.setChecked(true);
        cart.setChecked(false);
        box(b, 1).setChecked(true);
        ((EditText) b.findViewById(R.id.activty_server_steward_borrow_mydemand)).setText("装书架");
        b.findViewById(R.id.activty_server_steward_borrow_commit).performClick();
        Backend.waitFor(() -> Screens.alert() != null && Screens.dialogText().contains("借用成功!"));
        Screens.confirm();
        ServerStewardBorrowInfoActivity info = Backend.next(b, ServerStewardBorrowInfoActivity.class);
        Backend.waitFor(() -> Screens.texts(info).contains("装书架"));
        Backend.print("borrow order", info);
        assertTrue(Screens.texts(info).containsAll(java.util.Arrays.asList("折叠梯", "电钻", "借用人: 娜娜")));
        assertTrue(Screens.texts(info).toString(), !Screens.texts(info).contains("手推车"));
        // The boxes are clear after the submit.
        assertTrue(!((CheckBox) items.getChildAt(0).findViewById(R.id.item_iamge_three_items_checkbox)).isChecked());
        assertEquals(1, Screens.mine("borrows", "13800000002").size());
    }

    @Test
    public void askForPictureHangingThenCancel() {
        MainActivity main = Backend.launchAndLogin("13800000003", "pass888", false);
        ServerStewardActivity s = steward(main);
        s.findViewById(R.id.activity_server_steward_guahua_bt).performClick();
        ServerStewardGuahuaActivity g = Backend.next(s, ServerStewardGuahuaActivity.class);
        ((TextView) g.findViewById(R.id.fragment_server_steward_guahua_time_tv)).setText("2030-01-05 10:00:00");
        ((EditText) g.findViewById(R.id.fragment_server_steward_guahua_describe)).setText("客厅挂两幅画");
        Screens.drain(g);
        g.findViewById(R.id.fragment_server_steward_guahua_creat_tb).performClick();
        Backend.waitFor(() -> Shadows.shadowOf(g).peekNextStartedActivity() != null);
        ServerStewardGuahuaListInfoActivity info = Backend.next(g, ServerStewardGuahuaListInfoActivity.class);
        Backend.waitFor(() -> Screens.texts(info).contains("订单提交，管家将为您处理"));
        Backend.print("hang order", info);
        info.findViewById(R.id.tv_reservation_cancle_order).performClick();
        android.app.AlertDialog d = Screens.alert();
        ((EditText) d.findViewById(R.id.et_cancle_reason)).setText("时间有变");
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(info::isFinishing);
        assertEquals(-1, Screens.mine("hangPictures", "13800000003").get(0).get("status").getAsInt());
    }
}
