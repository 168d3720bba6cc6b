/*
 * Connects a booking-details activity to its layout. For each view the activity reads, the binder
 * finds it by id inside the given source, casts it to the field's type and stores it on the
 * target. Two of those views also get click handlers that call back into the activity. unbind
 * reverses only the field assignments, so binding is expected to happen once per view tree before
 * any bound field is used.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class FacilityItemBookInfoActivity$$ViewBinder<T extends FacilityItemBookInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id makes binding fail at once rather than
   * leave a null field. The quoted text names the field, or the field and the method, that needed
   * the view, and becomes part of that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_fee_tv, "field 'itemFeeTv'");
    target.itemFeeTv = finder.castView(view, R.id.item_fee_tv, "field 'itemFeeTv'");
    view = finder.findRequiredView(source, R.id.item_fee_desc_tv, "field 'itemFeeDescTv'");
    target.itemFeeDescTv = finder.castView(view, R.id.item_fee_desc_tv, "field 'itemFeeDescTv'");
    view = finder.findRequiredView(source, R.id.item_name_tv, "field 'itemNameTv'");
    target.itemNameTv = finder.castView(view, R.id.item_name_tv, "field 'itemNameTv'");
    // The divider fields are typed as plain View, so the found view is stored as is, with no cast.
    view = finder.findRequiredView(source, R.id.line_view_1, "field 'lineView1'");
    target.lineView1 = view;
    // This view backs both a field and a click method, so the lookup's description names both.
    view = finder.findRequiredView(source, R.id.book_customer_name_tv, "field 'bookCustomerNameTv' and method 'setBookCustomerNameTvOnclick'");
    target.bookCustomerNameTv = finder.castView(view, R.id.book_customer_name_tv, "field 'bookCustomerNameTv'");
    // A debouncing listener drops a second click that arrives before the first has been released,
    // so a quick double tap opens the customer screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is not passed on; the target method takes no arguments.
        target.setBookCustomerNameTvOnclick();
      }
    });
    view = finder.findRequiredView(source, R.id.line_view_2, "field 'lineView2'");
    target.lineView2 = view;
    view = finder.findRequiredView(source, R.id.book_customer_phone_tv, "field 'bookCustomerPhoneTv'");
    target.bookCustomerPhoneTv = finder.castView(view, R.id.book_customer_phone_tv, "field 'bookCustomerPhoneTv'");
    view = finder.findRequiredView(source, R.id.book_customer_name_sex_tv, "field 'bookCustomerNameSexTv'");
    target.bookCustomerNameSexTv = finder.castView(view, R.id.book_customer_name_sex_tv, "field 'bookCustomerNameSexTv'");
    view = finder.findRequiredView(source, R.id.line_view_3, "field 'lineView3'");
    target.lineView3 = view;
    view = finder.findRequiredView(source, R.id.book_time_total_tv, "field 'bookTimeTotalTv'");
    target.bookTimeTotalTv = finder.castView(view, R.id.book_time_total_tv, "field 'bookTimeTotalTv'");
    view = finder.findRequiredView(source, R.id.book_time_desc_tv, "field 'bookTimeDescTv'");
    target.bookTimeDescTv = finder.castView(view, R.id.book_time_desc_tv, "field 'bookTimeDescTv'");
    view = finder.findRequiredView(source, R.id.line_view_7, "field 'lineView7'");
    target.lineView7 = view;
    view = finder.findRequiredView(source, R.id.book_amount_tv, "field 'bookAmountTv'");
    target.bookAmountTv = finder.castView(view, R.id.book_amount_tv, "field 'bookAmountTv'");
    view = finder.findRequiredView(source, R.id.book_amount_desc_tv, "field 'bookAmountDescTv'");
    target.bookAmountDescTv = finder.castView(view, R.id.book_amount_desc_tv, "field 'bookAmountDescTv'");
    view = finder.findRequiredView(source, R.id.submit_order_btn, "field 'submitOrderBtn' and method 'setSubmitOrderBtn'");
    target.submitOrderBtn = finder.castView(view, R.id.submit_order_btn, "field 'submitOrderBtn'");
    // Debouncing matters most here: each accepted click submits a booking request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setSubmitOrderBtn();
      }
    });
  }

  /**
   * Clears exactly the fields that bind set. The click listeners stay on the views, so they can
   * still call into the target until the views themselves are released.
   */
  @Override public void unbind(T target) {
    target.itemFeeTv = null;
    target.itemFeeDescTv = null;
    target.itemNameTv = null;
    target.lineView1 = null;
    target.bookCustomerNameTv = null;
    target.lineView2 = null;
    target.bookCustomerPhoneTv = null;
    target.bookCustomerNameSexTv = null;
    target.lineView3 = null;
    target.bookTimeTotalTv = null;
    target.bookTimeDescTv = null;
    target.lineView7 = null;
    target.bookAmountTv = null;
    target.bookAmountDescTv = null;
    target.submitOrderBtn = null;
  }
}
