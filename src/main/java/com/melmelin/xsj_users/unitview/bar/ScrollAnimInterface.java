/*
 * Callbacks for driving a scroll animation from either a list view's visible item range or a
 * scroll view's vertical offset.
 */
package com.melmelin.xsj_users.unitview.bar;

import android.widget.AbsListView;

public interface ScrollAnimInterface {
    // ListView
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount);
    // ScrollView
    void onScroll(int scrollY);
}
