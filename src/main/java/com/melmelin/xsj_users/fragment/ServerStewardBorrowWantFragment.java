/*
 * Lists borrowable items with checkboxes and submits the checked item ids, together with a typed
 * description, as a borrow request. On creation it fetches page 1 with up to 50 rows, and setData
 * either builds the adapter or hands it the new list. Each checkbox keeps its item's selected flag
 * in step, and borrowIWant joins the selected ids. addBorrow checks the input, shows a waiting
 * dialog and posts the request. On success every selection is reset and the rows are redrawn.
 * After the confirmation dialog, the field is cleared and the detail screen opens with the id the
 * server returned in message.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowTermsActivity;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.BorrowItemModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 物品借用-代借示
 */
public class ServerStewardBorrowWantFragment extends BaseFragment {
    @Bind(R.id.activty_server_steward_borrow_listview)
    ListView listView;
    @Bind(R.id.activty_server_steward_borrow_mydemand)
    EditText editText;
    private MyBaseAdapter adapter;
    /**
     * Item models from the last fetch. The checkbox state is stored on these objects, and
     * borrowIWant reads it back from them.
     */
    private List<BorrowItemModel.ResultEntity> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_server_steward_borrow_want, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        getAllThing(1, 50);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.tv_activty_server_steward_borrow_check)
    void checkRight() {
        startActivity(new Intent(getActivity(), ServerStewardBorrowTermsActivity.class));
    }

    @OnClick(R.id.activty_server_steward_borrow_commit)
    void borrowIWant() {
        // Nothing is submitted until the first fetch has set list.
        if (list == null)
            return;
        // Each selected id is followed by a comma, so ids 3 and 7 give "3,7,". With nothing
        // selected the string stays empty, and addBorrow rejects it.
        String thingIds = "";
        for (BorrowItemModel.ResultEntity item : list) {
            if (item.getSelected())
                thingIds += item.getId() + ",";
        }
        addBorrow(thingIds, editText.getText().toString());
    }

    private void getAllThing(final int pageNum, int rows) {
        WPRetrofitManager.builder().getServerModel().getAllThing(pageNum, rows, new MyCallBack<BorrowItemModel>() {
            @Override
            public void successed(BorrowItemModel baseModel, Response response) {
                // Page 1 replaces list with the server's result. Later pages append to it, and an
                // empty later page leaves it unchanged. setData runs only once list is non-null.
                if (pageNum == 1) {
                    list = baseModel.getResult();
                } else
                    if (baseModel.getResult().size() != 0) {
                        for (BorrowItemModel.ResultEntity item : baseModel.getResult()) {
                            list.add(item);
                        }
                    }
                if (list != null)
                    setData();
            }
        });
    }


    private void addBorrow(String thingIds, String description) {
        // Both the ids and the description must be non-empty before a request is sent. Otherwise
        // only a prompt is shown.
        if (TextUtils.isEmpty(thingIds) || TextUtils.isEmpty(description))
            DialogUtils.getInstance().justShow(getActivity(), "请完整信息!");
        else {
            // The waiting dialog is dismissed in both the success and the failure callback.
            DialogShow.showDialog(getActivity(), getString(R.string.dialog_commit_waiting));
            WPRetrofitManager.builder().getServerModel().addBorrow(thingIds, description, new MyCallBack<BaseModel>() {
                @Override
                public void successed(final BaseModel baseModel, Response response) {
                    DialogShow.dismissDialog();
                    if (baseModel.isSuccess()) {
                        // Selections are cleared only when the server reports success, so a
                        // rejected request keeps the user's choices.
                        for (BorrowItemModel.ResultEntity item : list) {
                            item.resetSelect();
                        }
                        // Redraws the rows so their boxes are cleared too.
                        setData();
                        DialogUtils.getInstance().justShow(getActivity(), "借用成功!", new DialogUtils.DialogCallback() {
                            @Override
                            public void choosed(boolean sure) {
                                editText.setText("");
                                // The server's message is parsed as the new record's integer id.
                                // Integer.valueOf throws NumberFormatException if message is not a
                                // number.
                                startActivity(new Intent().putExtra("id", Integer.valueOf(baseModel.message)).setClass(getActivity(), ServerStewardBorrowInfoActivity.class));
                            }
                        });
                    }
                }

                @Override
                public void failure(RetrofitError e) {
                    DialogShow.dismissDialog();
                    // After the dialog is closed, the error is passed on to MyCallBack's own
                    // failure handling.
                    super.failure(e);
                }
            });
        }
    }


    @Override
    public void setData() {
        // The adapter is created only once. Later calls hand it the current list through
        // changeData.
        if (adapter == null) {
            adapter = new MyBaseAdapter<BorrowItemModel.ResultEntity>(R.layout.item_iamge_three_items_with_checkbox, getActivity(), list) {
                @Override
                public String setMyTag(BorrowItemModel.ResultEntity resultEntty) {
                    return "0";
                }

                @Override
                public void getMyView(final int position, View view, BorrowItemModel.ResultEntity info) {
                    setText(R.id.item_guest_arrival_check_number, info.getName());
                    setText(R.id.item_guest_arrival_check_time, "重量: " + info.getLoadweight());
                    setText(R.id.item_guest_arrival_check_counte, "规格: " + info.getSize());
                    ImageLoadHelper.loadBaseNormal(getActivity(),
                            info.getImgPath(),
                            ((ImageView) view.findViewById(R.id.item_iamge_three_items_with_checkbox_image)),
                            R.mipmap.default_head);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_iamge_three_items_checkbox);
                    // The listener is removed before setChecked because a recycled row still
                    // carries the previous item's listener. That listener would otherwise fire for
                    // the old position and flip the old item's flag.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(info.getSelected());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Follows the box: toggles only when the flag differs from it.
                            if (list.get(position).getSelected() != isChecked) {
                                list.get(position).isSelect();
                            }
                        }
                    });
                }
            };
            listView.setAdapter(adapter);
        } else
            adapter.changeData(list);
    }

}
