/*
 * Attaches the six views of FacilityBookSuccessActivity's layout to its fields and detaches them
 * again. bind looks each id up in source, casts it to the field's type and stores it. unbind nulls
 * the same six fields.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class FacilityBookSuccessActivity$$ViewBinder<T extends FacilityBookSuccessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and it puts the
        // quoted field name into that error. castView then fails the same way if the view's class
        // does not match the field.
        view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'ivQrcode'");
        target.ivQrcode = finder.castView(view, R.id.iv_qrcode, "field 'ivQrcode'");
        view = finder.findRequiredView(source, R.id.iv_1, "field 'iv1'");
        target.iv1 = finder.castView(view, R.id.iv_1, "field 'iv1'");
        view = finder.findRequiredView(source, R.id.iv_2, "field 'iv2'");
        target.iv2 = finder.castView(view, R.id.iv_2, "field 'iv2'");
        view = finder.findRequiredView(source, R.id.iv_3, "field 'iv3'");
        target.iv3 = finder.castView(view, R.id.iv_3, "field 'iv3'");
        view = finder.findRequiredView(source, R.id.iv_4, "field 'iv4'");
        target.iv4 = finder.castView(view, R.id.iv_4, "field 'iv4'");
        view = finder.findRequiredView(source, R.id.tv_notice, "field 'tvNotice'");
        target.tvNotice = finder.castView(view, R.id.tv_notice, "field 'tvNotice'");
    }

    @Override
    public void unbind(T target) {
        target.ivQrcode = null;
        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
        target.iv4 = null;
        target.tvNotice = null;
    }
}
