/*
 * Shows one category of community activities as a paged pull-to-refresh list. onCreateView binds
 * the views and installs the refresh listeners, then onResume and both pull gestures call
 * loadData. Its network callback passes each page to setData, which rebuilds the adapter for page
 * 1 or appends to it, and only then advances page. The page counter and the datas list are shared
 * by these callbacks and by the click handler, which reads datas by row position. A click clears
 * the row's badge, posts an EventBus event and opens the detail screen.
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

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ServerAddCultureDetailActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.ServerAddModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerAddCultureEntertainmnetFragment extends BaseFragment {

    /**
     * Sent as the "type" extra to the detail screen; the server query uses typeActivity instead.
     */
    private String type = "1";
    public ServerCultureAdapter adapter;
    /**
     * Category passed to loadactivity, "1" for this list.
     */
    private String typeActivity = "1";
    @Bind(R.id.lv_fragment)
    PullToRefreshListView listView;
    /**
     * Next page to request, starting at 1; pull-down and onResume reset it to 1, and only a
     * successful non-empty page increments it.
     */
    private int page = 1;
    /**
     * Rows currently shown, in adapter order; the click handler indexes it by position, so it must
     * stay in step with the adapter.
     */
    private List<ServerAddModel.Content> datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_server_add_culture_entertainmnet, container, false);
        ButterKnife.bind(this, root);
        initUI();
        return root;
    }

    @Override
    protected void initUI() {
        // BOTH enables the pull-down and pull-up gestures, which go to the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting first makes setData replace the whole list instead of appending to it.
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is left as the last successful load set it, so this fetches the following
                // page and setData appends it.
                loadData();
            }
        });
    }

    /**
     * initData and setData() do nothing; rows reach the list only through loadData and
     * setData(List).
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    //加载数据
    public void loadData() {
        // The request is asynchronous and every list update happens in the callback, not in this
        // method.
        WPRetrofitManager.builder().getHomeModel().loadactivity(page, typeActivity, new MyCallBack<ServerAddModel>() {
            @Override
            public void successed(ServerAddModel serverAddModel, Response response) {
                // Runs before any other handling on both success and failure so the refresh
                // indicator always stops and the gesture can be used again.
                listView.onRefreshComplete();
                // Only a "SUCCESS" code touches the list; any other code shows the server message
                // and leaves page as it was.
                if (serverAddModel.code.equals("SUCCESS")) {
                    setData(serverAddModel.result.content);
                    // Example: onResume loads page 1, gets 10 items, page becomes 2; a pull-up
                    // fetches page 2 and appends; if page 2 is empty, page stays 2 and the next
                    // pull-up asks for it again.
                    if (serverAddModel.result.content != null && serverAddModel.result.content.size() > 0) {
                        page++;
                    }
                } else {
                    showToast(serverAddModel.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listView.onRefreshComplete();
            }
        });
    }

    //控制首页显示
    public void setData(List<ServerAddModel.Content> list) {
        // page is still 1 here for a first-page result because loadData increments it only after
        // this call, so page 1 always rebuilds the adapter; a null datas also forces a rebuild
        // since there is nothing to append to.
        if (1 == page || datas == null) {
            datas = list;
            adapter = new ServerCultureAdapter(getActivity(), R.layout.item_listview_activity_enjoy, list);
            listView.setAdapter(adapter);
        } else {
            // Later pages are added to both datas and the adapter.
            datas.addAll(list);
            adapter.addAll(list);
        }
        // The listener is reinstalled on every call and reads datas at click time, so it always
        // sees the current rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The pull-to-refresh list puts a header row at position 0, so position - 1
                // indexes datas; the row's id and type pick the badge record to delete.
                boolean isRemove = EMHelper.getInstance().deleteBadge(String.valueOf(datas.get(
                                position - 1).id),
                        EMHelper.EMType.COMMUNITI_CULTURE.toString(), String.valueOf(datas.get(position - 1).type));
                // The badge view is hidden only when deleteBadge reports that something was
                // removed.
                if (isRemove) {
                    ((BGABadgeRelativeLayout) view.findViewById(R.id.bga_title)).hiddenBadge();
                }
                // Posts the string "community" on the default EventBus on every click, before the
                // detail screen opens.
                EventBus.getDefault().post("community");
                // Passes the row's id and title plus this fragment's type field to the detail
                // screen.
                startActivity(new Intent().putExtra("id", datas.get(
                        position - 1).id).putExtra("type", type).putExtra("title", datas.get(
                        position - 1).title).setClass(getActivity(), ServerAddCultureDetailActivity.class));
            }
        });
    }

    /**
     * Fills each item_listview_activity_enjoy row from one Content item.
     */
    private class ServerCultureAdapter extends QuickAdapter<ServerAddModel.Content> {

        public ServerCultureAdapter(Context context, int layoutResId, List<ServerAddModel.Content> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ServerAddModel.Content item) {
            // The row layout has more sections than this list uses, so layout_enjoy is hidden and
            // the title and course sections are shown.
            helper.setVisible(R.id.layout_enjoy, false);
            helper.setVisible(R.id.layout_title, true);
            helper.setVisible(R.id.layout_speek_course, true);
            ImageView imageView = (ImageView) helper.getView().findViewById(R.id.img_enjoy_apartment);
            ImageLoadHelper.loadNormal(context, TextFormat.imgFormatUrl(item.imgPath), imageView);
            helper.setText(R.id.tv_title, TextFormat.loadTextFormat(item.title, "无题"));
            // Concatenating with "" turns the numeric counts into text for setText.
            helper.setText(R.id.tv_comment, "" + item.ratingCount);
            helper.setText(R.id.tv_good, "" + item.zanCount);
            helper.setText(R.id.tv_look, "" + item.readCount);
            // The dot badge shows when isShowRadiu finds an entry for this id and type under
            // COMMUNITI_CULTURE; rows are recycled, so the else branch must hide a dot left from
            // an earlier item.
            boolean isShow = EMHelper.getInstance().isShowRadiu(String.valueOf(item.id),
                    new String[]{EMHelper.EMType.COMMUNITI_CULTURE.toString()},String.valueOf(item.type));
            if (isShow) {
                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_title)).showCirclePointBadge();
            } else {
                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_title)).hiddenBadge();
            }

            // Status 1 shows the baomingzhong image; resource 0 clears the background so a
            // recycled row does not keep it.
            if (item.status == 1) {
                helper.getView().findViewById(R.id.iv_start_or_end).setBackgroundResource(R.mipmap.baomingzhong);
            } else {
                helper.getView().findViewById(R.id.iv_start_or_end).setBackgroundResource(0);
            }

            // The time label is cutTime(rowAddTime) plus a category name: types 1 and 2 use fixed
            // text, and any other type uses the care_old_people string resource.
            if (item.type == 1) {
                helper.setText(R.id.tv_time, TextFormat.cutTime(item.rowAddTime) + "	|	" + "文娱活动");
            } else if (item.type == 2) {
                helper.setText(R.id.tv_time, TextFormat.cutTime(item.rowAddTime) + "	|	" + "义工活动");
            } else {
                helper.setText(R.id.tv_time, TextFormat.cutTime(item.rowAddTime) + "	|	" + getResources().getString(R.string.care_old_people));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1.
        page = 1;
        // This also performs the first load after onCreateView, since initUI only installs
        // listeners and initData is empty.
        loadData();
    }
}
