/*
 * Connects the activity's layout views and click handlers to its fields and methods, as
 * ButterKnife does. bind looks up each id with findRequiredView, which fails with an exception if
 * a view is missing, and casts it into the matching field. Two of the views get debounced click
 * listeners that call cancleGuahua and backHome on the target. unbind clears the eight view fields
 * but does not detach either click listener.
 */
package com.melmelin.xsj_users.activity.Server;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class ServerStewardGuahuaListInfoActivity$$ViewBinder<T extends ServerStewardGuahuaListInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.serverstewardguahualistinfo_sv, "field 'serverstewardguahualistinfo_sv'");
    target.serverstewardguahualistinfo_sv = finder.castView(view, R.id.serverstewardguahualistinfo_sv, "field 'serverstewardguahualistinfo_sv'");
    view = finder.findRequiredView(source, R.id.layout_guahua_cancle, "field 'layoutStart'");
    target.layoutStart = finder.castView(view, R.id.layout_guahua_cancle, "field 'layoutStart'");
    view = finder.findRequiredView(source, R.id.layout_guahua_finish, "field 'layoutFiinish'");
    target.layoutFiinish = finder.castView(view, R.id.layout_guahua_finish, "field 'layoutFiinish'");
    view = finder.findRequiredView(source, R.id.tv_server_steward_guahua_list_info_hint_phone2, "field 'tvShiFu'");
    target.tvShiFu = finder.castView(view, R.id.tv_server_steward_guahua_list_info_hint_phone2, "field 'tvShiFu'");
    view = finder.findRequiredView(source, R.id.tv_textfix_detail_watcher, "field 'tvWatvher'");
    target.tvWatvher = finder.castView(view, R.id.tv_textfix_detail_watcher, "field 'tvWatvher'");
    view = finder.findRequiredView(source, R.id.relativa1, "field 'relatival'");
    target.relatival = finder.castView(view, R.id.relativa1, "field 'relatival'");
    view = finder.findRequiredView(source, R.id.tv_master_state, "field 'tvMasterState'");
    target.tvMasterState = finder.castView(view, R.id.tv_master_state, "field 'tvMasterState'");
    view = finder.findRequiredView(source, R.id.activity_server_steward_guahua_list_info_top, "field 'rlDrawingState'");
    target.rlDrawingState = finder.castView(view, R.id.activity_server_steward_guahua_list_info_top, "field 'rlDrawingState'");
    // The tap on this view runs the target's cancleGuahua. DebouncingOnClickListener drops repeat
    // taps that arrive before the current click has been handled, so one tap opens a single
    // dialog.
    view = finder.findRequiredView(source, R.id.tv_reservation_cancle_order, "method 'cancleGuahua'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancleGuahua();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reservation_cancle_order_bask, "method 'backHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backHome();
      }
    });
  }

  /**
   * This clears only the views bound by field, so the target keeps no layout references after
   * unbind. The two listeners stay on their views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.serverstewardguahualistinfo_sv = null;
    target.layoutStart = null;
    target.layoutFiinish = null;
    target.tvShiFu = null;
    target.tvWatvher = null;
    target.relatival = null;
    target.tvMasterState = null;
    target.rlDrawingState = null;
  }
}
