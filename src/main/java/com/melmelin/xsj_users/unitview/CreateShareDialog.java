/*
 * Shows a share dialog anchored to the bottom of the screen, with three option rows and a cancel
 * row, each wired to a listener from the caller. One shared instance is made by getInstance and
 * keeps the context it was first given. Dismissing the dialog, whether by cancel, an outside touch
 * or dismissDialog, clears both the dialog and the shared instance. The next getInstance call then
 * builds a new instance with the current context.
 */
package com.melmelin.xsj_users.unitview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmelin.xsj_users.R;

/**
 * 分享商品选择dialog
 */
public class CreateShareDialog {
    private View view;
    private LayoutInflater inflater;
    private Context context;
    private Dialog dialog;
    /**
     * One shared instance. It keeps the Context from the first getInstance call until
     * its shown dialog is dismissed.
     */
    private static CreateShareDialog createShareDialog;

    private CreateShareDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context argument until the instance is cleared.
     */
    public synchronized static CreateShareDialog getInstance(Context context) {
        if (createShareDialog == null) {
            createShareDialog = new CreateShareDialog(context);
        }
        return createShareDialog;
    }

    /**
     * @param weiXinOnClick 微信点击事件
     * @param qqOnClick     qq点击事件
     * @param smsOnClick    短信分享事件
     */
    public void showChooseShareDialog(View.OnClickListener weiXinOnClick, View.OnClickListener qqOnClick, View.OnClickListener smsOnClick) {
        // A fresh view is inflated on every call, so listeners from an earlier call are not
        // carried over.
        view = inflater.inflate(R.layout.custom_share_dialog, null);
        TextView tvWeiXin = (TextView) view.findViewById(R.id.tv_weixin);
        TextView tvQQ = (TextView) view.findViewById(R.id.tv_qq);
        TextView tvSms = (TextView) view.findViewById(R.id.tv_sms);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        if (context != null) {
            // Only one dialog is kept: one still showing is dismissed before a new one replaces
            // it.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            dialog = new Dialog(context);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // The identity check lets only the dialog currently held clear the fields, so
                    // a late dismiss of a replaced dialog cannot null out a newer one.
                    if (d == dialog) {
                        dialog = null;
                        createShareDialog = null;
                    }
                }
            });
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);//点击空白处dialog能消失
            // Full width and content height; together with BOTTOM gravity, the options sit along
            // the bottom edge of the screen.
            dialog.getWindow().setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            //添加点击事件
            tvQQ.setOnClickListener(qqOnClick);
            tvSms.setOnClickListener(smsOnClick);
            tvWeiXin.setOnClickListener(weiXinOnClick);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel dismisses; the dismiss listener then clears the shared instance.
                    dialog.dismiss();
                }
            });
        }
    }

    //关闭dialog
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            // Also drops the shared instance, so the next getInstance binds a new context.
            createShareDialog = null;
        }
    }
}
