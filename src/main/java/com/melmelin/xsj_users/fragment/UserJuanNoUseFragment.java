/*
 * Lists the user's coupons in a pull-to-refresh list, fetched in pages of up to ten, and opens a
 * coupon's web detail page when it is tapped. initUI installs the refresh handlers and loads the
 * first page. Pulling down resets page to 1; pulling up requests whatever page is current.
 * loadData's success callback passes the results to setData, which rebuilds items and a new
 * adapter each time, and page advances only after a full page of ten. UserQuanAdapter fills each
 * row from one coupon entry.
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
import com.melmelin.xsj_users.activity.WebAdActivity;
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

import url.WPConfig;

public class UserJuanNoUseFragment extends BaseFragment {
    @Bind(R.id.list_view)
    PullToRefreshListView listView;
    private UserQuanAdapter adapter;
    /**
     * The 1-based page to request next; it stays put after a short page, so a later pull-up
     * fetches that page again.
     */
    private int page = 1;
    private List<UserJuanModel.ContentEntity> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_juan_no_use, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With page back at 1, setData keeps nothing and the list starts over.
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        loadData();
    }

    public void loadData() {
        WPRetrofitManager.builder().getHomeModel().juanList(page, 0, new MyCallBack<UserJuanModel>() {
            @Override
            public void successed(UserJuanModel userJuanModel, Response response) {
                DialogShow.dismissDialog();
                // The refresh indicator is stopped on both success and failure.
                listView.onRefreshComplete();
                if (userJuanModel.isSuccess()) {
                    // Each reply builds a new adapter holding the earlier full pages followed by
                    // this reply's items.
                    setData(userJuanModel.result.content);
                    // For example, page 1 returns 10 items and page becomes 2; page 2 returns 4
                    // and page stays 2; the next pull-up fetches page 2 again and setData keeps
                    // the first 10 and adds the new batch, so the list shows no duplicates.
                    if (userJuanModel.result.content.size() == 10) {
                        page = page + 1;
                    }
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

    private void setData(final List<UserJuanModel.ContentEntity> list) {
        // Earlier pages were all full, so a reply for a page replaces anything from that page on.
        int keep = Math.min(items.size(), (page - 1) * 10);
        final List<UserJuanModel.ContentEntity> all = new ArrayList<>(items.subList(0, keep));
        all.addAll(list);
        items = all;
        // A new adapter is made on each reply, and the click listener below reads from this
        // reply's list, all.
        adapter = new UserQuanAdapter(getActivity(), R.layout.item_listview_user_juan, all);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the clicked position, treating row 0 as a header row ahead of
                // the coupon rows.
                UserJuanModel.ContentEntity datas = all.get(position - 1);
                // The detail URL combines the base URL with the coupon's id and bcid.
                String couponURL = WPConfig.kBASEURL + "/api/coupon/getCouponDetailWithH5?" +
                        "id=" + datas.id + "&bcid=" + datas.bcid;
                String entity = new Gson().toJson(datas);
                startActivity(new Intent().putExtra("url", couponURL).setClass(getActivity(), WebAdActivity.class));
            }
        });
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

    public class UserQuanAdapter extends QuickAdapter<UserJuanModel.ContentEntity> {
        public UserQuanAdapter(Context context, int layoutResId, List<UserJuanModel.ContentEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final UserJuanModel.ContentEntity item) {
            ImageLoadHelper.loadRadius(getActivity(), item.imgPath, (ImageView) helper.getView().findViewById(R.id.img_cicle_juan));
            helper.setText(R.id.tv_user_quan_name,  TextFormat.loadTextFormat(item.title));
            helper.setText(R.id.tv_serial_number,  TextFormat.loadTextFormat(item.serial));
            helper.setText(R.id.tv_user_quan_money,  TextFormat.loadTextFormat(item.description));
            // The expiry line is shown with the date trimmed by cutTime only when end is non-null,
            // and is hidden otherwise.
            if (item.end != null) {
                helper.setVisible(R.id.tv_user_quan_time, true);
                helper.setText(R.id.tv_user_quan_time, "有效期至: " + TextFormat.cutTime(item.end));
            } else {
                helper.setVisible(R.id.tv_user_quan_time, false);
            }
        }
    }
}
