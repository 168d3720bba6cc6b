/*
 * Shows a list of self-recommendation records. init finds the list view and turns off both
 * pull-to-refresh and load-more. setData builds six generated strings and wraps them in the inner
 * QuickAdapter subclass, whose convert writes each string into its row's title.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自荐记录
 */

public class ServerAddOwnerZiJanRecordActivity extends BaseActionBarActivity {

    /**
     * init is the only place this is assigned, and setData calls setAdapter on it, so init must
     * run before setData.
     */
    public XListView listView;
    public ServerAddOwnerZiJanRecordAdapter adapter;
    public List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlistview_refresh_divercolor_white);
        setMiddleName("自荐记录",true);
        setData();
    }

    @Override
    public void init() {
        listView = (XListView) findViewById(R.id.listview_refresh_diver_white);
        // With refresh and load-more both off, the list keeps the rows setData gives it, and
        // loadData does nothing.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {
        // The array length fixes the row count: i runs from 0 to 5, giving the six items "第0"
        // through "第5".
        String[] array = new String[6];
        list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            array[i] = "第"+i;
            list.add(array[i]);
        }
        adapter = new ServerAddOwnerZiJanRecordAdapter(ServerAddOwnerZiJanRecordActivity.this,
                R.layout.item_activity_server_add_owner_zi_jan_record,list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }
    private class ServerAddOwnerZiJanRecordAdapter extends QuickAdapter<String> {

        public ServerAddOwnerZiJanRecordAdapter(Context context, int layoutResId, List<String> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, String item) {
            // Each row title is the fixed prefix followed by the item, so item "第2" shows as
            // "自荐标题第2".
            helper.setText(R.id.tv_server_add_owner_zijian_record_title,"自荐标题"+item);
        }
    }
}
