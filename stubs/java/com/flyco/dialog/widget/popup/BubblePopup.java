// Stand-in for flyco FlycoDialog's BubblePopup (not served by any registry): a popup window with a rounded frame that
// shows the given view above or below an anchor view.
package com.flyco.dialog.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BubblePopup {
    private final Context context;
    private final FrameLayout bubble;
    private View anchor;
    private int gravity = Gravity.BOTTOM;
    private PopupWindow window;

    public BubblePopup(Context context, View wrappedView) {
        this.context = context;
        bubble = new FrameLayout(context);
        int pad = dp(6);
        bubble.setPadding(pad, pad, pad, pad);
        // The frame is only a rounded rectangle, with no triangle pointing at the anchor, unlike
        // FlycoDialog's BubblePopup, which draws one.
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setCornerRadius(dp(6));
        frame.setStroke(1, Color.LTGRAY);
        bubble.setBackground(frame);
        bubble.addView(wrappedView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public BubblePopup anchorView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * Gravity.TOP shows the bubble above the anchor, anything else below it.
     */
    public BubblePopup gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void show() {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        View rootView = anchor.getRootView();
        int room = gravity == Gravity.TOP ? location[1] : rootView.getHeight() - location[1] - anchor.getHeight();
        bubble.measure(View.MeasureSpec.makeMeasureSpec(rootView.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(Math.max(room, 0), View.MeasureSpec.AT_MOST));
        int width = Math.max(bubble.getMeasuredWidth(), anchor.getWidth());
        int height = bubble.getMeasuredHeight();
        window = new PopupWindow(bubble, width, height, true);
        // A background lets a touch outside the bubble close it.
        window.setBackgroundDrawable(new GradientDrawable());
        window.setOutsideTouchable(true);
        int y = gravity == Gravity.TOP ? location[1] - height : location[1] + anchor.getHeight();
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
