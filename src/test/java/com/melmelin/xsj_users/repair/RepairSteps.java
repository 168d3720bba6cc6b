package com.melmelin.xsj_users.repair;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.ReservationSubOrderActivity;
import com.melmelin.xsj_users.model.LineFixListModel;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** What a user does on the repair screens: the home tile, the orders row, a tap on an order, dialogs. */
final class RepairSteps {

    /** The first visible view showing exactly this text, or null. */
    static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Logs in from the app's start; starts left over from the way there are dropped. */
    static MainActivity login(String phone, String password) {
        MainActivity main = Backend.launchAndLogin(phone, password, false);
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** The next screen the given one starts, once the calls it waits for have answered. */
    static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        Backend.waitFor(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        T screen = Backend.next(from, type);
        Backend.settle(500);
        return screen;
    }

    static List<String> texts(Activity a) {
        return Backend.texts(a.getWindow().getDecorView());
    }

    /** Taps the icon of the home menu tile with this label. */
    static void tapMenu(MainActivity main, String label) {
        main.viewPager.setCurrentItem(0);
        View tile = findText(main.getWindow().getDecorView(), label);
        while (tile.findViewById(R.id.iv_icon) == null) {
            tile = (View) tile.getParent();
        }
        tile.findViewById(R.id.iv_icon).performClick();
    }

    /** The user tab's orders row: the repair orders screen, with its list loaded. */
    static ReservationSubOrderActivity openOrders(MainActivity main) {
        main.viewPager.setCurrentItem(3);
        Backend.settle(200);
        main.findViewById(R.id.layout_user_order).performClick();
        ReservationSubOrderActivity orders = Backend.next(main, ReservationSubOrderActivity.class);
        ListView list = orderList(orders, R.id.listview_refresh_diver_whit_order);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return orders;
    }

    /** The inner list view of a screen's order list (a pull-to-refresh view or a plain one). */
    static ListView orderList(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof ListView ? (ListView) v
                : ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
    }

    /** The list position of the order with this id, or -1. */
    static int position(ListView list, int orderId) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof LineFixListModel.ContentEntity && ((LineFixListModel.ContentEntity) o).id == orderId) {
                return i;
            }
        }
        return -1;
    }

    /** The row shown for the order with this id. */
    static View row(ListView list, int orderId) {
        return list.getAdapter().getView(position(list, orderId), null, list);
    }

    /** Taps the order with this id in the list, and returns the screen it opens. */
    static <T extends Activity> T tapOrder(Activity host, ListView list, int orderId, Class<T> type) {
        int p = position(list, orderId);
        if (p < 0) {
            throw new AssertionError("order " + orderId + " not listed");
        }
        list.performItemClick(row(list, orderId), p, p);
        return awaitNext(host, type);
    }

    /** The dialog last shown and still showing, other than the loading dialog. */
    static Dialog latestDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof com.melmelin.xsj_users.unitview.LoadingDialog)) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The message of the app's message dialog last shown. */
    static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    /** Taps the confirm button of the app's message dialog last shown. */
    static void confirmDialog() {
        latestDialog().findViewById(R.id.bt_ensure_dialog_message).performClick();
    }

    /** Taps the positive button of the alert dialog last shown (its click arrives on the main looper). */
    static void positive(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.settle(100);
    }

    /** Opens the order with this id from the user's order list (a fresh list screen). */
    static com.melmelin.xsj_users.activity.ReservationOrderDetailActivity openOrder(MainActivity main, int orderId) {
        ReservationSubOrderActivity orders = openOrders(main);
        return tapOrder(orders, orderList(orders, R.id.listview_refresh_diver_whit_order), orderId,
                com.melmelin.xsj_users.activity.ReservationOrderDetailActivity.class);
    }

    static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    private RepairSteps() {
    }
}
