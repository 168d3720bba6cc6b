/*
 * Robolectric tests drive the goods-release (物品放行) screens end to end against the backend that
 * Backend.start brings up before every test. The first test fills the permit form, including the
 * quantity buttons and two photo-picker results fed straight into the form fragment, then commits
 * and checks the info screen. The second test adds two permits and opens one from the list tab. It
 * then checks its share text and the page linked from it, and deletes the two permits two
 * different ways. Each deletion is verified both in the list adapter and in the backend's own
 * records.
 */
package com.melmelin.xsj_users.services;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseAddActivity;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseInfoActivity;
import com.melmelin.xsj_users.fragment.ServerGoodsReleaseAddFragment;
import com.melmelin.xsj_users.fragment.ServerGoodsReleaseAddListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 物品放行: apply for a permit with photos, then list, show, share and delete permits. */
@RunWith(RobolectricTestRunner.class)
public class GoodsReleaseTest {
    @Before
    public void server() {
        // Runs before each test method, so every test logs in against a backend started by this
        // call.
        Backend.start();
    }

    @Test
    public void applyForAPermitWithPhotos() throws Exception {
        // Logs in as the first test user and returns the home screen that the later tiles are
        // tapped on.
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        // tile looks up the visible home text 物品放行 (scrolling the grid one page if it is absent),
        // taps that tile's icon and returns the activity it started.
        ServerGoodsReleaseAddActivity add = Screens.tile(main, "物品放行", ServerGoodsReleaseAddActivity.class);
        // tab returns the first fragment of this class held by the activity's fragment manager, or
        // fails with an AssertionError listing what it holds.
        ServerGoodsReleaseAddFragment form = Screens.tab(add, ServerGoodsReleaseAddFragment.class);
        ((EditText) add.findViewById(R.id.activity_server_goods_release_add_goods_name)).setText("旧沙发");
        // Two taps up and one down exercise the buttons; the count they reach is not checked,
        // because the quantity is overwritten next.
        add.findViewById(R.id.add).performClick();
        add.findViewById(R.id.add).performClick();
        add.findViewById(R.id.minus).performClick();
        // a typed quantity is where + counts on from
        EditText quantity = add.findViewById(R.id.activity_server_goods_release_add_number_of_person);
        // With "1" typed, the single + tap below must yield "2", showing that + reads the text
        // field rather than an internal counter.
        quantity.setText("1");
        add.findViewById(R.id.add).performClick();
        assertEquals("2", quantity.getText().toString());
        // Each photo call writes a 40×30 PNG to a temp file and returns its absolute path.
        String sofa1 = Screens.photo("sofa1"), sofa2 = Screens.photo("sofa2");
        // The fragment's result handler is called directly with request code 1000, as if the
        // picker had returned three paths.
        form.onActivityResult(1000, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList(sofa1, sofa2, Screens.photo("sofa3")))));
        // the picker returns the whole selection: a picture unticked there is dropped
        form.onActivityResult(1000, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Arrays.asList(sofa1, sofa2))));
        // The counter proves the second result replaced the first: three then two gives 2/8,
        // whereas appending would have shown 5/8.
        assertTrue(Screens.texts(add).contains("2/8"));
        add.findViewById(R.id.activity_server_goods_release_add_commit).performClick();
        // Commit is asynchronous, so the test polls until an AlertDialog is up whose message
        // mentions the three-hour validity.
        Backend.waitFor(() -> Screens.alert() != null && Screens.dialogText().contains("有效期3小时"));
        // confirm presses the alert's negative button, which the helper treats as 确定, then lets
        // 300 ms pass.
        Screens.confirm();
        // Confirming opens the permit's info screen, started from the add activity.
        ServerGoodsReleaseInfoActivity info = Backend.next(add, ServerGoodsReleaseInfoActivity.class);
        Backend.waitFor(() -> Screens.texts(info).contains("旧沙发"));
        // "2" is the quantity set through the + button earlier.
        assertTrue(Screens.texts(info).contains("2"));
        // The add screen must close itself once the permit has been saved.
        assertTrue(add.isFinishing());
    }

    @Test
    public void myPermitsShowShareAndDelete() throws Exception {
        // A second user, whose permits the backend records are later filtered by.
        MainActivity main = Backend.launchAndLogin("13800000002", "abc123", false);
        ServerGoodsReleaseAddActivity add = Screens.tile(main, "物品放行", ServerGoodsReleaseAddActivity.class);
        // Two permits of quantity 1 each; every alert is dismissed rather than confirmed, so the
        // add activity stays in front for the next one and the list tab.
        for (String thing : new String[]{"书柜", "冰箱"}) {
            ((EditText) add.findViewById(R.id.activity_server_goods_release_add_goods_name)).setText(thing);
            ((EditText) add.findViewById(R.id.activity_server_goods_release_add_number_of_person)).setText("1");
            add.findViewById(R.id.activity_server_goods_release_add_commit).performClick();
            Backend.waitFor(() -> Screens.alert() != null && Screens.alert().isShowing());
            Screens.alert().dismiss();
        }
        // The list tab's fragment is found by class, whichever pager page it sits on.
        ServerGoodsReleaseAddListFragment tab2 = Screens.tab(add, ServerGoodsReleaseAddListFragment.class);
        // The pull-to-refresh widget wraps the real ListView, whose adapter and children are
        // checked below.
        ListView list = ((PullToRefreshListView) tab2.getView().findViewById(R.id.fragment_server_goods_release_list_listview)).getRefreshableView();
        // onStart is invoked directly; the wait below needs the adapter to show the new permits.
        tab2.onStart();
        // The adapter count runs two above the number of permits: 3 with one permit left and 2
        // with none, per the checks further down, so at least 3 means a permit is listed.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        // Child 1 is expected to open 冰箱, the later of the two permits added above.
        list.getChildAt(1).performClick();
        ServerGoodsReleaseInfoActivity info = Backend.next(add, ServerGoodsReleaseInfoActivity.class);
        Backend.waitFor(() -> Screens.texts(info).contains("冰箱"));
        assertEquals(1, info.getIntent().getIntExtra("type", -1)); // valid: the plain QR code
        info.findViewById(R.id.bt_server_goods_release_info).performClick();
        // The share button starts a chooser, and the intent actually shared travels inside it as
        // EXTRA_INTENT.
        Intent share = Shadows.shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("你好!你可以凭借此通行证进入小区\n小区翠湖花园2栋1单元801的放行条"));
        // The link is taken from the first "http" to the end of the text and fetched over HTTP.
        String page = Screens.get(text.substring(text.indexOf("http")));
        assertTrue(page, page.contains("冰箱") && page.contains("有效"));
        // find walks the view tree for a visible TextView whose trimmed text is 删除.
        Screens.find(info.getWindow().getDecorView(), "删除").performClick();
        Screens.confirm();
        // The info screen finishing is the sign that the deletion went through.
        Backend.waitFor(info::isFinishing);
        tab2.onStart();
        // After the first delete, the backend keeps one record for this phone and the reloaded
        // list shows 3 rows (one permit plus two others).
        Backend.waitFor(() -> Screens.mine("articleReleases", "13800000002").size() == 1 && list.getAdapter().getCount() == 3);
        // A long press on the remaining permit row asks for confirmation before deleting it.
        list.getChildAt(1).performLongClick();
        Screens.confirm();
        Backend.waitFor(() -> Screens.mine("articleReleases", "13800000002").isEmpty());
        // Only the two non-permit rows remain in the adapter.
        assertEquals(0, list.getAdapter().getCount() - 2);
    }
}
