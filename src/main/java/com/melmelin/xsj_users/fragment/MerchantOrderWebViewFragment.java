/*
 * Hosts a bridge-enabled web view that loads the merchant order page for the current user.
 * onCreateView reuses an already created view by detaching it from its old parent, binds the web
 * view and calls initUI. initUI builds the URL from the stored app token, loads it, then sets up
 * the chrome client, the bridge handler, the web view client and the storage settings.
 * onDestroyView unbinds the web view.
 */
package com.melmelin.xsj_users.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.myView.MyWebViewClient;
import com.melmelin.xsj_users.unit.PreferenceGlobal;

/**
 * 商家订单
 */
public class MerchantOrderWebViewFragment extends BaseFragment {

    @Bind(R.id.webView)
    BridgeWebView webView;

    String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing view keeps the loaded page when the view is recreated; it must first be removed
        // from its previous parent, because a view can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.activity_web_ad, container, false);
        }
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initUI() {
        // The stored app token goes in the apptoken query parameter, so the page is fetched for
        // the current login.
        url = "https://merchant.example:8027/Customer/app.aspx?apptoken=" + PreferenceGlobal.getAppToken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets the secure page load some insecure
            // subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The load starts before the clients and settings below are applied.
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            // Older WebView versions call these overloads for file inputs; each one forwards to
            // the single-argument form, whose body is empty.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            }
        });
        webView.setDefaultHandler(new DefaultHandler());

        webView.setWebViewClient(new MyWebViewClient(webView));

        //不显示网络图像
        webView.getSettings().setBlockNetworkImage(true);

        //设置显示图片
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath() + "/home_webView";
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


}
