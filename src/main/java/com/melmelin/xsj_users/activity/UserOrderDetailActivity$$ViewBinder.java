package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class UserOrderDetailActivity$$ViewBinder<T extends UserOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is not in the layout. castView throws if the view is
        // not the field's type. Both quote the field name in the error.
        view = (View) finder.findRequiredView(source, R.id.tv_user_list_nummber, "field 'tvNummmber'");
        target.tvNummmber = (TextView) finder.castView(view, R.id.tv_user_list_nummber, "field 'tvNummmber'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_list_time, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tv_user_list_time, "field 'tvTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_list_type_detail, "field 'tvEsure'");
        target.tvEsure = (TextView) finder.castView(view, R.id.tv_user_list_type_detail, "field 'tvEsure'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_list_order_state, "field 'tvTrip'");
        target.tvTrip = (TextView) finder.castView(view, R.id.tv_user_list_order_state, "field 'tvTrip'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_list_order_report_time, "field 'tvAddTime'");
        target.tvAddTime = (TextView) finder.castView(view, R.id.tv_user_list_order_report_time, "field 'tvAddTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_list_order_report_detail, "field 'tvIntroduce'");
        target.tvIntroduce = (TextView) finder.castView(view, R.id.tv_user_list_order_report_detail, "field 'tvIntroduce'");
        view = (View) finder.findRequiredView(source, R.id.tv_user_list_order_report_total, "field 'tvPrice'");
        target.tvPrice = (TextView) finder.castView(view, R.id.tv_user_list_order_report_total, "field 'tvPrice'");
        view = (View) finder.findRequiredView(source, R.id.img_cicle, "field 'imageView'");
        target.imageView = (ImageView) finder.castView(view, R.id.img_cicle, "field 'imageView'");
        view = (View) finder.findRequiredView(source, R.id.img_cicle2, "field 'imageView2'");
        target.imageView2 = (ImageView) finder.castView(view, R.id.img_cicle2, "field 'imageView2'");
        view = (View) finder.findRequiredView(source, R.id.img_cicle3, "field 'imageView3'");
        target.imageView3 = (ImageView) finder.castView(view, R.id.img_cicle3, "field 'imageView3'");
        view = (View) finder.findRequiredView(source, R.id.img_cicle4, "field 'imageView4'");
        target.imageView4 = (ImageView) finder.castView(view, R.id.img_cicle4, "field 'imageView4'");
        view = (View) finder.findRequiredView(source, R.id.img_cicle5, "field 'imageView5'");
        target.imageView5 = (ImageView) finder.castView(view, R.id.img_cicle5, "field 'imageView5'");
        // The four connector fields are plain View, so no cast is needed and any view type works
        // under these ids.
        view = (View) finder.findRequiredView(source, R.id.tv_user_order_detail, "field 'view'");
        target.view = view;
        view = (View) finder.findRequiredView(source, R.id.tv_user_order_detail2, "field 'view2'");
        target.view2 = view;
        view = (View) finder.findRequiredView(source, R.id.tv_user_order_detail3, "field 'view3'");
        target.view3 = view;
        view = (View) finder.findRequiredView(source, R.id.tv_user_order_detail4, "field 'view4'");
        target.view4 = view;
    }

    /**
     * Nulls every bound field so the views are not held after unbind. Code touching these fields
     * afterwards must expect null.
     */
    @Override
    public void unbind(T target) {
        target.tvNummmber = null;
        target.tvTime = null;
        target.tvEsure = null;
        target.tvTrip = null;
        target.tvAddTime = null;
        target.tvIntroduce = null;
        target.tvPrice = null;
        target.imageView = null;
        target.imageView2 = null;
        target.imageView3 = null;
        target.imageView4 = null;
        target.imageView5 = null;
        target.view = null;
        target.view2 = null;
        target.view3 = null;
        target.view4 = null;
    }
}
