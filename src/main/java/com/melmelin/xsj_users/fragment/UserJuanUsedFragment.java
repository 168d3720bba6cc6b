/*
 * Shows a pull-to-refresh list of coupon entries fetched page by page from the server. initUI runs
 * from onCreateView after ButterKnife has bound listView; it attaches the refresh listener and
 * requests the current page. Each reply goes to setData, which merges it with the entries it
 * keeps, rebuilds the adapter and rewires item clicks. The page counter is shared by the listener
 * and the callback and advances only after a reply of exactly ten entries, so a pull-up after a
 * shorter reply asks for the same page again.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.UserJuanDetailActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.UserJuanModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 优惠券Fragment
 */
public class UserJuanUsedFragment extends BaseFragment {
    @Bind(R.id.list_view)
    PullToRefreshListView listView;
    private UserQuanAdapter adapter;
    private int page = 1;//页数
    /**
     * Entries currently shown; setData replaces this reference on each reply rather than appending
     * to it in place.
     */
    private List<UserJuanModel.ContentEntity> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_juan_no_use, container, false);
        // Binding has to happen before initUI, which dereferences listView.
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 makes setData keep no earlier entries, so a pull-down
                // replaces the whole list.
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reuses the current page value, which has moved on only if the last reply
                // was full.
                loadData();
            }
        });
        loadData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    //网络请求优惠券列表
    public void loadData() {
        WPRetrofitManager.builder().getHomeModel().juanList(page,1, new MyCallBack<UserJuanModel>() {
            @Override
            public void successed(UserJuanModel userJuanModel, Response response) {
                DialogShow.dismissDialog();
                // Stops the refresh indicator so the list can be pulled again; the failure path
                // does the same.
                listView.onRefreshComplete();
                if (userJuanModel.isSuccess()) {
                    setData(userJuanModel.result.content);
                    // This check comes after setData, which needs the old page value to work out
                    // how much to keep. Example: a full first page of 10 moves page to 2, and a
                    // later reply of 4 for page 2 leaves it at 2.
                    if(userJuanModel.result.content.size()==10)
                    page++;
                } else {
                    showToast(userJuanModel.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * Each reply builds a new adapter holding the earlier full pages followed by the latest
     * response.
     */
    private void setData(final List<UserJuanModel.ContentEntity> list) {
        // Earlier pages were all full, so a reply for a page replaces anything from that page on.
        int keep = Math.min(items.size(), (page - 1) * 10);
        // Example: page 2 with 14 entries shown (10 + 4) and a new reply of 6 gives keep = min(14,
        // 10) = 10, so the list becomes 16 entries.
        final List<UserJuanModel.ContentEntity> all = new ArrayList<>(items.subList(0, keep));
        all.addAll(list);
        items = all;
        adapter = new UserQuanAdapter(getActivity(), R.layout.item_listview_user_juan, all);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts the header row the pull-to-refresh list adds, so the first entry
                // arrives as position 1.
                UserJuanModel.ContentEntity datas = all.get(position - 1);
                // The tapped entry goes to the detail screen as a JSON string under the key
                // string.
                String string = new Gson().toJson(datas);
                startActivity(new Intent()
                        .putExtra("string",string)
                                .setClass(getActivity(), UserJuanDetailActivity.class)
                );
            }
        });
    }

    public class UserQuanAdapter extends QuickAdapter<UserJuanModel.ContentEntity> {

        public UserQuanAdapter(Context context, int layoutResId, List<UserJuanModel.ContentEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, UserJuanModel.ContentEntity item) {
            ImageLoadHelper.loadRadius(getActivity(), item.imgPath, (ImageView) helper.getView().findViewById(R.id.img_cicle_juan));
            helper.setText(R.id.tv_user_quan_name, TextFormat.loadTextFormat(item.title));
            helper.setText(R.id.tv_user_quan_money,TextFormat.loadTextFormat(item.description));
            helper.setText(R.id.tv_serial_number,TextFormat.loadTextFormat(item.serial));
            // Entries without an end date hide the validity row instead of showing it empty.
            if (item.end != null) {
                helper.setText(R.id.tv_user_quan_time, "有效期至: " + TextFormat.cutTime(item.end));
            } else {
                helper.setVisible(R.id.tv_user_quan_time, false);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
