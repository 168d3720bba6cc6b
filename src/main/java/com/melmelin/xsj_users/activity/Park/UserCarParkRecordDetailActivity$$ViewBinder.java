/*
 * Copies the views that the parking-record detail screen uses from the inflated layout into the
 * matching fields of the target activity, and clears those fields again. bind looks up each view
 * by resource id through the supplied Finder and casts it to the field's declared type. unbind
 * sets the same twenty-three fields to null. Both methods must list the same fields, so a new
 * bound field in the activity needs a lookup in bind and a matching null assignment in unbind.
 */
package com.melmelin.xsj_users.activity.Park;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

/**
 * The type bound lets bind assign the activity's fields directly. Those fields are package-visible
 * rather than private so that this class can reach them.
 */
public class UserCarParkRecordDetailActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.Park.UserCarParkRecordDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * ButterKnife.bind(this) in the activity passes the activity as both target and source. Every
     * lookup is required: if an id is absent from the inflated layout, findRequiredView throws and
     * uses the description string to name the field. That is why binding must run after
     * setContentView.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is found and then passed through castView, which checks it against the field's
        // declared type. A layout that changes a TextView or RelativeLayout into another type
        // therefore fails here, not later when the field is used.
        view = finder.findRequiredView(source, R.id.tv_car_parking_fee, "field 'tvCarParkingFee'");
        target.tvCarParkingFee = finder.castView(view, R.id.tv_car_parking_fee, "field 'tvCarParkingFee'");
        view = finder.findRequiredView(source, R.id.layout_parking_fee, "field 'layoutParkingFee'");
        target.layoutParkingFee = finder.castView(view, R.id.layout_parking_fee, "field 'layoutParkingFee'");
        // line1 is declared as a plain View, so the found view is assigned without a cast.
        view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line1 = view;
        view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tvCarType'");
        target.tvCarType = finder.castView(view, R.id.tv_car_type, "field 'tvCarType'");
        view = finder.findRequiredView(source, R.id.tv_car_intime, "field 'tvCarIntime'");
        target.tvCarIntime = finder.castView(view, R.id.tv_car_intime, "field 'tvCarIntime'");
        view = finder.findRequiredView(source, R.id.tv_car_outtime, "field 'tvCarOuttime'");
        target.tvCarOuttime = finder.castView(view, R.id.tv_car_outtime, "field 'tvCarOuttime'");
        view = finder.findRequiredView(source, R.id.tv_car_parking_duration, "field 'tvCarParkingDuration'");
        target.tvCarParkingDuration = finder.castView(view, R.id.tv_car_parking_duration, "field 'tvCarParkingDuration'");
        view = finder.findRequiredView(source, R.id.car_type, "field 'carType'");
        target.carType = finder.castView(view, R.id.car_type, "field 'carType'");
        view = finder.findRequiredView(source, R.id.car_intime, "field 'carIntime'");
        target.carIntime = finder.castView(view, R.id.car_intime, "field 'carIntime'");
        view = finder.findRequiredView(source, R.id.car_outtime, "field 'carOuttime'");
        target.carOuttime = finder.castView(view, R.id.car_outtime, "field 'carOuttime'");
        view = finder.findRequiredView(source, R.id.car_parking_duration, "field 'carParkingDuration'");
        target.carParkingDuration = finder.castView(view, R.id.car_parking_duration, "field 'carParkingDuration'");
        view = finder.findRequiredView(source, R.id.layout_parking_car_info, "field 'layoutParkingCarInfo'");
        target.layoutParkingCarInfo = finder.castView(view, R.id.layout_parking_car_info, "field 'layoutParkingCarInfo'");
        view = finder.findRequiredView(source, R.id.layout_pay_notice, "field 'layoutPayNotice'");
        target.layoutPayNotice = finder.castView(view, R.id.layout_pay_notice, "field 'layoutPayNotice'");
        view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
        target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
        view = finder.findRequiredView(source, R.id.tv_pay_no, "field 'tvPayNo'");
        target.tvPayNo = finder.castView(view, R.id.tv_pay_no, "field 'tvPayNo'");
        view = finder.findRequiredView(source, R.id.tv_pay_time, "field 'tvPayTime'");
        target.tvPayTime = finder.castView(view, R.id.tv_pay_time, "field 'tvPayTime'");
        view = finder.findRequiredView(source, R.id.pay_type, "field 'payType'");
        target.payType = finder.castView(view, R.id.pay_type, "field 'payType'");
        view = finder.findRequiredView(source, R.id.pay_no, "field 'payNo'");
        target.payNo = finder.castView(view, R.id.pay_no, "field 'payNo'");
        view = finder.findRequiredView(source, R.id.pay_time, "field 'payTime'");
        target.payTime = finder.castView(view, R.id.pay_time, "field 'payTime'");
        view = finder.findRequiredView(source, R.id.layout_parking_pay_info, "field 'layoutParkingPayInfo'");
        target.layoutParkingPayInfo = finder.castView(view, R.id.layout_parking_pay_info, "field 'layoutParkingPayInfo'");
        // The two payment buttons are declared as LinearLayout in the activity, so the cast target
        // is the container view. Their click listeners are attached later in the activity's init.
        view = finder.findRequiredView(source, R.id.btn_car_parking_alipay, "field 'btnCarParkingAlipay'");
        target.btnCarParkingAlipay = finder.castView(view, R.id.btn_car_parking_alipay, "field 'btnCarParkingAlipay'");
        view = finder.findRequiredView(source, R.id.btn_car_parking_wx_pay, "field 'btnCarParkingWxPay'");
        target.btnCarParkingWxPay = finder.castView(view, R.id.btn_car_parking_wx_pay, "field 'btnCarParkingWxPay'");
        view = finder.findRequiredView(source, R.id.layout_pay, "field 'layoutPay'");
        target.layoutPay = finder.castView(view, R.id.layout_pay, "field 'layoutPay'");
    }

    /**
     * After this runs, every bound field reads as null. Any code that touches these views after
     * unbinding will throw a NullPointerException instead of reaching a detached view.
     */
    @Override public void unbind(T target) {
        target.tvCarParkingFee = null;
        target.layoutParkingFee = null;
        target.line1 = null;
        target.tvCarType = null;
        target.tvCarIntime = null;
        target.tvCarOuttime = null;
        target.tvCarParkingDuration = null;
        target.carType = null;
        target.carIntime = null;
        target.carOuttime = null;
        target.carParkingDuration = null;
        target.layoutParkingCarInfo = null;
        target.layoutPayNotice = null;
        target.tvPayType = null;
        target.tvPayNo = null;
        target.tvPayTime = null;
        target.payType = null;
        target.payNo = null;
        target.payTime = null;
        target.layoutParkingPayInfo = null;
        target.btnCarParkingAlipay = null;
        target.btnCarParkingWxPay = null;
        target.layoutPay = null;
    }
}
