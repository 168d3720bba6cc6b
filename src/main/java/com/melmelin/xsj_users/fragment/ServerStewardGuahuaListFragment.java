/*
 * Lists the user's hanging requests page by page in an XListView, marks rows with unread badges
 * and opens a request's detail on tap. onStart resets page to 1 and reloads, so the list is
 * fetched again each time the fragment starts; pull-down and load-more also go through getMyHang.
 * A page-1 response replaces list and later responses append to it. setData then builds the
 * adapter once and afterwards only hands it the list. Clicking a row clears its badge and posts
 * PICTURE_LIST on the EventBus before opening the detail activity.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerStewardGuahuaListInfoActivity;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.GuahuaModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的挂画 列表
 */
public class ServerStewardGuahuaListFragment extends BaseFragment implements XListView.IXListViewListener {
    XListView listView;
    List<GuahuaModel.ResultEntity.ContentEntity> list;
    View view;
    MyBaseAdapter myBaseAdapter;
    /**
     * Last page successfully loaded; changed in onStart, onRefresh and the success callback.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_server_steward_guahua_list, container, false);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        listView = (XListView) view.findViewById(R.id.fragment_server_steward_guahua_list_listview);
        // Both gestures are enabled and routed to onRefresh and onLoadMore through this fragment.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        getMyHang(page, 10);
    }

    @Override
    public void onStart() {
        super.onStart();
        page = 1;
        initData();
    }

    @Override
    protected void setData() {
        // The adapter and click listener are created on the first data only; later calls pass the
        // current list to changeData.
        if (myBaseAdapter == null) {
            myBaseAdapter = new MyBaseAdapter<GuahuaModel.ResultEntity.ContentEntity>(R.layout.item_server_steward_guahua_list, getActivity(), list) {
                @Override
                public String setMyTag(GuahuaModel.ResultEntity.ContentEntity s) {
                    return s.getId() + s.getRoomId() + s.getAssignTime();
                }

                @Override
                public void getMyView(int position, View view, GuahuaModel.ResultEntity.ContentEntity item) {

                    //更改小红点
                    if (EMHelper.getInstance().isShowRadiu(String.valueOf(item.getId()), new String[]{EMHelper.EMType.PICTURE_LIST.toString()}, "")) {
                        BGABadgeRelativeLayout badgeLinearLayout = (BGABadgeRelativeLayout) view.findViewById(R.id.item_server_steward_guahua_list_bga);
                        badgeLinearLayout.showCirclePointBadge();
                    } else {
                        BGABadgeRelativeLayout badgeLinearLayout = (BGABadgeRelativeLayout) view.findViewById(R.id.item_server_steward_guahua_list_bga);
                        badgeLinearLayout.hiddenBadge();
                    }

                    setText(R.id.item_server_steward_guahua_list_ordernumber, "挂画单号:" + item.getSerial());
                    setText(R.id.item_server_steward_guahua_list_time, item.getExpectTime());
                    setText(R.id.item_server_steward_guahua_list_describe, item.getDescription());
                    int status = item.getStatus();
                    // Status -1 picks restart_cancle, 0 or 1 restart_wait, 2 to 4 restart_middle,
                    // 5 restart_comment and any other value restart_finish; status 3 thus shows
                    // restart_middle.
                    setBackground(R.id.item_server_steward_guahua_list_status,
                            status == -1 ? R.mipmap.restart_cancle : status == 0 || status == 1 ? R.mipmap.restart_wait :
                                    status >= 2 && status <= 4 ? R.mipmap.restart_middle :
                                            status == 5 ? R.mipmap.restart_comment : status == 6 ? R.mipmap.restart_finish : R.mipmap.restart_finish);
                }
            };
            listView.setAdapter(myBaseAdapter);
            // The listener reads the field list at tap time, so rows appended by later pages can
            // be opened too.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    //删除小红点
                    BGABadgeRelativeLayout badgeLinearLayout = (BGABadgeRelativeLayout) view.findViewById(R.id.item_server_steward_guahua_list_bga);
                    // Positions are offset by one against list, so tapping position 1 opens
                    // list.get(0). The badge is hidden only when deleteBadge returns true.
                    if (EMHelper.getInstance().deleteBadge(String.valueOf(list.get(position - 1).getId()), EMHelper.EMType.PICTURE_LIST.toString()))
                        badgeLinearLayout.hiddenBadge();

                    EventBus.getDefault().post(EMHelper.EMType.PICTURE_LIST);
                    Intent intent = new Intent(getActivity(), ServerStewardGuahuaListInfoActivity.class);
                    intent.putExtra("id", list.get(position - 1).getId());
                    startActivity(intent);
                }
            });
        } else {
            myBaseAdapter.changeData(list);
        }


    }

    @Override
    public void onClick(View v) {

    }

    private void getMyHang(final int pageIndex, int rows) {
        WPRetrofitManager.builder().getServerModel().getUserAllHangPicture(pageIndex, rows, new MyCallBack<GuahuaModel>() {
            @Override
            public void successed(GuahuaModel baseModel, Response response) {
                // Example: from page 2, onLoadMore asks for page 3. Ten rows are appended and page
                // becomes 3; an empty reply also sets 3 and swaps the footer text.
                page = pageIndex;
                listView.stopRefresh();
                listView.stopLoadMore();
                if (pageIndex == 1) {
                    // Page 1 takes the response's list as list itself, and later pages append to
                    // that same list.
                    list = baseModel.getResult().getContent();
                    listView.setStopLoadMore("更多..");
                } else {
                    if (baseModel.getResult().getContent().size() == 0)
                        listView.setStopLoadMore("加载完成");
                    else
                        for (GuahuaModel.ResultEntity.ContentEntity item : baseModel.getResult().getContent()) {
                            list.add(item);
                        }
                }

                // list stays null until a page-1 response supplies one, so setData never runs on
                // null data.
                if (list != null) {
                    setData();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the indicators stop; page keeps its value, so a retry asks for
                // the same page.
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }


    @Override
    public void onRefresh() {
        // Page 1 makes the reply replace list rather than append to it.
        page = 1;
        getMyHang(page, 10);
    }

    @Override
    public void onLoadMore() {
        // page is advanced only once the requested page has come back, even when it is empty.
        getMyHang(page + 1, 10);
    }
}
