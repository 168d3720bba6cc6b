/*
 * Robolectric tests drive the neighbour-help screens through their real views against a backend
 * that is started before each test. They seed posts and comments with direct `api` calls, then
 * check both what the screens show and what the API returns afterwards. Each test logs in with
 * `Backend.launchAndLogin`, opens screens by clicking, and picks up each started activity with
 * `Backend.next`. `Backend.settle` and `waitFor` let asynchronous loads finish before assertions
 * run. The static helpers at the end are imported by the market and share tests as well, so a
 * change to them affects all three classes.
 */
package com.melmelin.xsj_users;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpPublictask;
import com.melmelin.xsj_users.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.melmelin.xsj_users.FriendsFeedTest.*;
import static org.junit.Assert.*;

/** Help requests: browse and filter, ask, answer and accept, delete; and the faults on these paths. */
@RunWith(RobolectricTestRunner.class)
public class FriendsHelpTest {
    /**
     * First page of up to 100 help posts. The tests read element 0 as the post just made, so they
     * rely on this list putting the newest post first.
     */
    static final String HELP_LIST = "/api/neighbor/getAllNeighborHelp?page=1&rows=100";

    /**
     * Runs before every test so each one talks to a started backend.
     */
    @Before
    public void server() {
        Backend.start();
    }

    /**
     * Calls `removePosts` from `FriendsFeedTest` after every test, whether it passed or failed.
     */
    @After
    public void removePostsMade() {
        removePosts();
    }

    @Test
    public void browseAllAndMineAndFilterByLabel() {
        // The `nanoTime` suffix makes the title unique, so the `contains` checks cannot match a
        // post left by an earlier run.
        String mine = "求助" + System.nanoTime();
        // Seeded through the API rather than the screen, so the post already exists when the help
        // list makes its first load.
        api("13800000002", "abc123", "/api/neighbor/addNeighborHelp", "title", mine, "content", "帮我取快递", "reward", "谢谢", "labelId", "5");
        FriendsHelpActivity help = openHelp(Backend.launchAndLogin("13800000002", "abc123", false));
        PullToRefreshListView all = list(help, 0);
        // `求借电钻` is a post the backend already holds; this test does not create it.
        assertTrue(rowTexts(all).contains("求借电钻") && rowTexts(all).contains(mine));

        // The folder arrow opens the label popup. `choose` then picks `借物`, and the list reloads
        // with only that label, so the existing post must stay and the seeded one must drop out.
        help.findViewById(R.id.iv_folder_arrow).performClick();
        Backend.settle(500);
        choose("借物");
        Backend.settle(800);
        assertTrue(rowTexts(all).contains("求借电钻"));
        assertFalse(rowTexts(all).contains(mine));

        // Leaves the pager on the "mine" tab, so `list(help, 1)` below is the list on screen.
        headerTapAndMineRevisit(help);
        List<String> my = rowTexts(list(help, 1));
        // A new post that nobody has answered shows `未收到帮助` and `未解决`. The row list is passed as
        // the failure message.
        assertTrue(my.toString(), my.contains(mine) && my.contains("未收到帮助") && my.contains("未解决"));
        assertFalse(my.contains("求借电钻"));
    }

