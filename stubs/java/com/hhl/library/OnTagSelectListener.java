// Stand-in for hhl FlowTagLayout's OnTagSelectListener (not served by any registry): told the selected tag positions.
package com.hhl.library;

import java.util.List;

public interface OnTagSelectListener {
    /**
     * selectedList holds the positions of all selected tags, in increasing order.
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
