/*
 * Builds and shows custom dialogs: a message box with an optional cancel button or text field, a
 * one-button notice, a phone-number picker that places a call, and three centred confirmation
 * boxes. Each show method inflates its own layout and stores the view and dialog in shared fields,
 * so getView and DialogCancle act on whichever dialog was built last. getInstance hands out one
 * shared instance made with the no-argument constructor. The two-argument constructor instead
 * prepares an AlertDialog builder, which ensureButton shows with confirm and cancel buttons.
 */
package com.melmelin.xsj_users.unitview;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.unit.DensityUtil;
import com.melmelin.xsj_users.unit.PLOG;

import java.util.ArrayList;
import java.util.List;

public class GetDialogChangeView {
    private AlertDialog.Builder builder;
    private View view;
    private Dialog dialog;
    private EditText editText;
    /**
     * Shared instance created lazily by getInstance; nothing here ever clears it, so its fields
     * carry over between dialogs.
     */
    private static GetDialogChangeView getDialogChangeView;
    private PhoneAdapter phoneAdapter;
    /**
     * 呼叫电话号码
     */
    public String strPhone = "";

    public GetDialogChangeView() {
    }

    /**
     * Inflates the layout once and wraps it in a builder. ensureButton uses that builder, so it
     * works only on instances made by this constructor.
     */
    public GetDialogChangeView(Context context, int layoutId) {
        view = LayoutInflater.from(context).inflate(layoutId, null);
        builder = new AlertDialog.Builder(context).setView(view);
    }

    /**
     * 底部两个按钮的确定地点击事件
     */
    public void ensureButton(final MyOnclick ensureClick) {
        // Confirm runs the callback. Cancel has an empty handler and relies on AlertDialog closing
        // itself after any of its buttons is pressed.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ensureClick.click();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The created dialog is not stored in the dialog field, so DialogCancle does not reach it.
        builder.create().show();
    }

    public View getView() {
        return view;
    }

    public synchronized static GetDialogChangeView getInstance() {
        if (getDialogChangeView == null) {
            getDialogChangeView = new GetDialogChangeView();
        }
        return getDialogChangeView;
    }

