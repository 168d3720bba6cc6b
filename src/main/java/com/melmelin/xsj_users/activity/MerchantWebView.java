/*
 * Gives WebActivity its title and the name of the intent extra that holds the page URL.
 */
package com.melmelin.xsj_users.activity;

/**
 * 商户网页：加载 "LOAD_URL"，标题为 "SHOWTITLE"（没有时为空）。
 */
public class MerchantWebView extends WebActivity {

    @Override
    protected String title() {
        return getIntent().getStringExtra("SHOWTITLE") == null ? "" : getIntent().getStringExtra("SHOWTITLE");
    }

    @Override
    protected String urlExtra() {
        return "LOAD_URL";
    }
}
