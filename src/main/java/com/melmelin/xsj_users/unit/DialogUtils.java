/*
 * Builds and shows AlertDialogs for yes/no questions, text input, choosing from a list and plain
 * notices. Each reports the user's action through one of three callback interfaces. getInstance
 * hands out one lazily created shared instance. Every public method first checks its context and
 * message or list, and returns without showing anything when one is null.
 */
package com.melmelin.xsj_users.unit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框工具类
 */

public class DialogUtils {

    private static DialogUtils dialogUtils;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static DialogUtils getInstance() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        return dialogUtils;
    }

    /**
     * 对话框的接口
     */
    public interface DialogCallback {
        /**
         * choice is true when the "确定" button is tapped and false for "取消".
         */
        void choosed(final boolean choice);
    }

    public interface DialogCallbackWithInfo {
        /**
         * info is the typed text on confirm, or an empty string on cancel.
         */
        void complete(final String info);
    }

    public interface DialogCallSelectedIndex {
        /**
         * index is the zero-based position of the tapped row.
         */
        void selected(int index);
    }

    boolean result = false;

    //用户的选择
    public void whetherOrNotDialog(Context context, final String msg, final DialogCallback callback) {
        // Same dialog with no title.
        whetherOrNotDialog(context, null, msg, callback);
    }

    /**
     * 用户选择框
     *
     * @param context  生命周期
     * @param title    标题
     * @param msg      显示信息
     * @param callback 回调
     */
    public void whetherOrNotDialog(Context context, String title, final String msg, final DialogCallback callback) {
        if (msg == null || context == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }

        // The message and both buttons are set only when a callback is given; with a null callback
        // the dialog shows just the title, if any.
        if (callback != null) {
            // Confirm sits in the negative slot and cancel in the positive slot, so the platform
            // places them by those roles; the callback value follows the label, not the role.
            builder.setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    callback.choosed(true);
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    callback.choosed(false);

                }
            });
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 生成一个 用户选择框
     *
     * @param context  生命周期
     * @param title    标题
     * @param msg      显示信息
     * @param callback 回调
     */
    public AlertDialog.Builder createDialogBuilder(Context context, String title, final String msg, final DialogCallback callback) {
        // Applies the same rules as whetherOrNotDialog but hands the builder back; it returns null
        // on a null message or context, so callers must check before calling create.
        if (msg == null || context == null) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (callback != null) {
            builder.setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    callback.choosed(true);
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.choosed(false);
                }
            });
        }

        return builder;
    }

    /**
     * 获取用户输入的信息
     *
     * @param context               生命周期
     * @param msg                   msg 显示信息
     * @param dialogCallbackWithInfo 回调
     */
    public void inputInfo(Context context, String msg, final DialogCallbackWithInfo dialogCallbackWithInfo) {
        // Closing the dialog without tapping a button, for example with back, calls neither
        // listener, so the callback may never run.
        if (context == null || msg == null || dialogCallbackWithInfo == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        builder.setTitle(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialogCallbackWithInfo.complete(editText.getText().toString());
            }
        }).setView(editText).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogCallbackWithInfo.complete("");

            }
        }).create().show();

    }

    /**
     * @param context               生命周期
     * @param list                  多条数据 以数组方式传入
     * @param dialogCallSelectedIndex 选中后的回调
     */
    public void multitermSelector(Context context, String[] list, final DialogCallSelectedIndex dialogCallSelectedIndex) {
        // Copies the array into a list so the list overload does the work; the array must not be
        // null.
        List<String> items = new ArrayList<>();
        for (String item : list) {
            items.add(item);
        }
        multitermSelector(context, items, dialogCallSelectedIndex);
    }

    /**
     * @param context               生命周期
     * @param list                  多条数据
     * @param dialogCallSelectedIndex 选中后的回调
     */
    public void multitermSelector(Context context, List<String> list, final DialogCallSelectedIndex dialogCallSelectedIndex) {
        if (context == null || list == null || dialogCallSelectedIndex == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //创建一个ListView组件，用于显示多选列表
        final ListView listView_temp = new ListView(context);
        listView_temp.setDividerHeight(5);
        listView_temp.setPadding(5, 4, 5, 0);
        // getMyView casts each row view to TextView, so the root of item_textview must be a
        // TextView.
        final MyBaseAdapter<String> myBaseAdapter = new MyBaseAdapter<String>(R.layout.item_textview, context, list) {
            @Override
            public String setMyTag(String s) {
                return "" + 0;
            }

            @Override
            public void getMyView(int i, View view, String s) {
                ((TextView) view).setText(s);
            }
        };
        listView_temp.setAdapter(myBaseAdapter);
        listView_temp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tapped position without dismissing the dialog, so each further tap
                // calls the callback again.
                dialogCallSelectedIndex.selected(position);
            }
        });
         builder.setView(listView_temp).create().show();
    }

    /**
     * 仅仅显示一行字
     */
    public void justShow(Context context, final String msg) {
        if (context == null || msg == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        // Shows the message as the title, with a confirm button that only closes the dialog.
        builder.setTitle(msg).setNegativeButton("确定", null).create().show();

    }

    /**
     * The callback runs only when confirm is tapped and is not null-checked, so it must be
     * non-null.
     */
    public void justShow(Context context, final String msg, final DialogCallback dialogCallback) {
        if (context == null || msg == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText editText = new EditText(context);
        builder.setTitle(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialogCallback.choosed(true);
            }
        }).create().show();

    }
}
