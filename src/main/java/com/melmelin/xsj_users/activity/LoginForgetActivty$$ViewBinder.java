/*
 * Binds five views of LoginForgetActivty and its two click handlers. bind looks up each id as a
 * required view and casts it into the matching field. For the code button and the visibility icon,
 * it also attaches a DebouncingOnClickListener that calls loadCode or setPasswordVisible on the
 * target. The description strings name the field and method for the error raised when a view is
 * missing. unbind nulls the five fields but leaves the listeners on the views.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class LoginForgetActivty$$ViewBinder<T extends com.melmelin.xsj_users.activity.LoginForgetActivty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_login_forget_tel, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.activity_login_forget_tel, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.activity_login_forget_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.activity_login_forget_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.activity_login_forget_set_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.activity_login_forget_set_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.bt_activity_forget_load_code, "field 'buttonCode' and method 'loadCode'");
    target.buttonCode = finder.castView(view, R.id.bt_activity_forget_load_code, "field 'buttonCode'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled.
    // This comes on top of the REPEAT_TIME check inside loadCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loadCode();
      }
    });
    view = finder.findRequiredView(source, R.id.img_visible, "field 'ivPasswordIsVisible' and method 'setPasswordVisible'");
    target.ivPasswordIsVisible = finder.castView(view, R.id.img_visible, "field 'ivPasswordIsVisible'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setPasswordVisible();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etCode = null;
    target.etPassword = null;
    target.buttonCode = null;
    target.ivPasswordIsVisible = null;
  }
}
