/*
 * Shows a paged list of borrow records in a pull-to-refresh list and opens a record's detail
 * screen on tap. Pulling down reloads page 1, pulling up asks for the page held in the field page,
 * and the first load runs from initUI. Each successful response goes through setData, which either
 * builds a fresh adapter or appends to the existing one. Only after that does the callback advance
 * page. The field page and borrowAdapter are the state shared by the refresh listener, the network
 * callback and the click handler.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.model.BorrowModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerStewardBorrowWantListFragment extends BaseFragment {

    /**
     * Filled during ButterKnife.bind in onCreateView, so initUI must run after that call.
     */
    @Bind(R.id.activty_server_steward_borrow_list)
    PullToRefreshListView xlistView;

    /**
     * Next page to request, counting from 1; setData also reads it to tell a reload from an
     * append.
     */
    int page = 1;

    List<BorrowModel.ResultEntity.ContentEntity> borrowList;
    QuickAdapter borrowAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_steward_borrow_want_list, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        // BOTH enables pull-down and pull-up, which map to the two callbacks below.
        xlistView.setMode(PullToRefreshBase.Mode.BOTH);
        xlistView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting first makes setData build a new adapter instead of appending.
                page = 1;
                getAllBorrow(page, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the field page as it stands; it moves on once a page with rows has
                // arrived.
                getAllBorrow(page, 10);
            }
        });
        getAllBorrow(page, 10);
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

    /**
     * The page parameter shadows the field, so the callback advances the field through the
     * qualified this.page. Example: page 1 returns 10 rows, the list is built and page becomes 2;
     * pulling up fetches page 2, its 4 rows are appended, page becomes 3 and the server message is
     * toasted.
     */
    private void getAllBorrow(final int page, int rows) {
        WPRetrofitManager.builder().getServerModel().getAllBorrow(page, rows, new MyCallBack<BorrowModel>() {
            @Override
            public void successed(BorrowModel baseModel, Response response) {
                // The refresh indicator is stopped on every outcome. A false isSuccess leaves rows
                // and page unchanged, and failure only stops the indicator, so the same page is
                // asked for again.
                xlistView.onRefreshComplete();
                if (baseModel.isSuccess()) {
                    setData(baseModel.getResult().getContent());
                    // Exactly 10 rows means another page may exist; a shorter page shows the server
                    // message. Any rows move page on, so the next pull up does not ask for them again.
                    if (baseModel.getResult().getContent().size() == 10) {
                        ServerStewardBorrowWantListFragment.this.page++;
                    } else {
                        if (!baseModel.getResult().getContent().isEmpty()) {
                            ServerStewardBorrowWantListFragment.this.page++;
                        }
                        showToast(baseModel.message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                xlistView.onRefreshComplete();
            }
        });
    }

    /**
     * Reads the field page before the callback advances it. Past page 1 with an adapter already
     * set, this batch is appended to the shown rows; otherwise a new adapter is built and
     * attached.
     */
    private void setData(final List<BorrowModel.ResultEntity.ContentEntity> borrowList) {
        if (page != 1 && borrowAdapter != null) {
            borrowAdapter.addAll(borrowList);
        } else {
            borrowAdapter = new QuickAdapter<BorrowModel.ResultEntity.ContentEntity>(getActivity(), R.layout.item_server_steward_guahua_list, borrowList) {
                @Override
                protected void convert(BaseAdapterHelper helper, BorrowModel.ResultEntity.ContentEntity item) {
                    int ID = item.getId();
                    helper.setText(R.id.item_server_steward_guahua_list_ordernumber, "单号: " + TextFormat.loadTextFormat(item.getSerial()));
                    helper.setText(R.id.item_server_steward_guahua_list_time, "借用时间: " + TextFormat.loadTextFormat(item.getRowUpdateTime()));
                    helper.setText(R.id.item_server_steward_guahua_list_describe, TextFormat.loadTextFormat(item.getReason()));
                    int status_ = item.getStatus();
                    // Status 0 or 1 shows img_state_pending, 2 shows img_use_handle, and any other
                    // value, 3 and -1 included, shows img_used_handled.
                    helper.setBackgroundRes(R.id.item_server_steward_guahua_list_status,
                            status_ == 0 || status_ == 1 ? R.mipmap.img_state_pending : status_ == 2 ? R.mipmap.img_use_handle :
                                    status_ == 3 ? R.mipmap.img_used_handled : status_ == -1 ? R.mipmap.img_used_handled : R.mipmap.img_used_handled);

                }
            };
            // Setting the adapter replaces whatever the list showed, which is how a pull-down
            // reload discards the older pages.
            xlistView.setAdapter(borrowAdapter);
        }
        // Set again on every load; the click handler reads the rows the adapter shows.
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row, so positions are shifted by one and checked
                // against the rows shown.
                if (position - 1 >= 0 && position - 1 < borrowAdapter.getCount()) {
                    // The row's id is passed as the int extra named id.
                    int ID = ((BorrowModel.ResultEntity.ContentEntity) borrowAdapter.getItem(position - 1)).getId();
                    Intent intent = new Intent(getActivity(), ServerStewardBorrowInfoActivity.class);
                    intent.putExtra("id", ID);
                    startActivity(intent);
                }


            }
        });
    }

}
