/*
 * Reports a dismissed item's position and item moves; a move reports back with a boolean.
 */
package com.melmelin.xsj_users.myinterface;

/**
 * 列表项移动和滑动接口
 */

public interface OnMoveAndSwipedListener {

    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);

}
