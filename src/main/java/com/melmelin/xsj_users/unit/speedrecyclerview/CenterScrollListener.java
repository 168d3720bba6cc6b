package com.melmelin.xsj_users.unit.speedrecyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * When a scroll comes to rest, slides the item nearest the middle into the middle. Works on a
 * RecyclerView laid out by ScrollZoomLayoutManager; subclasses call super and can then read the
 * layout manager's getCurrentPosition().
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof ScrollZoomLayoutManager) {
            int delta = ((ScrollZoomLayoutManager) layoutManager).getOffsetCenterView();
            // After this slide the item is centred, so the next idle state asks for no move.
            if (delta != 0) {
                recyclerView.smoothScrollBy(delta, 0);
            }
        }
    }
}
