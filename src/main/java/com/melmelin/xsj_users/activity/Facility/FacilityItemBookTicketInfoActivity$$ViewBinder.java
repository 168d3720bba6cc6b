/*
 * Looks up each view the activity uses in the source by resource id, assigns it to the matching
 * field of the target, and attaches click handlers that call the activity's name-row and submit
 * methods. The target must be bound before it reads any of these fields. unbind clears the same
 * fields afterwards so the target no longer holds the views. Every lookup is required, so a
 * missing id fails during bind, and the description string names the field involved.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

/**
 * T is bounded to the booking activity so the binder can write its package-private view fields
 * directly.
 */
public class FacilityItemBookTicketInfoActivity$$ViewBinder<T extends com.melmelin.xsj_users.activity.Facility.FacilityItemBookTicketInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each step is a required lookup in source followed by castView to the field's declared type.
     * The quoted description appears in the error if either the lookup or the cast fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.line_view_1, "field 'lineView1'");
        target.lineView1 = view;
        view = finder.findRequiredView(source, R.id.book_customer_name_tv, "field 'bookCustomerNameTv' and method 'setBookCustomerNameTvOnclick'");
        target.bookCustomerNameTv = finder.castView(view, R.id.book_customer_name_tv, "field 'bookCustomerNameTv'");
        // The debouncing listener filters clicks that arrive in quick succession, so a burst of
        // taps on the name row opens the user-info screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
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
        view = finder.findRequiredView(source, R.id.list_ticket, "field 'listTicket'");
        target.listTicket = finder.castView(view, R.id.list_ticket, "field 'listTicket'");
        view = finder.findRequiredView(source, R.id.ticket_amount, "field 'ticketAmount'");
        target.ticketAmount = finder.castView(view, R.id.ticket_amount, "field 'ticketAmount'");
        view = finder.findRequiredView(source, R.id.layout_ticket, "field 'layoutTicket'");
        target.layoutTicket = finder.castView(view, R.id.layout_ticket, "field 'layoutTicket'");
        view = finder.findRequiredView(source, R.id.line_view_7, "field 'lineView7'");
        target.lineView7 = view;
        view = finder.findRequiredView(source, R.id.book_amount_tv, "field 'bookAmountTv'");
        target.bookAmountTv = finder.castView(view, R.id.book_amount_tv, "field 'bookAmountTv'");
        view = finder.findRequiredView(source, R.id.book_amount_desc_tv, "field 'bookAmountDescTv'");
        target.bookAmountDescTv = finder.castView(view, R.id.book_amount_desc_tv, "field 'bookAmountDescTv'");
        view = finder.findRequiredView(source, R.id.submit_order_btn, "field 'submitOrderBtn' and method 'setSubmitOrderBtn'");
        target.submitOrderBtn = finder.castView(view, R.id.submit_order_btn, "field 'submitOrderBtn'");
        // Rapid repeated taps on submit are filtered the same way before setSubmitOrderBtn runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setSubmitOrderBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.item_name_tv, "field 'itemNameTv'");
        target.itemNameTv = finder.castView(view, R.id.item_name_tv, "field 'itemNameTv'");
    }

    /**
     * Nulls the fourteen fields that bind set. The click listeners stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.lineView1 = null;
        target.bookCustomerNameTv = null;
        target.lineView2 = null;
        target.bookCustomerPhoneTv = null;
        target.bookCustomerNameSexTv = null;
        target.lineView3 = null;
        target.listTicket = null;
        target.ticketAmount = null;
        target.layoutTicket = null;
        target.lineView7 = null;
        target.bookAmountTv = null;
        target.bookAmountDescTv = null;
        target.submitOrderBtn = null;
        target.itemNameTv = null;
    }
}