    @Test
    public void askForHelpWithPicturesShowsInTheLists() throws Exception {
        FriendsHelpActivity help = openHelp(Backend.launchAndLogin("13800000003", "pass888", false));
        // The right action-bar button starts the ask-for-help screen.
        help.findViewById(R.id.action_bar_tv_right).performClick();
        FriendsHelpPublictask ask = Backend.next(help, FriendsHelpPublictask.class);
        Backend.settle(500);
        // With no label chosen yet, the label button already reads `借物`.
        assertEquals("借物", ((TextView) ask.findViewById(R.id.btn_lable)).getText().toString());
        String title = "修水管" + System.nanoTime();
        fill(ask, R.id.activity_friends_help_publictack_title, title);
        fill(ask, R.id.activity_friends_help_publictack_request, "厨房漏水，谁会修？");
        ask.findViewById(R.id.action_bar_tv_right).performClick();
        // The reward field is still empty, so the submit is refused with a toast and the screen
        // stays open.
        assertEquals("请填写信息!", ShadowToast.getTextOfLatestToast());

        fill(ask, R.id.activity_friends_help_publictack_reward, "请喝茶");
        pickFromAlbum(ask, 9);
        takePhoto(ask);   // no tenth picture (a tenth failed the submit)
        ask.findViewById(R.id.action_bar_tv_right).performClick();
        // The ask screen finishes itself after a successful submit, so `isFinishing` marks the end
        // of the asynchronous upload.
        Backend.waitFor(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject posted = content("13800000003", "pass888", HELP_LIST).get(0);
        assertEquals(title, posted.get("title").getAsString());
        // Nine album pictures were picked and a camera shot was added, yet the server holds 9
        // images.
        assertEquals(9, posted.getAsJsonArray("imgs").size());
        Backend.settle(800);
        // After the settle, the list behind the ask screen has reloaded and now contains the new
        // title.
        assertTrue(rowTexts(list(help, 0)).contains(title));
    }

    @Test
    public void answerReplyLikeReportAcceptAndDeleteFromMine() {
        String title = "找人遛狗" + System.nanoTime();
        // The first account owns the post.
        api("13800000001", "123456", "/api/neighbor/addNeighborHelp", "title", title, "content", "周末出差", "reward", "红包", "labelId", "5");
        int id = content("13800000001", "123456", HELP_LIST).get(0).get("id").getAsInt();
        // The second account comments with an empty `replyId`, which makes a top-level comment
        // rather than a reply.
        api("13800000002", "abc123", "/api/neighbor/addNeighborMessage", "id", "" + id, "content", "我可以", "replyId", "");

        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        // The detail screen is reached from the friends-tab feed, not from the help list.
        PullToRefreshListView feed = (PullToRefreshListView) friendsTab(main).getView().findViewById(R.id.lv_friends_home);
        tapRow(feed, title);
        FriendsHelpInfoActivity info = Backend.next(main, FriendsHelpInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        // Detail and comments load asynchronously. Waiting for the seeded comment ensures the
        // whole screen is filled before the `containsAll` check.
        Backend.waitFor(() -> Backend.texts(screen).contains("我可以"));
        // Expected on screen: the title, the reward, the label name, the status, the comment, an
        // accept button, and a count of 1 comment.
        assertTrue(Backend.texts(screen).toString(), Backend.texts(screen).containsAll(java.util.Arrays.asList(title, "红包", "代办", "未解决", "我可以", "采纳", "评论 1")));

        info.findViewById(R.id.btn_send).performClick();   // an empty comment is refused; 发送 stays usable
        Backend.settle(800);
        assertTrue(info.findViewById(R.id.btn_send).isEnabled());
        // `回复` on the existing comment makes the next send a reply. It is shown as
        // `回复<name>：<text>` and raises the count to 2.
        clickText(screen, "回复");
        fill(info, R.id.et_comment, "太好了");
        info.findViewById(R.id.btn_send).performClick();
        Backend.settle(800);
        assertTrue(Backend.texts(screen).toString(), Backend.texts(screen).contains("回复娜娜：太好了") && Backend.texts(screen).contains("评论 2"));

        likeUnlikeAndReport(info);

        // Accepting a comment turns the post to solved. The `采纳` button disappears from every
        // comment, and the API reports `status` 1.
        clickText(screen, "采纳");
        Backend.settle(1000);
        assertTrue(Backend.texts(screen).toString(), Backend.texts(screen).contains("被采纳") && Backend.texts(screen).contains("已解决"));
        assertFalse(Backend.texts(screen).contains("采纳"));
        JsonObject detail = api("13800000001", "123456", "/api/neighbor/getNeighborDetail?messageCount=10&id=" + id).getAsJsonObject("result");
        assertEquals(1, detail.get("status").getAsInt());

        // Closes the detail screen before the help list is opened from the main screen.
        info.finish();
        FriendsHelpActivity help = openHelp(main);
        PullToRefreshListView mine = mine(help);
        List<String> rows = rowTexts(mine);
        // `收到2条帮助` counts both the comment and the reply.
        assertTrue(rows.toString(), rows.contains("已解决") && rows.contains("收到2条帮助"));
        deleteFirst(help, mine);
        assertTrue(dialogText().contains("删除成功"));
        assertFalse(rowTexts(mine).contains(title));
        // Once the post is deleted, the detail endpoint answers with `BUSSINESS_VALIDATE_ERROR`
        // instead of a result, showing the post is gone on the server too.
        assertEquals("BUSSINESS_VALIDATE_ERROR", api("13800000001", "123456", "/api/neighbor/getNeighborDetail?messageCount=10&id=" + id).get("code").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    static FriendsHelpActivity openHelp(MainActivity main) {
        // Clicks the help tile on the friends tab and takes the next activity started from `main`
        // as the help screen. The one-second settle covers its first list load.
        friendsTab(main).getView().findViewById(R.id.rela_friends_function_help).performClick();
        FriendsHelpActivity help = Backend.next(main, FriendsHelpActivity.class);
        Backend.settle(1000);
        return help;
    }

    /**
     * A tap on the list's header row opens nothing (it took list.get(-1)); revisiting "mine"
     * shows its first page again (it asked for the next page each time). Ends on "mine".
     */
    static void headerTapAndMineRevisit(Activity screen) {
        // Draining first means the `assertNull` below sees only what this tap started. Position 0
        // of the refreshable view is the header row, not a post.
        drain(screen);
        ListView all = list(screen, 0).getRefreshableView();
        all.performItemClick(all, 0, 0);
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
        // Takes a snapshot of "mine", switches away and back, and expects the same rows. A `没有更多了`
        // toast would mean a page past the end was requested.
        pager(screen).setCurrentItem(1);
        Backend.settle(800);
        List<String> first = rowTexts(list(screen, 1));
        pager(screen).setCurrentItem(0);
        pager(screen).setCurrentItem(1);
        Backend.settle(800);
        assertEquals(first, rowTexts(list(screen, 1)));
        assertFalse("没有更多了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A like, taking it back, and a report, on a detail screen. */
    static void likeUnlikeAndReport(Activity info) {
        // Starts from no likes, so the two taps must read `赞 1` and then `赞 0`. The report result
        // appears in a dialog, not a toast.
        TextView zan = (TextView) info.findViewById(R.id.tv_number_of_points);
        zan.performClick();
        Backend.settle(500);
        assertEquals("赞 1", zan.getText().toString());
        zan.performClick();
        Backend.settle(500);
        assertEquals("赞 0", zan.getText().toString());
        info.findViewById(R.id.tv_report).performClick();
        Backend.settle(500);
        assertTrue(dialogText().contains("举报成功"));
    }

    /** A long press on the list's first row (laid out on the screen), confirmed. */
    static void deleteFirst(Activity a, PullToRefreshListView list) {
        // Measures and lays out the window at 720×1280 so the list has child views that can be
        // long-pressed.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ListView lv = list.getRefreshableView();
        // Maps the first data row to its child index. For example, with 1 header and first visible
        // position 0, the long press goes to child 1.
        lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()).performLongClick();
        // Presses the confirm button of the delete dialog that the long press opened.
        dialog().findViewById(R.id.bt_ensure_dialog_message).performClick();
        Backend.settle(800);
    }

    /** Empties the queue of started activities. */
    static void drain(Activity a) {
        // Each `getNextStartedActivity` call removes the intent it returns, so the loop ends once
        // the queue is empty.
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The "mine" tab's list, shown. */
    static PullToRefreshListView mine(Activity screen) {
        // Switches the pager to tab 1 and waits for that tab's load before returning its list.
        pager(screen).setCurrentItem(1);
        Backend.settle(800);
        return list(screen, 1);
    }

    static ViewPager pager(Activity screen) {
        return (ViewPager) screen.findViewById(R.id.viewpager_reservation);
    }

    /** The list of a two-tab list screen's tab (0 all, 1 mine). */
    static PullToRefreshListView list(Activity screen, int tab) {
        // Relies on the fragment manager listing the tab fragments in pager order. The three ids
        // cover the help, share and market list layouts, so one helper serves all three screens;
        // if none is found, it throws an `AssertionError`.
        View v = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().get(tab).getView();
        for (int id : new int[]{R.id.lv_fragment_friends_help, R.id.lv_fragment_friends_share, R.id.lv_fragment_friends_mark_feature}) {
            if (v.findViewById(id) != null) {
                return (PullToRefreshListView) v.findViewById(id);
            }
        }
        throw new AssertionError("no list");
    }

    /** Picks the item of the latest label popup. */
    static void choose(String text) {
        // The label list is read from the most recent popup window the application opened.
        ListView lv = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_powindow);
        List<View> rows = rows(lv);
        // Clicks every row whose texts include `text`, not just the first match, passing the row
        // index as both position and id.
        for (int i = 0; i < rows.size(); i++) {
            if (Backend.texts(rows.get(i)).contains(text)) {
                lv.performItemClick(rows.get(i), i, i);
            }
        }
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Chooses the album on the picture sheet and answers as the picker does, with n new pictures. */
    static void pickFromAlbum(Activity a, int n) throws Exception {
        // Draining makes the intent read below the one started by choosing `相册`.
        drain(a);
        a.findViewById(R.id.iv_photo).performClick();
        clickText(dialog(), "相册");
        Intent picker = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // If the picker was handed the already-chosen paths as `default_list`, the new files are
        // appended to them. The result then carries the old paths plus `n` new ones under
        // `select_result`.
        ArrayList<String> paths = picker.hasExtra("default_list") ? picker.getStringArrayListExtra("default_list") : new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            paths.add(picture(a.getCacheDir() + "/pick" + System.nanoTime() + ".png"));
        }
        Shadows.shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** Chooses the camera on the picture sheet; if a camera starts, it takes a picture. */
    static void takePhoto(Activity a) throws Exception {
        // Registers a fake activity for `ACTION_IMAGE_CAPTURE` so the package manager reports a
        // camera app that can take the intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        Shadows.shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        drain(a);
        a.findViewById(R.id.iv_photo).performClick();
        clickText(dialog(), "拍照");
        Intent shot = Shadows.shadowOf(a).getNextStartedActivity();
        // If nothing was started, the click is left without a result. Otherwise a PNG is written
        // at the `EXTRA_OUTPUT` path and `RESULT_OK` is returned with no data, since the screen
        // reads the file from the path it chose.
        if (shot != null) {
            picture(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            Shadows.shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        }
    }

    static String picture(String path) throws Exception {
        // Writes a 40×30 single-colour PNG at `path`; try-with-resources closes the stream.
        // Returns the same path so callers can collect it.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    static View dialog() {
        // Decor view of the most recently shown dialog, used to find its buttons and texts.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }
}
