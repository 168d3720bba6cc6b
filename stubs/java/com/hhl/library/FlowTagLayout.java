// Stand-in for hhl FlowTagLayout (not served by any registry): lays the adapter's tag views out in rows that wrap, and
// selects tags on click (View.setSelected) in single or multiple mode.
package com.hhl.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds its children from the adapter on each data change and lays them out left to right,
 * wrapping to a new row when a tag would pass the padded width. Clicks toggle View.setSelected
 * according to the check mode, then report every selected position.
 */
public class FlowTagLayout extends ViewGroup {
    /**
     * Check modes for setTagCheckedMode: 0 tags can't be selected, 1 one tag at a time, 2 any
     * number of tags.
     */
    private static final int CHECKED_NONE = 0;
    private static final int CHECKED_SINGLE = 1;

    private final int spacing;
    private int checkedMode = CHECKED_NONE;
    private ListAdapter adapter;
    private OnTagSelectListener onTagSelectListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setTagCheckedMode(int mode) {
        checkedMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        onTagSelectListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reload();
    }

    /**
     * New data starts with nothing selected.
     */
    private void reload() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v);
                }
            });
            addView(tag);
        }
    }

    private void select(View tag) {
        if (checkedMode == CHECKED_NONE) {
            return;
        }
        boolean selected = !tag.isSelected();
        if (checkedMode == CHECKED_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
        }
        tag.setSelected(selected);
        if (onTagSelectListener != null) {
            List<Integer> positions = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    positions.add(i);
                }
            }
            onTagSelectListener.onItemSelect(this, positions);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, widest = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The gap between tags is a fixed 8dp, and child margins are ignored because
            // measureChild is used with the default layout params. The library's FlowTagLayout
            // gives its children MarginLayoutParams and counts their margins instead.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
