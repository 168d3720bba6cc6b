/*
 * First registration step: the user enters a phone number, requests a verification code and then
 * submits that code. The phone watcher in init enables the code button only for a matching number.
 * loadCode requests a code and starts a TimeCount countdown that keeps the button disabled, and
 * isCounting stops the watcher from re-enabling it in the meantime. next checks the code on the
 * server. On success it saves the phone and passes the returned rooms as JSON, together with the
 * role type, to RegistSelectDomicile.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 注册1
 */
public class RegitActivity extends BaseActionBarActivity {

    @Bind(R.id.activity_regit_phone)
    EditText etPhone;
    @Bind(R.id.activity_regist_code)
    EditText etCode;
    @Bind(R.id.activity_regit_getcode)
    Button buttonCode;
    @Bind(R.id.tv_regist_what_code_other_type)
    TextView tvIntroduce;
    /**
     * The running countdown. It is replaced on each successful code request and cancelled when the
     * code is accepted or the activity is destroyed.
     */
    private TimeCount time;
    /**
     * True from a successful code request until the countdown finishes. While it is true, the
     * phone watcher leaves the button alone.
     */
    private boolean isCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regit);
        setLeftAndRightListener("注册", "下一步", true,
                new OnClick() {
                    @Override
                    public void clicked() {
                        next();
                    }
                });
    }

    @butterknife.OnClick(R.id.activity_regit_getcode)
    void loadCode() {
        // Requests a code for the trimmed phone with the "3" argument; only a SUCCESS reply starts
        // the countdown.
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder()
                .getHomeModel()
                .getuser(etPhone.getText().toString().trim(), "3",
                        new MyCallBack<UserModel>() {
                            @Override
                            public void successed(UserModel user, Response response) {
                                if (user.code.equals("SUCCESS")) {
                                    DialogShow.dismissDialog();
                                    showToast(user.message);
                                    // Cancelling any earlier timer first keeps two countdowns from
                                    // writing to the button at once.
                                    if (time != null) {
                                        time.cancel();
                                    }
                                    isCounting = true;
                                    // 300000 ms with 1000 ms ticks gives a 300-second countdown,
                                    // shown as 300秒, 299秒 and so on.
                                    time = new TimeCount(300000, 1000);//构造CountDownTimer对象
                                    time.start();//开始计时
                                    buttonCode.setEnabled(false);
                                } else {
                                    DialogShow.dismissDialog();
                                    showToast(user.message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                DialogShow.dismissDialog();
                                showToast("网络获取失败");
                            }

                        });
    }

    private void next() {
        // Only the code is checked for emptiness here; the phone goes to the server as typed.
        if (TextFormat.isEmpty(etCode.getText().toString().trim())) {
            showToast("请填写完整资料");
        } else {
            DialogShow.showDialog(this, "加载中...");
            WPRetrofitManager.builder()
                    .getHomeModel()
                    .judgeCode(etCode.getText().toString().trim(), etPhone.getText().toString().trim(), "3",
                            new MyCallBack<UserModel>() {
                                // A SUCCESS reply also stores the phone in PreferenceGlobal, which
                                // RegistSureinfo later displays and uses for login.
                                @Override
                                public void successed(UserModel user, Response response) {
                                    if (user.code.equals("SUCCESS")) {
                                        DialogShow.dismissDialog();
                                        showToast(user.message);
                                        PreferenceGlobal.setPhone(etPhone.getText().toString().trim());
                                        Gson gson = new Gson();
                                        // The server result is turned back into a JSON list of
                                        // UserModel.User, which the next screen receives as the
                                        // "json" extra.
                                        Type userType = new TypeToken<List<UserModel.User>>() {
                                        }.getType();
                                        String json = gson.toJson(user.result, userType);
                                        String type = getIntent().getStringExtra("type");
                                        // When isUnUser is set, the incoming type is raised by one
                                        // before it is passed on, so "1" becomes "2".
                                        Boolean currentisUnuser = getIntent().getBooleanExtra("isUnUser", false);
                                        if (currentisUnuser) {
                                            int types = Integer.parseInt(type) + 1;
                                            type = types + "";
                                        }
                                        // Both inputs are cleared and the timer is stopped before
                                        // leaving, so coming back to this screen shows empty
                                        // fields.
                                        etPhone.setText("");
                                        etCode.setText("");
                                        if (time != null) {
                                            time.cancel();
                                        }
                                        startActivity(new Intent().putExtra("type", type).putExtra("json", json).setClass(RegitActivity.this, RegistSelectDomicile.class));
                                    } else {
                                        DialogShow.dismissDialog();
                                        showToast(user.message);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    DialogShow.dismissDialog();
                                    showToast("网络获取失败");
                                }
                            });
        }
    }

    @Override
    public void init() {
        tvIntroduce.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // During a countdown the watcher returns early, so typing cannot re-enable the
                // button.
                if (isCounting) {
                    return;
                }
                // Accepts exactly eleven digits: a 1, a digit from 3 to 9, then nine more digits.
                // "13812345678" matches, while "12812345678" and ten-digit input do not.
                String regex = "^1([3-9][0-9])\\d{8}$";
                if (s.toString().matches(regex)) {
                    buttonCode.setEnabled(true);
                    buttonCode.setBackgroundResource(R.drawable.shape_frame_bule_line_circular);
                    buttonCode.setTextColor(getResources().getColor(R.color.item_nomar));
                } else {
                    buttonCode.setEnabled(false);
                    buttonCode.setBackgroundResource(R.drawable.shape_rect_iner_grey_dark);
                    buttonCode.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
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

    /**
     * Countdown that drives the code button. Each tick shows the remaining whole seconds, and
     * onFinish clears isCounting and re-enables the button with the 重新验证 label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            isCounting = false;
            buttonCode.setText("重新验证");
            buttonCode.setBackgroundResource(R.drawable.shape_frame_bule_line_circular);
            buttonCode.setTextColor(getResources().getColor(R.color.white));
            buttonCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            buttonCode.setBackgroundResource(R.drawable.shape_frame_gray);
            buttonCode.setTextColor(getResources().getColor(R.color.item_nomar));
            // Integer division drops the fraction, so 299500 ms left shows as 299秒.
            buttonCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep updating the button after the screen is
        // gone.
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }
}
