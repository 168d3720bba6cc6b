/*
 * Builds screens of the culture and lecture area directly with Robolectric, since no intent in the
 * app opens them, and checks that each lays out and loads its data. The message test logs in first
 * so that the session cookie is stored. The other test needs only Backend.start.
 */
package com.melmelin.xsj_users.culture;

import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ServerAddCultureSendMessageActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerDetailActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerZiJanRecordActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerZiJanSignUpActivity;
import com.melmelin.xsj_users.activity.ServerPayInfoHelpActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Screens of the area that nothing in the app starts: each opens with its layout and data. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void messagesToTheModeratorListAndSend() throws Exception {
        // The login stores the session cookie that Service.get sends at the end, when it reads the
        // server's copy of the messages.
        Service.login("13800000001", "123456");
        ServerAddCultureSendMessageActivity chat = Robolectric.buildActivity(ServerAddCultureSendMessageActivity.class).setup().get();
        // Lets the message list load from the server.
        Backend.settle(800);
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.lv_send_message)).getRefreshableView();
        // oldest first: the user's question, then the moderator's answer
        assertEquals(List.of(List.of("请问讲堂可以带孩子吗？"), List.of("可以的，欢迎一起来。")), Service.rows(list));

        // Sending with an empty field only shows a toast. The list keeps its two rows, as the
        // index checked after the real send shows.
        chat.findViewById(R.id.bt_server_culture_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        Backend.settle(100);
        ((EditText) chat.findViewById(R.id.tv_server_culture_edit)).setText("周六的讲堂几点开始？");
        chat.findViewById(R.id.bt_server_culture_send).performClick();
        Backend.settle(800);
        // The new message is appended after the two loaded ones, at row index 2, and the input
        // field is emptied.
        assertEquals(List.of("周六的讲堂几点开始？"), Service.rows(list).get(2));
        assertEquals("", ((EditText) chat.findViewById(R.id.tv_server_culture_edit)).getText().toString());
        // The server's first page of the user's messages holds the text, so the send reached the
        // server and was not only shown in the list.
        assertTrue(Service.get("/api/usermessage/getUserAllMsg?page=1").contains("周六的讲堂几点开始？"));
    }

    @Test
    public void screensWithoutAStarterOpen() {
        Backend.start();
        assertEquals("活动详情", Robolectric.buildActivity(ServerAddOwnerDetailActivity.class).setup().get().tvMiddle.getText().toString());
        assertEquals("我要报名", Robolectric.buildActivity(ServerAddOwnerZiJanSignUpActivity.class).setup().get().tvMiddle.getText().toString());
        // This screen only has to open without throwing.
        Robolectric.buildActivity(ServerPayInfoHelpActivity.class).setup();
        ServerAddOwnerZiJanRecordActivity records = Robolectric.buildActivity(ServerAddOwnerZiJanRecordActivity.class).setup().get();
        assertEquals("自荐记录", ((BaseActionBarActivity) records).tvMiddle.getText().toString());
        // The record list fills with six rows without any login.
        assertEquals(6, Service.rows(records.listView).size());
        assertEquals("自荐标题第2", Service.rows(records.listView).get(2).get(0));
    }
}
