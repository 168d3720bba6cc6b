/*
 * Shows a list of strings in a popup next to an anchor view, either dropping down below it or
 * placed just above it, and forwards row taps to the caller's listener. The inflated view and its
 * list are kept across calls, while a new PopupWindow and a new adapter are made on each call.
 * dismissPop closes the last popup made.
 */
package com.melmelin.xsj_users.unitview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;

import java.util.List;

public class GetPopwindow<T extends View> {
    ScrollListView listView;
    PopupWindow popupWindow;
    View view;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public PopupWindow showPopwindow(Context context, List<String> strings, T textView, boolean isUp, AdapterView.OnItemClickListener clickListener) {
        // The list view is built only on the first call. Later calls reuse it and set a new
        // adapter for the given strings.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.pop_list, null);
            view.findViewById(R.id.img_pop).setVisibility(View.GONE);
            listView = (ScrollListView) view.findViewById(R.id.lv_powindow);
        }
            listView.setAdapter(new MyBaseAdapter<String>(R.layout.item_window, context, strings) {
                @Override
                public String setMyTag(String s) {
                    return "0";
                }

                @Override
                public void getMyView(int position, View thisView, String s) {
                    setText(R.id.tv_type, s);
                }
            });

        // Width is 120 dp. The height passes the anchor's pixel width through dipToPixels, so it
        // scales with density: a 100 px anchor at density 2 gives 200 px.
        popupWindow = new PopupWindow(view, (int) dipToPixels(context, 120), (int) dipToPixels(context, textView.getWidth()));
        view.getMeasuredWidth();
        view.getMeasuredHeight();

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centres the popup under the anchor: a 240 px popup under a 100 px anchor gives −120 + 50
        // = −70.
        int xPos = -popupWindow.getWidth() / 2 + textView.getWidth() / 2;
        if (isUp) {
            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            // Places the popup's bottom edge at the anchor's top, using the anchor's screen
            // position minus the popup height.
            popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, location[0], location[1] - popupWindow.getHeight());
        } else {
            popupWindow.showAsDropDown(textView, xPos, 4);
        }
        listView.setOnItemClickListener(clickListener);
        return popupWindow;
    }

    public void dismissPop() {
        if (popupWindow != null) {
            // Only the most recent popup is held, so earlier ones from repeated calls are not
            // reached here.
            popupWindow.dismiss();
        }
    }

    public float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Converts dp to pixels with the display density, e.g. 120 dp at density 2 gives 240 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
}
