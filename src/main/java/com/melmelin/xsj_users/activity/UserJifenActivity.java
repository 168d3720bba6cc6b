/*
 * Shows the user's points. onCreate sets the layout and title, then loadData requests myIntegral
 * from the home model. A successful reply writes the result into tvIntegral; otherwise the server
 * message is shown as a toast.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.UserIntegral;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;

import retrofit.client.Response;

public class UserJifenActivity extends BaseActionBarActivity {

    @Bind(R.id.tv_user_jifen)
    TextView tvIntegral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_jifen);
        setMiddleName("我的积分", true);
        // The request starts on every creation, and the label is written only when the reply
        // arrives.
        this.loadData();
    }

    @Override
    public void init() {

    }

    @Override
    public void loadData() {
        WPRetrofitManager.builder().getHomeModel().myIntegral(new MyCallBack<UserIntegral>() {
            @Override
            public void successed(UserIntegral userIntegral, Response response) {
                if (userIntegral.isSuccess()) {
                    // Concatenating with an empty string turns the result into text whatever its
                    // type, so setText never takes the resource-id overload for an int.
                    tvIntegral.setText("" + userIntegral.result);
                } else {
                    showToast(userIntegral.message);
                }
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
