/*
 * Binds four views of the first registration screen into RegitActivity and clears them on unbind.
 * Each id is looked up with findRequiredView, which fails naming the field if the id is absent,
 * and then cast to the field's type. The code button also gets a DebouncingOnClickListener that
 * calls loadCode, so rapid repeated taps trigger one request. unbind drops only the field
 * references, not that listener.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

// Generated code from Butter Knife. Do not modify!
public class RegitActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.RegitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_regit_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.activity_regit_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.activity_regist_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.activity_regist_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.activity_regit_getcode, "field 'buttonCode' and method 'loadCode'");
    target.buttonCode = finder.castView(view, R.id.activity_regit_getcode, "field 'buttonCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.loadCode();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_regist_what_code_other_type, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_regist_what_code_other_type, "field 'tvIntroduce'");
  }

  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etCode = null;
    target.buttonCode = null;
    target.tvIntroduce = null;
  }
}
