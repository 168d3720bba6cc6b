/*
 * Lists the accounts returned by the account-list request and opens a detail screen for a tapped
 * row. The request runs from setUserVisibleHint each time the fragment becomes visible, not from
 * onCreateView, which only inflates the layout and finds the views. A successful reply replaces
 * list, and resetAdapter builds a new adapter over it. A failed or unsuccessful reply is only
 * logged, and the list on screen stays as it was.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.UserShouQuanListDetailAcountActivity;
import com.melmelin.xsj_users.adapter.MyBaseAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

public class UserShouQuanAcountListFragment extends BaseFragment {

    private View view;
    private TextView tvEmpty;
    private ListView listView;
    private MyBaseAdapter adapter;
    public List<UserModel.User> list;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.listview_origin, container, false);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        tvEmpty = (TextView) view.findViewById(R.id.tv_fragment_activity);
        listView = (ListView) view.findViewById(R.id.listview_no_refresh);

    }

    @Override
    protected void initData() {
        WPRetrofitManager.builder().getHomeModel().acountList(new MyCallBack<UserModel>() {
            @Override
            public void failure(RetrofitError error) {
                PLOG.jLog().e(WPConfig.FAIL);
            }

            @Override
            public void successed(UserModel userModel, Response response) {
                // Success means code equals WPConfig.SUCCESS; any other code only logs the server
                // message.
                if (userModel.code.equals(WPConfig.SUCCESS)) {
                    setData(userModel.result);
                } else {
                    PLOG.jLog().e(userModel.message);
                }

            }
        });
    }

    @Override
    protected void setData() {

    }

    private void resetAdapter() {
        // A new adapter is built for every reply, over the list reference that setData has just
        // stored.
        adapter = new MyBaseAdapter<UserModel.User>(R.layout.item_listview_user_shou_quan, getActivity(), list) {

            @Override
            public String setMyTag(UserModel.User data) {
                // The row tag is the entry's string form.
                return data + "";
            }

            @Override
            public void getMyView(int position, View view, UserModel.User data) {
                // The head portrait path is relative and is prefixed with WPConfig.IMAGEURL.
                ImageLoadHelper.loadRadiusNew(getAdapterContext(), WPConfig.IMAGEURL + data.headPortrait, (ImageView)
                        view.findViewById(R.id.img_user_shouquan));
                setText(R.id.tv_user_shou_quan_name, TextFormat.loadTextFormat(data.nickname));
                setText(R.id.tv_user_shou_quan_phone, TextFormat.loadTextFormat(data.phone));
                setText(R.id.tv_user_shou_quan_type, TextFormat.loadTextFormat(data.type));
                setText(R.id.tv_user_shou_quan_location, TextFormat.loadTextFormat(data.address));
                // Status 1 shows the unused label, and every other status value shows the in-use
                // label.
                if (data.status == 1) {
                    setText(R.id.tv_user_shou_quan_use, "未使用");
                } else {
                    setText(R.id.tv_user_shou_quan_use, "使用中");
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gson gson = new Gson();
                // The whole list is serialized, not just the tapped entry, and sent with the
                // tapped position so the detail screen picks the row itself; this plain ListView
                // has no header, so position indexes list directly.
                String detail = gson.toJson(list);
                startActivity(new Intent()
                                .putExtra("detail", detail)
                                .putExtra("position", position)
                                .setClass(getActivity(), UserShouQuanListDetailAcountActivity.class)
                );

            }
        });
    }

    private void setData(List<UserModel.User> userModel) {
        // Must be assigned before resetAdapter, which reads this field.
        list = userModel;
        resetAdapter();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches again on every switch to visible, so coming back to the page reloads the
        // accounts.
        if (getUserVisibleHint()) {
            initData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
