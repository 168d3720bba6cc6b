package com.melmelin.xsj_users.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;

public class UserOrderActivity$$ViewBinder<T extends UserOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws if layout_order2 is absent. The debouncing listener drops rapid repeat taps, so
        // subOrder is not started twice at once.
        view = (View) finder.findRequiredView(source, R.id.layout_order2, "method 'subOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
              target.subOrder();
            }
        });
    }

    @Override
    public void unbind(T target) {

    }
}
