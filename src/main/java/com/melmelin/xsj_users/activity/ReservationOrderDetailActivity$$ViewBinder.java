/*
 * Binds a ReservationOrderDetailActivity's widget fields and click handlers for ButterKnife. bind
 * looks up each view by resource ID in the given source, casts it to the declared type of the
 * matching field and stores it on the target. For seven IDs it also attaches a debouncing listener
 * that forwards taps to a method on the target; two of those views are stored as fields as well.
 * unbind sets every stored field back to null. The quoted strings only name the field or method in
 * the error thrown when a view is missing or has the wrong type.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

/**
 * Generic over T, so the same binder also serves subclasses of the activity. All access goes
 * through the target's fields and methods that have no access modifier, which this class can reach
 * because it sits in the same package.
 */
public class ReservationOrderDetailActivity$$ViewBinder<T extends ReservationOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws instead of returning null when an ID is missing from the inflated
     * layout, so a layout without one of these IDs fails here rather than later on a null field.
     * The single local view is reused for every lookup, and each listener is attached to the view
     * just found, so a lookup and its listener must stay next to each other.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts the found view to the field's declared type, TextView here, and
        // throws, naming this field, if the layout holds a different widget class under this ID.
        view = finder.findRequiredView(source, R.id.img_order_detail_wait, "field 'tvWait'");
        target.tvWait = finder.castView(view, R.id.img_order_detail_wait, "field 'tvWait'");
        view = finder.findRequiredView(source, R.id.img_order_detail_middle, "field 'tvMiddle'");
        target.tvMiddle = finder.castView(view, R.id.img_order_detail_middle, "field 'tvMiddle'");
        view = finder.findRequiredView(source, R.id.img_order_detail_finish, "field 'tvFinish'");
        target.tvFinish = finder.castView(view, R.id.img_order_detail_finish, "field 'tvFinish'");
        // viewLeft and viewRight are plain View fields, so no cast is needed and any widget type
        // in the layout satisfies them.
        view = finder.findRequiredView(source, R.id.tv_order_detail_left, "field 'viewLeft'");
        target.viewLeft = view;
        view = finder.findRequiredView(source, R.id.tv_order_detail_right, "field 'viewRight'");
        target.viewRight = view;
        view = finder.findRequiredView(source, R.id.tv_reservation_fix_publish_nummber, "field 'tvNummber'");
        target.tvNummber = finder.castView(view, R.id.tv_reservation_fix_publish_nummber, "field 'tvNummber'");
        view = finder.findRequiredView(source, R.id.tv_reservation_fix_publish_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_reservation_fix_publish_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_reservation_fix_publish_detail, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_reservation_fix_publish_detail, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.line_order_detail_money_finish_content, "field 'tvResult'");
        target.tvResult = finder.castView(view, R.id.line_order_detail_money_finish_content, "field 'tvResult'");
        // The field type decides the cast: MultiImageView for the image strips, ScrollListView for
        // the two price lists and PullToRefreshScrollView for the scroll container further down.
        view = finder.findRequiredView(source, R.id.iv_order_detail_money_finish_content, "field 'multiResultMiddle'");
        target.multiResultMiddle = finder.castView(view, R.id.iv_order_detail_money_finish_content, "field 'multiResultMiddle'");
        view = finder.findRequiredView(source, R.id.tv_fix_master_money_finish_content, "field 'tvResultFinish'");
        target.tvResultFinish = finder.castView(view, R.id.tv_fix_master_money_finish_content, "field 'tvResultFinish'");
        view = finder.findRequiredView(source, R.id.iv_fix_master_money_finish_content, "field 'multiResultFinish'");
        target.multiResultFinish = finder.castView(view, R.id.iv_fix_master_money_finish_content, "field 'multiResultFinish'");
        view = finder.findRequiredView(source, R.id.gv_order_detail_img, "field 'gvImg'");
        target.gvImg = finder.castView(view, R.id.gv_order_detail_img, "field 'gvImg'");
        view = finder.findRequiredView(source, R.id.tv_fix_master_state, "field 'tvState'");
        target.tvState = finder.castView(view, R.id.tv_fix_master_state, "field 'tvState'");
        view = finder.findRequiredView(source, R.id.tv_fix_master_name_middle, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_fix_master_name_middle, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.img_fix_master_head, "field 'imgName'");
        target.imgName = finder.castView(view, R.id.img_fix_master_head, "field 'imgName'");
        view = finder.findRequiredView(source, R.id.img_fix_master_head_middle, "field 'imgNameMiddle'");
        target.imgNameMiddle = finder.castView(view, R.id.img_fix_master_head_middle, "field 'imgNameMiddle'");
        view = finder.findRequiredView(source, R.id.tv_textfix_detail_watcher, "field 'tvWatcher'");
        target.tvWatcher = finder.castView(view, R.id.tv_textfix_detail_watcher, "field 'tvWatcher'");
        view = finder.findRequiredView(source, R.id.et_fix_master_name_put, "field 'etFinish'");
        target.etFinish = finder.castView(view, R.id.et_fix_master_name_put, "field 'etFinish'");
        view = finder.findRequiredView(source, R.id.layout_fix_master_money_wait, "field 'linearLayoutWait'");
        target.linearLayoutWait = finder.castView(view, R.id.layout_fix_master_money_wait, "field 'linearLayoutWait'");
        view = finder.findRequiredView(source, R.id.layout_fix_master_money, "field 'relativeLayoutMiddle'");
        target.relativeLayoutMiddle = finder.castView(view, R.id.layout_fix_master_money, "field 'relativeLayoutMiddle'");
        view = finder.findRequiredView(source, R.id.tv_fix_master_money_detail, "field 'tvProjectMiddle'");
        target.tvProjectMiddle = finder.castView(view, R.id.tv_fix_master_money_detail, "field 'tvProjectMiddle'");
        view = finder.findRequiredView(source, R.id.tv_fix_master_money_detail_all, "field 'tvPriceMiddle'");
        target.tvPriceMiddle = finder.castView(view, R.id.tv_fix_master_money_detail_all, "field 'tvPriceMiddle'");
        view = finder.findRequiredView(source, R.id.layout_fix_master_money_save, "field 'relativeLayoutFinish'");
        target.relativeLayoutFinish = finder.castView(view, R.id.layout_fix_master_money_save, "field 'relativeLayoutFinish'");
        view = finder.findRequiredView(source, R.id.tv_fix_master_money_detail_finish, "field 'tvFinishProject'");
        target.tvFinishProject = finder.castView(view, R.id.tv_fix_master_money_detail_finish, "field 'tvFinishProject'");
        view = finder.findRequiredView(source, R.id.tv_fix_master_money_detail_all_finish, "field 'tvFinishProjectAll'");
        target.tvFinishProjectAll = finder.castView(view, R.id.tv_fix_master_money_detail_all_finish, "field 'tvFinishProjectAll'");
        view = finder.findRequiredView(source, R.id.tv_fix_master_money_detail_yizhifu_finish, "field 'tvFinishProjectPaied'");
        target.tvFinishProjectPaied = finder.castView(view, R.id.tv_fix_master_money_detail_yizhifu_finish, "field 'tvFinishProjectPaied'");
        // The description names both the field and the handler because this one view serves both,
        // so an error for a missing view reports both uses.
        view = finder.findRequiredView(source, R.id.bt_fix_master_money_pay, "field 'btPay' and method 'payMoney'");
        target.btPay = finder.castView(view, R.id.bt_fix_master_money_pay, "field 'btPay'");
        // DebouncingOnClickListener drops a click that arrives before its posted re-enable step
        // has run on the main thread, so a fast double tap starts payMoney once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.payMoney();
            }
        });
        // Same dual binding as the pay button: the view is kept as btSaveComment and its taps go
        // to commentFixMaster, which either posts a comment or deletes the order depending on the
        // loaded status.
        view = finder.findRequiredView(source, R.id.bt_fix_master_money_save, "field 'btSaveComment' and method 'commentFixMaster'");
        target.btSaveComment = finder.castView(view, R.id.bt_fix_master_money_save, "field 'btSaveComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commentFixMaster();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_fix_master_money_detail_yizhifu, "field 'tvpayed'");
        target.tvpayed = finder.castView(view, R.id.tv_fix_master_money_detail_yizhifu, "field 'tvpayed'");
        view = finder.findRequiredView(source, R.id.ratingBar, "field 'barComment'");
        target.barComment = finder.castView(view, R.id.ratingBar, "field 'barComment'");
        view = finder.findRequiredView(source, R.id.tv_comment_ed, "field 'tvShowComment'");
        target.tvShowComment = finder.castView(view, R.id.tv_comment_ed, "field 'tvShowComment'");
        view = finder.findRequiredView(source, R.id.tv_fix_master_name_profit, "field 'tvShowManyi'");
        target.tvShowManyi = finder.castView(view, R.id.tv_fix_master_name_profit, "field 'tvShowManyi'");
        // The pull-to-refresh container is stored so the activity can attach its refresh listener
        // and end the refresh indicator after each request.
        view = finder.findRequiredView(source, R.id.scr_refresh_fix, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scr_refresh_fix, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.iv_fix_master_money_finish, "field 'ivFinish'");
        target.ivFinish = finder.castView(view, R.id.iv_fix_master_money_finish, "field 'ivFinish'");
        view = finder.findRequiredView(source, R.id.lv_fix_master_money_detail, "field 'scrollListView'");
        target.scrollListView = finder.castView(view, R.id.lv_fix_master_money_detail, "field 'scrollListView'");
        view = finder.findRequiredView(source, R.id.lv_finish_fix_master_money_finish_price, "field 'scrollListViewFinish'");
        target.scrollListViewFinish = finder.castView(view, R.id.lv_finish_fix_master_money_finish_price, "field 'scrollListViewFinish'");
        view = finder.findRequiredView(source, R.id.layput_fix_master_money_finish_text2, "field 'layoutFinish'");
        target.layoutFinish = finder.castView(view, R.id.layput_fix_master_money_finish_text2, "field 'layoutFinish'");
        view = finder.findRequiredView(source, R.id.rl_expected_time_required, "field 'rlExpectedTime'");
        target.rlExpectedTime = finder.castView(view, R.id.rl_expected_time_required, "field 'rlExpectedTime'");
        view = finder.findRequiredView(source, R.id.rl_delay_time, "field 'rlDelayTime'");
        target.rlDelayTime = finder.castView(view, R.id.rl_delay_time, "field 'rlDelayTime'");
        view = finder.findRequiredView(source, R.id.tv_expected_time_required_num, "field 'tvExpectTime'");
        target.tvExpectTime = finder.castView(view, R.id.tv_expected_time_required_num, "field 'tvExpectTime'");
        view = finder.findRequiredView(source, R.id.tv_need_time_delay_num, "field 'tvDelayTime'");
        target.tvDelayTime = finder.castView(view, R.id.tv_need_time_delay_num, "field 'tvDelayTime'");
        view = finder.findRequiredView(source, R.id.rl_expected_time_required_finish, "field 'rlFinishExpectedTime'");
        target.rlFinishExpectedTime = finder.castView(view, R.id.rl_expected_time_required_finish, "field 'rlFinishExpectedTime'");
        view = finder.findRequiredView(source, R.id.rl_delay_time_finish, "field 'rlFinishDelayTime'");
        target.rlFinishDelayTime = finder.castView(view, R.id.rl_delay_time_finish, "field 'rlFinishDelayTime'");
        view = finder.findRequiredView(source, R.id.tv_expected_time_required_num_finish, "field 'tvFinishExpectTime'");
        target.tvFinishExpectTime = finder.castView(view, R.id.tv_expected_time_required_num_finish, "field 'tvFinishExpectTime'");
        view = finder.findRequiredView(source, R.id.tv_need_time_delay_num_finish, "field 'tvFinishDelayTime'");
        target.tvFinishDelayTime = finder.castView(view, R.id.tv_need_time_delay_num_finish, "field 'tvFinishDelayTime'");
        // From here on each view gets only a listener and no field is stored. unbind therefore has
        // nothing to clear for these five views, and their listeners stay on the views.
        view = finder.findRequiredView(source, R.id.tv_reservation_cancle_order_bask, "method 'gotoHome'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoHome();
            }
        });
        view = finder.findRequiredView(source, R.id.layput_fix_master_money_finish_text, "method 'imgFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgFinish();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_reservation_cancle_order, "method 'cancleOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancleOrder();
            }
        });
        // Two different layouts lead to contactMaster1 and contactMaster2, and both of those end
        // in the same dialling code in the activity.
        view = finder.findRequiredView(source, R.id.layout_fix_master_state_master, "method 'contactMaster1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactMaster1();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_middle_fix_master_state_master, "method 'contactMaster2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactMaster2();
            }
        });
    }

    /**
     * Clears the 46 stored fields so the target no longer holds any views after unbinding.
     * Listeners are not removed, and any of these fields read after this point is null.
     */
    @Override
    public void unbind(T target) {
        target.tvWait = null;
        target.tvMiddle = null;
        target.tvFinish = null;
        target.viewLeft = null;
        target.viewRight = null;
        target.tvNummber = null;
        target.tvTime = null;
        target.tvContent = null;
        target.tvResult = null;
        target.multiResultMiddle = null;
        target.tvResultFinish = null;
        target.multiResultFinish = null;
        target.gvImg = null;
        target.tvState = null;
        target.tvName = null;
        target.imgName = null;
        target.imgNameMiddle = null;
        target.tvWatcher = null;
        target.etFinish = null;
        target.linearLayoutWait = null;
        target.relativeLayoutMiddle = null;
        target.tvProjectMiddle = null;
        target.tvPriceMiddle = null;
        target.relativeLayoutFinish = null;
        target.tvFinishProject = null;
        target.tvFinishProjectAll = null;
        target.tvFinishProjectPaied = null;
        target.btPay = null;
        target.btSaveComment = null;
        target.tvpayed = null;
        target.barComment = null;
        target.tvShowComment = null;
        target.tvShowManyi = null;
        target.scrollView = null;
        target.ivFinish = null;
        target.scrollListView = null;
        target.scrollListViewFinish = null;
        target.layoutFinish = null;
        target.rlExpectedTime = null;
        target.rlDelayTime = null;
        target.tvExpectTime = null;
        target.tvDelayTime = null;
        target.rlFinishExpectedTime = null;
        target.rlFinishDelayTime = null;
        target.tvFinishExpectTime = null;
        target.tvFinishDelayTime = null;
    }
}
