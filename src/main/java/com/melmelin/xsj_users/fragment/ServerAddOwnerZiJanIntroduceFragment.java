/*
 * Shows a server page about self-recommendation in a WebView. initData runs from onCreateView once
 * the layout is inflated, because it looks up the WebView in that layout. It turns on JavaScript,
 * file access and zoom, then loads the lecture share URL built from WPConfig.kBASEURL. The first
 * request carries the stored session cookie as a header. Links clicked later are routed through
 * MyWebViewClient.
 */
package com.melmelin.xsj_users.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.unit.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import url.WPConfig;

public class ServerAddOwnerZiJanIntroduceFragment extends BaseFragment {

    private View view;
    private WebView webView;
    private List<String> list;
    private GridView gridView;
    /**
     * Full address of the page, built in initData from the configured base URL plus a fixed API
     * path.
     */
    private String url_2 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_server_add_owner_zi_jan_introduce, container, false);
        initData();
        return view;
    }

    @Override
    protected void initUI() {
    }

    /**
     * Keeps http and https navigation inside this WebView by loading the link itself and returning
     * true.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null url gives a null scheme, which fails both checks below.
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                // Returning false for any other scheme, or for a null url, leaves the link to the
                // WebView's default handling.
                return false;
            }
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    protected void initData() {
        webView = (WebView) view.findViewById(R.id.web_intoduce_detail);
        url_2 = WPConfig.kBASEURL + "/api/lecture/lectureShareItem";
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置支持文件访问
        webSettings.setAllowFileAccess(true);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        // Reads the cookie saved under the "Set-Cookie" preference key, falling back to an empty
        // string when none is stored. It goes only into the header map of the first loadUrl; links
        // followed through MyWebViewClient are loaded without this map.
        String cookie = PreferenceUtils.getPrefString(XsjApp.getMyContext(), "Set-Cookie", "");
        Map<String, String> header = new HashMap<String, String>();
        header.put("Cookie", cookie);
        // setMixedContentMode exists only from API 21 (Lollipop), so older devices skip it and
        // keep their default mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //加载需要显示的网页
        webView.loadUrl(url_2, header);
        //设置Web视图
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
