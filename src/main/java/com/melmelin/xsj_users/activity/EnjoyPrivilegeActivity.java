/*
 * Shows a fixed list of six placeholder offers in a list with pull refresh and load-more turned
 * off, and tapping any row opens the offer detail screen. onCreate sets the layout and title and
 * then calls setData. setData fills the list and uses the list view that only init looks up, so
 * init must already have run by then.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class EnjoyPrivilegeActivity extends BaseActionBarActivity {
    public XListView listView;
    public List<String> list;
    public EnjoyPrivilegeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlistview_refresh);
        setMiddleName("商圈特惠",true);
        setData();

    }

    @Override
    public void init() {
        listView= (XListView) findViewById(R.id.listview_refresh);
        // With both pull gestures off, the list never asks for a refresh or a next page; its rows
        // come only from setData.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {
        // Builds six labels, "第0" to "第5"; the array only holds each label until it is copied into
        // list.
        String str[]=new String[6];
        list=new ArrayList<String>();
        for (int i = 0; i <str.length ; i++) {
            str[i]="第"+i;
            list.add(str[i]);
        }
        adapter=new EnjoyPrivilegeAdapter(this,R.layout.item_listview_activity_enjoy,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same detail screen with no extra, so the detail screen reads
                // its default id of -1.
                startActivity(new Intent(EnjoyPrivilegeActivity.this,EnjoyPrivilegeDetailActivity.class));
            }
        });
    }

    /**
     * 享受优惠适配器
     * */
    private class EnjoyPrivilegeAdapter extends QuickAdapter<String>{

        public EnjoyPrivilegeAdapter(Context context, int layoutResId, List<String> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, String item) {
            // The row text is the prefix plus the item, so the third row shows "优惠活动第2".
            helper.setText(R.id.tv_enjoy_apartment_name,"优惠活动"+item);
        }
    }

    @Override
    public void onClick(View v) {

    }

}
