/*
 * Shows one announcement, either from a serialized entry or as a page rendered by the server. init
 * chooses between them by whether the "gson" extra is present. The JSON branch fills native views
 * and may replace the title, while the web branch hides those views and loads the page into a
 * WebView. The header is set last, so it can use whichever title applies.
 */
package com.melmelin.xsj_users.activity.Server;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.AnnouncementModel;

import url.WPConfig;

/**
 * 公告详情。
 * From the announcement list the whole entry comes as JSON in "gson" and its title, time, text and
 * picture are shown. The other callers pass only the int "id"; then the announcement's detail page
 * (/api/announcement/getAnnouncementDetailWithH5) is shown instead.
 */
public class ServerAnnouncementInfoActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_announcement_info);
    }

    @Override
    public void init() {
        // Used as the header only when the "gson" extra is absent; the JSON branch replaces it.
        String title = getIntent().getStringExtra("title");
        String gson = getIntent().getStringExtra("gson");
        if (gson != null) {
            AnnouncementModel.ResultEntity.ContentEntity item = new Gson().fromJson(gson, AnnouncementModel.ResultEntity.ContentEntity.class);
            title = item.getTitle();
            ((TextView) findViewById(R.id.tv_announcement_info_title)).setText(formatString(item.getTitle()));
            ((TextView) findViewById(R.id.tv_announcement_info_time)).setText(formatString(item.getRowAddTime()));
            ((TextView) findViewById(R.id.tv_announcement_info_detail)).setText(Html.fromHtml(formatString(item.getDetail())));
            ImageView image = (ImageView) findViewById(R.id.iv_announcement_info_image);
            // An empty or null image path hides the image view.
            if (TextUtils.isEmpty(item.getImgPath())) {
                image.setVisibility(View.GONE);
            } else {
                ImageLoadHelper.loadBaseNormal(this, item.getImgPath(), image, R.drawable.img_moren_width);
            }
        } else {
            // The native block is hidden so that only the WebView shows.
            findViewById(R.id.layout_announcement_info_content).setVisibility(View.GONE);
            WebView webView = (WebView) findViewById(R.id.web_announcement_info);
            webView.setVisibility(View.VISIBLE);
            // A missing "id" extra is sent as id=0.
            webView.loadUrl(WPConfig.kBASEURL + "/api/announcement/getAnnouncementDetailWithH5?id=" + getIntent().getIntExtra("id", 0));
        }
        // With no "gson" and no "title" extra, the header is 公告详情; a JSON entry with an empty
        // title also falls back to it.
        setMiddleName(TextUtils.isEmpty(title) ? "公告详情" : title, true);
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