    /**
     * @param cancleText1 类型："3"显示取消按钮，"2"显示输入框
     * @param message1    中间内容展示
     * @param context1    上下文
     * @param myClick     确定按钮的回调监听事件
     */
    public void setDialogMessage(String cancleText1, String message1, Context context1, final MyOnclick myClick) {
        // Mode string: "3" shows the cancel button and right-aligns confirm, while any other value
        // hides cancel and centres confirm. "2" also reveals the text field that getEdit reads
        // later.
        view = LayoutInflater.from(context1).inflate(R.layout.dialog_message, null);
        editText = (EditText) view.findViewById(R.id.et_dialog_message);
        TextView message = (TextView) view.findViewById(R.id.tv_dialog_message);

        TextView cancle = (TextView) view.findViewById(R.id.bt_cancle_dialog_message);
        cancle.setVisibility(cancleText1.equals("3") ? View.VISIBLE : View.GONE);
        TextView ensure = (TextView) view.findViewById(R.id.bt_ensure_dialog_message);
        // New params replace those the layout gave the confirm button, keeping only the single
        // alignment rule added below.
        RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams0.addRule(cancleText1.equals("3") ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        ensure.setLayoutParams(layoutParams0);

        message.setText(message1);
        editText.setVisibility(cancleText1.equals("2") ? View.VISIBLE : View.GONE);

        // Created empty from a builder; after show(), the window content is replaced by the
        // inflated view.
        dialog = new AlertDialog.Builder(context1).create();
        dialog.setCancelable(false);//防止有人点击屏幕中其他地方，让dialog消失
        dialog.show();
        dialog.getWindow().setContentView(view);
        // The final state is cancelable, so the back key can close the dialog once it is shown;
        // the earlier false lasts only across show().
        dialog.setCancelable(true);
        //dialog获取焦点之后才可以显示键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to open with the dialog, which matters when mode "2" shows the
        // text field.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCancle();
            }
        });
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog itself. Closing is left to the callback, for
                // example through DialogCancle.
                myClick.click();
            }
        });
    }

    /**
     * @param message     中间内容展示
     * @param context     上下文
     */
    public void setDialogMessage(String message, Context context) {
        // Single-button notice. It is not cancelable, so only its button, which dismisses it,
        // closes it.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_only_cancle, null);
        TextView tvDialogMessage = (TextView) view.findViewById(R.id.tv_dialog_message);

        TextView ensure = (TextView) view.findViewById(R.id.bt_ensure_dialog_message);
        tvDialogMessage.setText(message);

        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();

        dialog.getWindow().setContentView(view);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 打电话
     */
    public void telPhone(String phone, final Context context) {
        PLOG.jLog().d("=====>" + phone);
        // Full-width commas become ASCII commas before splitting, so "111，222" and "111,222" both
        // yield two numbers.
        String strPhone1 = phone.replace("，", ",");
        final List<PhoneModel> list = new ArrayList<>();
        String[] strings = strPhone1.split(",");
        // The first number is preselected for dialing even though no row is highlighted until one
        // is tapped.
        strPhone = strings[0];
        for (int i = 0; i < strings.length; i++) {
            PhoneModel phoneModel = new PhoneModel();
            phoneModel.isChoose = false;
            phoneModel.str = strings[i];
            list.add(phoneModel);
        }
        view = LayoutInflater.from(context).inflate(R.layout.dialog_only_phone, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_dialog_message);
        phoneAdapter = new PhoneAdapter(context, R.layout.item_phone, list);
        listView.setAdapter(phoneAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the tapped one, so at most one row is
                // highlighted and strPhone matches it.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isChoose = false;
                }
                list.get(position).isChoose = true;
                strPhone = list.get(position).str;
                phoneAdapter.notifyDataSetChanged();
            }
        });

        TextView cancle = (TextView) view.findViewById(R.id.bt_ensure_dialog_message_cancle);
        TextView ensure = (TextView) view.findViewById(R.id.bt_ensure_dialog_message);
        dialog = new AlertDialog.Builder(context).create();
        // Not cancelable, so the dialog closes only through the cancel button or a placed call.
        dialog.setCancelable(false);
        dialog.show();

        dialog.getWindow().setContentView(view);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhone));
                // ACTION_CALL dials the chosen number directly. Without the CALL_PHONE permission
                // the tap does nothing and the dialog stays open, because no permission is
                // requested here.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Each row shows its number on one background colour when selected and on another otherwise;
     * notifyDataSetChanged after a tap repaints the rows.
     */
    public class PhoneAdapter extends QuickAdapter<PhoneModel> {
        public PhoneAdapter(Context context, int layoutResId, List<PhoneModel> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, PhoneModel item) {
            helper.setText(R.id.tv_phone, item.str);
            if (item.isChoose) {
                helper.setBackgroundRes(R.id.tv_phone, R.color.server_pay_red);
            } else {
                helper.setBackgroundRes(R.id.tv_phone, R.color.view_background);
            }
        }
    }

    /**
     * One picker row: the number text and whether it is the selected row.
     */
    public class PhoneModel {
        public String str;
        public boolean isChoose;
    }

    public void DialogCancle() {
        // Dismisses whichever dialog a show method stored last.
        dialog.dismiss();
    }

    /**
     * 获取EditText里面的字符串
     */
    public String getEdit() {
        // editText is set only by the four-argument setDialogMessage, so this reads the trimmed
        // text of the last such dialog, even after other dialogs were shown.
        return editText.getText().toString().trim();
    }

    /**
     * Centred message dialog whose width is the screen width less 58 dp. For example, on a 1080 px
     * wide screen at density 3, if dip2px gives 174 px for 58 dp, the width is 906 px.
     */
    public void setMailDialog(String message, Context context, final MyOnclick myOnclick) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_mail, null);
        TextView msg = (TextView) view.findViewById(R.id.tv_dialog_message);
        TextView enter = (TextView) view.findViewById(R.id.bt_ensure_dialog_message);
        msg.setText(message);


        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Cancelable, but outside taps are turned off below, so only the back key or the button
        // closes it.
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(view);

        /* 获得窗口*/
        Window window = dialog.getWindow();
        // The window's attributes are changed in place and written back with setAttributes, which
        // applies the new width.
        WindowManager.LayoutParams params = window.getAttributes();
        /* 设置位置*/
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        params.width = width - DensityUtil.dip2px(context, 58);
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);//防止有人点击其他地方，让dialog消失
        //dialog获取焦点之后才可以显示键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, so it runs while the dialog is still
                // showing.
                myOnclick.click();
                dialog.dismiss();
            }
        });

    }

    /**
     * Same centred, width-reduced window setup as setMailDialog, using the bind-success layout and
     * the given message.
     */
    public void setBindCarDialog(String message, Context context, final MyOnclick myOnclick) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_car_bind_success, null);
        TextView msg = (TextView) view.findViewById(R.id.tv_dialog_message);
        TextView enter = (TextView) view.findViewById(R.id.bt_ensure_dialog_message);
        msg.setText(message);
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(view);
        /* 获得窗口*/
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        /* 设置位置*/
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        params.width = width - DensityUtil.dip2px(context, 58);
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);//防止有人点击其他地方，让dialog消失
        //dialog获取焦点之后才可以显示键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick.click();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same window setup as setBindCarDialog, but with a fixed failure message whose highlighted
     * phrases are coloured through Html.fromHtml font tags.
     */
    public void setBindCarFailDialog(Context context, final MyOnclick myOnclick) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_car_bind_fail, null);
        TextView msg = (TextView) view.findViewById(R.id.tv_dialog_message);
        msg.setText(Html.fromHtml("请检查您的输入的信息是否正确。新车牌初次绑定前请先持<font color='#ffae00'>车辆行驶证、驾驶证</font>到<font color='#ffae00'>物业管理处</font>认证"));
        TextView enter = (TextView) view.findViewById(R.id.bt_ensure_dialog_message);
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(view);
         /* 获得窗口*/
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        /* 设置位置*/
        window.setGravity(Gravity.CENTER);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        params.width = width - DensityUtil.dip2px(context, 58);
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(false);//防止有人点击其他地方，让dialog消失
        //dialog获取焦点之后才可以显示键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnclick.click();
                dialog.dismiss();
            }
        });
    }
}
