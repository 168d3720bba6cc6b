/*
 * Robolectric tests of the user tab's screens against the test backend: profile editing, rooms and
 * authorization codes, notification switches, the update check, and feedback with its reply. Each
 * test logs in through login(), reaches screens through open(), which passes over starts left by
 * the login or a picture picker, and checks both the views and the backend's records. Several
 * tests change backend data and put some of it back at the end (nickname, current room, added
 * room, switches) for tests that read the seed. ButterKnife's static click guard is switched on
 * before each test.
 */
package com.melmelin.xsj_users;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melmelin.xsj_users.activity.FeedDescActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.OpinionActivity;
import com.melmelin.xsj_users.activity.SetActivity;
import com.melmelin.xsj_users.activity.SetNewsActivity;
import com.melmelin.xsj_users.activity.SetSystemActivity;
import com.melmelin.xsj_users.activity.UserInfoActivity;
import com.melmelin.xsj_users.activity.UserLocationActivity;
import com.melmelin.xsj_users.activity.UserNoticeActivity;
import com.melmelin.xsj_users.activity.UserNoticeTypeActivity;
import com.melmelin.xsj_users.fragment.HomeFragmentWithWebView;
import com.melmelin.xsj_users.fragment.UserFragment;
import com.melmelin.xsj_users.unit.PreferenceGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Profile, homes, notification switches, update check, feedback and its reply. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    @Before
    public void server() throws Exception {
        Backend.start();
        clicksEnabled();
    }

    /**
     * ButterKnife lets one click through until the main looper runs again; a test that ends right
     * after a click leaves its static switch off for the next test.
     */
    static void clicksEnabled() throws Exception {
        java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        f.setAccessible(true);
        // The field is static, so the receiver passed to setBoolean is null.
        f.setBoolean(null, true);
    }

    // ------------------------------------------------------------ helpers shared with UserCentreTest

    /**
     * Logs in from the app's start. The main screen shown before the login asked the server as
     * nobody; the "please log in" answers are let in before going on.
     */
    static MainActivity login(String phone, String password) {
        // The one-second settle below lets the answers to requests made before the login arrive
        // first.
        MainActivity main = Backend.launchAndLogin(phone, password, false);
        Backend.settle(1000);
        return main;
    }

    /**
     * The next screen the activity started, passing over a login screen that a late "please log
     * in" answer to the screen shown before the login may have asked for, and a picture picker
     * already answered by pick.
     */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Backend.waitFor(() -> {
            Intent i;
            // Only login and picker starts are removed; peek leaves any other start queued for
            // Backend.next, which then takes it and expects the given type.
            while ((i = Shadows.shadowOf(from).peekNextStartedActivity()) != null
                    && (i.getComponent().getClassName().endsWith(".LoginOrRegitActivity")
                    || i.getComponent().getClassName().endsWith(".MultiImageSelectorActivity"))) {
                Shadows.shadowOf(from).getNextStartedActivity();
            }
            // True once some other start is waiting, which ends the wait.
            return i != null;
        });
        return Backend.next(from, type);
    }

    /** The user tab of the main screen, shown. */
    static UserFragment userTab(MainActivity main) {
        // Page 3 is the user tab; the settle gives its fragment time to be created before the
        // search.
        main.viewPager.setCurrentItem(3);
        Backend.settle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // instanceof is false for a null entry, so gaps in the fragment list are passed over.
            if (f instanceof UserFragment) {
                return (UserFragment) f;
            }
        }
        throw new AssertionError("no user tab");
    }

    /** The user tab shown again, as after closing a screen opened from it. */
    static void comeBack(UserFragment tab) {
        // Finishing a screen in these tests does not bring this fragment back through its
        // lifecycle, so onResume is called by hand; the settle lets its reload answer arrive.
        tab.onResume();
        Backend.settle(800);
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        // Null when no toast was shown since the start or the last ShadowToast.reset; tests reset
        // before an action so a wait for a text cannot match an older toast.
        return t == null ? null : t.toString();
    }

    static String texts(Activity a) {
        // The texts are joined by the list's toString, so contains() checks a substring anywhere
        // on the screen and the same string serves as an assertion message.
        return Backend.texts(a.getWindow().getDecorView()).toString();
    }

    /** The message dialog of GetDialogChangeView.setDialogMessage: its text, input and confirm button. */
    static Dialog messageDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once when no dialog was shown, rather than later with a null pointer.
        assertNotNull(d);
        return d;
    }

    static void confirmMessageDialog() {
        messageDialog().findViewById(R.id.bt_ensure_dialog_message).performClick();
        Backend.settle(300);
    }

    static File picture(String name) throws Exception {
        // An 8 by 8 PNG in the temp directory, its name starting with the given prefix.
        File f = File.createTempFile(name, ".png");
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the activity's last startActivityForResult with the picked picture paths. */
    static void pick(Activity a, File... files) {
        // Takes the oldest pending for-result request, so it must come right after the click that
        // opened the picker, with no older request left unanswered.
        ShadowActivity.IntentForResult req = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", req.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        // Answers with RESULT_OK and the paths in the "select_result" list extra.
        Shadows.shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    static JsonObject find(String list, String key, String value) {
        for (JsonElement e : UserApi.list(Backend.server, list)) {
            JsonObject o = e.getAsJsonObject();
            // Entries without the key or with a JSON null are skipped; values compare as strings,
            // so a numeric id 1 matches "1".
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------ 1. profile

    @Test
    public void editProfileFromTheUserTab() throws Exception {
        MainActivity main = login("13800000003", "pass888");
        UserFragment tab = userTab(main);
        // Tapping the head picture opens the profile screen.
        tab.getView().findViewById(R.id.img_user_head_picture).performClick();
        UserInfoActivity info = open(main, UserInfoActivity.class);
        assertTrue(texts(info), texts(info).contains("芳芳"));

        // nickname: empty first, then a new one
        info.findViewById(R.id.tv_user_info_name).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_editor)).setText(" ");
        // A nickname of one space is refused with a toast.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Short settle so the toast is posted before it is read.
        Backend.settle(100);
        assertEquals("请输入昵称", toast());
        info.findViewById(R.id.tv_user_info_name).performClick();
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_editor)).setText("芳芳呀");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle(100);
        Backend.waitFor(() -> "修改成功".equals(toast()));
        assertEquals("芳芳呀", ((TextView) info.findViewById(R.id.tv_user_name_next)).getText().toString());
        // The new nickname is stored on the server as well as shown.
        assertEquals("芳芳呀", Backend.server.user("13800000003").get("nickname").getAsString());

        // sex: confirm before picking, then pick
        info.findViewById(R.id.tv_user_info_sex).performClick();
        // Confirming before choosing a sex is refused with a toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle(100);
        assertEquals("请选择性别", toast());
        info.findViewById(R.id.tv_user_info_sex).performClick();
        d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.rb_secrect).performClick();
        // Cleared so the wait below cannot match the nickname step's success toast.
        ShadowToast.reset();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.settle(100);
        Backend.waitFor(() -> "修改成功".equals(toast()));
        assertEquals("保密", ((TextView) info.findViewById(R.id.tv_user_sex_next)).getText().toString());
        assertEquals("保密", Backend.server.user("13800000003").get("sex").getAsString());

        // head picture from the album
        info.findViewById(R.id.layout_user_picture_img).performClick();
        // The picture chooser dialog offers the album and camera options by their labels.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        ShadowToast.reset();
        // Answers the album picker that the choice opened.
        pick(info, picture("head"));
        Backend.waitFor(() -> "修改成功".equals(toast()));
        String head = Backend.server.user("13800000003").get("headPortrait").getAsString();
        // The server stores the upload under /files/upload; the local head address ends with that
        // path.
        assertTrue(head, head.startsWith("/files/upload"));
        assertTrue(PreferenceGlobal.getHeadUrl(), PreferenceGlobal.getHeadUrl().endsWith(head));

        // back on the user tab the new name shows
        info.finish();
        // The profile screen is closed and the tab resumed by hand, so it reloads the profile.
        comeBack(tab);
        assertTrue(Backend.texts(tab.getView()).toString(), Backend.texts(tab.getView()).contains("芳芳呀"));
        // Puts the seed nickname back; the homes test looks for it in the member list.
        UserApi.setNickname(Backend.server, "13800000003", "芳芳");
    }

    /** The camera branch: the photo goes to the crop screen, whose bitmap is uploaded. */
    @Test
    public void headPictureFromTheCameraIsCroppedThenSent() {
        // External storage is marked mounted before the camera option is chosen.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MainActivity main = login("13800000002", "abc123");
        userTab(main).getView().findViewById(R.id.img_user_head_picture).performClick();
        UserInfoActivity info = open(main, UserInfoActivity.class);
        info.findViewById(R.id.layout_user_picture_img).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(info).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The camera answers with no data intent; the app then asks for the crop screen.
        Shadows.shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        String before = Backend.server.user("13800000002").get("headPortrait").getAsString();
        ShadowToast.reset();
        // The crop screen's bitmap goes back in the "data" extra; the upload replaces headPortrait
        // with a new path.
        Shadows.shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        Backend.waitFor(() -> "修改成功".equals(toast()));
        String after = Backend.server.user("13800000002").get("headPortrait").getAsString();
        assertTrue(before + " -> " + after, after.startsWith("/files/upload") && !after.equals(before));
    }

    static void clickText(View root, String text) {
        View v = findText(root, text);
        // The message names the missing text if the search fails.
        assertNotNull("no view shows " + text, v);
        v.performClick();
        Backend.settle(200);
    }

    static View findText(View v, String text) {
        // Unlike ParkingTest's find, the shown text is trimmed before the exact comparison.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------ 2. homes

    @Test
    public void ownerSeesRoomsAndMembersAndSwitchesTheCurrentRoom() {
        MainActivity main = login("13800000001", "123456");
        userTab(main).getView().findViewById(R.id.layout_user_location).performClick();
        UserLocationActivity loc = open(main, UserLocationActivity.class);
        // Long settle for the rooms and members to load.
        Backend.settle(1000);
        String shown = texts(loc);
        assertTrue(shown, shown.contains("翠湖花园13301") && shown.contains("翠湖花园15502"));
        assertTrue(shown, shown.contains("芳芳") && shown.contains("13800000003")); // a relative of room 101
        // The owner's screen does not show 添加单元.
        assertTrue(shown, !shown.contains("添加单元"));

        android.widget.ListView rooms = loc.findViewById(R.id.lv_room);
        // Position 1 is the second room; the asserts below show it has id 102 and number 15502.
        rooms.performItemClick(rooms.getChildAt(1), 1, 1);
        Backend.settle(800);
        assertTrue(((TextView) messageDialog().findViewById(R.id.tv_dialog_message)).getText().toString().contains("切换成功"));
        confirmMessageDialog();
        // The switch reaches the server and the local preferences.
        assertEquals(102, Backend.server.user("13800000001").get("currentRoomId").getAsInt());
        assertEquals("15502", PreferenceGlobal.getCurrentRoomNum());
        // Settle for the member list of the new room to load.
        Backend.settle(800);
        // room 102 has no relative: only the owner is listed now
        assertTrue(texts(loc), !texts(loc).contains("13800000003"));
        // opened again, it lists the current room's members, not the first room's
        loc.finish();
        userTab(main).getView().findViewById(R.id.layout_user_location).performClick();
        loc = open(main, UserLocationActivity.class);
        Backend.settle(1000);
        assertTrue(texts(loc), !texts(loc).contains("13800000003"));

        rooms = loc.findViewById(R.id.lv_room);
        // Switches back to the first room, 101, so the seed's current room is restored.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        Backend.settle(800);
        confirmMessageDialog();
        assertEquals(101, Backend.server.user("13800000001").get("currentRoomId").getAsInt());
    }

    @Test
    public void relativeAddsARoomWithAnAuthorizationCode() {
        MainActivity main = login("13800000003", "pass888");
        userTab(main).getView().findViewById(R.id.layout_user_location).performClick();
        UserLocationActivity loc = open(main, UserLocationActivity.class);
        Backend.settle(1000);
        // The authorizing owner's name and phone share one text, joined by a newline.
        assertTrue(texts(loc), texts(loc).contains("老张\n13800000001")); // the owner who authorized
        // The right title button opens the message dialog; confirming it empty is refused with a
        // toast.
        loc.tvRight.performClick();
        confirmMessageDialog();
        assertEquals("请输入授权认证码", toast());

        // The backend issues a code from the owner for room 102; the result dialog below then
        // reports success.
        String code = Backend.server.issueAuthorizeCode("13800000001", "1", 102);
        ((EditText) messageDialog().findViewById(R.id.et_dialog_message)).setText(code);
        confirmMessageDialog();
        Backend.settle(800);
        assertTrue(((TextView) messageDialog().findViewById(R.id.tv_dialog_message)).getText().toString().contains("添加成功"));
        confirmMessageDialog();
        Backend.settle(800);
        assertTrue(texts(loc), texts(loc).contains("翠湖花园15502"));
        assertNotNull(find("authorizeCodes", "authorizeCode", code));
        // The used code is stored with status 1.
        assertEquals(1, find("authorizeCodes", "authorizeCode", code).get("status").getAsInt());

        // the same code a second time is refused by the server and changes nothing
        loc.tvRight.performClick();
        ((EditText) messageDialog().findViewById(R.id.et_dialog_message)).setText(code);
        // Second use of the same code.
        confirmMessageDialog();
        Backend.settle(800);
        // The user still has two rooms.
        assertEquals(2, Backend.server.user("13800000003").getAsJsonArray("rooms").size());
        // Removes the added room for the tests that follow.
        UserApi.dropRoom(Backend.server, "13800000003", 102);
    }

    // ------------------------------------------------------------ 3. notification switches

    /** Each toggle sends all three switches: the two untouched ones keep their saved values. */
    @Test
    public void notificationSwitchesKeepTheSavedValues() {
        MainActivity main = login("13800000002", "abc123");
        userTab(main).getView().findViewById(R.id.layout_user_my_set).performClick();
        SetActivity set = open(main, SetActivity.class);
        set.findViewById(R.id.activity_set_tv_news).performClick();
        SetNewsActivity news = open(set, SetNewsActivity.class);
        ((android.widget.CompoundButton) news.findViewById(R.id.sb_disable_sound)).setChecked(false);
        // setChecked runs the switch's listener, which sends the settings; the wait ends on the
        // success toast.
        Backend.waitFor(() -> "设置成功".equals(toast()));
        // The sound setting is also saved locally.
        assertEquals(0, PreferenceGlobal.getAcceptSound());
        news.finish();

        set.findViewById(R.id.activity_set_tv_news).performClick();
        news = open(set, SetNewsActivity.class);
        // The reopened screen shows the saved value: sound stays off.
        assertTrue(!((android.widget.CompoundButton) news.findViewById(R.id.sb_disable_sound)).isChecked());
        ShadowToast.reset();
        ((android.widget.CompoundButton) news.findViewById(R.id.sb_disable_active)).setChecked(false);
        Backend.waitFor(() -> "设置成功".equals(toast()));
        // The asserts show the second switch maps to acceptVibration, while the untouched ones
        // keep push 1 and sound 0.
        JsonObject config = Backend.server.user("13800000002").getAsJsonObject("config");
        assertEquals(1, config.get("acceptPush").getAsInt());
        assertEquals(0, config.get("acceptSound").getAsInt());
        assertEquals(0, config.get("acceptVibration").getAsInt());

        // Turns both switches back on, waiting for each request before the next.
        for (int id : new int[]{R.id.sb_disable_sound, R.id.sb_disable_active}) { // back as they were
            ShadowToast.reset();
            ((android.widget.CompoundButton) news.findViewById(id)).setChecked(true);
            Backend.waitFor(() -> "设置成功".equals(toast()));
        }
        assertEquals(1, Backend.server.user("13800000002").getAsJsonObject("config").get("acceptVibration").getAsInt());
    }

    // ------------------------------------------------------------ 4. update check

    @Test
    public void updateButtonOpensTheDownloadAddress() {
        MainActivity main = login("13800000002", "abc123");
        userTab(main).getView().findViewById(R.id.layout_user_my_set).performClick();
        SetActivity set = open(main, SetActivity.class);
        set.findViewById(R.id.activity_set_tv_system).performClick();
        SetSystemActivity sys = open(set, SetSystemActivity.class);
        // The wait ends when the version from the server shows.
        Backend.waitFor(() -> texts(sys).contains("1.1"));
        View update = sys.findViewById(R.id.bt_system_update);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        // The intent the update button started, read from the shadow.
        Intent open = Shadows.shadowOf(sys).getNextStartedActivity();
        assertNotNull("the update button opened nothing", open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The download address is the backend's base address followed by the package path.
        assertEquals(Backend.server.baseUrl() + "/files/xsj-users-1.1.apk", open.getDataString());
    }

    // ------------------------------------------------------------ 5. feedback, 6. its reply

    static OpinionActivity openFeedback(MainActivity main) {
        // The last HomeFragmentWithWebView in the list is kept.
        HomeFragmentWithWebView home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragmentWithWebView) {
                home = (HomeFragmentWithWebView) f;
            }
        }
        RecyclerView menu = home.getView().findViewById(R.id.recyclerView);
        View label = findText(menu, "意见反馈");
        // findText sees only views on screen, so the menu scrolls one page, its own width, at a
        // time, up to three pages, until the label shows.
        for (int page = 0; label == null && page < 3; page++) {
            menu.scrollBy(menu.getWidth(), 0);
            Backend.settle(300);
            label = findText(menu, "意见反馈");
        }
        assertNotNull(label);
        ((View) label.getParent()).findViewById(R.id.iv_icon).performClick();
        // The icon next to the label is clicked, and the feedback screen is expected next.
        return open(main, OpinionActivity.class);
    }

    @Test
    public void feedbackWithLabelAndPictureIsSentAndItsReplyRead() throws Exception {
        MainActivity main = login("13800000002", "abc123");
        OpinionActivity op = openFeedback(main);
        Backend.waitFor(() -> texts(op).contains("物业服务"));
        assertTrue(texts(op), texts(op).contains("环境卫生") && texts(op).contains("设施维修"));

        // Submitting with no content is refused with a toast.
        op.tvRight.performClick();
        assertEquals("请输入内容", toast());
        ((EditText) op.findViewById(R.id.et_content)).setText("电梯里的灯坏了两天了");
        Backend.settle(2100);
        op.tvRight.performClick();
        assertEquals("请选择标签", toast());
        Backend.settle(2100);
        // The label is picked from the tag group by its text.
        clickText(op.findViewById(R.id.tag_group), "物业服务");
        android.widget.GridView grid = op.findViewById(R.id.gv_image_opinion);
        // Grid item 0 opens the picture picker, which pick answers.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pick(op, picture("lamp"));
        ShadowToast.reset();
        op.tvRight.performClick();
        Backend.waitFor(() -> "提交成功".equals(toast()));
        // The sent feedback is found on the server by its content; its label and one picture are
        // checked.
        JsonObject sent = find("opinions", "content", "电梯里的灯坏了两天了");
        assertNotNull(sent);
        assertEquals("物业服务", sent.get("label").getAsString());
        assertEquals(1, sent.getAsJsonArray("imgs").size());
        // The content box is emptied after a successful submit.
        assertEquals("", ((EditText) op.findViewById(R.id.et_content)).getText().toString());

        // the staff answer; the notice leads to the reply
        UserApi.replyOpinion(Backend.server, sent.get("id").getAsInt(), "已报修，今天下午修好。");
        // The feedback screen closes, and the notice is reached through the user tab.
        op.finish();
        userTab(main).getView().findViewById(R.id.layout_user_inform).performClick();
        UserNoticeTypeActivity types = open(main, UserNoticeTypeActivity.class);
        types.findViewById(R.id.layout_type_news1).performClick();
        UserNoticeActivity notices = open(types, UserNoticeActivity.class);
        Backend.waitFor(() -> texts(notices).contains("意见反馈已回复"));
        // lv_listView may be a plain ListView or the pull-to-refresh wrapper around one; both
        // cases yield the inner ListView.
        android.widget.ListView list = notices.findViewById(R.id.lv_listView) instanceof android.widget.ListView
                ? notices.findViewById(R.id.lv_listView) : ((com.handmark.pulltorefresh.library.PullToRefreshSwipeListView)
                notices.findViewById(R.id.lv_listView)).getRefreshableView();
        // rowOf gives the adapter position of the notice row, used to click it.
        int row = rowOf(list, "意见反馈已回复");
        list.performItemClick(list.getChildAt(row), row, 0);
        FeedDescActivity desc = open(notices, FeedDescActivity.class);
        Backend.waitFor(() -> texts(desc).contains("已报修，今天下午修好。"));
    }

    /** The list position (header rows counted) of the row showing the text. */
    static int rowOf(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                // getChildAt counts only rows on screen, so the first visible position is added:
                // child 1 with first visible 2 gives position 3.
                return i + list.getFirstVisiblePosition();
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The reply screen as a notice opens it: an answered feedback shows its reply, any other id nothing. */
    @Test
    public void replyShowsOnlyForAnAnsweredFeedback() {
        MainActivity main = login("13800000001", "123456");
        // Built directly with the id as a string extra, the way a notice opens it.
        FeedDescActivity answered = org.robolectric.Robolectric.buildActivity(FeedDescActivity.class,
                new Intent(main, FeedDescActivity.class).putExtra("id", "1")).setup().get();
        JsonObject opinion = find("opinions", "id", "1"); // answered in the seed (other tests may answer it again)
        // The expected reply is read from the server record, so the check holds whatever reply the
        // record now has.
        Backend.waitFor(() -> texts(answered).contains(opinion.get("reply").getAsString()));
        assertTrue(texts(answered), texts(answered).contains(opinion.get("replyTime").getAsString()));
        FeedDescActivity unknown = org.robolectric.Robolectric.buildActivity(FeedDescActivity.class,
                new Intent(main, FeedDescActivity.class).putExtra("id", "999")).setup().get();
        Backend.settle(800);
        // An unknown id leaves the content text empty.
        assertEquals("", ((TextView) unknown.findViewById(R.id.tv_content)).getText().toString());
    }
}
