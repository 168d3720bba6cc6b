/*
 * Wires the cancel screen's image grid: bind looks up the MultiImageView by id in the inflated
 * layout and casts it into imagesGroup, and unbind nulls that field so the activity no longer
 * holds the view.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.myView.MultiImageView;

public class ReservationCancleOrderActivity$$ViewBinder<T extends ReservationCancleOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_server_steward_gindentcancel_images, "field 'imagesGroup'");
    target.imagesGroup = finder.castView(view, R.id.activity_server_steward_gindentcancel_images, "field 'imagesGroup'");
  }

  @Override public void unbind(T target) {
    target.imagesGroup = null;
  }
}
