package com.melmelin.xsj_users.services;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.Server.ServerGueatArrivalActivity;
import com.melmelin.xsj_users.activity.Server.ServerGuestArrivalCheckInfoActivity;
import com.melmelin.xsj_users.fragment.ServerGueatArrivalListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 访客到访: register visitors and hand them a pass; the list of passes. */
@RunWith(RobolectricTestRunner.class)
public class VisitorsTest {
    @Before
    public void server() {
        Backend.start();
    }

    static ServerGueatArrivalActivity open(String phone, String pw) {
        MainActivity main = Backend.launchAndLogin(phone, pw, false);
        return Screens.tile(main, "访客到访", ServerGueatArrivalActivity.class);
    }

    /** Types a visitor into row i of the form (as the rows' text watchers take it). */
    static void visitor(ServerGueatArrivalActivity a, int i, String phone, String name) {
        ListView rows = (ListView) a.findViewById(R.id.activity_guest_arrival_listview);
        View row = rows.getAdapter().getView(i, null, rows);
        ((EditText) row.findViewById(R.id.item_contacts_guest_arrial_phone)).setText(phone);
        ((EditText) row.findViewById(R.id.item_contacts_guest_arrial_name)).setText(name);
    }

    /** What the time picker writes into the arrival field. */
    static void arrival(ServerGueatArrivalActivity a, long millis) {
        ((TextView) a.findViewById(R.id.activity_guest_arrival_et_arrivetime))
                .setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)));
    }

    @Test
    public void registerTwoVisitorsAndShareThePass() throws Exception {
        ServerGueatArrivalActivity a = open("13800000001", "123456");
        long at = System.currentTimeMillis() + 3600000L;
        arrival(a, at);
        visitor(a, 0, "13911112222", "小王");
        a.findViewById(R.id.activity_guest_arrival_add).performClick();
        Backend.settle(50); // butterknife takes one tap per looper turn
        visitor(a, 1, "13911113333", "小李");
        a.findViewById(R.id.activity_guest_arrive_creat_twodimension).performClick();
        Backend.waitFor(a::isFinishing);
        assertEquals("生成成功", ShadowToast.getTextOfLatestToast());
        ServerGuestArrivalCheckInfoActivity info = Backend.next(a, ServerGuestArrivalCheckInfoActivity.class);
        Backend.waitFor(() -> Screens.texts(info).contains("小李"));
        Backend.print("visitor pass", info);
        List<String> t = Screens.texts(info);
        assertTrue(t.toString(), t.contains("13911112222") && t.contains("小王") && t.contains("翠湖花园1栋1单元301"));
        JsonObject stored = Screens.mine("visitors", "13800000001").get(0);
        assertEquals("13911112222:小王,13911113333:小李", stored.get("namePhone").getAsString());
        assertTrue(stored.toString(), stored.get("expectLeaveTime").getAsString().compareTo(stored.get("expectArriveTime").getAsString()) > 0);
        info.findViewById(R.id.btn_share).performClick();
        Intent share = Shadows.shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("访客通行证") && text.contains("type=FB"));
        assertTrue(Screens.get(text.substring(text.indexOf("http"))).contains("有效"));
    }

    @Test
    public void myPassesListAndDeleteAnExpiredOne() {
        MainActivity main = Backend.launchAndLogin("13800000002", "abc123", false);
        ServerGueatArrivalActivity a = Screens.tile(main, "访客到访", ServerGueatArrivalActivity.class);
        arrival(a, System.currentTimeMillis() + 7200000L);
        visitor(a, 0, "13922220002", "小赵");
        a.findViewById(R.id.activity_guest_arrive_creat_twodimension).performClick();
        Backend.waitFor(a::isFinishing);
        a = Screens.tile(main, "访客到访", ServerGueatArrivalActivity.class);
        ServerGueatArrivalListFragment tab2 = Screens.tab(a, ServerGueatArrivalListFragment.class);
        ListView list = ((PullToRefreshListView) tab2.getView().findViewById(R.id.activity_guest_arrival_check_listview)).getRefreshableView();
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        Backend.print("my passes", a);
        List<String> t = Screens.texts(a);
        assertTrue(t.toString(), t.indexOf("小赵") < t.indexOf("老周"));
        list.getChildAt(1).performLongClick(); // valid: no delete offered
        assertEquals(2, Screens.mine("visitors", "13800000002").size());
        list.getChildAt(2).performLongClick(); // expired (type 2)
        assertTrue(Screens.dialogText().contains("删除不可恢复"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_ensure_dialog_message).performClick();
        Backend.waitFor(() -> Screens.mine("visitors", "13800000002").size() == 1);
        assertEquals("小赵", Screens.mine("visitors", "13800000002").get(0).getAsJsonArray("details").get(0).getAsJsonObject().get("name").getAsString());
    }
}
