/*
 * Fetches phone numbers grouped by type and shows them in an ExpandableListView with every group
 * opened. loadData fills two parallel lists from the reply, then setData builds a new
 * SimpleExpandableListAdapter over them. The child click handler reads the number back from the
 * same lists by position.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.ConveniencePhoneAll;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 便民电话：按类型分组列出所有电话（serverPhone），点一个号码即拨号。
 */
public class ServerConvenienceActivity extends BaseActionBarActivity {

    ExpandableListView listView;
    /**
     * One map per group, with key "name"; its index matches the list at the same index in
     * children.
     */
    List<Map<String, String>> groups = new ArrayList<>();
    /**
     * For each group, one map per phone with keys "name" and "telephone". For example, two types
     * with 3 and 1 numbers give a groups size of 2 and children sizes of 3 and 1.
     */
    List<List<Map<String, String>>> children = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_convenience);
        setMiddleName("便民电话", true);
        loadData();
    }

    @Override
    public void init() {
        listView = (ExpandableListView) findViewById(R.id.elv_server_convenience);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + children.get(groupPosition).get(childPosition).get("telephone"))));
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        WPRetrofitManager.builder().getHomeModel().serverPhone(new MyCallBack<ConveniencePhoneAll>() {
            @Override
            public void successed(ConveniencePhoneAll model, Response response) {
                if (model.isSuccess()) {
                    // Cleared before refilling, so a repeated load does not append duplicates.
                    groups.clear();
                    children.clear();
                    for (ConveniencePhoneAll.ConveniencePhoneAllEntity type : model.result) {
                        Map<String, String> group = new HashMap<>();
                        group.put("name", type.name);
                        groups.add(group);
                        List<Map<String, String>> phones = new ArrayList<>();
                        for (ConveniencePhoneAll.PhoneEntity phone : type.phones) {
                            Map<String, String> child = new HashMap<>();
                            child.put("name", phone.name);
                            child.put("telephone", phone.telephone);
                            phones.add(child);
                        }
                        children.add(phones);
                    }
                    // setData attaches the new data to the listView that init looked up.
                    setData();
                } else {
                    showToast(model.message);
                }
            }
        });
    }

    @Override
    public void setData() {
        // Group rows show "name" in text1; child rows show "name" in text1 and "telephone" in
        // text2.
        listView.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_2, new String[]{"name", "telephone"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // Groups are expanded after the adapter is set, because expandGroup works on the current
        // adapter's groups.
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
