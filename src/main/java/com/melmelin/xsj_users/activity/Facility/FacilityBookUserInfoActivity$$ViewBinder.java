/*
 * Attaches the ten views of FacilityBookUserInfoActivity's layout to its fields and clears them in
 * unbind. Each id is looked up with findRequiredView, which fails with the quoted field name when
 * the id is missing, and is then cast to the field's type.
 */
package com.melmelin.xsj_users.activity.Facility;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class FacilityBookUserInfoActivity$$ViewBinder<T extends FacilityBookUserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
        target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
        view = finder.findRequiredView(source, R.id.user_name_et, "field 'userNameEt'");
        target.userNameEt = finder.castView(view, R.id.user_name_et, "field 'userNameEt'");
        view = finder.findRequiredView(source, R.id.line_view_1, "field 'lineView1'");
        // lineView1 is declared as a plain View, so the found view is stored without castView;
        // lineView2 below is handled the same way.
        target.lineView1 = view;
        view = finder.findRequiredView(source, R.id.user_gender_tv, "field 'userGenderTv'");
        target.userGenderTv = finder.castView(view, R.id.user_gender_tv, "field 'userGenderTv'");
        view = finder.findRequiredView(source, R.id.line_view_2, "field 'lineView2'");
        target.lineView2 = view;
        view = finder.findRequiredView(source, R.id.user_phone_tv, "field 'userPhoneTv'");
        target.userPhoneTv = finder.castView(view, R.id.user_phone_tv, "field 'userPhoneTv'");
        view = finder.findRequiredView(source, R.id.user_phone_et, "field 'userPhoneEt'");
        target.userPhoneEt = finder.castView(view, R.id.user_phone_et, "field 'userPhoneEt'");
        view = finder.findRequiredView(source, R.id.rb_gentleman, "field 'rbGentleman'");
        target.rbGentleman = finder.castView(view, R.id.rb_gentleman, "field 'rbGentleman'");
        view = finder.findRequiredView(source, R.id.rb_lady, "field 'rbLady'");
        target.rbLady = finder.castView(view, R.id.rb_lady, "field 'rbLady'");
        // The RadioGroup is bound after both of its buttons, and the activity needs all three to
        // prefill the gender and listen for changes.
        view = finder.findRequiredView(source, R.id.user_gender_rg, "field 'userGenderRg'");
        target.userGenderRg = finder.castView(view, R.id.user_gender_rg, "field 'userGenderRg'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the ten fields that bind set, so the target keeps none of the views after
        // unbind.
        target.userNameTv = null;
        target.userNameEt = null;
        target.lineView1 = null;
        target.userGenderTv = null;
        target.lineView2 = null;
        target.userPhoneTv = null;
        target.userPhoneEt = null;
        target.rbGentleman = null;
        target.rbLady = null;
        target.userGenderRg = null;
    }
}
