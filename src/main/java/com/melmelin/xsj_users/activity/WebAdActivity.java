package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.myView.MyWebViewClient;

/**
 * 广告、优惠券网页：加载 "url"。
 * Links in the page are routed by MyWebViewClient.
 */
public class WebAdActivity extends BaseActionBarActivity {

    BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        setMiddleName("详情", true);
    }

    @Override
    public void init() {
        webView = (BridgeWebView) findViewById(R.id.web_page_view);
        webView.setWebViewClient(new MyWebViewClient(webView));
        loadData();
    }

    @Override
    public void loadData() {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
