/*
 * Wires the visitor-pass detail screen's views and clicks. bind looks up each view by resource id
 * in source, casts it to the type of the matching target field and stores it there. It also
 * attaches debounced click handlers that call setMyVisible and setShare on the target. unbind
 * clears the same ten view fields so the activity stops holding its views, while the click
 * listeners stay on the views themselves. bind must run before the activity reads any of these
 * fields.
 */
package com.melmelin.xsj_users.activity.Server;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unitview.ScrollListView;

public class ServerGuestArrivalCheckInfoActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.Server.ServerGuestArrivalCheckInfoActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in the error, so a layout missing any of these ids fails at bind time rather than
    // later as a null field.
    view = finder.findRequiredView(source, R.id.activity_guest_arrival_check_info_qrcode, "field 'imCode'");
    target.imCode = finder.castView(view, R.id.activity_guest_arrival_check_info_qrcode, "field 'imCode'");
    view = finder.findRequiredView(source, R.id.activity_guest_arrival_check_info_number, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.activity_guest_arrival_check_info_number, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.tv_time_last, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time_last, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_second_hint, "field 'tvHome'");
    target.tvHome = finder.castView(view, R.id.tv_second_hint, "field 'tvHome'");
    view = finder.findRequiredView(source, R.id.activity_guest_arrival_check_info_time, "field 'tvArriveTime'");
    target.tvArriveTime = finder.castView(view, R.id.activity_guest_arrival_check_info_time, "field 'tvArriveTime'");
    view = finder.findRequiredView(source, R.id.activity_setver_guard_arrival_check_info_send_record_person_list, "field 'lvPeople'");
    target.lvPeople = finder.castView(view, R.id.activity_setver_guard_arrival_check_info_send_record_person_list, "field 'lvPeople'");
    // This one view is both a stored field and a click target, so its lookup description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.activity_guest_arrival_check_hint, "field 'tvVisible' and method 'setMyVisible'");
    target.tvVisible = finder.castView(view, R.id.activity_guest_arrival_check_hint, "field 'tvVisible'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the first has been handled,
    // so a quick double tap toggles the record list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setMyVisible();
      }
    });
    view = finder.findRequiredView(source, R.id.activity_setver_guard_arrival_check_info_send_record_list, "field 'lvRecord'");
    target.lvRecord = finder.castView(view, R.id.activity_setver_guard_arrival_check_info_send_record_list, "field 'lvRecord'");
    view = finder.findRequiredView(source, R.id.serverguestarrivalcheckinfo_sv, "field 'serverguestarrivalcheckinfo_sv'");
    target.serverguestarrivalcheckinfo_sv = finder.castView(view, R.id.serverguestarrivalcheckinfo_sv, "field 'serverguestarrivalcheckinfo_sv'");
    view = finder.findRequiredView(source, R.id.activity_guest_arrival_check_info_qrcode_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.activity_guest_arrival_check_info_qrcode_status, "field 'ivStatus'");
    // The share button has no field on the target; only its click is bound, which is why unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_share, "method 'setShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setShare();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled, so the target must not touch these views after unbind has run.
    target.imCode = null;
    target.tvCode = null;
    target.tvTime = null;
    target.tvHome = null;
    target.tvArriveTime = null;
    target.lvPeople = null;
    target.tvVisible = null;
    target.lvRecord = null;
    target.serverguestarrivalcheckinfo_sv = null;
    target.ivStatus = null;
  }
}
