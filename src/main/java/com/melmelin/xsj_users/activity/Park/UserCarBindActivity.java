/*
 * Screen where a user enters a plate number and an optional id and submits them to bind a car.
 * Views are bound in onCreate, and init sets the title and tip text and, through setData, attaches
 * the click handler. A click reads both fields, rejects an empty plate with a toast, then calls
 * bindCar, which posts the pair through the park model. On success a dialog's button closes the
 * screen and posts "refreshUserCars" on the default EventBus; on failure a failure dialog appears
 * and the screen stays open.
 */
package com.melmelin.xsj_users.activity.Park;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.myswitchbutton.SwitchButton;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;

import de.greenrobot.event.EventBus;

import retrofit.client.Response;

/**
 * 绑定车辆
 */
public class UserCarBindActivity extends BaseActionBarActivity {


    @Bind(R.id.et_car_number)
    EditText etCarNumber;
    @Bind(R.id.et_car_id)
    EditText etCarId;
    @Bind(R.id.sb_car_lock)
    SwitchButton sbCarLock;
    @Bind(R.id.btn_car_bind)
    TextView btnCarBind;
    @Bind(R.id.tv_bind_tip)
    TextView tvBindTip;

    /**
     * Hold the latest inputs; overwritten on each click of the bind button and empty until then.
     */
    private String vehicleno = "";
    private String vehicleid = "";

    /**
     * Set in init and used as the dialog context in bindCar's callback, so init must run before a
     * bind request.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_car_bind);
        // Must follow setContentView, because binding looks views up in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        context = this;
        setMiddleName("智能停车", true);
        // Html.fromHtml turns the font tag into a colored span over part of the tip.
        tvBindTip.setText(Html.fromHtml("新车辆初次绑定前，请先持<font color='#19aeff'>车辆行驶证、驾驶证</font>到物业管理处认证"));
        setData();
    }


    @Override
    public void loadData() {

    }


    @Override
    public void setData() {
        // The activity itself is the listener, so taps arrive in onClick below.
        btnCarBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_car_bind:
                vehicleno = etCarNumber.getText().toString();
                vehicleid = etCarId.getText().toString();
                // Only the plate is checked; an empty id is still sent.
                if (vehicleno.equals("")) {
                    showToast("请填写车牌号码");
                    return;
                }
                bindCar(vehicleno, vehicleid);
                break;
        }
    }


    /**
     * 绑定车辆
     */
    public void bindCar(String vehicleno, String vehicleid) {
        WPRetrofitManager.builder().getParkModel().bindCar(vehicleno, vehicleid, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                // The response body's success flag, not the HTTP call itself, picks which dialog
                // appears.
                if (baseModel.isSuccess()) {
                    GetDialogChangeView.getInstance().setBindCarDialog("绑定成功", context, new MyOnclick() {
                        @Override
                        public void click() {
                            // The screen closes first, then the plain string event is posted;
                            // subscribers must match this exact string.
                            finish();
                            EventBus.getDefault().post("refreshUserCars");
                        }
                    });
                } else {
                    // The failure dialog's click does nothing, so the screen and its inputs remain
                    // for another try.
                    GetDialogChangeView.getInstance().setBindCarFailDialog(context, new MyOnclick() {
                        @Override
                        public void click() {
                        }
                    });

                }
            }
        });
    }


}
