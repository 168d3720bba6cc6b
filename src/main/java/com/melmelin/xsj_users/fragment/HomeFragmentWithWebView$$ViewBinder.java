/*
 * Connects the home fragment's view fields to views in its inflated layout, and releases them at
 * teardown. bind takes the root in source, finds each id with findRequiredView and casts the
 * result to the declared type of the field it is assigned to. unbind sets every field that bind
 * filled back to null. The fragment calls unbind from onDestroyView, after it has already
 * destroyed and nulled its own WebView.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.daimajia.slider.library.SliderLayout;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unit.AutoTextView;
import com.melmelin.xsj_users.unitview.SenseSwipeRefresh;
import com.melmelin.xsj_users.unitview.recycleView.PageIndicatorView;
import com.melmelin.xsj_users.unitview.recycleView.PageRecyclerView;

/**
 * T is bounded by the fragment type, so one binder serves the fragment and any subclass of it. The
 * fields are package-private on the target, and this class sits in the same package, so it can
 * assign them directly.
 */
public class HomeFragmentWithWebView$$ViewBinder<T extends com.melmelin.xsj_users.fragment.HomeFragmentWithWebView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the layout has no view with the id, and castView fails when the
   * view is not of the field's type. The quoted text names the field so that either failure points
   * at it.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until it is cast into
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.layout_activity, "field 'layoutActivity'");
    target.layoutActivity = finder.castView(view, R.id.layout_activity, "field 'layoutActivity'");
    view = finder.findRequiredView(source, R.id.tv_community_name, "field 'tvCommunityName'");
    target.tvCommunityName = finder.castView(view, R.id.tv_community_name, "field 'tvCommunityName'");
    view = finder.findRequiredView(source, R.id.shape_circle, "field 'shapeCircle'");
    target.shapeCircle = finder.castView(view, R.id.shape_circle, "field 'shapeCircle'");
    view = finder.findRequiredView(source, R.id.frience_message, "field 'frienceMessage'");
    target.frienceMessage = finder.castView(view, R.id.frience_message, "field 'frienceMessage'");
    view = finder.findRequiredView(source, R.id.activity_layout, "field 'activityLayout'");
    target.activityLayout = finder.castView(view, R.id.activity_layout, "field 'activityLayout'");
    view = finder.findRequiredView(source, R.id.tv_notice_text, "field 'tvNoticeText'");
    target.tvNoticeText = finder.castView(view, R.id.tv_notice_text, "field 'tvNoticeText'");
    view = finder.findRequiredView(source, R.id.tv_notice_time, "field 'tvNoticeTime'");
    target.tvNoticeTime = finder.castView(view, R.id.tv_notice_time, "field 'tvNoticeTime'");
    view = finder.findRequiredView(source, R.id.tv_notice_title, "field 'tvNoticeTitle'");
    target.tvNoticeTitle = finder.castView(view, R.id.tv_notice_title, "field 'tvNoticeTitle'");
    view = finder.findRequiredView(source, R.id.notice_layout, "field 'noticeLayout'");
    target.noticeLayout = finder.castView(view, R.id.notice_layout, "field 'noticeLayout'");
    view = finder.findRequiredView(source, R.id.img_smart_access, "field 'imgSmartAccess'");
    target.imgSmartAccess = finder.castView(view, R.id.img_smart_access, "field 'imgSmartAccess'");
    view = finder.findRequiredView(source, R.id.tv_smart_title, "field 'tvSmartTitle'");
    target.tvSmartTitle = finder.castView(view, R.id.tv_smart_title, "field 'tvSmartTitle'");
    view = finder.findRequiredView(source, R.id.layout_smart_access, "field 'layoutSmartAccess'");
    target.layoutSmartAccess = finder.castView(view, R.id.layout_smart_access, "field 'layoutSmartAccess'");
    view = finder.findRequiredView(source, R.id.img_smart_access_tag, "field 'imgSmartAccessTag'");
    target.imgSmartAccessTag = finder.castView(view, R.id.img_smart_access_tag, "field 'imgSmartAccessTag'");
    view = finder.findRequiredView(source, R.id.tv_housekeep, "field 'tvHousekeep'");
    target.tvHousekeep = finder.castView(view, R.id.tv_housekeep, "field 'tvHousekeep'");
    view = finder.findRequiredView(source, R.id.bga_housekeep, "field 'bgaHousekeep'");
    target.bgaHousekeep = finder.castView(view, R.id.bga_housekeep, "field 'bgaHousekeep'");
    view = finder.findRequiredView(source, R.id.img_housekeep, "field 'imgHousekeep'");
    target.imgHousekeep = finder.castView(view, R.id.img_housekeep, "field 'imgHousekeep'");
    view = finder.findRequiredView(source, R.id.layout_housekeep, "field 'layoutHousekeep'");
    target.layoutHousekeep = finder.castView(view, R.id.layout_housekeep, "field 'layoutHousekeep'");
    view = finder.findRequiredView(source, R.id.img_housekeep_tag, "field 'imgHousekeepTag'");
    target.imgHousekeepTag = finder.castView(view, R.id.img_housekeep_tag, "field 'imgHousekeepTag'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    // The layout id is recyclerView but the field is mRecyclerView. The quoted text always names
    // the field, not the id.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // Binding the web view here lets the fragment's onDestroyView detach it from its parent and
    // destroy it before unbind runs.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // The swipe_layout id fills swipeRefreshLayout. The fragment later removes the web view from
    // this layout during teardown.
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeRefreshLayout'");
  }

  /**
   * After this runs, every bound field reads null. Callbacks that may arrive late, such as the
   * fragment's chrome client, therefore test the fields for null before using them.
   */
  @Override
  public void unbind(T target) {
    target.layoutActivity = null;
    target.tvCommunityName = null;
    target.shapeCircle = null;
    target.frienceMessage = null;
    target.activityLayout = null;
    target.tvNoticeText = null;
    target.tvNoticeTime = null;
    target.tvNoticeTitle = null;
    target.noticeLayout = null;
    target.imgSmartAccess = null;
    target.tvSmartTitle = null;
    target.layoutSmartAccess = null;
    target.imgSmartAccessTag = null;
    target.tvHousekeep = null;
    target.bgaHousekeep = null;
    target.imgHousekeep = null;
    target.layoutHousekeep = null;
    target.imgHousekeepTag = null;
    target.indicator = null;
    target.mRecyclerView = null;
    target.webView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;
  }
}
