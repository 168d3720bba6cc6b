/*
 * Binds the detail activity's views for Butter Knife. bind looks up each required view in source
 * by its resource id, casts it to the field's declared type and stores it on target. unbind clears
 * the same fields. The activity triggers bind through ButterKnife.bind(this) after setContentView,
 * so every id must already be in the inflated layout.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unitview.SenseSwipeRefresh;

/**
 * The bound fields are assigned directly on target, so the activity must declare them non-private;
 * the bound type T also admits subclasses of the activity.
 */
public class FacilityOrderDetailActivity$$ViewBinder<T extends FacilityOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is stored on target right after it is
    // found.
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so removing
    // an id from the layout breaks binding here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.mychoosetime_tv, "field 'mychoosetimeTv'");
    // castView converts the found View to the field's declared type, inferred from the assignment,
    // here a TextView.
    target.mychoosetimeTv = finder.castView(view, R.id.mychoosetime_tv, "field 'mychoosetimeTv'");
    view = finder.findRequiredView(source, R.id.choosetime_tv, "field 'choosetimeTv'");
    target.choosetimeTv = finder.castView(view, R.id.choosetime_tv, "field 'choosetimeTv'");
    view = finder.findRequiredView(source, R.id.item_name_tv, "field 'itemNameTv'");
    target.itemNameTv = finder.castView(view, R.id.item_name_tv, "field 'itemNameTv'");
    view = finder.findRequiredView(source, R.id.item_extra_info_1_tv, "field 'itemExtraInfo1Tv'");
    target.itemExtraInfo1Tv = finder.castView(view, R.id.item_extra_info_1_tv, "field 'itemExtraInfo1Tv'");
    view = finder.findRequiredView(source, R.id.item_extra_info_2_tv, "field 'itemExtraInfo2Tv'");
    target.itemExtraInfo2Tv = finder.castView(view, R.id.item_extra_info_2_tv, "field 'itemExtraInfo2Tv'");
    view = finder.findRequiredView(source, R.id.rl_1, "field 'rl1'");
    target.rl1 = finder.castView(view, R.id.rl_1, "field 'rl1'");
    view = finder.findRequiredView(source, R.id.lv_order_ticket, "field 'lvOrderTicket'");
    target.lvOrderTicket = finder.castView(view, R.id.lv_order_ticket, "field 'lvOrderTicket'");
    // The id is detail_swipe_layout, but the field is typed SenseSwipeRefresh, so the view in the
    // layout must be that custom class or the cast fails.
    view = finder.findRequiredView(source, R.id.detail_swipe_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.detail_swipe_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'tvItemName'");
    target.tvItemName = finder.castView(view, R.id.tv_item_name, "field 'tvItemName'");
    view = finder.findRequiredView(source, R.id.line_view_1, "field 'lineView1'");
    // lineView1 is declared as plain View, so no cast is needed and the found view is stored as
    // is.
    target.lineView1 = view;
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvUser'");
    target.tvUser = finder.castView(view, R.id.tv_user, "field 'tvUser'");
    view = finder.findRequiredView(source, R.id.tv_user_info, "field 'tvUserInfo'");
    target.tvUserInfo = finder.castView(view, R.id.tv_user_info, "field 'tvUserInfo'");
    view = finder.findRequiredView(source, R.id.tv_ticket, "field 'tvTicket'");
    target.tvTicket = finder.castView(view, R.id.tv_ticket, "field 'tvTicket'");
    view = finder.findRequiredView(source, R.id.tv_ticket_info, "field 'tvTicketInfo'");
    target.tvTicketInfo = finder.castView(view, R.id.tv_ticket_info, "field 'tvTicketInfo'");
    view = finder.findRequiredView(source, R.id.tv_ticket_num, "field 'tvTicketNum'");
    target.tvTicketNum = finder.castView(view, R.id.tv_ticket_num, "field 'tvTicketNum'");
    view = finder.findRequiredView(source, R.id.tv_ticket_num_desc, "field 'tvTicketNumDesc'");
    target.tvTicketNumDesc = finder.castView(view, R.id.tv_ticket_num_desc, "field 'tvTicketNumDesc'");
    view = finder.findRequiredView(source, R.id.rl_order_info, "field 'rlOrderInfo'");
    target.rlOrderInfo = finder.castView(view, R.id.rl_order_info, "field 'rlOrderInfo'");
    view = finder.findRequiredView(source, R.id.line_view_2, "field 'lineView2'");
    // As with lineView1, this divider field is a plain View and is assigned without casting.
    target.lineView2 = view;
    view = finder.findRequiredView(source, R.id.tv_order_fee, "field 'tvOrderFee'");
    target.tvOrderFee = finder.castView(view, R.id.tv_order_fee, "field 'tvOrderFee'");
    view = finder.findRequiredView(source, R.id.tv_order_fee_desc, "field 'tvOrderFeeDesc'");
    target.tvOrderFeeDesc = finder.castView(view, R.id.tv_order_fee_desc, "field 'tvOrderFeeDesc'");
    view = finder.findRequiredView(source, R.id.layout_confirm, "field 'layoutConfirm'");
    target.layoutConfirm = finder.castView(view, R.id.layout_confirm, "field 'layoutConfirm'");
    view = finder.findRequiredView(source, R.id.alipay_pay_button, "field 'aliPayButton'");
    target.aliPayButton = finder.castView(view, R.id.alipay_pay_button, "field 'aliPayButton'");
    view = finder.findRequiredView(source, R.id.wx_pay_button, "field 'wxPayButton'");
    target.wxPayButton = finder.castView(view, R.id.wx_pay_button, "field 'wxPayButton'");
  }

  /**
   * Each field set in bind is set back to null here, so the activity keeps no view references
   * after unbinding; any field added to bind must also be cleared here.
   */
  @Override
  public void unbind(T target) {
    target.mychoosetimeTv = null;
    target.choosetimeTv = null;
    target.itemNameTv = null;
    target.itemExtraInfo1Tv = null;
    target.itemExtraInfo2Tv = null;
    target.rl1 = null;
    target.lvOrderTicket = null;
    target.swipeRefreshLayout = null;
    target.tvItemName = null;
    target.lineView1 = null;
    target.tvUser = null;
    target.tvUserInfo = null;
    target.tvTicket = null;
    target.tvTicketInfo = null;
    target.tvTicketNum = null;
    target.tvTicketNumDesc = null;
    target.rlOrderInfo = null;
    target.lineView2 = null;
    target.tvOrderFee = null;
    target.tvOrderFeeDesc = null;
    target.layoutConfirm = null;
    target.aliPayButton = null;
    target.wxPayButton = null;
  }
}
