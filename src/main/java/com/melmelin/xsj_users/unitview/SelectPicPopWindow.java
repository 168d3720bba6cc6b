package com.melmelin.xsj_users.unitview;

import android.widget.PopupWindow;

/**
 * Popup for choosing where a picture comes from (camera or album).
 */
public class SelectPicPopWindow extends PopupWindow {
}
