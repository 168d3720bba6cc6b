/*
 * Shows the user's self-recommendation records as a paged XListView. Each list item opens the
 * detail activity for its id. loadData asks the server for the current page, and its success path
 * hands the rows to setData. setData replaces the list on page 1 and appends on later pages.
 * Pull-to-refresh, onStart and onResume reset page to 1. Load-more moves page forward, and a
 * failed request moves it back. An EventBus "refresh" message also triggers a reload.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ServerAddOwnerZiJanDetailActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.model.ServerAddModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.RrefreshOrLoadmore;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerAddOwnerZiJanRecordFragment extends BaseFragment implements XListView.IXListViewListener {

    private View view;
    private XListView listView;
    private List<ServerAddModel.Content> datas;
    private ServerAddOwnerZiJanRecordAdapter adapter;
    /**
     * One-based page number read by loadData and setData. A value of 1 means the list is replaced;
     * anything higher means the rows are appended.
     */
    private int page = 1;
    private TextView tvEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.xlistview_refresh_divercolor_grey, container, false);
        initUI();
        // Registered once when the view is created. The only unregister call is inside eventLogin
        // after a "refresh" message.
        EventBus.getDefault().register(this);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Starting the fragment reloads from the first page.
        page = 1;
        loadData();
    }

    @Override
    protected void initUI() {
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        listView = (XListView) view.findViewById(R.id.listview_refresh_diver_white);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setFooterDividersEnabled(false);
    }

    private void loadData() {
        WPRetrofitManager.builder().getHomeModel().loadRecommendRecord(page, new MyCallBack<ServerAddModel>() {

            @Override
            public void failure(RetrofitError error) {
                showToast("网络获取失败");
                // Rolls back the increment from onLoadMore, so the next load-more asks for the
                // same page again. For example, page 3 fails, page drops back to 2, and the next
                // pull requests 3. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void successed(ServerAddModel serverAddModel, Response response) {
                if (serverAddModel.code.equals("SUCCESS")) {
                    // setData runs before RrefreshOrLoadmore gets the same page number and rows
                    // together with the list view.
                    setData(serverAddModel.result.content);
                    RrefreshOrLoadmore<ServerAddModel.Content> loadmore = new RrefreshOrLoadmore<ServerAddModel.Content>();
                    loadmore.refreshData(page, serverAddModel.result.content, listView);
                } else {
                    showToast(serverAddModel.message);
                }
            }
        });
    }

    private void setData(List<ServerAddModel.Content> list) {
        // For later pages, new rows are added to datas and to the adapter alike, because the click
        // listener reads rows from datas by position.
        if (page != 1 && datas != null) {
            datas.addAll(list);
            adapter.addAll(list);
        } else {
            // The empty-state text is only updated on page 1. A later page that returns no rows
            // leaves it as it was.
            if (list == null || list.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
            datas = list;
            adapter = new ServerAddOwnerZiJanRecordAdapter(getActivity(), R.layout.item_activity_server_add_owner_zi_jan_record, datas);
            listView.setAdapter(adapter);
        }
        // The listener is set again after every load. It subtracts one from the position because
        // data rows sit one position after the list's first row, so position 1 opens datas.get(0).
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent().putExtra("id", datas.get(position - 1).id).setClass(getActivity(), ServerAddOwnerZiJanDetailActivity.class));
            }
        });
    }

    /**
     * A "refresh" message reloads the current page and then unregisters, so this fragment handles
     * at most one such message per registration.
     */
    @Subscribe
    public void eventLogin(String msg) {
        if ("refresh".equals(msg)) {
            loadData();
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setData() {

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
        // The page is advanced before the request; loadData's failure path undoes this if the
        // request fails.
        page++;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page, so pages loaded earlier are not appended again.
        page = 1;
        loadData();
    }

    /**
     * convert shows each record's title and rowUpdateTime through TextFormat.loadTextFormat,
     * passing the placeholders "标题未定" and "时间未知" along with the values.
     */
    private class ServerAddOwnerZiJanRecordAdapter extends QuickAdapter<ServerAddModel.Content> {

        public ServerAddOwnerZiJanRecordAdapter(Context context, int layoutResId, List<ServerAddModel.Content> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ServerAddModel.Content item) {
            helper.setText(R.id.tv_server_add_owner_zijian_record_title, TextFormat.loadTextFormat(item.title, "标题未定"));
            helper.setText(R.id.tv_server_add_owner_zijian_record_time, TextFormat.loadTextFormat(item.rowUpdateTime, "时间未知"));
        }
    }
}
