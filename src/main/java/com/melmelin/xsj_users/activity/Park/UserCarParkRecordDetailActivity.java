/*
 * Shows one parking record for a vehicle and, when a fee is outstanding, lets the user pay it.
 * init chooses a mode from the intent. With a "vehicleno" extra it fetches the live charge from
 * the server (type 0, payable); otherwise it parses a finished exit record passed as JSON in
 * "recordDetail" (type 1, read-only). Both paths fill the same string fields and then call
 * setView, which shows either the pay buttons or the payment-info block. A pay click signs those
 * fields, requests a charge from the server and hands it to a payment activity. onActivityResult
 * then confirms success with the server by orderNo and reloads the charge.
 */
package com.melmelin.xsj_users.activity.Park;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.PayModel;
import com.melmelin.xsj_users.model.park.CarInfo;
import com.melmelin.xsj_users.model.park.CarInfoModel;
import com.melmelin.xsj_users.model.park.ParkHistoryModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DateUtils;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.ParamsSignUtils;
import com.melmelin.xsj_users.unitview.DialogShow;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserCarParkRecordDetailActivity extends BaseActionBarActivity {

    @Bind(R.id.btn_car_parking_wx_pay)
    LinearLayout btnCarParkingWxPay;
    @Bind(R.id.btn_car_parking_alipay)
    LinearLayout btnCarParkingAlipay;
    @Bind(R.id.car_type)
    TextView carType;
    @Bind(R.id.car_intime)
    TextView carIntime;
    @Bind(R.id.car_outtime)
    TextView carOuttime;
    @Bind(R.id.car_parking_duration)
    TextView carParkingDuration;
    @Bind(R.id.pay_type)
    TextView payType;
    @Bind(R.id.pay_no)
    TextView payNo;
    @Bind(R.id.pay_time)
    TextView payTime;
    @Bind(R.id.tv_car_type)
    TextView tvCarType;
    @Bind(R.id.tv_car_intime)
    TextView tvCarIntime;
    @Bind(R.id.tv_car_outtime)
    TextView tvCarOuttime;
    @Bind(R.id.tv_car_parking_duration)
    TextView tvCarParkingDuration;
    @Bind(R.id.layout_parking_car_info)
    RelativeLayout layoutParkingCarInfo;
    @Bind(R.id.layout_pay_notice)
    LinearLayout layoutPayNotice;
    @Bind(R.id.tv_pay_type)
    TextView tvPayType;
    @Bind(R.id.tv_pay_no)
    TextView tvPayNo;
    @Bind(R.id.tv_pay_time)
    TextView tvPayTime;
    @Bind(R.id.layout_parking_pay_info)
    RelativeLayout layoutParkingPayInfo;
    @Bind(R.id.layout_pay)
    LinearLayout layoutPay;
    /**
     * These strings carry one record's values from the network reply or the parsed record into
     * setView, getSignStr and pay. They are kept exactly as received, with no parsing.
     */
    private String fee;
    private String vehicleno;
    private String vehiclemode;
    private String entryTime;
    private String exitTime;
    private String duration;
    private String paymentType;
    private String paymentOrderNo;
    private String chargeTime;
    /**
     * orderNo is set only when a charge request succeeds. onActivityResult reads it to confirm the
     * payment with the server.
     */
    private String orderNo;
    /**
     * chargeDuration holds the raw minute count from the server and is sent and signed as
     * "duration". The field duration holds only the formatted display text. chargeDuration is
     * assigned only in the type 0 path.
     */
    private String chargeDuration;
    /**
     * type is 0 for a live charge fetched by vehicle number and 1 for a stored exit record.
     * setView branches on it to choose the visible layout.
     */
    private int type;
    @Bind(R.id.tv_car_parking_fee)
    TextView tvCarParkingFee;
    @Bind(R.id.layout_parking_fee)
    RelativeLayout layoutParkingFee;
    @Bind(R.id.line1)
    View line1;
    /**
     * The parsed exit record, assigned only in the type 1 path.
     */
    ParkHistoryModel.ResultBean.ContentBean.ParkExitRecordBean parkExitRecordBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_record_detail);
        // Binding has to follow setContentView because the lookups search the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        // The presence of the vehicleno extra selects the mode. type is set before getCarPayment
        // runs because setView, which is called later from the network callback, reads it.
        if (getIntent().getExtras().get("vehicleno") != null) {
            vehicleno = getIntent().getExtras().get("vehicleno").toString();
            type = 0;
            getCarPayment();
        } else {
            type = 1;
            // recordDetail arrives as a JSON string and is parsed with fastjson into the
            // exit-record bean. The bean's getters are used as they are declared.
            String record = getIntent().getExtras().get("recordDetail").toString();
            parkExitRecordBean = JSONObject.parseObject(record, ParkHistoryModel.ResultBean.ContentBean.ParkExitRecordBean.class);
            fee = parkExitRecordBean.getAccountCharge();
            vehicleno = parkExitRecordBean.getVeicleno();
            vehiclemode = parkExitRecordBean.getVehiclemode();
            entryTime = parkExitRecordBean.getEntryTime();
            chargeTime = parkExitRecordBean.getEntryTime();
            exitTime = parkExitRecordBean.getExitime();
            duration = parkExitRecordBean.getDuration();
            paymentType = parkExitRecordBean.getPayType();
            paymentOrderNo = parkExitRecordBean.getOrderNum();
            // In this path setView runs at once. In the type 0 path it runs only after the server
            // replies.
            setView();
        }
        // vehicleno is already known in both modes at this point, so the subtitle never waits on
        // the network.
        setMainTitleAndsubTitle("停车记录", vehicleno, true);
        // The activity itself is the click listener, and onClick dispatches on the view id.
        // setView may later make both buttons unclickable when there is no fee.
        btnCarParkingWxPay.setOnClickListener(this);
        btnCarParkingAlipay.setOnClickListener(this);
        setData();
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
            case R.id.btn_car_parking_wx_pay:
                // The timestamp is a 14-digit yyyyMMddHHmmss string, formatted once. It is sent as
                // dateStr and also signed, so the request and its signature carry the same value.
                String wxNow = DateUtils.DateToStr("yyyyMMddHHmmss", new Date());
                pay(vehicleno, entryTime, chargeTime, exitTime, chargeDuration, fee, wxNow, getSignStr(wxNow, "wx"), "wx");
                // Both buttons are disabled as soon as a request starts so that a second tap
                // cannot create a second charge. They are re-enabled in pay's success and failure
                // callbacks and in onActivityResult.
                btnCarParkingWxPay.setClickable(false);
                btnCarParkingAlipay.setClickable(false);
                break;
            case R.id.btn_car_parking_alipay:
                String aliNow = DateUtils.DateToStr("yyyyMMddHHmmss", new Date());
                pay(vehicleno, entryTime, chargeTime, exitTime, chargeDuration, fee, aliNow, getSignStr(aliNow, "alipay"), "alipay");
                btnCarParkingWxPay.setClickable(false);
                btnCarParkingAlipay.setClickable(false);
                break;
        }
    }

    /**
     * Shows a loading dialog and asks the server for the current charge on vehicleno. On success
     * it copies the amount, mode, entry time and charge time into the fields and then calls
     * setView. On an unsuccessful reply it shows the server message. The dialog is dismissed in
     * both branches.
     */
    public void getCarPayment() {
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getParkModel().getCarPayment(vehicleno, new MyCallBack<CarInfoModel>() {
            @Override
            public void successed(CarInfoModel carInfoModel, Response response) {
                if (carInfoModel.isSuccess()) {
                    CarInfo carInfo = carInfoModel.getResult();
                    fee = carInfo.getAmount();
                    vehiclemode = carInfo.getVehiclemode();
                    entryTime = carInfo.getIntime();
                    chargeTime = carInfo.getChargeTime();
                    // exitTime is the moment of this query. The same value is later sent and
                    // signed when paying, so the charge covers the stay up to the query, not up to
                    // the pay click.
                    exitTime = DateUtils.DateToStr("yyyy-MM-dd HH:mm:ss", new Date());
                    // chargeDuration must be a decimal integer string, because Integer.valueOf
                    // throws NumberFormatException on any other text, such as an empty string. The
                    // formatted result is used only for display.
                    duration = DateUtils.minutesToHoursTime(Integer.valueOf(carInfo.getChargeDuration()));
                    chargeDuration = carInfo.getChargeDuration();
                    setView();
                } else {
                    showToast(carInfoModel.message);
                }
                DialogShow.dismissDialog();
            }
        });
    }


    /**
     * The parameters shadow the fields of the same name, and the last one is the channel string
     * ("wx" or "alipay"). The charge the server returns is serialized with Gson and started in
     * WXPayEntryActivity under Pingpp.REQUEST_CODE_PAYMENT, so onActivityResult can recognise the
     * reply.
     */
    private void pay(String vehicleno, String entryTime, String chargeTime, String exitTime, String duration, String fee, String dateStr, String signStr, String wx) {
        WPRetrofitManager.builder().getParkModel().getPaymentCharge(vehicleno, entryTime, chargeTime, exitTime, duration, fee, dateStr, signStr, wx, new MyCallBack<PayModel>() {
            @Override
            public void successed(PayModel parkPayModel, Response response) {
                // Both buttons are re-enabled as soon as the server answers, whatever the outcome.
                btnCarParkingWxPay.setClickable(true);
                btnCarParkingAlipay.setClickable(true);
                if (parkPayModel.isSuccess()) {
                    PLOG.jLog().e(parkPayModel.getResult().getOrderNo());
                    // The order number is kept so that onActivityResult can confirm this payment
                    // with the server.
                    orderNo = parkPayModel.getResult().getOrderNo();
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // The component name is built from the running package, so WXPayEntryActivity
                    // must exist under packageName + ".wxapi" and be declared in the app manifest.
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    Gson gson = new Gson();
                    String result = gson.toJson(parkPayModel.getResult());
                    // This extra key is where the Ping++ payment screen reads the charge JSON
                    // from.
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", result);
                    startActivityForResult(intent, Pingpp.REQUEST_CODE_PAYMENT);
                } else {
                    if (parkPayModel != null)
                        if (parkPayModel.message != null) showToast(parkPayModel.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                btnCarParkingWxPay.setClickable(true);
                btnCarParkingAlipay.setClickable(true);
                // The buttons are re-enabled first. Then MyCallBack's own failure handling runs,
                // followed by this screen's log line and toast.
                super.failure(error);
                PLOG.jLog().e("支付失败:" + error);
                showToast("支付失败");
            }
        });
    }

    /**
     * Builds the request signature from the current fields, with the timestamp and channel passed
     * in. TreeMap sorts the keys, so the signed order is channel, chargeTime, dateStr, duration,
     * entryTime, exitTime, parking_token, price, vehicleno, whatever the put order. The keys and
     * values must match what pay sends: duration is chargeDuration and price is fee. If any
     * exception occurs, the method returns "" and the request is still sent with that value.
     */
    public String getSignStr(String wxNow, String wx) {
        //生成签名
        String sign2;
        try {
            SortedMap<String, String> mapPay = new TreeMap<>();
            mapPay.put("vehicleno", vehicleno);
            mapPay.put("entryTime", entryTime);
            mapPay.put("chargeTime", chargeTime);
            mapPay.put("exitTime", exitTime);
            mapPay.put("duration", chargeDuration);
            mapPay.put("price", fee);
            mapPay.put("channel", wx);
            mapPay.put("dateStr", wxNow);
            mapPay.put("parking_token", "YOUR_PARKING_TOKEN");
            String signSource1 = ParamsSignUtils.createSignStr(mapPay);
            // The whole source string is lowercased before hashing, so the case of any value or
            // key does not change the signature.
            signSource1 = signSource1.toLowerCase();
            sign2 = ParamsSignUtils.createSign(signSource1);
            System.out.println("sign-result:" + sign2);
        } catch (Exception e) {
            PLOG.jLog().e("生成签名错误");
            return "";
        }
        return sign2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any reply to the payment request code re-enables both buttons, even when resultCode is
        // not RESULT_OK.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            btnCarParkingWxPay.setClickable(true);
            btnCarParkingAlipay.setClickable(true);
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                    if (resultCode == Activity.RESULT_OK) {
                        String result = data.getExtras().getString("pay_result");
                        /* 处理返回值
                         * "success" - payment succeed
                         * "fail"    - payment failed
                         * "cancel"  - user canceld
                         * "invalid" - payment plugin not installed
                         */
                        data.getExtras().getString("error_msg");
                        data.getExtras().getString("extra_msg");
                        if ("success".equals(result)) {
                            // The server confirms the payment by orderNo. On success the charge is
                            // fetched again so the screen shows the fee that remains. The string
                            // "refreshUserCars" is posted on the default EventBus for any
                            // subscriber.
                            WPRetrofitManager.builder().getPayModel().paySuccess(orderNo, new MyCallBack<BaseModel>() {
                                @Override
                                public void successed(BaseModel baseModel, Response response) {
                                    if (baseModel.isSuccess()) {
                                        getCarPayment();
                                        showToast("支付成功");
                                        EventBus.getDefault().post("refreshUserCars");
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
                            // Any result string other than the four known values is shown to the
                            // user as it is.
                            showToast(result);
                        }
                    }
                }
            }
        }
    }

    /**
     * vehiclemode must be non-null, because equals is called on it. "0" selects the first label
     * and any other value selects the second. The fee check compares exact strings, so "" or "0"
     * disables and greys both buttons, while "0.00" leaves them enabled.
     */
    public void setView() {
        if (vehiclemode.equals("0")) {
            carType.setText("临保");
        } else {
            carType.setText("月保");
        }
        tvCarParkingFee.setText(fee);
        carIntime.setText(entryTime);
        carOuttime.setText(exitTime);
        carParkingDuration.setText(duration);
        // Type 0 shows the pay notice and buttons and hides the payment info. Type 1 does the
        // reverse and fills in the payment type and order number from the record.
        if (type == 0) {
            tvCarParkingFee.setTextColor(getResources().getColor(R.color.color_f99b99));
            layoutPayNotice.setVisibility(View.VISIBLE);
            layoutPay.setVisibility(View.VISIBLE);
            layoutParkingPayInfo.setVisibility(View.GONE);
            if (fee.equals("") || fee.equals("0")) {
                btnCarParkingWxPay.setClickable(false);
                btnCarParkingAlipay.setClickable(false);
                btnCarParkingAlipay.setBackgroundResource(R.drawable.park_shape_solid_grey_corner_37);
                btnCarParkingWxPay.setBackgroundResource(R.drawable.park_shape_solid_grey_corner_37);
            } else {
                btnCarParkingWxPay.setClickable(true);
                btnCarParkingAlipay.setClickable(true);
                btnCarParkingAlipay.setBackgroundResource(R.drawable.park_shape_solid_00aaee_corner_37);
                btnCarParkingWxPay.setBackgroundResource(R.drawable.park_shape_solid_09bb07_corner_37);
            }
        } else {
            tvCarParkingFee.setTextColor(getResources().getColor(R.color.color_78c47d));
            layoutPayNotice.setVisibility(View.GONE);
            layoutPay.setVisibility(View.GONE);
            layoutParkingPayInfo.setVisibility(View.VISIBLE);
            payType.setText(paymentType);
            payNo.setText(paymentOrderNo);
            payTime.setText("");
        }
    }
}
