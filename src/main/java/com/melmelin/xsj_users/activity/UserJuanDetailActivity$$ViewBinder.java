/*
 * Binds the six views of the coupon detail screen into UserJuanDetailActivity's fields and clears
 * all of them in unbind. Each lookup throws at bind time if the id is missing from source or the
 * view cannot be cast to the field's type. setData and loadData can therefore assume non-null
 * views.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class UserJuanDetailActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.UserJuanDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field's type decides the cast, so the view behind tv_user_quan_detail_erweima must be an
    // ImageView.
    view = finder.findRequiredView(source, R.id.tv_user_quan_detail_erweima, "field 'imgCode'");
    target.imgCode = finder.castView(view, R.id.tv_user_quan_detail_erweima, "field 'imgCode'");
    view = finder.findRequiredView(source, R.id.img_juan, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_juan, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.tv_user_quan_detail_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_user_quan_detail_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_user_quan_detail_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_user_quan_detail_title, "field 'tvTitle'");
    // The money id feeds tvContent, which both setData and loadData fill with the coupon
    // description.
    view = finder.findRequiredView(source, R.id.tv_user_quan_detail_money, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_user_quan_detail_money, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_user_quan_detail_nummber, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_user_quan_detail_nummber, "field 'tvCode'");
  }

  @Override public void unbind(T target) {
    target.imgCode = null;
    target.imgHead = null;
    target.tvTime = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvCode = null;
  }
}
