/*
 * Lists one category of enjoy entries page by page, with pull-to-refresh and load-more. The
 * intent's type key picks the title and the server category code, and any unrecognized key falls
 * to the third category. loadData requests the current page for that code. A successful reply
 * either replaces the list (on page 1) or appends to it, and RrefreshOrLoadmore receives the page
 * and results for the list view. Tapping a row opens the detail screen with that row's id.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.ServerAddModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.RrefreshOrLoadmore;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import java.util.List;

import retrofit.client.Response;

import url.WPConfig;

//        apartment  1  酒店公寓
//        life       2  温泉养生
//        other      3  商圈特惠

public class EnjoyApartmentActivity extends BaseActionBarActivity implements XListView.IXListViewListener {
    /**
     * Raw type extra; only used to pick the title and category code.
     */
    private String titleName = "";
    @Bind(R.id.listview_refresh)
    XListView listView;
    private List<ServerAddModel.Content> datas;
    /**
     * 1-based page number; onRefresh resets it to 1 and onLoadMore advances it before each
     * request.
     */
    private int page = 1;
    /**
     * Server category code sent with every page request.
     */
    private String type = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlistview_refresh);
        titleName = getIntent().getStringExtra("type");
        // Any key other than apartment or life, including an empty string, maps to category 3.
        if (titleName.equals("apartment")) {
            setMiddleName("酒店公寓", true);
            type = "1";
        } else if (titleName.equals("life")) {
            setMiddleName("温泉养生", true);
            type = "2";
        } else {
            setMiddleName("商圈特惠", true);
            type = "3";
        }
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        loadData();
    }

    @Override
    public void init() {

    }

    @Override
    public void loadData() {
        DialogShow.showDialog(this, "加载中...");
        // On a successful reply the loading dialog is dismissed whatever the server code is; a
        // non-success code only shows the server message and leaves the list as it was.
        WPRetrofitManager.builder().getHomeModel().getEnjoyListData(type, page, new MyCallBack<ServerAddModel>() {
            @Override
            public void successed(ServerAddModel serverAddModel, Response response) {
                DialogShow.dismissDialog();
                if (serverAddModel.code.equals(WPConfig.SUCCESS)) {
                    setData(serverAddModel.result.content);
                    RrefreshOrLoadmore rrefreshOrLoadmore = new RrefreshOrLoadmore();
                    rrefreshOrLoadmore.refreshData(page, (List) serverAddModel.result.content, listView);
                } else {
                    showToast(serverAddModel.message);
                }
            }
        });
    }

    private EnjoyApartmentAdapter adapter;

    private void setData(List<ServerAddModel.Content> content) {
        // Page 1, or no earlier data, starts a new adapter over the reply's list; later pages
        // append. Example: after a refresh sets page 1, a 20-row list is replaced by a 10-row
        // reply and shows only those 10.
        if (page == 1 || datas == null) {//第一次加载
            datas = content;
            adapter = new EnjoyApartmentAdapter(this, R.layout.item_listview_activity_enjoy, datas);
            listView.setAdapter(adapter);
        } else {
            datas.addAll(content);
            adapter.addAll(content);
        }
        // The listener is set again on every page but always reads the current datas.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is shifted down by one before indexing datas, so list row 1 opens
                // datas[0]; the detail screen reads it as the id extra.
                startActivity(new Intent().putExtra("id", datas.get(position - 1).id).setClass(EnjoyApartmentActivity.this, EnjoyApartmentdDetailActivity.class));
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        ++page;
        loadData();
    }

    private class EnjoyApartmentAdapter extends QuickAdapter<ServerAddModel.Content> {


        public EnjoyApartmentAdapter(Context context, int layoutResId, List<ServerAddModel.Content> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ServerAddModel.Content item) {
            helper.setVisible(R.id.tv_enjoy_server_add_type, false);
            ImageLoadHelper.loadBaseNormal(EnjoyApartmentActivity.this, item.imgPath, (ImageView) helper.getView().findViewById(R.id.img_enjoy_apartment), R.mipmap.default_head);
            helper.setText(R.id.tv_enjoy_apartment_name, item.title);
            helper.setText(R.id.tv_enjoy_apartment_location, item.address);
        }
    }
}
