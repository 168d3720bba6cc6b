/*
 * Lets the user pick rooms from those returned by the all-room request, choose between family
 * member and tenant, and request an authorization code for the picked rooms. onCreateView binds
 * the views and calls initUI, which makes the fragment the click listener for the two type images
 * and loads the rooms. setData builds the adapter and the item-click handler over the same list
 * held in datas. Row taps flip isSelector on those shared objects, and switching type clears every
 * flag. getCode reads the flags to build the request that loadCode sends.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.UserShouQuanTypeActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.model.RegistModel;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.ScrollListView;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 获取授权码
 */
public class UserShouQuanCodeFragment extends BaseFragment {

    @Bind(R.id.lv_home_type)
    ScrollListView scrollListView;
    @Bind(R.id.iv_tenants)
    ImageView ivTenants;
    @Bind(R.id.iv_relation)
    ImageView ivRerlation;
    private HouseAdapter adapter;
    /**
     * Both start true; onClick sets them as a pair only to choose each image's background.
     */
    private boolean isRelation = true, isTenant = true;
    private List<UserModel.User> datas;
    private String type = "1";//1表示家属 2表示租客
    /**
     * Comma-joined ids of the selected rooms, rebuilt by getCode before every request.
     */
    private String roomId = "";
    private String roomHouse = "";//加入的邀请码所对应的房间地址

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_shou_quan_type, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @OnClick(R.id.tv_user_shou_quan_copy)
    void getCode() {
        roomHouse = "";
        roomId = "";
        // The null check ends the loop when the room list has not arrived yet.
        for (int a = 0; datas != null && a < datas.size(); a++) {
            if (datas.get(a).isSelector) {
                roomId += datas.get(a).id + ",";
                // Address text is built the same way as in HouseAdapter, one line per selected
                // room.
                roomHouse += TextFormat.loadTextFormat(datas.get(a).community_name + datas.get(a).building_name + datas.get(a).floor + datas.get(a).roomNo) + "\n";
            }
        }

        // With no room selected, roomId stays empty and nothing further happens: neither the
        // prompt nor the request.
        if (roomId.length() > 0) {
            // Drops the trailing comma; for example rooms 5 and 8 give "5,8," and then "5,8".
            roomId = roomId.substring(0, roomId.length() - 1);
            if (roomHouse.length() > 0) {
                // Drops the final newline in the same way.
                roomHouse = roomHouse.substring(0, roomHouse.length() - 1);
            }

            if (roomId.equals("")) {
                GetDialogChangeView.getInstance().setDialogMessage("请选择房间", getActivity());
            } else {
                loadCode();
            }
        }
    }


    //网络请求获取授权码
    private void loadCode() {
        WPRetrofitManager.builder().getHomeModel().loadCode(roomId, type, new MyCallBack<RegistModel>() {
            @Override
            public void failure(RetrofitError error) {
                showToast("网络获取失败");
            }

            @Override
            public void successed(RegistModel registModel, Response response) {
                // Here success is the literal code SUCCESS; the returned code, the current type
                // and the joined addresses go to the result screen.
                if (registModel.code.equals("SUCCESS")) {
                    startActivity(new Intent()
                            .putExtra("code", registModel.result.authorizeCode)
                            .putExtra("type", type)
                            .putExtra("roomHouse", roomHouse)
                            .setClass(getActivity(), UserShouQuanTypeActivity.class)
                    );
                } else {
                    GetDialogChangeView.getInstance().setDialogMessage(registModel.message, getActivity());
                }
            }
        });
    }

    @Override
    protected void initUI() {
        // Clicks on both images reach this fragment's onClick.
        ivTenants.setOnClickListener(this);
        ivRerlation.setOnClickListener(this);

        loadData();
    }

    //网络请求获取当前绑定业主的房间
    private void loadData() {
        WPRetrofitManager.builder().getHomeModel().allRoom(new MyCallBack<UserModel>() {
            @Override
            public void successed(UserModel userModel, Response response) {
                if (userModel.isSuccess()) {
                    // Kept in the field so that getCode and cancleRoom see the same list the
                    // adapter shows.
                    datas = userModel.result;
                    setData(datas);
                } else {
                    showToast(userModel.message);
                }
            }
        });
    }

    private void setData(final List<UserModel.User> datas) {

        adapter = new HouseAdapter(getActivity(), R.layout.item_user_shouquan_code_fragment, datas);
        scrollListView.setAdapter(adapter);
        scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Type 1 allows many rooms and toggles the tapped one. Any other type allows one
                // room, selecting the tapped row and clearing the rest.
                if (type.equals("1")) {
                    datas.get(position).isSelector = !datas.get(position).isSelector;
                } else {
                    for (int i = 0; i < datas.size(); i++) {
                        if (i == position) {
                            datas.get(i).isSelector = true;
                        } else {
                            datas.get(i).isSelector = false;
                        }
                    }
                }
                // Redraws the rows so each house icon shows the new flags.
                adapter.notifyDataSetChanged();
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
        switch (v.getId()) {
            case R.id.iv_tenants:
                // Tenant mode: the tenant image gets its plain background and the family image its
                // second variant.
                type = "2";
                isRelation = false;
                isTenant = true;
                ivRerlation.setBackgroundResource(isRelation ? R.mipmap.relatives : R.mipmap.relatives2);
                ivTenants.setBackgroundResource(isTenant ? R.mipmap.tenants : R.mipmap.tenants2);
                // Selections are cleared because the two types use different selection rules.
                cancleRoom();
                break;
            case R.id.iv_relation:
                type = "1";
                isRelation = true;
                isTenant = false;
                ivRerlation.setBackgroundResource(isRelation ? R.mipmap.relatives : R.mipmap.relatives2);
                ivTenants.setBackgroundResource(isTenant ? R.mipmap.tenants : R.mipmap.tenants2);
                cancleRoom();
                break;
        }
    }

    private void cancleRoom() {
        // datas is set just before setData creates the adapter, so whenever datas is non-null the
        // adapter exists too.
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).isSelector = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class HouseAdapter extends QuickAdapter<UserModel.User> {

        public HouseAdapter(Context context, int layoutResId, List<UserModel.User> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, UserModel.User item) {
            helper.setText(R.id.tv_house, TextFormat.loadTextFormat(item.community_name + item.building_name + item.floor + item.roomNo));
            // The icon's selected state mirrors isSelector, which the tap handler and cancleRoom
            // change.
            helper.getView().findViewById(R.id.iv_house).setSelected(item.isSelector);
        }
    }

}
