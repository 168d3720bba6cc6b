/*
 * Password-reset screen: the user enters a phone number, requests a verification code, types the
 * code and a new password, and confirms from the action bar. loadCode sends the phone number to
 * getuser behind a time throttle. The confirm handler sends the phone, code and new password to
 * changePassword and starts LoginActivity on SUCCESS. setPasswordVisible toggles whether the
 * password is shown. The five view fields and the two click methods are wired by
 * LoginForgetActivty$$ViewBinder, and each request that is sent shows a loading dialog that every
 * callback dismisses.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.DialogShow;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

public class LoginForgetActivty extends BaseActionBarActivity {
    @Bind(R.id.activity_login_forget_tel)
    EditText etPhone;
    @Bind(R.id.activity_login_forget_code)
    EditText etCode;
    @Bind(R.id.activity_login_forget_set_password)
    EditText etPassword;
    @Bind(R.id.bt_activity_forget_load_code)
    Button buttonCode;
    @Bind(R.id.img_visible)
    ImageView ivPasswordIsVisible;

    private boolean isClick = true;
    /**
     * True means the password is currently masked, so the next tap reveals it; the first tap
     * therefore shows the text.
     */
    private boolean isVisible = true;
    private int timeChange = 38;

    @butterknife.OnClick(R.id.bt_activity_forget_load_code)
    void loadCode() {
        String strPhone = etPhone.getText().toString().trim();
        //防止多次点击
        currentTime = System.currentTimeMillis();
        // A request goes out only if more than WPConfig.REPEAT_TIME ms have passed since the last
        // accepted one. lastTime is updated before the call, so a failed request still starts a
        // new wait.
        if (currentTime - lastTime > WPConfig.REPEAT_TIME) {
            lastTime = currentTime;
            DialogShow.showDialog(this, "加载中...");
            WPRetrofitManager.builder()
                    .getHomeModel()
                    .getuser(strPhone, "2", new MyCallBack<UserModel>() {
                        @Override
                        public void failure(RetrofitError error) {
                            DialogShow.dismissDialog();
                            showToast("网络获取失败");
                        }

                        @Override
                        public void successed(UserModel userModel, Response response) {
                            if (userModel.code.equals("SUCCESS")) {
                                DialogShow.dismissDialog();
                                showToast(userModel.message);
                            } else {
                                DialogShow.dismissDialog();
                                showToast(userModel.message);
                            }
                        }
                    });
        } else {
            showToast("获取验证码太频繁，请等会再操作");
        }
    }

    @butterknife.OnClick(R.id.img_visible)
    void setPasswordVisible() {
        if (isVisible) {
            isVisible = false;
            ivPasswordIsVisible.setSelected(true);
            // VISIBLE_PASSWORD shows the characters, and the else branch sets PASSWORD to mask
            // them again. The icon's selected state follows which of the two is active.
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            isVisible = true;
            ivPasswordIsVisible.setSelected(false);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_forget_activty);
        setMiddleName("找回密码", true);
        setRightName("确认", true, new OnClick() {
            @Override
            public void clicked() {
                String password = etPassword.getText().toString().trim();
                // Only the new password is checked for emptiness; the phone number and code go to
                // the server as typed, after trimming.
                if (password == null || password.equals("")) {
                    showToast("请输入密码");
                } else {
                    DialogShow.showDialog(LoginForgetActivty.this, "加载中...");
                    // Argument order is phone, an empty string, new password, code, then "1".
                    WPRetrofitManager.builder().getHomeModel().changePassword(
                            etPhone.getText().toString().trim(), "",
                            password, etCode.getText().toString().trim(),
                            "1", new MyCallBack<BaseModel>() {
                                @Override
                                public void failure(RetrofitError error) {
                                    DialogShow.dismissDialog();
                                    showToast("网络获取失败");
                                }

                                @Override
                                public void successed(BaseModel baseModel, Response response) {
                                    if (baseModel.code.equals("SUCCESS")) {
                                        DialogShow.dismissDialog();
                                        showToast("密码修改成功");
                                        // On success a LoginActivity is started; this screen is
                                        // not finished here.
                                        startActivity(LoginActivity.class);
                                    } else {
                                        DialogShow.dismissDialog();
                                        showToast(baseModel.message);
                                    }
                                }
                            });
                }
            }
        });
        phoneWatcher(etPhone, buttonCode);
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
