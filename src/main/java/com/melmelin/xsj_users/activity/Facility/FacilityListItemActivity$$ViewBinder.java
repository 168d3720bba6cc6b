/*
 * Copies views from a layout into the fields of FacilityListItemActivity and connects two click
 * handlers to that activity. bind looks up each view by its resource id in source, casts it to the
 * field's declared type, and stores it on target. The item_extra_tv view is wired to
 * itemExtraOnClick, and the submit_order_btn view is wired to nextBtnOnclick. unbind sets every
 * field that bind filled back to null. The activity calls ButterKnife.bind(this) after
 * setContentView, and ButterKnife then runs bind with the activity as both target and source.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

/**
 * The type bound T is needed because bind writes package-private fields of
 * FacilityListItemActivity directly, which works only because both classes are in the same
 * package.
 */
public class FacilityListItemActivity$$ViewBinder<T extends FacilityListItemActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup names the field, and the method too when there is one.
   * ButterKnife puts it in the exception message when findRequiredView finds no view with that id,
   * so a layout missing any of these thirty ids stops binding at that point.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener has to be attached right after its own
    // lookup, before the next assignment replaces view.
    View view;
    view = finder.findRequiredView(source, R.id.item_name_tv, "field 'itemNameTv'");
    // castView converts the found View to the field's type, here TextView. If the layout declares
    // a different widget class under this id, binding fails with an error instead of storing a
    // wrong type.
    target.itemNameTv = finder.castView(view, R.id.item_name_tv, "field 'itemNameTv'");
    view = finder.findRequiredView(source, R.id.item_extra_tv, "field 'itemExtraTv' and method 'itemExtraOnClick'");
    target.itemExtraTv = finder.castView(view, R.id.item_extra_tv, "field 'itemExtraTv'");
    // DebouncingOnClickListener drops rapid repeated taps, so one burst of taps on this view runs
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The clicked view p0 is ignored; itemExtraOnClick reads the service id from the tag on
        // itemExtraTv itself.
        target.itemExtraOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.line_view_1, "field 'lineView1'");
    // The divider lines are declared as plain View, so they are stored without a cast.
    target.lineView1 = view;
    view = finder.findRequiredView(source, R.id.item_fee_desc_tv, "field 'itemFeeDescTv'");
    target.itemFeeDescTv = finder.castView(view, R.id.item_fee_desc_tv, "field 'itemFeeDescTv'");
    view = finder.findRequiredView(source, R.id.item_fee_tv, "field 'itemFeeTv'");
    target.itemFeeTv = finder.castView(view, R.id.item_fee_tv, "field 'itemFeeTv'");
    view = finder.findRequiredView(source, R.id.line_view_2, "field 'lineView2'");
    target.lineView2 = view;
    view = finder.findRequiredView(source, R.id.item_service_tv, "field 'itemServiceTv'");
    target.itemServiceTv = finder.castView(view, R.id.item_service_tv, "field 'itemServiceTv'");
    view = finder.findRequiredView(source, R.id.item_service_desc_tv, "field 'itemServiceDescTv'");
    target.itemServiceDescTv = finder.castView(view, R.id.item_service_desc_tv, "field 'itemServiceDescTv'");
    view = finder.findRequiredView(source, R.id.line_view_3, "field 'lineView3'");
    target.lineView3 = view;
    view = finder.findRequiredView(source, R.id.item_open_time_tv, "field 'itemOpenTimeTv'");
    target.itemOpenTimeTv = finder.castView(view, R.id.item_open_time_tv, "field 'itemOpenTimeTv'");
    view = finder.findRequiredView(source, R.id.item_open_time_desc_tv, "field 'itemOpenTimeDescTv'");
    target.itemOpenTimeDescTv = finder.castView(view, R.id.item_open_time_desc_tv, "field 'itemOpenTimeDescTv'");
    view = finder.findRequiredView(source, R.id.line_view_4, "field 'lineView4'");
    target.lineView4 = view;
    view = finder.findRequiredView(source, R.id.item_introduce_tv, "field 'itemIntroduceTv'");
    target.itemIntroduceTv = finder.castView(view, R.id.item_introduce_tv, "field 'itemIntroduceTv'");
    view = finder.findRequiredView(source, R.id.item_introduce_detail_tv, "field 'itemIntroduceDetailTv'");
    target.itemIntroduceDetailTv = finder.castView(view, R.id.item_introduce_detail_tv, "field 'itemIntroduceDetailTv'");
    view = finder.findRequiredView(source, R.id.item_attention_tv, "field 'itemAttentionTv'");
    target.itemAttentionTv = finder.castView(view, R.id.item_attention_tv, "field 'itemAttentionTv'");
    view = finder.findRequiredView(source, R.id.item_attention_detail_tv, "field 'itemAttentionDetailTv'");
    target.itemAttentionDetailTv = finder.castView(view, R.id.item_attention_detail_tv, "field 'itemAttentionDetailTv'");
    view = finder.findRequiredView(source, R.id.date_selector, "field 'dateSelector'");
    target.dateSelector = finder.castView(view, R.id.date_selector, "field 'dateSelector'");
    view = finder.findRequiredView(source, R.id.time_selector_layout, "field 'timeSelectorLayout'");
    target.timeSelectorLayout = finder.castView(view, R.id.time_selector_layout, "field 'timeSelectorLayout'");
    // This view is both a field and a click source, so it is looked up under the combined
    // description before it is cast.
    view = finder.findRequiredView(source, R.id.submit_order_btn, "field 'submitOrderBtn' and method 'nextBtnOnclick'");
    target.submitOrderBtn = finder.castView(view, R.id.submit_order_btn, "field 'submitOrderBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // nextBtnOnclick decides from the tag and state on the activity, not from the clicked
        // view.
        target.nextBtnOnclick();
      }
    });
    view = finder.findRequiredView(source, R.id.time_selector_view, "field 'timeSelectorView'");
    target.timeSelectorView = finder.castView(view, R.id.time_selector_view, "field 'timeSelectorView'");
    view = finder.findRequiredView(source, R.id.choosetime_tv, "field 'choosetimeTv'");
    target.choosetimeTv = finder.castView(view, R.id.choosetime_tv, "field 'choosetimeTv'");
    view = finder.findRequiredView(source, R.id.mychoosetime_tv, "field 'mychoosetimeTv'");
    target.mychoosetimeTv = finder.castView(view, R.id.mychoosetime_tv, "field 'mychoosetimeTv'");
    view = finder.findRequiredView(source, R.id.myScrollView, "field 'myScrollView'");
    target.myScrollView = finder.castView(view, R.id.myScrollView, "field 'myScrollView'");
    view = finder.findRequiredView(source, R.id.site_selector, "field 'siteSelector'");
    target.siteSelector = finder.castView(view, R.id.site_selector, "field 'siteSelector'");
    view = finder.findRequiredView(source, R.id.hour_selector, "field 'hourSelector'");
    target.hourSelector = finder.castView(view, R.id.hour_selector, "field 'hourSelector'");
    view = finder.findRequiredView(source, R.id.cover_img, "field 'coverImg'");
    target.coverImg = finder.castView(view, R.id.cover_img, "field 'coverImg'");
    view = finder.findRequiredView(source, R.id.rb_team, "field 'rbTeam'");
    target.rbTeam = finder.castView(view, R.id.rb_team, "field 'rbTeam'");
    view = finder.findRequiredView(source, R.id.rb_personal, "field 'rbPersonal'");
    target.rbPersonal = finder.castView(view, R.id.rb_personal, "field 'rbPersonal'");
    view = finder.findRequiredView(source, R.id.tv_book_type, "field 'tvBookType'");
    target.tvBookType = finder.castView(view, R.id.tv_book_type, "field 'tvBookType'");
    view = finder.findRequiredView(source, R.id.rl_book_type, "field 'rlBookType'");
    target.rlBookType = finder.castView(view, R.id.rl_book_type, "field 'rlBookType'");
  }

  /**
   * Sets to null the same thirty fields that bind filled; any activity code that runs afterwards
   * and touches one of them gets null.
   */
  @Override
  public void unbind(T target) {
    target.itemNameTv = null;
    target.itemExtraTv = null;
    target.lineView1 = null;
    target.itemFeeDescTv = null;
    target.itemFeeTv = null;
    target.lineView2 = null;
    target.itemServiceTv = null;
    target.itemServiceDescTv = null;
    target.lineView3 = null;
    target.itemOpenTimeTv = null;
    target.itemOpenTimeDescTv = null;
    target.lineView4 = null;
    target.itemIntroduceTv = null;
    target.itemIntroduceDetailTv = null;
    target.itemAttentionTv = null;
    target.itemAttentionDetailTv = null;
    target.dateSelector = null;
    target.timeSelectorLayout = null;
    target.submitOrderBtn = null;
    target.timeSelectorView = null;
    target.choosetimeTv = null;
    target.mychoosetimeTv = null;
    target.myScrollView = null;
    target.siteSelector = null;
    target.hourSelector = null;
    target.coverImg = null;
    target.rbTeam = null;
    target.rbPersonal = null;
    target.tvBookType = null;
    target.rlBookType = null;
  }
}
