/*
 * Lets the user choose a payment channel for an order and pays for it, either as cash recorded by
 * the server or through a charge handed to a payment activity. init reads the order id, the origin
 * code where and the sign flag from the intent extras; only the origin "BXD" keeps the cash option
 * and parses the id into fixId. The tick images and the way field hold the chosen channel, and the
 * pay button sends it to payCash or to pay. pay stores the server's order number, and
 * onActivityResult later confirms a successful payment with it and opens the screen for the
 * order's origin.
 */
package com.melmelin.xsj_users.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pingplusplus.libone.PayResultCallBack;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Facility.FacilityOrderDetailActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.PayModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PayActivity extends BaseActionBarActivity implements PayResultCallBack {

    /**
     * Channel codes sent as way with the charge request; changeUI writes the same values as
     * literals, and CHANNEL_CASH alone is handled in the app through payCash.
     */
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_UPACP = "upacp";
    private static final String CHANNEL_BFB = "bfb";
    private static final String CHANNEL_CASH = "payCash";
    private static String YOUR_URL = "http://203.0.113.10/demo/charge";

    // 请求码
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Takes YOUR_URL's value at class initialization; YOUR_URL is declared first, so its
     * initializer has already run.
     */
    public static final String URL = YOUR_URL;

    /**
     * Chosen channel, empty until a channel is tapped; the pay button refuses to go on while it is
     * empty.
     */
    private String way = "";
    private ImageView im_alipay, im_weixin, im_upacp, ivCash;
    private String where;
    private String idStr;//预订单ID
    /**
     * Numeric order id used by payCash; stays -1 unless where is "BXD", the only case in which
     * cash can be picked.
     */
    private int fixId = -1;
    /**
     * When this is "BOOK_TICKET", leaving the screen opens the facility order detail.
     */
    private String sign = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setMiddleName("支付", true);
        // The left action bar button always finishes the screen, after first opening the facility
        // order detail for a BOOK_TICKET order; onBackPressed follows the same rule.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sign != null && sign.equals("BOOK_TICKET")) {
                    Intent intent = new Intent(PayActivity.this, FacilityOrderDetailActivity.class);
                    intent.putExtra("ID", Integer.valueOf(idStr));
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @Override
    public void init() {
        findViewById(R.id.alipay).setOnClickListener(this);
        findViewById(R.id.winxi).setOnClickListener(this);
        findViewById(R.id.upacp).setOnClickListener(this);
        findViewById(R.id.topay).setOnClickListener(this);
        findViewById(R.id.tv_pay_cash).setOnClickListener(this);

        im_alipay = (ImageView) findViewById(R.id.alipay_select);
        im_upacp = (ImageView) findViewById(R.id.upacp_select);
        im_weixin = (ImageView) findViewById(R.id.weixin_select);
        ivCash = (ImageView) findViewById(R.id.pay_cash_upacp_select);

        // The caller must supply extras with id and where; where is dereferenced just below, and
        // for "BXD" the id must parse as an int.
        idStr = getIntent().getExtras().getString("id");
        where = getIntent().getExtras().getString("where");
        sign = getIntent().getExtras().getString("sign");
        // Any other origin hides the cash option, so payCash can only run with a parsed fixId.
        if (where.equals("BXD")) {
            fixId = Integer.valueOf(idStr);
        } else {
            findViewById(R.id.tv_pay_cash).setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.winxi:
            case R.id.alipay:
            case R.id.upacp:
            case R.id.tv_pay_cash:
                // Each channel view, the cash text included, only marks itself as chosen; payment
                // starts only from topay.
                changeUI(v.getId());
                break;
            case R.id.topay:
                if (way.equals("") || way == null) {
                    GetDialogChangeView.getInstance().setDialogMessage("1", "请选择支付渠道", this, new MyOnclick() {
                        @Override
                        public void click() {
                            GetDialogChangeView.getInstance().DialogCancle();
                        }
                    });
                } else {
                    // Cash goes straight to the server; every other channel first needs a charge
                    // from getCharge.
                    if (way.equals(CHANNEL_CASH)) {
                        payCash();
                    } else {
                        pay(way);
                    }
                }
                break;
        }
    }

    /**
     * 提交后台支付
     */
    private void payCash() {
        WPRetrofitManager.builder().getHomeModel().payCash(fixId, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, retrofit.client.Response response) {
                if (baseModel.isSuccess()) {
                    // On success the dialog's button closes the screen; on failure only the
                    // message is shown and the screen stays.
                    GetDialogChangeView.getInstance().setDialogMessage("1", baseModel.message, PayActivity.this, new MyOnclick() {
                        @Override
                        public void click() {
                            finish();
                        }
                    });
                } else {
                    GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, PayActivity.this);
                }
            }
        });
    }

    /**
     * 改变UI
     *
     * @param id 点击选择的渠道
     */
    void changeUI(int id) {
        // All four ticks are hidden first so that only the tapped channel shows one after the
        // switch.
        im_alipay.setVisibility(View.GONE);
        im_upacp.setVisibility(View.GONE);
        im_weixin.setVisibility(View.GONE);
        ivCash.setVisibility(View.GONE);
        switch (id) {
            case R.id.winxi:
                im_weixin.setVisibility(View.VISIBLE);
                way = "wx";
                break;
            case R.id.alipay:
                im_alipay.setVisibility(View.VISIBLE);
                way = "alipay";
                break;
            case R.id.upacp:
                im_upacp.setVisibility(View.VISIBLE);
                way = "upacp";
                break;
            case R.id.tv_pay_cash:
                ivCash.setVisibility(View.VISIBLE);
                way = CHANNEL_CASH;
                break;
        }
    }

    /**
     * Set just before the payment activity is started, so it is ready when a successful result is
     * confirmed through paySuccess.
     */
    private String orderNo;

    private void pay(final String way) {
        // The server builds the charge from the order id, its origin and the channel.
        WPRetrofitManager.builder().getPayModel().getCharge(idStr, where, way, new MyCallBack<PayModel>() {
            @Override
            public void successed(PayModel baseModel, retrofit.client.Response response) {
                if (baseModel.isSuccess()) {
                    orderNo = baseModel.getResult().getOrderNo();
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // The target is resolved against the app's own package name: for a package a.b
                    // the component is a.b.wxapi.WXPayEntryActivity.
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    Gson gson = new Gson();
                    // The whole result object is serialized with Gson and passed under the Ping++
                    // charge extra key.
                    String resultStr = gson.toJson(baseModel.getResult());
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", resultStr);
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                } else if (baseModel != null && baseModel.message != null) {
                    showToast(baseModel.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                showMsg("", "支付失败", "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (requestCode == REQUEST_CODE_PAYMENT) {
                // Only RESULT_OK results are read; a payment activity that closes any other way
                // shows nothing.
                if (resultCode == RESULT_OK) {
                    String result = data.getExtras().getString("pay_result");
                    /* 处理返回值
                     * "success" - payment succeed
                     * "fail"    - payment failed
                     * "cancel"  - user canceld
                     * "invalid" - payment plugin not installed
                     */
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                    showMsg(result, errorMsg, extraMsg);
                    if ("success".equals(result)) {
                        // The server is told of the successful payment before any navigation; if
                        // it reports failure, only its message is shown.
                        WPRetrofitManager.builder().getPayModel().paySuccess(orderNo, new MyCallBack<BaseModel>() {
                            @Override
                            public void successed(BaseModel baseModel, retrofit.client.Response response) {
                                if (baseModel.isSuccess()) {
                                    showToast("支付成功");
                                    Intent intent = new Intent();
                                    // If the target activity already runs in this task, the
                                    // screens above it, this one included, are closed.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Extra key differs per target: "BXD" sends Integer "id" to
                                    // the reservation detail, "FS" Integer "ID" to the facility
                                    // detail, and "WY" goes back to the property bill.
                                    if (where.equals("BXD")) {
                                        intent.putExtra("id", Integer.valueOf(idStr));
                                        intent.setClass(PayActivity.this, ReservationOrderDetailActivity.class);
                                    } else if (where.equals("FS")) {
                                        intent.putExtra("ID", Integer.valueOf(idStr));
                                        intent.setClass(PayActivity.this, FacilityOrderDetailActivity.class);
                                    } else if (where.equals("WY")) {
                                        intent.setClass(PayActivity.this, ServerPayActivity.class);
                                    }
                                    startActivity(intent);
                                } else {
                                    showToast(baseModel.message);
                                }
                            }
                        });

                    } else if ("fail".equals(result)) {
                        showToast("支付失败");
                    } else if ("cancel".equals(result)) {
                        showToast("取消支付");
                    } else if ("invalid".equals(result)) {
                        showToast("支付插件未安装");
                    } else {
                        // Any other result string is shown as it came back.
                        showToast(result);
                    }
                }
            }
        }
    }

    @Override
    public void getPayResult(Intent data) {
        // PayResultCallBack entry point: shows the result text and the integer code from the
        // extras in a long toast.
        if (data != null) {
            Toast.makeText(this, data.getExtras().getString("result") + "  " + data.getExtras().getInt("code"), Toast.LENGTH_LONG).show();
        }
    }

    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the left button: a BOOK_TICKET order returns to its facility detail instead
        // of the previous screen.
        if (sign != null && sign.equals("BOOK_TICKET")) {
            Intent intent = new Intent(PayActivity.this, FacilityOrderDetailActivity.class);
            intent.putExtra("ID", Integer.valueOf(idStr));
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
