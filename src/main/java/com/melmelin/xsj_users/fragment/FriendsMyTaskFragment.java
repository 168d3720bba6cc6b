/*
 * Lists the user's neighbour help tasks in an XListView, ten rows per page, fetched through a
 * Retrofit call with the type "Y". A refresh always asks for page one and a load-more asks for the
 * stored page. Each response sets the page, turns load-more on or off, replaces or extends the
 * list, then pushes the list into the adapter. Every onStart starts a refresh, so returning to the
 * fragment reloads page one.
 */
package com.melmelin.xsj_users.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.FriendsEveryoneForHelpAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.model.NeighborHelpModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsMyTaskFragment extends BaseFragment implements XListView.IXListViewListener {
    private View view;
    private XListView xListView;
    private String type = "Y";
    private FriendsEveryoneForHelpAdapter baseAdapter;
    private int page = 1;
    private int rows = 10;
    private List<NeighborHelpModel.ResultEntity.ContentEntity> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null) {
                parentView.removeView(view);
            }
        }
        // A new layout is inflated on every call after any earlier view is detached from its
        // parent. initUI then finds the list view and builds a new adapter over the current list.
        view = inflater.inflate(R.layout.fragment_friends_my_task, container, false);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        xListView = (XListView) view.findViewById(R.id.activity_friends_help_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        creatLivtView();
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    protected void initData() {
        onRefresh();
    }

    @Override
    protected void setData() {
        // initUI creates the adapter before any request, so this normally hands the current list
        // to replaceAll.
        if (baseAdapter == null) {
            creatLivtView();
        } else {
            baseAdapter.replaceAll(list);
        }
    }

    private void creatLivtView() {
        baseAdapter = new FriendsEveryoneForHelpAdapter(getActivity(), R.layout.item_freind_all, list);
        xListView.setAdapter(baseAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        getList(type, 1, rows);
    }

    @Override
    public void onLoadMore() {
        // Uses page as the last response left it, which is already one past the last full page.
        getList(type, page, rows);
    }

    private void getList(String type, final int pageIndex, int rows) {
        WPRetrofitManager.builder().getFriendsModel().getAllNeighborHelp(type, pageIndex, rows, null, new MyCallBack<NeighborHelpModel>() {
            @Override
            public void successed(NeighborHelpModel baseModel, Response response) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // Page is set from the requested index, then advanced only when 10 or more items
                // came back. Example: a refresh gets 10 items, page becomes 2 and load-more stays
                // on. A load-more of page 2 then gets 4 items, page stays 2 and load-more is
                // turned off.
                page = pageIndex;
                if (baseModel != null && baseModel.getResult() != null && baseModel.getResult().getContent() != null && baseModel.getResult().getContent().size() >= 10) {
                    xListView.setPullLoadEnable(true);
                    xListView.setStopLoadMore("更多..");
                    page++;
                } else {
                    xListView.setStopLoadMore("加载完成");
                    xListView.setPullLoadEnable(false);
                }
                // Page 1 replaces the list and later pages append to it. A later page with no
                // content leaves the list as it was.
                if (pageIndex == 1) {
                    list = baseModel.getResult().getContent();
                } else {
                    if (baseModel != null && baseModel.getResult() != null && baseModel.getResult().getContent() != null) {
                        list.addAll(baseModel.getResult().getContent());
                    }
                }
                if (list != null) {
                    setData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only the indicators are stopped. Page and list stay as they were, so the same
                // page is requested next time.
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }
        });
    }
}
