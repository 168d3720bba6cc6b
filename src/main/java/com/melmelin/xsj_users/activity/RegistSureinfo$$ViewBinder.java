/*
 * Binds five views of the RegistSureinfo screen into the activity's fields and clears them again.
 * bind looks up each id in the given source with findRequiredView, which fails with the field name
 * in its message when the id is absent. It then casts the view to the field's declared type.
 * unbind sets the same fields back to null so the activity no longer holds the views.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

// Generated code from Butter Knife. Do not modify!
public class RegistSureinfo$$ViewBinder<T extends com.melmelin.xsj_users.activity.RegistSureinfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a missing or wrongly typed view is
    // reported by field name.
    view = finder.findRequiredView(source, R.id.regist_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.regist_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.regist_tye, "field 'tvOwner'");
    target.tvOwner = finder.castView(view, R.id.regist_tye, "field 'tvOwner'");
    view = finder.findRequiredView(source, R.id.activity_regist_sureinfo_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.activity_regist_sureinfo_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.activity_regist_sureinfo_nickname, "field 'etNickName'");
    target.etNickName = finder.castView(view, R.id.activity_regist_sureinfo_nickname, "field 'etNickName'");
    view = finder.findRequiredView(source, R.id.img_regist_head, "field 'img_regist_head'");
    target.img_regist_head = finder.castView(view, R.id.img_regist_head, "field 'img_regist_head'");
  }

  @Override public void unbind(T target) {
    target.tvPhone = null;
    target.tvOwner = null;
    target.etPassword = null;
    target.etNickName = null;
    target.img_regist_head = null;
  }
}
