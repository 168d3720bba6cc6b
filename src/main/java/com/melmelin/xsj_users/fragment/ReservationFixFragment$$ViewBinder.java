/*
 * Connects the two counter labels of ReservationFixFragment to their layout views: bind looks up
 * each required view by id and casts it into the target field, and unbind sets both fields to null
 * so the fragment no longer holds those views.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class ReservationFixFragment$$ViewBinder<T extends com.melmelin.xsj_users.fragment.ReservationFixFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line1_reservation, "field 'tvDetailNummber'");
    target.tvDetailNummber = finder.castView(view, R.id.line1_reservation, "field 'tvDetailNummber'");
    view = finder.findRequiredView(source, R.id.tv_reservation_fix_line2, "field 'tvImgNummber'");
    target.tvImgNummber = finder.castView(view, R.id.tv_reservation_fix_line2, "field 'tvImgNummber'");
  }

  @Override public void unbind(T target) {
    target.tvDetailNummber = null;
    target.tvImgNummber = null;
  }
}
