/*
 * Lists owner-classroom activities for the "old" query in a pull-to-refresh list. onCreateView
 * binds the list and calls initUI, which installs the pull listeners and requests the first page.
 * loadData sends the page field and passes successful rows to setData, which merges them and
 * rebuilds the adapter and click handler. Pull-down resets page to 1, and pull-up advances it
 * before the request.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ServerAddCultureDetailActivity;
import com.melmelin.xsj_users.adapter.ServerAddOwnerAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.ServerAddModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerAddOwnerOldFragment extends BaseFragment {
    @Bind(R.id.lv_fragment)
    PullToRefreshListView listView;
    /**
     * Public, so other classes can read the loaded rows and the current adapter.
     */
    public List<ServerAddModel.Content> datas;
    public ServerAddOwnerAdapter adapter;
    /**
     * Page to request. Pull-up advances it before the request, and a failed request does not move
     * it back.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_add_culture_entertainmnet, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    protected void initData() {
    }

    public void loadData() {
        WPRetrofitManager.builder().getHomeModel()
                .ownerStudyActivity(page, "old", new MyCallBack<ServerAddModel>() {
                    @Override
                    public void successed(ServerAddModel serverAddModel, Response response) {
                        // The spinner stops before the result is checked; failures only stop the
                        // spinner.
                        listView.onRefreshComplete();
                        if (serverAddModel.isSuccess()) {
                            setData(serverAddModel.result.content);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        listView.onRefreshComplete();
                    }
                });
    }

    @Override
    protected void initUI() {
        listView.setMode(PullToRefreshBase.Mode.BOTH); //设置上拉和下拉都启用
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;//从头开始加载数据
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadData();
            }
        });
        loadData();
    }

    @Override
    protected void setData() {

    }

    private void setData(List<ServerAddModel.Content> rows) {
        PLOG.jLog().d("===>list");
        // Pages after the first build a new list from the existing rows followed by the new ones,
        // so the previous datas list is not modified. For example, 10 loaded rows plus 10 new rows
        // give a fresh 20-row list. Page 1, or a null datas, takes the server's list as it is.
        if (page > 1 && datas != null) {
            List<ServerAddModel.Content> all = new ArrayList<>(datas);
            all.addAll(rows);
            rows = all;
        }
        datas = rows;
        // The adapter and the click listener are recreated over the combined list on every load.
        adapter = new ServerAddOwnerAdapter(getActivity(), R.layout.item_listview_activity_enjoy, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the pull-to-refresh header row. The dot is hidden only if
                // EMHelper removed the owner-classroom badge for that id.
                if (EMHelper.getInstance().deleteBadge(String.valueOf(datas.get(position - 1).id),
                        EMHelper.EMType.OWNER_CLASSROMM.toString()))
                    ((BGABadgeRelativeLayout) view.findViewById(R.id.bga_title)).hiddenBadge();
                // The extras match the "Y" list's detail launch, including time "Y".
                startActivity(new Intent().
                        putExtra("id", datas.get(position - 1).id).
                        putExtra("title", datas.get(position - 1).title).
                        putExtra("type", "OwnerStudy").
                        putExtra("time", "Y").
                        setClass(getActivity(), ServerAddCultureDetailActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
