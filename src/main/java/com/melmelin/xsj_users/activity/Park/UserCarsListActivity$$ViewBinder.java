/*
 * Connects UserCarsListActivity's view fields to its inflated layout. bind looks up each of the
 * nine views by resource id and stores it on the target, cast to the field's declared type; unbind
 * clears the same fields again. The fields it writes must stay non-private and must match the ids
 * in the @Bind annotations, and bind must run after the content view is set.
 */
package com.melmelin.xsj_users.activity.Park;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class UserCarsListActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.Park.UserCarsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from source,
   * so every one of these views must exist in the layout; castView fits each view to its field's
   * type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.car_layout, "field 'carLayout'");
    target.carLayout = finder.castView(view, R.id.car_layout, "field 'carLayout'");
    view = finder.findRequiredView(source, R.id.iv_fee, "field 'ivFee'");
    target.ivFee = finder.castView(view, R.id.iv_fee, "field 'ivFee'");
    view = finder.findRequiredView(source, R.id.tv_fee, "field 'tvFee'");
    target.tvFee = finder.castView(view, R.id.tv_fee, "field 'tvFee'");
    view = finder.findRequiredView(source, R.id.parking_fee_tv, "field 'parkingFeeTv'");
    target.parkingFeeTv = finder.castView(view, R.id.parking_fee_tv, "field 'parkingFeeTv'");
    view = finder.findRequiredView(source, R.id.temp_pay_btn, "field 'tempPayBtn'");
    target.tempPayBtn = finder.castView(view, R.id.temp_pay_btn, "field 'tempPayBtn'");
    view = finder.findRequiredView(source, R.id.parking_fee_layout, "field 'parkingFeeLayout'");
    target.parkingFeeLayout = finder.castView(view, R.id.parking_fee_layout, "field 'parkingFeeLayout'");
    view = finder.findRequiredView(source, R.id.tv_monthly_tips, "field 'tvMonthlyTips'");
    target.tvMonthlyTips = finder.castView(view, R.id.tv_monthly_tips, "field 'tvMonthlyTips'");
  }

  /**
   * Drops each view reference so the target no longer holds views after unbinding.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.indicator = null;
    target.carLayout = null;
    target.ivFee = null;
    target.tvFee = null;
    target.parkingFeeTv = null;
    target.tempPayBtn = null;
    target.parkingFeeLayout = null;
    target.tvMonthlyTips = null;
  }
}
