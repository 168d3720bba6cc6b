/*
 * Binds five views from a ServerPayInfoActivity layout to its fields by resource id, and hooks the
 * pay button so that a click calls serverPay; unbind clears the same five fields.
 */
package com.melmelin.xsj_users.activity.Server;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.unitview.ScrollListView;

public class ServerPayInfoActivity$$ViewBinder<T extends ServerPayInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in the layout, and the quoted description names
        // the field and method in that error.
        view = finder.findRequiredView(source, R.id.bt_server_pay_now, "field 'btPay' and method 'serverPay'");
        target.btPay = finder.castView(view, R.id.bt_server_pay_now, "field 'btPay'");
        // The debouncing listener drops rapid repeat clicks, so one tap cannot start serverPay
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.serverPay();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_server_pay_info_title_money_all, "field 'tvAll'");
        target.tvAll = finder.castView(view, R.id.tv_server_pay_info_title_money_all, "field 'tvAll'");
        view = finder.findRequiredView(source, R.id.tv_server_pay_info_title_text2, "field 'tvZnjAll'");
        target.tvZnjAll = finder.castView(view, R.id.tv_server_pay_info_title_text2, "field 'tvZnjAll'");
        view = finder.findRequiredView(source, R.id.tv_server_pay_info_title, "field 'tvData'");
        target.tvData = finder.castView(view, R.id.tv_server_pay_info_title, "field 'tvData'");
        view = finder.findRequiredView(source, R.id.wuyejiaofei_listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.wuyejiaofei_listview, "field 'listview'");
    }

    /**
     * Nulls every field that bind set, so the target no longer holds references to these views.
     */
    @Override
    public void unbind(T target) {
        target.btPay = null;
        target.tvAll = null;
        target.tvZnjAll = null;
        target.tvData = null;
        target.listview = null;
    }
}
