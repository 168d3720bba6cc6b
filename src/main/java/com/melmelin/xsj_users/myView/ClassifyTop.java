/*
 * Segmented tab bar built once from a list of labels. setItems keeps the non-empty labels and the
 * click callback, then initView creates one MyTextView per label. Up to maxCount labels share this
 * layout's width through equal weights. More labels go into a horizontal scroll view, each with a
 * fixed width. A tap or clickByIndex reports the index and label to the callback and then
 * highlights the tab with that label. The first tab starts highlighted. width is recorded in
 * onMeasure, so tabs built before the first measure pass fall back to 100 pixels each in the
 * scrolling case.
 */
package com.melmelin.xsj_users.myView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelin.xsj_users.R;

import java.util.ArrayList;
import java.util.List;

public class ClassifyTop extends LinearLayout {
    /**
     * Buttons of this instance. The most recent initView decides which buttons reSet and
     * initBackground touch.
     */
    MyTextView[] buttons;
    List<String> items = new ArrayList<>();
    LinearLayout container;
    LinearLayout.LayoutParams left;
    LinearLayout.LayoutParams middle;
    LinearLayout.LayoutParams right;
    LinearLayout.LayoutParams containerParams;
    Context context;
    int width;
    private OnClick onClick;
    /**
     * Set on the first setItems call; any later call is ignored entirely, including its new
     * callback.
     */
    boolean seted;
    /**
     * Label count at or below which tabs fit without scrolling.
     */
    int maxCount = 5;

    public interface OnClick {
        public void onClick(int id, String str);
    }

    public ClassifyTop(Context context) {
        super(context);
        this.context = context;
    }

    public ClassifyTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setItems(String[] items, OnClick onClick) {
        if (!seted) {
            seted = true;
            this.onClick = onClick;
            for (String item :
                    items) {
                // Null or empty labels are dropped, so ids index the filtered list: {"A", "", "B"}
                // becomes items A, B with ids 0 and 1.
                if (!TextUtils.isEmpty(item)) {
                    this.items.add(item);
                }
            }
            initView();
        }
    }

    public void setItems(List<String> items, OnClick onClick) {
        // Passing a zero-length array makes toArray return a new String array of the list's size.
        String[] array = {};
        array = items.toArray(array);
        setItems(array, onClick);
    }

    private void setMyLayoutParams(int width) {
        // width == 0 ? 0 : width is just width; with width 0 and weight 1, children split the row
        // equally.
        left = new LinearLayout.LayoutParams(width == 0 ? 0 : width, ViewGroup.LayoutParams.MATCH_PARENT);
        left.weight = 1;
        middle = new LinearLayout.LayoutParams(width == 0 ? 0 : width, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 1-pixel left margin on middle and right tabs leaves a gap between neighbouring tabs.
        middle.setMargins(1, 0, 0, 0);
        middle.weight = 1;
        right = new LinearLayout.LayoutParams(width == 0 ? 0 : width, ViewGroup.LayoutParams.MATCH_PARENT);
        right.setMargins(1, 0, 0, 0);
        right.weight = 1;
        containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Marks tab 0 as selected (clicked drawable, white text) and every other tab as normal.
     */
    private void initBackground() {
        for (int i = 0; i < buttons.length; i++) {
            if (i == 0) {
                buttons[0].setBackgroundResource(buttons[i].getClicked());
                buttons[0].setTextColor(Color.WHITE);
            } else {
                buttons[i].setBackgroundResource(buttons[i].getNormal());
                buttons[i].setTextColor(getResources().getColor(R.color.text_color_bule));
            }
        }
    }

    /**
     * id must lie in 0 to items.size() - 1, or items.get throws. The callback runs before the
     * highlight changes.
     */
    public void clickByIndex(int id) {
        if (onClick != null) {
            onClick.onClick(id, items.get(id));
        }
        reSet(items.get(id));
    }

    /**
     * Matches by label, not by index, so if labels repeat, every tab with that label is
     * highlighted.
     */
    private void reSet(String str) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTextColor(getResources().getColor(R.color.text_color_bule));
            buttons[i].setBackgroundResource(buttons[i].getNormal());
            if (buttons[i].getStr().equals(str)) {
                buttons[i].setBackgroundResource(buttons[i].getClicked());
                buttons[i].setTextColor(Color.WHITE);
            }
        }
    }

    @SuppressLint("NewApi")
    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        // In the non-scrolling case the frame goes on this layout; otherwise the scroll view gets
        // it below.
        if (items.size() <= maxCount) {
            setBackgroundResource(R.drawable.shape_frame_classify);
            setPadding(1, 1, 1, 1);
        }
        buttons = new MyTextView[items.size()];
        for (int i = 0; i < items.size(); i++) {
            MyTextView button = new MyTextView(context);
            button.setText(items.get(i));
            button.setStr(items.get(i));
            button.setLines(1);
            // The id is the label's index, so the click listener maps back to items through
            // v.getId().
            button.setId(i);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // With a single label, i == 0 wins, so that tab gets the left-end drawables and,
            // below, the left params.
            if (i == 0) {
                button.setClicked(R.drawable.shape_frame_classify_letf);
                button.setNormal(R.drawable.shape_frame_classify_letf_while);
            } else if (i == items.size() - 1) {
                button.setClicked(R.drawable.shape_frame_classify_right);
                button.setNormal(R.drawable.shape_frame_classify_right_while);
            } else {
                button.setClicked(R.drawable.shape_frame_classify_middle);
                button.setNormal(R.drawable.shape_frame_classify_middle_while);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickByIndex(v.getId());
                }
            });
            buttons[i] = button;
        }
        if (items.size()<=maxCount) {
            Log.i("tag", "width:" + width + "第一个");
            container = this;
            // A weight sum equal to the tab count gives each weight-1 tab an equal share.
            this.setWeightSum(buttons.length);
            setMyLayoutParams(0);
        } else {
            Log.i("tag", "width:" + width + "第二个");
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
            horizontalScrollView.setBackgroundResource(R.drawable.shape_frame_classify);
            horizontalScrollView.setPadding(1, 1, 1, 1);
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            addView(horizontalScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout layout = new LinearLayout(context);
            horizontalScrollView.addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container = layout;
            // Example: a measured width of 1000 gives 200-pixel tabs, so five fit on screen; an
            // unmeasured width of 0 gives 100 pixels.
            setMyLayoutParams(width == 0 ? 100 : width / 5);
        }
        for (int i = 0; i < buttons.length; i++) {
            if (i == 0) {
                container.addView(buttons[i], left);
            } else if (i == buttons.length - 1) {
                container.addView(buttons[i], right);
            } else {
                container.addView(buttons[i], middle);
            }
        }
        initBackground();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Records the width after the normal measure; existing tabs are not rebuilt when it
        // changes.
        width = measureWidth(widthMeasureSpec);
    }

    /**
     * Returns the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }

    /**
     * Tab view that carries its own selected and normal drawable ids plus the label that reSet
     * compares against.
     */
    class MyTextView extends TextView {

        private int clicked;
        private int normal;
        private String str;

        public MyTextView(Context context) {
            super(context);
        }

        public void setClicked(int clicked) {
            this.clicked = clicked;
        }

        public void setNormal(int normal) {
            this.normal = normal;
        }

        public int getNormal() {
            return normal;
        }

        public int getClicked() {
            return clicked;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
}
