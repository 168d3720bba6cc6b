/*
 * Binds the registration-mode screen's ten views to the target activity's fields, and attaches
 * debounced click listeners for three of them. Each view is found by resource id through
 * findRequiredView, and the quoted description names the field or method in the error raised when
 * that id is missing from the source. unbind clears all ten fields.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.myView.ClearEditText;

public class RegistSelectmode$$ViewBinder<T extends com.melmelin.xsj_users.activity.RegistSelectmode> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The phone field uses the id spelled "selelctmode". Further down, "selectmode_code" and
    // "selelctmode_code" are two different ids bound to etMyCode and etPast, so the spellings must
    // stay as they are to keep matching the layout.
    view = finder.findRequiredView(source, R.id.activity_regist_selelctmode_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.activity_regist_selelctmode_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.activity_regist_selectmode_code, "field 'etMyCode'");
    target.etMyCode = finder.castView(view, R.id.activity_regist_selectmode_code, "field 'etMyCode'");
    // The three role images are bound only as fields. The activity's init attaches their click
    // listeners itself.
    view = finder.findRequiredView(source, R.id.img_regist_selectmode_owner, "field 'tvOwner'");
    target.tvOwner = finder.castView(view, R.id.img_regist_selectmode_owner, "field 'tvOwner'");
    view = finder.findRequiredView(source, R.id.img_regist_selectmode_relationship, "field 'tvRelationship'");
    target.tvRelationship = finder.castView(view, R.id.img_regist_selectmode_relationship, "field 'tvRelationship'");
    view = finder.findRequiredView(source, R.id.img_regist_selectmode_tenant, "field 'tvTenant'");
    target.tvTenant = finder.castView(view, R.id.img_regist_selectmode_tenant, "field 'tvTenant'");
    view = finder.findRequiredView(source, R.id.layout_other_regist, "field 'layoutOtherRegist'");
    target.layoutOtherRegist = finder.castView(view, R.id.layout_other_regist, "field 'layoutOtherRegist'");
    view = finder.findRequiredView(source, R.id.layout_owner_regist, "field 'layoutOwner'");
    target.layoutOwner = finder.castView(view, R.id.layout_owner_regist, "field 'layoutOwner'");
    // This view serves both as the etPast field and as the trigger for pastCode, so the listener
    // is attached to view before the variable is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.activity_regist_selelctmode_code, "field 'etPast' and method 'pastCode'");
    target.etPast = finder.castView(view, R.id.activity_regist_selelctmode_code, "field 'etPast'");
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pastCode();
      }
    });
    // Clicking the "what is the code" text runs whatCode on the target.
    view = finder.findRequiredView(source, R.id.tv_regist_what_code, "field 'tvCodeWhat' and method 'whatCode'");
    target.tvCodeWhat = finder.castView(view, R.id.tv_regist_what_code, "field 'tvCodeWhat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whatCode();
      }
    });
    // The get-code button is both stored for the countdown styling and wired to getMyCode.
    view = finder.findRequiredView(source, R.id.activity_regist_selectmode_getcode, "field 'buttonCode' and method 'getMyCode'");
    target.buttonCode = finder.castView(view, R.id.activity_regist_selectmode_getcode, "field 'buttonCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getMyCode();
      }
    });
  }

  /**
   * Clearing the fields leaves the listeners set in bind attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.etPhone = null;
    target.etMyCode = null;
    target.tvOwner = null;
    target.tvRelationship = null;
    target.tvTenant = null;
    target.layoutOtherRegist = null;
    target.layoutOwner = null;
    target.etPast = null;
    target.tvCodeWhat = null;
    target.buttonCode = null;
  }
}
