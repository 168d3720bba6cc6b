package com.melmelin.xsj_users.unitview.recycleView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A centred row of dots, one per page, with the current page's dot highlighted. Set the dot size,
 * margins and selected drawable before initIndicator.
 */
public class PageIndicatorView extends LinearLayout {
    private int dotSize;
    private int margins;
    /**
     * Drawable of the selected dot; 0 means a plain orange dot.
     */
    private int selectResId = 0;
    private List<View> dots = new ArrayList<>();

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = (int) (6 * density);
        margins = (int) (4 * density);
    }

    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
    }

    /**
     * @param margins 每个圆点左右两边的间距，像素
     */
    public void setMargins(int margins) {
        this.margins = margins;
    }

    public void setSelectResId(int selectResId) {
        this.selectResId = selectResId;
    }

    /**
     * Replaces the dots with count new ones, none selected.
     */
    public void initIndicator(int count) {
        removeAllViews();
        dots.clear();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(margins, 0, margins, 0);
            addView(dot, params);
            dots.add(dot);
            setDot(dot, false);
        }
    }

    /**
     * Highlights the dot of page; other dots go back to normal. A page without a dot is ignored.
     */
    public void setSelectedPage(int page) {
        for (int i = 0; i < dots.size(); i++) {
            setDot(dots.get(i), i == page);
        }
    }

    private void setDot(View dot, boolean selected) {
        if (selected && selectResId != 0) {
            dot.setBackgroundResource(selectResId);
        } else {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(selected ? 0xFFFFAE00 : 0xFFCECECE);
            dot.setBackgroundDrawable(circle);
        }
    }
}
