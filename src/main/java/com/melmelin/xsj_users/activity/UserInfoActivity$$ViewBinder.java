/*
 * Connects UserInfoActivity to its layout. bind looks up three display views by id and stores them
 * in the target's fields. It then attaches click handlers to three rows that call changeName,
 * changeSex and changeHeadImg. unbind nulls only the three fields, so the click listeners stay on
 * their views.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class UserInfoActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, quoting the description string, when source has no view with this
    // id, so a layout without it fails at bind time rather than at first use.
    view = finder.findRequiredView(source, R.id.tv_user_name_next, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_user_name_next, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_user_sex_next, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_user_sex_next, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.img_user_picture, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.img_user_picture, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.tv_user_info_name, "method 'changeName'");
    // The debouncing listener suppresses rapid repeat taps, so a double tap does not open two
    // dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeName();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_user_info_sex, "method 'changeSex'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeSex();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_user_picture_img, "method 'changeHeadImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeHeadImg();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvSex = null;
    target.headImg = null;
  }
}
