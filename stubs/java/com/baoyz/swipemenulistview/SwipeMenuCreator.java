// Stand-in for baoyz SwipeMenuListView's SwipeMenuCreator (not served by any registry): fills the menu of a row when it opens.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
