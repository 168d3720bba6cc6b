package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.myView.MyWebViewClient;

/**
 * 网页：加载 "url"，标题为 "title"。
 * Links in the page are routed by MyWebViewClient.
 */
public class WebActivity extends BaseActionBarActivity {

    BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        setMiddleName(getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title"), true);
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
