/*
 * Binds MerchantOrderWebViewFragment's webView field to the R.id.webView view in bind, as a
 * required view cast to its type, and sets it back to null in unbind.
 */
package com.melmelin.xsj_users.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melmelin.xsj_users.R;

public class MerchantOrderWebViewFragment$$ViewBinder<T extends MerchantOrderWebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
