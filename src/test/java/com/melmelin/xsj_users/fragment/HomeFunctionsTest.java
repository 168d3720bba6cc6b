/*
 * Tests for the home functions grid that HomeFragment fills from the HomeType table, and for the
 * screen that adds functions to it. The table is read straight through HomeTypeHelper's DAO, where
 * rows with is_select true are the chosen functions, so assertions compare what the screens show
 * with what is stored. One test runs the path from the app's start through a long press and
 * confirm to a second start. The other checks that marking twice and tapping once leave the stored
 * choice as it was.
 */
package com.melmelin.xsj_users.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.HomeAddFunctionActivity;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.dao.HomeType;
import com.melmelin.xsj_users.dao.HomeTypeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The native home tab's functions (HomeFragment, which nothing in the tree hosts: it is opened here
 * in a bare activity): the HomeType table filled at the app's start, and adding functions.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFunctionsTest {

    @Before
    public void server() {
        Backend.start();
    }

    /**
     * Names of the rows whose is_select column is true, in the order the DAO returns them; the
     * tests compare these as ordered lists.
     */
    private static List<String> selected() throws Exception {
        List<String> out = new ArrayList<>();
        for (HomeType t : HomeTypeHelper.getHelper(RuntimeEnvironment.getApplication()).getHomeTypeDao().queryForEq("is_select", true)) {
            out.add(t.getName());
        }
        return out;
    }

    private static List<String> slots(View root) {
        List<String> out = new ArrayList<>();
        // The eight slot text views, read in this fixed order, so the last entry is slot 8.
        for (int id : new int[]{R.id.tv_home_type1, R.id.tv_home_type2, R.id.tv_home_type3, R.id.tv_home_type4,
                R.id.tv_home_type11, R.id.tv_home_type22, R.id.tv_home_type33, R.id.tv_home_type44}) {
            out.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void theAppStartFillsTheFunctionsAndAnAddedOneIsSavedAndKept() throws Exception {
        List<String> first = Arrays.asList("访客到访", "物业缴费", "在线报修", "物品放行", "便民电话", "爱分享", "邻里帮");
        assertEquals(first, selected());
        // Eleven rows in all against seven selected leaves four to offer, which is the length of
        // the list the add screen shows below.
        assertEquals(11, HomeTypeHelper.getHelper(RuntimeEnvironment.getApplication()).getHomeTypeDao().queryForAll().size());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the reads that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        List<String> grid = new ArrayList<>(first);
        // The eighth slot has no name; tapping it opens the add screen.
        grid.add("");
        assertEquals(grid, slots(home.getView()));

        // slot 8 opens the functions not shown yet; a long press marks one, "确定" saves it
        home.getView().findViewById(R.id.tv_home_type44).performClick();
        HomeAddFunctionActivity add = Backend.next(host, HomeAddFunctionActivity.class);
        GridView functions = (GridView) add.findViewById(R.id.grid_home_add_function);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < functions.getChildCount(); i++) {
            offered.add(((TextView) functions.getChildAt(i).findViewById(R.id.tv_type_name)).getText().toString());
        }
        assertEquals(Arrays.asList("物品借用", "社区公告", "服务建议", "智能家居"), offered);
        // A long press on position 1 marks that function alone; position 0 stays unmarked, so
        // marking is per item.
        functions.getOnItemLongClickListener().onItemLongClick(functions, functions.getChildAt(1), 1, 1);
        Backend.settle(100);
        assertEquals(View.VISIBLE, functions.getChildAt(1).findViewById(R.id.img_grid_type_choose).getVisibility());
        assertEquals(View.GONE, functions.getChildAt(0).findViewById(R.id.img_grid_type_choose).getVisibility());
        // The right action-bar text confirms: it stores the marked function as selected and closes
        // the screen.
        add.findViewById(R.id.action_bar_tv_right).performClick();
        assertTrue(add.isFinishing());
        List<String> now = new ArrayList<>(first);
        now.add("社区公告");
        assertEquals(now, selected());
        // the grid is refilled; its seven slots are taken, slot 8 stays "more"
        assertEquals(grid, slots(home.getView()));

        // the next start keeps the choice
        ((XsjApp) RuntimeEnvironment.getApplication()).onCreate();
        // Running the app's start again neither resets the selection nor adds rows: the table
        // still holds eleven.
        assertEquals(now, selected());
        assertEquals(11, HomeTypeHelper.getHelper(RuntimeEnvironment.getApplication()).getHomeTypeDao().queryForAll().size());
    }

    /**
     * Two long presses on one function cancel out, and a plain tap on another shows the
     * not-yet-online toast, so confirming leaves the stored selection unchanged.
     */
    @Test
    public void aSecondLongPressUnmarksAndATapOnlyTellsItIsNotOnline() throws Exception {
        List<String> before = selected();
        HomeAddFunctionActivity add = Robolectric.buildActivity(HomeAddFunctionActivity.class).setup().get();
        GridView functions = (GridView) add.findViewById(R.id.grid_home_add_function);
        functions.getOnItemLongClickListener().onItemLongClick(functions, functions.getChildAt(0), 0, 0);
        functions.getOnItemLongClickListener().onItemLongClick(functions, functions.getChildAt(0), 0, 0);
        // A plain item click marks nothing; it shows the toast for a function not yet available.
        functions.performItemClick(functions.getChildAt(2), 2, 2);
        assertEquals("待上线", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.action_bar_tv_right).performClick();
        assertEquals(before, selected());
    }
}
