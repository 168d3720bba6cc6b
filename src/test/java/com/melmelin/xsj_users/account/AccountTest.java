/*
 * Drives the login, logout, forgotten-password and change-password screens through Robolectric
 * against the local test server. It checks the toasts, the next started activity, the stored
 * preferences, the chat SDK's login state and whether the server still accepts a session cookie.
 * loginScreen reaches the login screen from the launcher, and accountScreen walks from the main
 * screen through settings to the account screen. Each test then types and taps, waits with
 * Steps.toastAfter or Backend.waitFor, and reads the results. Tests that change a password first
 * register a new relative with Steps.registerRelative, so the seed accounts keep their passwords
 * for the other tests.
 */
package com.melmelin.xsj_users.account;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.LoginActivity;
import com.melmelin.xsj_users.activity.LoginForgetActivty;
import com.melmelin.xsj_users.activity.LoginOrRegitActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.SetAcountActivity;
import com.melmelin.xsj_users.activity.SetAcountPasswordActivity;
import com.melmelin.xsj_users.activity.SetActivity;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.unit.PreferenceConfig;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in and out, resetting a forgotten password and changing it, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static boolean isLogin() {
        // The default false means an unset IsLogin flag reads as logged out, which is the state
        // before any login and after the flag is cleared.
        return PreferenceUtils.getPrefBoolean(XsjApp.getMyContext(), PreferenceConfig.UserInfo.IsLogin, false);
    }

    /** Whether the stand-in takes this cookie as a logged-in session. */
    private static boolean sessionLive(String cookie) {
        // The result is true when the room-list response contains the text SUCCESS anywhere.
        // Steps.call turns a failed connection into an AssertionError, so this check needs the
        // server to be running.
        return Steps.call("GET", "/api/user/getUserAllRooms", cookie).contains("SUCCESS");
    }

    /** 我的 → 设置 → 账号与安全. */
    private static SetAcountActivity accountScreen(MainActivity main) {
        // Page index 3 is the pager's fourth page. It must be current before the settings row on
        // it is clicked.
        main.viewPager.setCurrentItem(3);
        main.findViewById(R.id.layout_user_my_set).performClick();
        SetActivity set = Backend.next(main, SetActivity.class);
        set.findViewById(R.id.activity_set_tv_acount).performClick();
        return Backend.next(set, SetAcountActivity.class);
    }

    private static LoginActivity loginScreen() {
        // Steps.launch starts the main screen without a session and returns the login-or-register
        // screen it gives way to. The login button there opens LoginActivity.
        LoginOrRegitActivity choose = Steps.launch();
        choose.findViewById(R.id.bt_login_or_regist_login).performClick();
        return Backend.next(choose, LoginActivity.class);
    }

    @Test
    public void loginSavesTheUserAndCurrentRoom() {
        // The values asserted below (id "2", 业主, room 201, community "1") are what logging in
        // stores for this seed account.
        MainActivity main = Backend.launchAndLogin("13800000002", "abc123", false);
        assertFalse(main.isFinishing());
        assertTrue(isLogin());
        assertEquals("2", PreferenceGlobal.getId());
        assertEquals("业主", PreferenceGlobal.getMyType());
        assertEquals(201, PreferenceGlobal.getCurrentRoomId());
        assertEquals("1", PreferenceGlobal.getCommunityId());
        assertTrue(EMChat.getInstance().isLoggedIn());
        // The saved Set-Cookie preference must still be accepted by the server, so the login
        // opened a real server session and not only a local flag.
        assertTrue(sessionLive(Steps.cookie()));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = loginScreen();
        // Both fields are still empty, so the first tap must be refused on the screen. The second
        // tap then reaches the password check with a wrong password.
        assertEquals("请填写信息", Steps.toastAfter(login, R.id.activity_login_login));
        Steps.type(login, R.id.activity_login_phone, "13800000002");
        Steps.type(login, R.id.activity_login_password, "wrong1");
        assertEquals("手机号或密码错误", Steps.toastAfter(login, R.id.activity_login_login));
        assertFalse(login.isFinishing());
        assertFalse(isLogin());
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        MainActivity main = Backend.launchAndLogin("13800000003", "pass888", false);
        // The cookie is read before logout because logout empties the stored value, as asserted
        // below. The old value is needed to prove the server ended that session.
        String cookie = Steps.cookie();
        SetAcountActivity account = accountScreen(main);
        assertEquals("退出成功", Steps.toastAfter(account, R.id.bt_set_acount_exit));
        // Steps.started takes the next started intent off the queue and returns its class name.
        assertEquals(LoginActivity.class.getName(), Steps.started(account));
        assertFalse(sessionLive(cookie));
        assertEquals("", Steps.cookie());
        assertFalse(isLogin());
        assertFalse(EMChat.getInstance().isLoggedIn());
    }

    /** Offline, the exit request fails; the phone still signs off: login flag and chat. */
    @Test
    public void logoutOfflineStillSignsOffOnThePhone() {
        SetAcountActivity account = accountScreen(Backend.launchAndLogin("13800000003", "pass888", false));
        // The server stops only after the account screen is open, so only the exit request fails.
        // No toast is awaited here; the fixed 1500 ms settle lets the failed request finish before
        // the checks.
        Backend.server.stop();
        account.findViewById(R.id.bt_set_acount_exit).performClick();
        Backend.settle(1500);
        assertEquals(LoginActivity.class.getName(), Steps.started(account));
        assertEquals("", Steps.cookie());
        assertFalse(isLogin());
        assertFalse(EMChat.getInstance().isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // A fresh phone number keeps this password reset away from the seed users, whose passwords
        // other tests log in with.
        String phone = "13700000051";
        Steps.registerRelative(phone, "old555");
        LoginActivity login = loginScreen();
        login.findViewById(R.id.activity_login_forget).performClick();
        LoginForgetActivty forget = Backend.next(login, LoginForgetActivty.class);
        Steps.type(forget, R.id.activity_login_forget_tel, phone);
        assertEquals("验证码已发送", Steps.toastAfter(forget, R.id.bt_activity_forget_load_code));
        // A code has been sent but the password is empty. The expected toast shows that the screen
        // checks the password before the code.
        assertEquals("请输入密码", Steps.toastAfter(() -> Steps.tapRight(forget)));
        Steps.type(forget, R.id.activity_login_forget_set_password, "new555");
        Steps.type(forget, R.id.activity_login_forget_code, "000000");
        // "000000" is not the issued code. The next line checks that the refusal left the server's
        // stored password unchanged.
        assertEquals("验证码错误", Steps.toastAfter(() -> Steps.tapRight(forget)));
        assertEquals("old555", Backend.server.user(phone).get("password").getAsString());
        // lastSmsCode reads the code the server issued for this phone, so the right code is typed
        // without parsing any message.
        Steps.type(forget, R.id.activity_login_forget_code, Backend.server.lastSmsCode(phone));
        assertEquals("密码修改成功", Steps.toastAfter(() -> Steps.tapRight(forget)));
        assertEquals("new555", Backend.server.user(phone).get("password").getAsString());

        // A successful reset opens the login screen. Logging in there with the new password proves
        // the change took effect end to end.
        LoginActivity again = Backend.next(forget, LoginActivity.class);
        Steps.type(again, R.id.activity_login_phone, phone);
        Steps.type(again, R.id.activity_login_password, "new555");
        again.findViewById(R.id.activity_login_login).performClick();
        // The login screen finishes only after a successful login, so MainActivity is taken only
        // once that has happened.
        Backend.waitFor(again::isFinishing);
        Backend.next(again, MainActivity.class);
        assertEquals(phone, PreferenceGlobal.getPhone());
    }

    @Test
    public void passwordIsChangedWithTheOldOne() {
        String phone = "13700000061";
        Steps.registerRelative(phone, "old666");
        SetAcountActivity account = accountScreen(Backend.launchAndLogin(phone, "old666", false));
        account.findViewById(R.id.tv_set_acount_password).performClick();
        SetAcountPasswordActivity change = Backend.next(account, SetAcountPasswordActivity.class);
        // Each step changes one field, so each toast comes from a different check. The order is
        // empty fields, then repeat mismatch, then a wrong old password refused by the server.
        assertEquals("请填写完整", Steps.toastAfter(() -> Steps.tapRight(change)));
        Steps.type(change, R.id.tv_set_acount_password_old, "old000");
        Steps.type(change, R.id.tv_set_acount_password_new, "new666");
        Steps.type(change, R.id.tv_set_acount_password_repeat, "new667");
        assertEquals("两次密码输入不一致", Steps.toastAfter(() -> Steps.tapRight(change)));
        Steps.type(change, R.id.tv_set_acount_password_repeat, "new666");
        assertEquals("原密码错误", Steps.toastAfter(() -> Steps.tapRight(change)));
        Steps.type(change, R.id.tv_set_acount_password_old, "old666");
        Backend.settle(2100);  // the screen takes one request per WPConfig.REPEAT_TIME
        assertEquals("密码修改成功", Steps.toastAfter(() -> Steps.tapRight(change)));
        // A successful change signs the user out to the login-or-register screen, not to
        // LoginActivity.
        assertEquals(LoginOrRegitActivity.class.getName(), Steps.started(change));
        assertEquals("new666", Backend.server.user(phone).get("password").getAsString());
    }

    @Test
    public void pleaseLoginSendsTheUserToTheLoginScreen() {
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        SetAcountActivity account = accountScreen(main);
        account.findViewById(R.id.tv_set_acount_password).performClick();
        SetAcountPasswordActivity change = Backend.next(account, SetAcountPasswordActivity.class);
        // The exit path is called directly with the app's cookie. The server ends the session
        // while the change screen is still open, so the next request gets a please-login answer.
        Steps.call("POST", "/api/user/userLoginOut", Steps.cookie());  // the server ends the session
        Steps.type(change, R.id.tv_set_acount_password_old, "123456");
        Steps.type(change, R.id.tv_set_acount_password_new, "654321");
        Steps.type(change, R.id.tv_set_acount_password_repeat, "654321");
        Steps.tapRight(change);
        // The screen finishes on that answer. The server password must still be the old one,
        // because the change request was refused.
        Backend.waitFor(change::isFinishing);
        assertEquals("您的账号已在其他设备登录，请重新登录。", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginOrRegitActivity.class.getName(), Steps.started(change));
        assertEquals("123456", Backend.server.user("13800000001").get("password").getAsString());
    }

    @Test
    public void loggedInElsewhereSignsOffAtTheServerToo() throws Exception {
        MainActivity main = Backend.launchAndLogin("13800000002", "abc123", false);
        String cookie = Steps.cookie();
        // Reflection reads the chat manager's private listener list, so a disconnect can be
        // delivered without a chat server.
        Field f = EMChatManager.class.getDeclaredField("connectionListeners");
        f.setAccessible(true);
        List<?> listeners = (List<?>) f.get(EMChatManager.getInstance());
        // the chat server's word: this account logged in on another device (this app's listener is the last)
        ((EMConnectionListener) listeners.get(listeners.size() - 1)).onDisconnected(-1014);
        // The wait is on the login flag, not on a toast, because the listener signs off
        // asynchronously. The cookie saved at the start then proves the server session ended as
        // well.
        Backend.waitFor(() -> !isLogin());
        assertEquals(LoginActivity.class.getName(), Steps.started(main));
        assertFalse(sessionLive(cookie));
        assertEquals("", Steps.cookie());
        assertFalse(EMChat.getInstance().isLoggedIn());
    }
}
