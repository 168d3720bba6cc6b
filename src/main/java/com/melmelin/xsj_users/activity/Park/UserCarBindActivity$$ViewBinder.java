/*
 * Wires the activity's five view fields to views in a source by resource id, and clears them
 * again. bind looks up each id as a required view and casts it to the field's type. unbind nulls
 * the same fields, so the fields are only valid between the two calls.
 */
package com.melmelin.xsj_users.activity.Park;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unit.myswitchbutton.SwitchButton;

public class UserCarBindActivity$$ViewBinder<T extends UserCarBindActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description naming the field, which ButterKnife puts in the error raised
   * when a required view is absent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_car_number, "field 'etCarNumber'");
    target.etCarNumber = finder.castView(view, R.id.et_car_number, "field 'etCarNumber'");
    view = finder.findRequiredView(source, R.id.et_car_id, "field 'etCarId'");
    target.etCarId = finder.castView(view, R.id.et_car_id, "field 'etCarId'");
    view = finder.findRequiredView(source, R.id.sb_car_lock, "field 'sbCarLock'");
    target.sbCarLock = finder.castView(view, R.id.sb_car_lock, "field 'sbCarLock'");
    view = finder.findRequiredView(source, R.id.btn_car_bind, "field 'btnCarBind'");
    target.btnCarBind = finder.castView(view, R.id.btn_car_bind, "field 'btnCarBind'");
    view = finder.findRequiredView(source, R.id.tv_bind_tip, "field 'tvBindTip'");
    target.tvBindTip = finder.castView(view, R.id.tv_bind_tip, "field 'tvBindTip'");
  }

  /**
   * Clears exactly the fields bind assigned, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.etCarNumber = null;
    target.etCarId = null;
    target.sbCarLock = null;
    target.btnCarBind = null;
    target.tvBindTip = null;
  }
}
