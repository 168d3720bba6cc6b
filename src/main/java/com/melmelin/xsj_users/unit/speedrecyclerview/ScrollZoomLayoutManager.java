package com.melmelin.xsj_users.unit.speedrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items out in one horizontal row, each item centred vertically, with the item at the
 * middle of the list shown at full size and its neighbours shrunk towards MIN_SCALE. All items
 * are taken to have the size of the first one. Use it with CenterScrollListener, which moves the
 * nearest item to the middle when a scroll stops.
 */
public class ScrollZoomLayoutManager extends RecyclerView.LayoutManager {

    private static final float MIN_SCALE = 0.8f;

    private final int itemSpace;
    private int itemWidth;
    private int itemHeight;
    /**
     * Distance between the centres of two neighbouring items.
     */
    private float interval;
    /**
     * How far the row has been scrolled, in pixels; item i is in the middle at i * interval.
     */
    private float offset;
    /**
     * Item asked for by scrollToPosition, applied at the next layout once interval is known.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;

    /**
     * @param itemSpace gap in pixels between two neighbouring items at their shrunk size
     */
    public ScrollZoomLayoutManager(Context context, int itemSpace) {
        this.itemSpace = itemSpace;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            removeAndRecycleView(first, recycler);
            // A shrunk neighbour reaches (1 + MIN_SCALE) / 2 item widths from the middle one's
            // centre, so this leaves exactly itemSpace between them.
            interval = itemWidth * (1 + MIN_SCALE) / 2 + itemSpace;
        }
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = pendingPosition * interval;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, getMaxOffset()));
        layoutItems(recycler);
    }

    private float getMaxOffset() {
        return (getItemCount() - 1) * interval;
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int startLeft = (getWidth() - itemWidth) / 2;
        int top = (getHeight() - itemHeight) / 2;
        for (int i = 0; i < getItemCount(); i++) {
            float distance = i * interval - offset;
            int left = (int) (startLeft + distance);
            if (left + itemWidth < 0 || left > getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(distance) / interval * (1 - MIN_SCALE));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        // Views scrolled out of sight go back to the pool.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<RecyclerView.ViewHolder>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0 || dx == 0) {
            return 0;
        }
        float target = Math.max(0, Math.min(offset + dx, getMaxOffset()));
        int consumed = (int) (target - offset);
        offset += consumed;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < getItemCount()) {
            pendingPosition = position;
            offset = position * interval;
            requestLayout();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        recyclerView.smoothScrollBy((int) (position * interval - offset), 0);
    }

    /**
     * The item nearest the middle.
     */
    public int getCurrentPosition() {
        if (interval == 0 || getItemCount() == 0) {
            return 0;
        }
        return Math.min(getItemCount() - 1, Math.round(offset / interval));
    }

    /**
     * Pixels to scroll to bring the current item exactly to the middle.
     */
    int getOffsetCenterView() {
        return (int) (getCurrentPosition() * interval - offset);
    }
}
