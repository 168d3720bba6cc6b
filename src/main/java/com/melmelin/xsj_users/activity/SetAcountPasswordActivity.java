/*
 * Changes the account password. The action bar's confirm button calls changePassword, which reads
 * the old, new and repeated entries, checks them, throttles repeated taps and then sends the
 * change request. On a success reply it clears the three inputs and opens the login-or-register
 * screen. Either way it shows the server's message.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.app.SysActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;

import retrofit.client.Response;

import url.WPConfig;

/*
* 修改密码
* */

public class SetAcountPasswordActivity extends BaseActionBarActivity {
    @Bind(R.id.tv_set_acount_password_new)
    EditText etPassword;
    @Bind(R.id.tv_set_acount_password_repeat)
    EditText etEnsirePassword;
    @Bind(R.id.tv_set_acount_password_old)
    EditText etOldPassword;
    /**
     * Time in milliseconds of the last request actually sent. A tap that is turned away leaves
     * this unchanged, so rejected taps do not extend the wait.
     */
    private long lastTime = 0;
    private long currentTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_acount_password);
        SysActivity.getInstance().addActivity(this);
        setLeftAndRightListener("修改密码", "确认", true, new OnClick() {
            @Override
            public void clicked() {
                changePassword();
            }
        });
    }

    void changePassword() {

        final String oldPassword = etOldPassword.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        // This repeat entry is what gets sent. The check below requires it to equal password, so
        // either value would be the same.
        String newPassword = etEnsirePassword.getText().toString().trim();
        /*** 验证 */
        if (TextFormat.isEmpty(password) || TextFormat.isEmpty(newPassword) || TextFormat.isEmpty(oldPassword)) {
            showToast("请填写完整");
            return;
        } else {
            // The check runs only after all three fields are non-empty, so an empty field reports
            // "请填写完整" rather than a mismatch.
            if (!password.equals(newPassword)) {
                showToast("两次密码输入不一致");
                return;
            }
        }
        currentTime = System.currentTimeMillis();
        // The gap must be strictly greater than REPEAT_TIME. With lastTime at 1000, a tap at
        // exactly 1000 + REPEAT_TIME is still rejected.
        if (currentTime - lastTime > WPConfig.REPEAT_TIME) {
            lastTime = currentTime;
            WPRetrofitManager.builder().getHomeModel().changePassword("", oldPassword, newPassword, "", "2", new MyCallBack<BaseModel>() {
                @Override
                public void successed(BaseModel baseModel, Response response) {
                    if (baseModel.isSuccess()) {
                        showToast(baseModel.message);
                        etOldPassword.setText("");
                        etPassword.setText("");
                        etEnsirePassword.setText("");
                        // On success this screen is not finished. LoginOrRegitActivity is started
                        // on top of it with the inputs already cleared.
                        startActivity(new Intent(SetAcountPasswordActivity.this, LoginOrRegitActivity.class));
                    } else {
                        showToast(baseModel.message);
                    }

                }
            });
        }else {
            // A throttled tap shows WPConfig.REPEAT_SUBMIT and sends nothing.
            showToast(WPConfig.REPEAT_SUBMIT);
        }


    }

    @Override
    public void init() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
