/*
 * Binds the three annotated views of ServerAddOwnerZiJanMineFragment by id, and clears them again
 * on unbind. ButterKnife calls bind when the fragment's onCreateView runs ButterKnife.bind, before
 * initUI uses these fields.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class ServerAddOwnerZiJanMineFragment$$ViewBinder<T extends ServerAddOwnerZiJanMineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks the id, and
        // castView then assigns the found view to the target field.
        view = finder.findRequiredView(source, R.id.et_zijain_type, "field 'etType'");
        target.etType = finder.castView(view, R.id.et_zijain_type, "field 'etType'");
        view = finder.findRequiredView(source, R.id.tv_zijian_content_nummber, "field 'tvNummber'");
        target.tvNummber = finder.castView(view, R.id.tv_zijian_content_nummber, "field 'tvNummber'");
        view = finder.findRequiredView(source, R.id.tv_zijian_introduce_nummber, "field 'tvIntroduceNummber'");
        target.tvIntroduceNummber = finder.castView(view, R.id.tv_zijian_introduce_nummber, "field 'tvIntroduceNummber'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the views after unbind.
        target.etType = null;
        target.tvNummber = null;
        target.tvIntroduceNummber = null;
    }

}
