package com.melmelin.xsj_users;

import com.melmelin.xsj_users.activity.LoginOrRegitActivity;
import com.melmelin.xsj_users.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The app starts: without a session it asks to log in; after a login the main screen's tabs fill from the server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void server() {
        Backend.start();
    }

    @Test
    public void withoutSessionTheLauncherLeadsToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitFor(main::isFinishing);
        Backend.next(main, LoginOrRegitActivity.class);
    }

    @Test
    public void afterLoginTheTabsShowTheServersData() {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        List<String> texts = Backend.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("物业缴费"));   // home menu
        assertTrue(texts.toString(), texts.contains("亲子手工课")); // service tab's activity
        assertTrue(texts.toString(), texts.contains("今天小区的月季开得真好！")); // friends feed
        assertTrue(texts.toString(), texts.contains("老张"));       // user tab
    }
}
