package com.melmelin.xsj_users.unitview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melmelin.xsj_users.activity.Friends.FriendsHelpPublictask;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureAddActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareIwanttoshare;

/**
 * 发布消息类型选择：邻里帮、爱分享、跳蚤市场
 * The popup opens under the anchor as soon as it is made. Tapping a type closes it and opens that
 * type's publish screen.
 */
public class PopwindowTypeChoose {
    private static final String[] TYPES = {"邻里帮", "爱分享", "跳蚤市场"};
    private static final Class[] SCREENS = {FriendsHelpPublictask.class, FriendsShareIwanttoshare.class, FriendsMarkeFeatureAddActivity.class};

    private PopupWindow popupWindow;

    public PopwindowTypeChoose(final Activity activity, TextView anchor) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.LTGRAY);
        background.setCornerRadius(4 * density);
        layout.setBackgroundDrawable(background);

        for (int i = 0; i < TYPES.length; i++) {
            final Class screen = SCREENS[i];
            TextView item = new TextView(activity);
            item.setText(TYPES[i]);
            item.setTextSize(15);
            item.setTextColor(Color.DKGRAY);
            item.setGravity(Gravity.CENTER);
            int padding = (int) (12 * density);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    activity.startActivity(new Intent(activity, screen));
                }
            });
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is needed for outside touches and the back key to close the popup.
        popupWindow.setBackgroundDrawable(new GradientDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
