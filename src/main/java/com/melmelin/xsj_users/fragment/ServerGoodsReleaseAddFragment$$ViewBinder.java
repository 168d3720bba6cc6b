/*
 * Copies three TextViews out of the inflated layout into the fields of
 * ServerGoodsReleaseAddFragment in bind, where the finder fails if a required id is missing.
 * unbind nulls the same three fields. The fragment binds right after inflating its layout, so
 * tvCut and both counter views exist before initUI uses them.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;

public class ServerGoodsReleaseAddFragment$$ViewBinder<T extends ServerGoodsReleaseAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_server_goods_release_add_goods_name, "field 'tvEditWatcher'");
    target.tvEditWatcher = finder.castView(view, R.id.tv_server_goods_release_add_goods_name, "field 'tvEditWatcher'");
    view = finder.findRequiredView(source, R.id.tv_server_goods_release_add_goods_name3, "field 'tvImagWatcher'");
    target.tvImagWatcher = finder.castView(view, R.id.tv_server_goods_release_add_goods_name3, "field 'tvImagWatcher'");
    view = finder.findRequiredView(source, R.id.minus, "field 'tvCut'");
    target.tvCut = finder.castView(view, R.id.minus, "field 'tvCut'");
  }

  @Override public void unbind(T target) {
    target.tvEditWatcher = null;
    target.tvImagWatcher = null;
    target.tvCut = null;
  }
}
