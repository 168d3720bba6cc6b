package com.melmelin.xsj_users.unitview;

/**
 * Callback for a confirm button or a picker cell. The dialogs and views that take it call
 * click() when the user taps.
 */
public interface MyOnclick {
    void click();
}
