/*
 * Helpers the facility tests share. They bring up the facility list from a logged-in start, find
 * and tap views the way a user would, and read the stub server's stored data. Taps go through
 * performClick on real views and are followed by Backend.settle, and screens started by a tap are
 * read back with Backend.next. The data readers reach into StubServer by reflection and return the
 * server's own JSON object rather than a copy.
 */
package com.melmelin.xsj_users.facility;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Facility.FacilityListActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.model.facility.FacilityServiceModel;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

/** Shared steps of the facility tests: reaching the screens from the app's start, tapping, reading the stand-in. */
final class Screens {

    /** Logs in, taps the home tab's "设施预约" tile and returns the facility list, loaded. */
    static FacilityListActivity openList(String phone, String password) {
        Backend.start();
        MainActivity main = Backend.launchAndLogin(phone, password, false);
        // Each getNextStartedActivity call takes one intent off the record, so the empty loop
        // drains what launch and login started, and the tile tap's screen is the next one read.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // drops what the first start asked for before the login
        }
        tapText(main, "设施预约");
        FacilityListActivity list = Backend.next(main, FacilityListActivity.class);
        Backend.settle(800);
        return list;
    }

    /** Taps the list row of the named facility and returns the screen it starts. */
    static <T extends Activity> T openRow(FacilityListActivity list, String name, Class<T> type) {
        ListView lv = listView(list);
        // Positions are the inner list view's own. Rows that are not facility entries fail the
        // type check, and the index passed to performItemClick stays that row's position.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof FacilityServiceModel.ResultBean.ContentBean
                    && name.equals(((FacilityServiceModel.ResultBean.ContentBean) item).getServiceName())) {
                // A null view and id 0 suffice, since the item listener is handed the position.
                lv.performItemClick(null, i, 0);
                T next = Backend.next(list, type);
                Backend.settle(800);
                return next;
            }
        }
        // Fails the test when no row carries that service name.
        throw new AssertionError("no row " + name);
    }

    static ListView listView(FacilityListActivity list) {
        // The pull-to-refresh wrapper holds the real ListView, whose adapter and item clicks
        // openRow uses.
        return ((PullToRefreshListView) list.findViewById(R.id.listview_refresh_diver_white)).getRefreshableView();
    }

    static List<String> texts(Activity a) {
        return Backend.texts(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps what a user taps to reach the visible text: the nearest clickable view at or around it. */
    static void tapText(Activity a, String text) {
        // find returns the first visible text view, in depth-first order, whose trimmed text
        // equals the given text.
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no text " + text + " in " + texts(a));
        }
        View c = null;
        // Climbs from the matched text toward the root. At each level it takes the first clickable
        // visible view under that level in child order, with the level's own view tried last, so a
        // label inside a clickable row taps the row.
        while (c == null) {
            c = clickable(v);
            v = (View) v.getParent();
        }
        c.performClick();
        Backend.settle(300);
    }

    static void tapItem(Activity a, int recyclerId, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(recyclerId);
        // A holder exists only for a position that is laid out, so the position must be on screen
        // when tapped.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Backend.settle(100);
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, so gone or invisible
        // texts are never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View clickable(View v) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = clickable(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        // Children are searched before the view itself, so a clickable descendant wins over an
        // enclosing clickable layout.
        return v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE ? v : null;
    }

    /** The stand-in's stored object of a top-level list by id (read, for checking what a job left there). */
    static JsonObject stored(String list, int id) {
        // Each element must carry a numeric id; null is returned when none matches.
        for (com.google.gson.JsonElement e : data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stand-in's newest order. */
    static JsonObject lastOrder() {
        com.google.gson.JsonArray all = data().getAsJsonArray("facilityOrders");
        // The last element is taken as the newest; an empty order list fails here.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    static JsonObject data() {
        try {
            // The field names must match StubServer's private members; if they differ, the lookup
            // fails as an AssertionError.
            Field f = StubServer.class.getDeclaredField("state");
            f.setAccessible(true);
            Object state = f.get(Backend.server);
            Field d = state.getClass().getDeclaredField("data");
            d.setAccessible(true);
            return (JsonObject) d.get(state);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Screens() {
    }
}
