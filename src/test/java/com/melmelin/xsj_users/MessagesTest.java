package com.melmelin.xsj_users;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.melmelin.xsj_users.activity.AlarmActivity;
import com.melmelin.xsj_users.activity.LoginActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages in the background: chat pushes become notifications and badges; "logged in elsewhere". */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private String account;
    private MainActivity main;

    @Before
    public void login() {
        Backend.start();
        // The app's task, as the system reports it (Robolectric lists no running task by itself).
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // The device's notification sound, which the app plays with each push.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        main = Backend.launchAndLogin("13800000002", "abc123", false);
        account = "xsj" + Backend.server.user("13800000002").get("id").getAsString();
    }

    /** The activities started since the last call, in order. */
    private static List<String> started() {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent().getClassName());
        }
        return out;
    }

    private List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).getAllNotifications();
    }

    @Test
    public void aPushBecomesANotificationThatOpensItsScreen() {
        Backend.server.queueChat(account, "admin", "您的报修单已派工", "4:31:1", "");
        Backend.waitFor(() -> !notifications().isEmpty());
        Notification n = notifications().get(0);
        assertEquals("您的报修单已派工", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ReservationOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(31, open.getIntExtra("id", 0));
    }

    @Test
    public void pushesShortenJsonAndFallBackToTheMainScreen() {
        Backend.server.queueChat(account, "admin", "{\"msgbody\":\"快递已到\"}", "100:9:1", "{\"mailNo\":\"SF1\",\"mobile\":\"1\"}");
        Backend.server.queueChat(account, "admin", "系统通知", "77:1", "");
        Backend.waitFor(() -> notifications().size() == 2);
        assertEquals("快递已到", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent fallback = Shadows.shadowOf(notifications().get(1).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), fallback.getComponent().getClassName());
    }

    @Test
    public void aPushForAnotherCommunityIsDropped() {
        Backend.server.queueChat(account, "admin", "别的小区", "10:5:1:" + (Integer.parseInt(PreferenceGlobal.getCommunityId()) + 1), "");
        Backend.server.queueChat(account, "admin", "本小区", "10:6:1:" + PreferenceGlobal.getCommunityId(), "");
        Backend.waitFor(() -> !notifications().isEmpty());
        Backend.settle(800);
        assertEquals(1, notifications().size());
        assertEquals("本小区", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withTheScreenLockedAPushOpensTheAlarmScreen() {
        KeyguardManager km = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        Shadows.shadowOf(km).setinRestrictedInputMode(true);
        started();
        Backend.server.queueChat(account, "admin", "访客已到", "5:12:2", "");
        Intent[] alarm = new Intent[1];
        Backend.waitFor(() -> (alarm[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AlarmActivity.class.getName(), alarm[0].getComponent().getClassName());
        assertEquals("访客已到", alarm[0].getStringExtra("msgContent"));
        assertEquals("12", alarm[0].getStringExtra("id"));
    }

    @Test
    public void badgesCountUnreadPushesAndAMinusTypeClearsThem() {
        main.viewPager.setCurrentItem(3);
        Backend.server.queueChat(account, "admin", "新的授权", "7:3:1", "");
        BGABadgeRelativeLayout badge = (BGABadgeRelativeLayout) main.findViewById(R.id.bga_shouquan);
        Backend.waitFor(badge::isShowBadge);
        assertEquals("1", badge.getBadgeViewHelper().getBadgeText());
        Backend.server.queueChat(account, "admin", "", "-7:3:1", "");
        Backend.waitFor(() -> EMHelper.getInstance().getRadiusCount(null, new String[]{"7"}, null) == 0);
        assertEquals(1, notifications().size());
    }

    @Test
    public void loggedInElsewhereSendsTheUserToLogin() {
        started();
        Backend.server.chatLoginElsewhere(account);
        Backend.waitFor(() -> !Backend.server.isLoggedIn("13800000002"));
        assertTrue(ShadowToast.showedToast("您的账号已经在其他设备登录，请重新登录。"));
        assertEquals(LoginActivity.class.getName(), started().get(0));
        assertEquals("", PreferenceUtils.getPrefString(main, "Set-Cookie", "x"));
    }
}
