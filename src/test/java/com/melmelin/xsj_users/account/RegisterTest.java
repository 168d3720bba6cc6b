/*
 * Walks the registration screens from the launcher and checks the toasts, started screens, stored
 * rooms and the preferences set by the automatic login. The screens are the role choice with an
 * SMS or authorization code, phone verification for relatives and tenants, room selection, and
 * nickname and password. registerScreen, pick and finish cover the shared start, the room switches
 * and the last screen. Between screens the tests wait with Steps.waitStarted before taking the
 * started activity with Backend.next, so the next screen exists before it is used.
 */
package com.melmelin.xsj_users.account;

import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.LoginOrRegitActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.RegistSelectDomicile;
import com.melmelin.xsj_users.activity.RegistSelectmode;
import com.melmelin.xsj_users.activity.RegistSureinfo;
import com.melmelin.xsj_users.activity.RegitActivity;
import com.melmelin.xsj_users.activity.ShouQuanMaIntroduceActivity;
import com.melmelin.xsj_users.unit.PreferenceGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registering from the launcher: as an owner with an SMS code, as a relative or tenant with an authorization code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static RegistSelectmode registerScreen() {
        LoginOrRegitActivity choose = Steps.launch();
        // From Steps.launch's login-or-register screen, the register button opens the
        // role-and-code screen.
        choose.findViewById(R.id.bt_login_or_regist_regist).performClick();
        return Backend.next(choose, RegistSelectmode.class);
    }

    /** Turns on the switches of the given rows of the room list. */
    private static void pick(RegistSelectDomicile rooms, int... rows) {
        ListView list = rooms.findViewById(R.id.lv_regist_selectmode_domicile);
        // getChildAt indexes only rows already laid out. A short settle lets the loaded rooms
        // appear before any row is read.
        Backend.settle(100);
        for (int row : rows) {
            list.getChildAt(row).findViewById(R.id.sb_house).performClick();
        }
    }

    /** Nickname and password on the last screen, 完成, then the automatic log in opens the main screen. */
    private static MainActivity finish(RegistSureinfo info, String nickname, String password) {
        Steps.type(info, R.id.activity_regist_sureinfo_nickname, nickname);
        Steps.type(info, R.id.activity_regist_sureinfo_password, password);
        Steps.tapRight(info);
        // waitStarted checks the next-started queue of both the activity and the application. It
        // returns once the automatic login has started a screen.
        Steps.waitStarted(info);
        return Backend.next(info, MainActivity.class);
    }

    @Test
    public void ownerRegistersAllTheirRoomsAndIsLoggedIn() {
        String phone = "13900000003";
        RegistSelectmode mode = registerScreen();
        Steps.type(mode, R.id.activity_regist_selelctmode_phone, phone);
        // On the owner path the SMS code is both requested and typed on this first screen.
        // lastSmsCode supplies the code the server issued for the phone.
        assertEquals("发送验证码成功", Steps.toastAfter(mode, R.id.activity_regist_selectmode_getcode));
        Steps.type(mode, R.id.activity_regist_selectmode_code, Backend.server.lastSmsCode(phone));
        Steps.tapRight(mode);
        Steps.waitStarted(mode);
        RegistSelectDomicile rooms = Backend.next(mode, RegistSelectDomicile.class);
        // An owner may switch on several rooms. Rows 0 and 1 become rooms 301 and 302 below, and
        // the current room is 301, the first of them.
        pick(rooms, 0, 1);
        Steps.tapRight(rooms);
        RegistSureinfo info = Backend.next(rooms, RegistSureinfo.class);
        // The collected texts are joined into one string and used as the assertion message, so a
        // failure shows everything the screen displayed.
        String shown = Backend.texts(info.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("业主") && shown.contains("手机号:" + phone)
                && shown.contains("202 | ") && shown.contains("601"));
        finish(info, "三号楼", "own333");

        JsonObject user = Backend.server.user(phone);
        assertEquals("own333", user.get("password").getAsString());
        assertEquals("[{\"roomId\":301,\"type\":\"业主\"},{\"roomId\":302,\"type\":\"业主\"}]",
                user.get("rooms").toString());
        assertEquals(phone, PreferenceGlobal.getPhone());
        assertEquals("1", PreferenceGlobal.getCommunityId());
        assertEquals(301, PreferenceGlobal.getCurrentRoomId());
    }

    @Test
    public void relativeRegistersOneRoomWithAnAuthorizationCode() {
        // The code covers rooms 101 and 102, but only one of them is registered later.
        String code = Backend.start().issueAuthorizeCode("13800000001", "1", 101, 102);
        String phone = "13700000011";
        RegistSelectmode mode = registerScreen();
        mode.findViewById(R.id.tv_regist_what_code).performClick();
        // Steps.started takes the introduction screen's intent off the queue. Left there,
        // waitStarted(mode) below would succeed at once on that intent.
        assertEquals(ShouQuanMaIntroduceActivity.class.getName(), Steps.started(mode));
        mode.findViewById(R.id.img_regist_selectmode_relationship).performClick();
        // The relationship choice shows the section with the authorization-code field that the
        // next line fills.
        assertEquals(View.VISIBLE, mode.findViewById(R.id.layout_other_regist).getVisibility());
        Steps.type(mode, R.id.activity_regist_selelctmode_code, code);
        Steps.tapRight(mode);
        Steps.waitStarted(mode);
        RegitActivity regit = Backend.next(mode, RegitActivity.class);
        Steps.type(regit, R.id.activity_regit_phone, phone);
        assertEquals("验证码已发送", Steps.toastAfter(regit, R.id.activity_regit_getcode));
        Steps.type(regit, R.id.activity_regist_code, Backend.server.lastSmsCode(phone));
        Steps.tapRight(regit);
        Steps.waitStarted(regit);
        RegistSelectDomicile rooms = Backend.next(regit, RegistSelectDomicile.class);
        // No room is switched on yet, so 下一步 is refused on the screen.
        assertEquals("请填写完整资料", Steps.toastAfter(() -> Steps.tapRight(rooms)));
        pick(rooms, 0, 1);  // one room only: the second pick replaces the first
        ListView roomList = rooms.findViewById(R.id.lv_regist_selectmode_domicile);
        Backend.settle(100);
        // Row 0's switch is off after row 1 was picked, so a relative holds a single room.
        assertFalse(((Checkable) roomList.getChildAt(0).findViewById(R.id.sb_house)).isChecked());
        Steps.tapRight(rooms);
        RegistSureinfo info = Backend.next(rooms, RegistSureinfo.class);
        assertTrue(Backend.texts(info.getWindow().getDecorView()).contains("家属"));
        assertEquals("请填写完整资料", Steps.toastAfter(() -> Steps.tapRight(info)));
        finish(info, "小张", "rel111");

        // Only the room from row 1, 102, is stored for the new user, with the relative type.
        assertEquals("[{\"roomId\":102,\"type\":\"家属\"}]", Backend.server.user(phone).get("rooms").toString());
        assertEquals("家属", PreferenceGlobal.getMyType());
    }

    @Test
    public void registerScreensCheckFieldsAndRefuseWrongCodes() {
        RegistSelectmode mode = registerScreen();
        // The code button checks the phone field first. The next tap shows that 下一步 checks for
        // missing fields before any code is verified.
        assertEquals("请输入电话号码", Steps.toastAfter(mode, R.id.activity_regist_selectmode_getcode));
        assertEquals("请填写完整资料", Steps.toastAfter(() -> Steps.tapRight(mode)));
        Steps.type(mode, R.id.activity_regist_selelctmode_phone, "13900000003");
        Steps.type(mode, R.id.activity_regist_selectmode_code, "000000");
        assertEquals("验证码错误", Steps.toastAfter(() -> Steps.tapRight(mode)));
        mode.findViewById(R.id.img_regist_selectmode_tenant).performClick();
        // Choosing tenant hides the owner section. The authorization-code field is then the one
        // that counts, and it is still empty on the next tap.
        assertEquals(View.GONE, mode.findViewById(R.id.layout_owner_regist).getVisibility());
        assertEquals("请填写完整资料", Steps.toastAfter(() -> Steps.tapRight(mode)));
        Steps.type(mode, R.id.activity_regist_selelctmode_code, "999999");
        assertEquals("授权码错误", Steps.toastAfter(() -> Steps.tapRight(mode)));
        // a relative's code is refused for a tenant
        Steps.type(mode, R.id.activity_regist_selelctmode_code, Backend.server.issueAuthorizeCode("13800000001", "1", 101));
        // The wrong code and the mismatched code are both refused by toasts, so none of these taps
        // started a screen, as the null result confirms.
        assertEquals("授权码与所选身份不符", Steps.toastAfter(() -> Steps.tapRight(mode)));
        assertEquals(null, Steps.started(mode));
    }

    /** The SMS code came on an earlier visit of the phone screen; this visit requested none. */
    @Test
    public void smsCodeFromAnEarlierVisitStillLeadsOn() {
        String code = Backend.start().issueAuthorizeCode("13800000002", "2", 201);
        String phone = "13700000031";
        RegistSelectmode mode = registerScreen();
        mode.findViewById(R.id.img_regist_selectmode_tenant).performClick();
        Steps.type(mode, R.id.activity_regist_selelctmode_code, code);
        Steps.tapRight(mode);
        Steps.waitStarted(mode);
        RegitActivity first = Backend.next(mode, RegitActivity.class);
        Steps.type(first, R.id.activity_regit_phone, phone);
        // Only the request matters here: it leaves an SMS code for the phone on the server. The
        // toast text is ignored.
        Steps.toastAfter(first, R.id.activity_regit_getcode);
        first.finish();  // back to the role screen, the same code again
        Steps.type(mode, R.id.activity_regist_selelctmode_code, code);
        Steps.tapRight(mode);
        Steps.waitStarted(mode);
        RegitActivity again = Backend.next(mode, RegitActivity.class);
        Steps.type(again, R.id.activity_regit_phone, phone);
        // This second visit never asked for a code. A wrong code is still refused, while the code
        // from the first visit is accepted.
        Steps.type(again, R.id.activity_regist_code, "000000");
        assertEquals("验证码错误", Steps.toastAfter(() -> Steps.tapRight(again)));
        Steps.type(again, R.id.activity_regist_code, Backend.server.lastSmsCode(phone));
        Steps.tapRight(again);
        Steps.waitStarted(again);
        // The tenant path hands "3" as the type extra to the room screen.
        assertEquals("3", Backend.next(again, RegistSelectDomicile.class).getIntent().getStringExtra("type"));
    }
}
