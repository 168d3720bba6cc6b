/*
 * Shows a paged, pull-to-refresh list of visitor passes loaded from the server, with a dot badge
 * on marked entries and a tap that opens the pass detail. onStart resets page to 1 and loads it.
 * Pulling from the top reloads page 1, pulling from the end requests the current page, and each
 * load that returns content advances page by one. setData either replaces the list and builds a
 * new adapter, or appends to both list and adapter. The page counter, list and adapter are shared
 * by the refresh handler, the network callbacks and the row handlers, and delete removes a row
 * from list by position.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.melmelin.xsj_users.activity.Server.ServerGuestArrivalCheckInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.ArrivalCheckModel;
import com.melmelin.xsj_users.model.ArrivalItemModel;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.MyOnclick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 游客来访-放行条
 */
public class ServerGueatArrivalListFragment extends BaseFragment {
    @Bind(R.id.activity_guest_arrival_check_listview)
    PullToRefreshListView listView;
    private QuickAdapter adapter;
    /**
     * Rows currently shown. The row click and delete code index into it by adapter position, so it
     * has to stay in the same order as the adapter's rows.
     */
    private List<ArrivalItemModel> list = new ArrayList<>();
    /**
     * Next page number to request. It is set back to 1 on start and on a pull from the top, and
     * goes up by one after each successful load that returned content.
     */
    int page = 1;
    int rows = 10;
    boolean finish = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_gueat_arrival_list, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting before the load means each return to the fragment rebuilds the list from the
        // first page instead of appending to what is already shown.
        page = 1;
        loadData(page, rows);
    }

    @Override
    protected void initUI() {
        // BOTH enables the pull from the top, which reloads, and the pull from the bottom, which
        // fetches the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after the first load page is 2, so a pull from the end requests page 2
                // and appends it. A pull from the start sets page back to 1, so the list is
                // replaced.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    loadData(page, 10);
                } else {
                    loadData(page, 10);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(int pageNum, int rows) {
        WPRetrofitManager.builder().getServerModel().getAllVisitors(pageNum, rows, new MyCallBack<ArrivalCheckModel>() {
            @Override
            public void successed(ArrivalCheckModel model, Response response) {
                // The refresh animation is ended before the result is checked, and the failure
                // path ends it too, so the spinner stops either way.
                listView.onRefreshComplete();
                if (model.isSuccess()) {
                    if (model.getResult().getContent() != null) {
                        setData(model.getResult().getContent());
                        // page is raised only after setData, because setData uses page == 1 to
                        // choose between replacing and appending.
                        page++;
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listView.onRefreshComplete();
            }
        });
    }

    public void setData(List<ArrivalItemModel> data) {
        // On the first load after onStart, page is still 1, so the received list replaces list and
        // a fresh adapter is built over it. Any later page is appended to both list and the
        // existing adapter.
        if (list != null && adapter != null && page != 1) {
            list.addAll(data);
            adapter.addAll(data);
        } else {
            // list now refers to the received list object itself, not a copy.
            list = data;
            adapter = new QuickAdapter<ArrivalItemModel>(getActivity(), R.layout.item_iamge_three_items, list) {
                @Override
                protected void convert(final BaseAdapterHelper helper, final ArrivalItemModel contentEntity) {
                    List<ArrivalItemModel.DetailsEntity> entityList = contentEntity.getDetails();
                    // The loop joins the detail names with commas and no trailing comma, so names
                    // A, B and C give "A,B,C". A null detail list leaves the string empty, and it
                    // is then shown as "-".
                    String nameCount = "";
                    if (entityList != null) {
                        for (int i = 0; i < entityList.size(); i++) {
                            nameCount += entityList.get(i).getName() + (i + 1 == entityList.size() ? "" : ",");
                        }
                    }
                    // The dot appears when EMHelper's isShowRadiu returns true for this item's id
                    // under the VISITOR type. Otherwise the badge is hidden, which also clears a
                    // dot left over from a recycled row.
                    if (EMHelper.getInstance().isShowRadiu(String.valueOf(contentEntity.getId()), new String[]{EMHelper.EMType.VISITOR.toString()}, "")) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_guest_arrival_check_counte)).showCirclePointBadge();
                    } else {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.bga_guest_arrival_check_counte)).hiddenBadge();
                    }
                    // Type 2 gets the release_finish icon and every other type gets sxz_new. The
                    // same type value decides whether a long press offers deletion.
                    helper.setImageDrawable(R.id.iv_guest_arrival_check_counte, contentEntity.getType() == 2 ? getResources().getDrawable(R.mipmap.release_finish) : getResources().getDrawable(R.mipmap.sxz_new));
                    helper.setText(R.id.item_guest_arrival_check_count, contentEntity.getDetails().size() + "人");
                    helper.setText(R.id.item_guest_arrival_check_number, TextUtils.isEmpty(nameCount) ? "-" : nameCount);
                    // With at most one detail entry the label is plain. With more, it also shows
                    // the item's visitors count.
                    if (contentEntity.getDetails().size() <= 1) {
                        helper.setText(R.id.item_guest_arrival_check_counte, "查看详情");
                    } else
                        helper.setText(R.id.item_guest_arrival_check_counte, "查看详情（已访人次: " + contentEntity.getVisitorsCount() + "）");
                    contentEntity.getExpectLeaveTime();
                    helper.setText(R.id.item_guest_arrival_check_time, "有效来访时间: " + TextFormat.loadTextFormat(contentEntity.getEffectiveArriveTime()));
                    // The click handler sits on the whole row view, so a tap on a row runs this
                    // code to open the detail.
                    helper.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BGABadgeRelativeLayout counte = (BGABadgeRelativeLayout) helper.getView(R.id.bga_guest_arrival_check_counte);
                            // The id is read from list at the row's current position. If
                            // deleteBadge returns true, the dot is hidden at once without waiting
                            // for a redraw.
                            if (EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.VISITOR.toString()))
                                counte.hiddenBadge();
                            // The VISITOR type is posted on the default EventBus whether or not a
                            // badge was removed, so every subscriber for that event is notified.
                            EventBus.getDefault().post(EMHelper.EMType.VISITOR);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", contentEntity.getId());
                            // The detail screen receives the item's type and id as the extras
                            // "type" and "id".
                            Intent intent = new Intent().putExtra("type", contentEntity.getType()).setClass(getActivity(), ServerGuestArrivalCheckInfoActivity.class);
                            intent.putExtra("id", contentEntity.getId());
                            startActivity(intent);
                        }
                    });
                    helper.getView().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Only type 2 entries offer deletion. Confirming deletes by id and the
                            // row's current position, then closes the dialog.
                            if (contentEntity.getType() == 2) {
                                GetDialogChangeView.getInstance().setDialogMessage("3", "放行条删除不可恢复，确定删除？", getActivity(), new MyOnclick() {
                                    @Override
                                    public void click() {
                                        delete(contentEntity.getId(), helper.getPosition());
                                        GetDialogChangeView.getInstance().DialogCancle();
                                    }
                                });
                            }
                            // The long press is consumed, so the row's click does not also open
                            // the detail.
                            return true;
                        }
                    });
                }
            };
            listView.setAdapter(adapter);
        }
        // These list-level listeners are attached again on every setData call. The item click only
        // writes a log line.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PLOG.jLog().d("=====>");
            }
        });
        // Returning false leaves a long press on the list itself unconsumed.
        listView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Asks the server to delete the pass. On success it removes index position from list and
     * reloads the adapter from list, so confirming on the third row removes list index 2. When the
     * server reports failure, its message is shown in a dialog.
     */
    private void delete(int id, final int position) {
        WPRetrofitManager.builder().getServerModel().deleteVisitors(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    // position was captured when the dialog was confirmed, so list must still be
                    // in the same order when the reply arrives.
                    list.remove(position);
                    adapter.replaceAll(list);
                    DialogUtils.getInstance().justShow(getActivity(), "删除成功", new DialogUtils.DialogCallback() {
                        @Override
                        public void choosed(boolean sure) {
                        }
                    });
                } else {
                    GetDialogChangeView.getInstance().setDialogMessage(baseModel.message, getActivity());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The no-argument setData declared by BaseFragment has an empty body here. Rows arrive through
     * setData(List) instead.
     */
    @Override
    protected void setData() {

    }

}
