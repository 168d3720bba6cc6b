/*
 * Connects the detail screen's layout to its fields and click handlers. bind looks up eleven views
 * by id and casts ten of them into the matching fields of the activity. It also attaches
 * debouncing click listeners that call goToCancleOrder and deleteOder. unbind nulls the same ten
 * fields.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.unitview.ScrollListView;

public class ReservationDetailActivity$$ViewBinder<T extends ReservationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error ButterKnife raises when a required view is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_reservation_fix_publish_line_teacher, "field 'tvLineMasters'");
    target.tvLineMasters = finder.castView(view, R.id.tv_reservation_fix_publish_line_teacher, "field 'tvLineMasters'");
    view = finder.findRequiredView(source, R.id.tv_reservation_fix_publish_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_reservation_fix_publish_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_reservation_fix_publish_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_reservation_fix_publish_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_reservation_fix_publish_no_line_teacher_contact, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_reservation_fix_publish_no_line_teacher_contact, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_reservation_fix_publish_nummber, "field 'tvNummber'");
    target.tvNummber = finder.castView(view, R.id.tv_reservation_fix_publish_nummber, "field 'tvNummber'");
    view = finder.findRequiredView(source, R.id.tv_reservation_fix_publish_no_line_teacher, "field 'tvNowork'");
    target.tvNowork = finder.castView(view, R.id.tv_reservation_fix_publish_no_line_teacher, "field 'tvNowork'");
    view = finder.findRequiredView(source, R.id.lv_reservation_fix_publish_line_teacher, "field 'lvMasters'");
    target.lvMasters = finder.castView(view, R.id.lv_reservation_fix_publish_line_teacher, "field 'lvMasters'");
    view = finder.findRequiredView(source, R.id.item_fix_all_images, "field 'imagesGroup'");
    target.imagesGroup = finder.castView(view, R.id.item_fix_all_images, "field 'imagesGroup'");
    view = finder.findRequiredView(source, R.id.tv_reservation_list_fix_publish_wait, "field 'tvDealWith'");
    target.tvDealWith = finder.castView(view, R.id.tv_reservation_list_fix_publish_wait, "field 'tvDealWith'");
    // The cancel button is stored in buttonCancle, which loadData shows or hides by order status,
    // and is also wired to goToCancleOrder.
    view = finder.findRequiredView(source, R.id.tv_reservation_cancle_order, "field 'buttonCancle' and method 'goToCancleOrder'");
    target.buttonCancle = finder.castView(view, R.id.tv_reservation_cancle_order, "field 'buttonCancle'");
    // DebouncingOnClickListener ignores a click that arrives in quick succession after another, so
    // a double tap opens only one cancel screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goToCancleOrder();
      }
    });
    // The delete view is not kept in a field and only gets a listener, so unbind has nothing of it
    // to clear.
    view = finder.findRequiredView(source, R.id.tv_reservation_cancle_delete, "method 'deleteOder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.deleteOder();
      }
    });
  }

  /**
   * Clears only the field references; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tvLineMasters = null;
    target.tvTime = null;
    target.tvDetail = null;
    target.tvPhone = null;
    target.tvNummber = null;
    target.tvNowork = null;
    target.lvMasters = null;
    target.imagesGroup = null;
    target.tvDealWith = null;
    target.buttonCancle = null;
  }
}
