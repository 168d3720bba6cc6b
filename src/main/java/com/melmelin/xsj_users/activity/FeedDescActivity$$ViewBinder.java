/*
 * Copies four required views from the source into FeedDescActivity: the arrow image and the title,
 * date and content text views. Each is looked up by id and cast to its field's type.
 * findRequiredView fails when an id is missing from the layout, and castView fails on a type
 * mismatch. unbind sets all four fields back to null, so the activity must not use them after
 * that.
 */
package com.melmelin.xsj_users.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class FeedDescActivity$$ViewBinder<T extends FeedDescActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_arrow, "field 'imgArrow'");
        target.imgArrow = (ImageView) finder.castView(view, R.id.img_arrow, "field 'imgArrow'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    }

    @Override public void unbind(T target) {
        target.imgArrow = null;
        target.tvTitle = null;
        target.tvDate = null;
        target.tvContent = null;
    }
}
