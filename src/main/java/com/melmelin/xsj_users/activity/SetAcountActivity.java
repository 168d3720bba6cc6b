package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.easemob.chat.EMChatManager;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.app.SysActivity;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PreferenceConfig;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unit.UmengStatistics;

import retrofit.client.Response;

/*
* 账号与安全
*
* */

public class SetAcountActivity extends BaseActionBarActivity {
    @Bind(R.id.tv_set_acount)
    TextView tvAcount;
    @Bind(R.id.tv_set_acount_role)
    TextView tvRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_acount);
        SysActivity.getInstance().addActivity(this);
        setMiddleName("账号与安全", true);
        // setData writes to the bound text views, so it must run after setContentView.
        setData();
    }

    @butterknife.OnClick(R.id.tv_set_acount_password)
    void nextPassword() {
        startActivity(SetAcountPasswordActivity.class);
    }

    @butterknife.OnClick(R.id.bt_set_acount_exit)
    void exitMyAcount() {
        // The local logout does not wait for the server. The login screen opens and the cookie and
        // user ID are cleared before the exit request returns, whatever its result; the request
        // takes the cookie when it is made, so it is made first.
        startActivity(new Intent(this, LoginActivity.class));
        WPRetrofitManager.builder().getHomeModel().exit(new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    showToast(baseModel.message);
                }
            }
        });
        /**
         * 退出时配置友盟及登录状态: the chat logout, the Umeng sign-off and IsLogin=false do not wait
         * for the server either, so a failed or unanswered exit request still signs the phone off.
         */
        EMChatManager.getInstance().logout();
        UmengStatistics.getInstance(SetAcountActivity.this);
        UmengStatistics.signOff();
        PreferenceUtils.setPrefBoolean(getApplicationContext(), PreferenceConfig.UserInfo.IsLogin, false);
        /**
         * 当点击注销时清除cookie
         */
        PreferenceUtils.setPrefString(XsjApp.getMyContext(), "Set-Cookie", "");
        /**清除 userId**/
        PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.UserID, "");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void init() {

    }

    @Override
    public void loadData() {
    }

    @Override
    public void setData() {
        // Phone and role come from stored preferences, with no network call.
        tvAcount.setText(PreferenceGlobal.getPhone());
        tvRole.setText(PreferenceGlobal.getMyType());
    }

    @Override
    public void onClick(View v) {

    }
}
