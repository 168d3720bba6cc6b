/*
 * Shows WebActivity's page from the "url" extra, but always under the title 详情.
 */
package com.melmelin.xsj_users.activity;

/**
 * 广告、优惠券网页：加载 "url"。
 */
public class WebAdActivity extends WebActivity {

    @Override
    protected String title() {
        return "详情";
    }
}
