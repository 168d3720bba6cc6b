/*
 * Connects the fragment's annotated fields and click handlers to its inflated layout. bind looks
 * up each required view by id, casts and stores the time text view and the list view, and attaches
 * debouncing click listeners that call setArivalTime, creat and add. unbind clears only the two
 * stored view fields; the click listeners stay on the views.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unitview.ScrollListView;

public class ServerGueatArrivalFragment$$ViewBinder<T extends ServerGueatArrivalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only shows up in the error that ButterKnife's Finder raises when
        // the id is missing from the layout. The same view is then reused for its click handler
        // below.
        view = finder.findRequiredView(source, R.id.activity_guest_arrival_et_arrivetime, "field 'arriveTime' and method 'setArivalTime'");
        target.arriveTime = finder.castView(view, R.id.activity_guest_arrival_et_arrivetime, "field 'arriveTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setArivalTime();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_guest_arrival_listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.activity_guest_arrival_listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.activity_guest_arrive_creat_twodimension, "method 'creat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.creat();
            }
        });
        view = finder.findRequiredView(source, R.id.activity_guest_arrival_add, "method 'add'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.add();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.arriveTime = null;
        target.listview = null;
    }
}
