/*
 * Fills each view field of a ParkAddCarItemAdapter.MyViewHolder from a row layout, and clears
 * those fields again later. ButterKnife.bind in the holder's constructor reaches this binder. Its
 * bind method looks up one view per field by resource id and casts it to the field's type. unbind
 * then sets the same fields to null. The fields handled here must match the @Bind annotations in
 * MyViewHolder one for one.
 */
package com.melmelin.xsj_users.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

/**
 * The type parameter T lets one binder serve MyViewHolder or any subclass of it, since every field
 * is reached through target.
 */
public class ParkAddCarItemAdapter$MyViewHolder$$ViewBinder<T extends ParkAddCarItemAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; it only holds the found view until it is cast and
    // stored.
    View view;
    // findRequiredView throws when the id is not found under source, and the quoted field
    // description goes into the message. A layout missing any of these ids therefore fails at bind
    // time rather than on first use.
    view = finder.findRequiredView(source, R.id.car_iv, "field 'carIv'");
    // castView casts to the field's declared type, here ImageView. An id that points at a
    // different widget type fails at this step.
    target.carIv = finder.castView(view, R.id.car_iv, "field 'carIv'");
    view = finder.findRequiredView(source, R.id.car_locked_iv, "field 'carLockedIv'");
    target.carLockedIv = finder.castView(view, R.id.car_locked_iv, "field 'carLockedIv'");
    view = finder.findRequiredView(source, R.id.layout_car, "field 'layoutCar'");
    target.layoutCar = finder.castView(view, R.id.layout_car, "field 'layoutCar'");
    view = finder.findRequiredView(source, R.id.car_label_iv, "field 'carLabelIv'");
    target.carLabelIv = finder.castView(view, R.id.car_label_iv, "field 'carLabelIv'");
    view = finder.findRequiredView(source, R.id.car_number_tv, "field 'carNumberTv'");
    target.carNumberTv = finder.castView(view, R.id.car_number_tv, "field 'carNumberTv'");
    view = finder.findRequiredView(source, R.id.tv_car_unbind, "field 'tvCarUnbind'");
    target.tvCarUnbind = finder.castView(view, R.id.tv_car_unbind, "field 'tvCarUnbind'");
    // dashLine, line1 and line2 are plain View fields, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.dash_line, "field 'dashLine'");
    target.dashLine = view;
    view = finder.findRequiredView(source, R.id.layout_car_number, "field 'layoutCarNumber'");
    target.layoutCarNumber = finder.castView(view, R.id.layout_car_number, "field 'layoutCarNumber'");
    view = finder.findRequiredView(source, R.id.car_info_layout, "field 'carInfoLayout'");
    target.carInfoLayout = finder.castView(view, R.id.car_info_layout, "field 'carInfoLayout'");
    view = finder.findRequiredView(source, R.id.btn_car_lock, "field 'btnCarLock'");
    target.btnCarLock = finder.castView(view, R.id.btn_car_lock, "field 'btnCarLock'");
    view = finder.findRequiredView(source, R.id.tv_parking_time, "field 'tvParkingTime'");
    target.tvParkingTime = finder.castView(view, R.id.tv_parking_time, "field 'tvParkingTime'");
    view = finder.findRequiredView(source, R.id.lock_layout, "field 'lockLayout'");
    target.lockLayout = finder.castView(view, R.id.lock_layout, "field 'lockLayout'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.tv_parking_duration, "field 'tvParkingDuration'");
    target.tvParkingDuration = finder.castView(view, R.id.tv_parking_duration, "field 'tvParkingDuration'");
    view = finder.findRequiredView(source, R.id.parking_time_layout, "field 'parkingTimeLayout'");
    target.parkingTimeLayout = finder.castView(view, R.id.parking_time_layout, "field 'parkingTimeLayout'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.layout_parking_record, "field 'layoutParkingRecord'");
    target.layoutParkingRecord = finder.castView(view, R.id.layout_parking_record, "field 'layoutParkingRecord'");
    view = finder.findRequiredView(source, R.id.car_item_layout, "field 'carItemLayout'");
    target.carItemLayout = finder.castView(view, R.id.car_item_layout, "field 'carItemLayout'");
    view = finder.findRequiredView(source, R.id.add_car_iv, "field 'addCarIv'");
    target.addCarIv = finder.castView(view, R.id.add_car_iv, "field 'addCarIv'");
    view = finder.findRequiredView(source, R.id.add_car_layout, "field 'addCarLayout'");
    target.addCarLayout = finder.castView(view, R.id.add_car_layout, "field 'addCarLayout'");
  }

  /**
   * Nulls all twenty fields that bind sets, so the holder keeps no view references after
   * unbinding. Any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.carIv = null;
    target.carLockedIv = null;
    target.layoutCar = null;
    target.carLabelIv = null;
    target.carNumberTv = null;
    target.tvCarUnbind = null;
    target.dashLine = null;
    target.layoutCarNumber = null;
    target.carInfoLayout = null;
    target.btnCarLock = null;
    target.tvParkingTime = null;
    target.lockLayout = null;
    target.line1 = null;
    target.tvParkingDuration = null;
    target.parkingTimeLayout = null;
    target.line2 = null;
    target.layoutParkingRecord = null;
    target.carItemLayout = null;
    target.addCarIv = null;
    target.addCarLayout = null;
  }
}
