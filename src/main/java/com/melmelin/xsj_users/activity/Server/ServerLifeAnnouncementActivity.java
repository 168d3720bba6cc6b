/*
 * Loads the announcement page from WPConfig.kBASEURL into a WebView as soon as init runs; there
 * are no native fields and no network callback here.
 */
package com.melmelin.xsj_users.activity.Server;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

import url.WPConfig;

/**
 * 美好生活公告详情：按 int "id" 显示公告的详情页（/api/announcement/getAnnouncementDetailWithH5）。
 */
public class ServerLifeAnnouncementActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_life_announcement);
        setMiddleName("公告详情", true);
    }

    /**
     * Without an "id" extra, getIntExtra returns 0, so the page is requested with id=0.
     */
    @Override
    public void init() {
        ((WebView) findViewById(R.id.web_life_announcement)).loadUrl(WPConfig.kBASEURL
                + "/api/announcement/getAnnouncementDetailWithH5?id=" + getIntent().getIntExtra("id", 0));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
