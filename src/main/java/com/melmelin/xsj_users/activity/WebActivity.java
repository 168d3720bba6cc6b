package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.myView.MyWebViewClient;

/**
 * 网页：加载 "url"，标题为 "title"。
 * Links in the page are routed by MyWebViewClient. WebAdActivity and MerchantWebView are this
 * screen with their own extras and title.
 */
public class WebActivity extends BaseActionBarActivity {

    BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        setMiddleName(title(), true);
    }

    /** The title bar's text: the "title" extra, or "" without one. */
    protected String title() {
        return getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
    }

    /** The name of the extra that holds the page's address. */
    protected String urlExtra() {
        return "url";
    }

    @Override
    public void init() {
        webView = (BridgeWebView) findViewById(R.id.web_page_view);
        webView.setWebViewClient(new MyWebViewClient(webView));
        loadData();
    }

    @Override
    public void loadData() {
        String url = getIntent().getStringExtra(urlExtra());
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
