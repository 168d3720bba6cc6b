/*
 * Pairs of handlers that receive the clicked View, one for double clicks and one for single
 * clicks.
 */
package com.melmelin.xsj_users.myinterface;

import android.view.View;

/**
 * 双击和单击回调接口
 */
public interface OnDoubleClickListener  {

        public void OnDoubleClick(View v);
        public void OnSingleClick(View v);

}
