package com.melmelin.xsj_users.unitview;

import android.content.Context;

/**
 * One loading dialog for the whole app. showDialog replaces any dialog still showing, and
 * dismissDialog closes the current one.
 */
public class DialogShow {
    /**
     * The dialog from the last showDialog call. Callers may change it right after showing, e.g.
     * setCancelable(false) during an upload.
     */
    public static LoadingDialog dialog;

    public static LoadingDialog showDialog(Context context, String message) {
        dismissDialog();
        dialog = new LoadingDialog(context, message);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
