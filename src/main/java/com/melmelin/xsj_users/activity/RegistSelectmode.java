/*
 * First registration step. The user picks a role (owner "1", family "2", tenant "3") and proves it
 * either with an SMS code tied to a phone number (owner) or with an authorization code (the other
 * roles). For owners, getMyCode asks the server to send a code and starts a 60-second TimeCount
 * that keeps the button disabled. gotoNext then checks the code through judgeCode; on success it
 * saves the phone and forwards the returned room list as JSON to RegistSelectDomicile. For family
 * and tenant, gotoNext checks the authorization code through judgeAuthentication and then opens
 * RegitActivity. onClick sets type, which all three network calls read; isCounting is shared
 * between the countdown and the phone-field watcher.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.myView.ClearEditText;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistSelectmode extends BaseActionBarActivity {

    @Bind(R.id.activity_regist_selelctmode_phone)
    ClearEditText etPhone;
    @Bind(R.id.activity_regist_selectmode_code)
    ClearEditText etMyCode;
    @Bind(R.id.img_regist_selectmode_owner)
    ImageView tvOwner;
    @Bind(R.id.img_regist_selectmode_relationship)
    ImageView tvRelationship;
    @Bind(R.id.img_regist_selectmode_tenant)
    ImageView tvTenant;
    @Bind(R.id.layout_other_regist)
    RelativeLayout layoutOtherRegist;
    @Bind(R.id.layout_owner_regist)
    RelativeLayout layoutOwner;
    @Bind(R.id.activity_regist_selelctmode_code)
    ClearEditText etPast;
    @Bind(R.id.tv_regist_what_code)
    TextView tvCodeWhat;
    @Bind(R.id.activity_regist_selectmode_getcode)
    Button buttonCode;
    /**
     * 您的角色  业主 1
     * 业主家属 2
     * 租客 3
     */
    private String type = "1";
    /**
     * The owner's SMS code, read in gotoNext just before judgeMyCode sends it.
     */
    private String code = "";
    /**
     * Trimmed phone number set in getMyCode and sent by getCode. judgeMyCode re-reads etPhone
     * instead, so a number edited after the code was requested is the one that gets checked.
     */
    private String strPhone = "";
    /**
     * The running countdown. A successful send replaces it, and onDestroy cancels it.
     */
    private TimeCount time;
    /**
     * True from a successful send until onFinish, and it stops the phone watcher from re-enabling
     * the button mid-countdown.
     */
    private boolean isCounting = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_selectmode);
        // The right-hand "下一步" action runs gotoNext.
        setLeftAndRightListener("注册", "下一步", true, new OnClick() {
            @Override
            public void clicked() {
                gotoNext();
            }
        });
    }

    /**
     * 名    称:  init()
     * 功    能： 初始化
     */
    @Override
    public void init() {
        tvCodeWhat.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The owner image starts selected to match the default type "1".
        tvOwner.setSelected(true);
        // All three role images route to this activity's onClick, which switches type and the
        // visible input area.
        tvOwner.setOnClickListener(this);
        tvRelationship.setOnClickListener(this);
        tvTenant.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // During a countdown, edits to the number leave the button untouched, so it stays
                // disabled until onFinish.
                if (isCounting) {
                    return;
                }
                // The pattern accepts exactly 11 digits: a leading 1, then a digit from 3 to 9,
                // then nine more digits. "13912345678" passes, while "12912345678" fails on its
                // second digit and a 10-digit number fails on length.
                if (s.toString().matches("^1([3-9][0-9])\\d{8}$")) {
                    buttonCode.setBackgroundResource(R.drawable.shape_frame_bule_line_circular);
                    buttonCode.setTextColor(getResources().getColor(R.color.item_nomar));
                    buttonCode.setEnabled(true);
                } else {
                    buttonCode.setBackgroundResource(R.drawable.shape_rect_iner_grey_dark);
                    buttonCode.setTextColor(getResources().getColor(R.color.white));
                    buttonCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void setData() {

    }

    @Override
    public void loadData() {


    }

    @butterknife.OnClick(R.id.tv_regist_what_code)
    void whatCode() {
        // Opens the screen that explains what the authorization code is.
        startActivity(new Intent(this, ShouQuanMaIntroduceActivity.class));
    }

    @butterknife.OnClick(R.id.activity_regist_selelctmode_code)
    void pastCode() {
    }

    @butterknife.OnClick(R.id.activity_regist_selectmode_getcode)
    void getMyCode() {
        strPhone = etPhone.getText().toString().trim();
        // An empty number only shows a toast; any other text goes on to getCode.
        if (strPhone.equals("") || strPhone == null) {
            showToast("请输入电话号码");
        } else {
            getCode();
        }
    }

    /**
     * 名    称:  gotoNext()
     * 功    能： 下一步点击后的过程
     */
    private void gotoNext() {
        // Owners are checked by SMS code and the other roles by authorization code. An empty input
        // in either case shows a toast and sends no request.
        if (type.equals("1")) {
            code = etMyCode.getText().toString().trim();
            if (TextFormat.isEmpty(code)) {
                showToast("请填写完整资料");
            } else {
                judgeMyCode();
            }

        } else {
            if (TextFormat.isEmpty(etPast.getText().toString().trim())) {
                showToast("请填写完整资料");
            } else {
                judgeAuthenticationCode();
            }
        }
    }

    /**
     * 名    称: setVislbleLayout()
     * 功    能：调用该方法后会隐藏输入框部分，适应点击时弹出的不同
     */
    private void setVislbleLayout() {
        layoutOwner.setVisibility(View.GONE);
        layoutOtherRegist.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both input areas are hidden and all three images deselected first, so each case only has
        // to show its own area and image, and exactly one role is highlighted afterwards. A click
        // from any other id falls to default, which leaves everything hidden and keeps the
        // previous type.
        setVislbleLayout();
        cancleSelector();
        switch (v.getId()) {
            case R.id.img_regist_selectmode_owner:
                type = "1";
                layoutOwner.setVisibility(View.VISIBLE);
                tvOwner.setSelected(true);
                break;
            /**
             * 家属  2
             * 租客  3
             */
            case R.id.img_regist_selectmode_relationship:
                type = "2";
                tvRelationship.setSelected(true);

                layoutOtherRegist.setVisibility(View.VISIBLE);

                break;
            case R.id.img_regist_selectmode_tenant:
                type = "3";
                tvTenant.setSelected(true);
                layoutOtherRegist.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }


    /**
     * 名    称:  cancleSelector
     * 功    能：取消所有图片的选中样式
     */
    private void cancleSelector() {
        tvOwner.setSelected(false);
        tvRelationship.setSelected(false);
        tvTenant.setSelected(false);
    }

    /**
     * An inner class so its callbacks can restyle buttonCode and reset the activity's isCounting
     * flag.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // The button is re-enabled with the "重新验证" text whatever the phone field now holds,
            // and clearing isCounting lets the watcher manage the button again.
            isCounting = false;
            buttonCode.setText("重新验证");
            buttonCode.setBackgroundResource(R.drawable.shape_frame_bule_line_circular);
            buttonCode.setTextColor(getResources().getColor(R.color.item_nomar));
            buttonCode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            buttonCode.setBackgroundResource(R.drawable.shape_frame_gray);
            buttonCode.setTextColor(getResources().getColor(R.color.item_nomar));
            buttonCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    /**
     * 名    称:  getCode
     * 功    能： 获取验证码
     */
    public void getCode() {
        // The server is sent the current phone and type, so the role selected at that moment is
        // part of the request.
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getHomeModel().getuser(strPhone, type, new MyCallBack<UserModel>() {
            @Override
            public void failure(RetrofitError error) {
                DialogShow.dismissDialog();
                showToast("网络请求失败");
            }

            @Override
            public void successed(UserModel userModel, Response response) {
                DialogShow.dismissDialog();
                if (userModel.code.equals("SUCCESS")) {
                    showToast("发送验证码成功");
                    // A previous countdown is cancelled before a new one is made, so two timers
                    // never both update the button.
                    if (time != null) {
                        time.cancel();
                    }
                    isCounting = true;
                    // 60000 ms in total with a tick every 1000 ms gives roughly one label update
                    // per second for a minute.
                    time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                    time.start();//开始计时
                    buttonCode.setEnabled(false);
                } else {
                    showToast(userModel.message);
                }
            }
        });
    }


    /**
     * 名    称:  judgeMyCode()
     * 功    能： 业主判断验证码才能去注册
     */
    private void judgeMyCode() {
        DialogShow.showDialog(this, "加载中...");
        // The phone is read again from the field here instead of using strPhone.
        WPRetrofitManager.builder().getHomeModel().judgeCode(code, etPhone.getText().toString().trim(), type, new MyCallBack<UserModel>() {
            @Override
            public void failure(RetrofitError error) {
                DialogShow.dismissDialog();
                showToast("网络请求失败");
            }

            @Override
            public void successed(UserModel userModel, Response response) {
                DialogShow.dismissDialog();
                if (userModel.code.equals("SUCCESS")) {
                    showToast(userModel.message);
                    // The phone is saved to preferences before the field is cleared below.
                    PreferenceGlobal.setPhone(etPhone.getText().toString().trim());
                    // result is written as a List<UserModel.User> JSON array, the same element
                    // type RegistSelectDomicile parses from its "json" extra.
                    String json = new Gson().toJson(userModel.result, new TypeToken<List<UserModel.User>>() {
                    }.getType());
                    // Clearing the phone fires the text watcher. If no countdown is running, this
                    // greys out and disables the get-code button; during a countdown the watcher
                    // ignores it.
                    etPhone.setText("");
                    etMyCode.setText("");
                    startActivity(new Intent().putExtra("type", type).putExtra("json", json).setClass(RegistSelectmode.this, RegistSelectDomicile.class));
                } else {
                    showToast(userModel.message);
                }
            }
        });
    }

    /**
     * 名    称: judgeAuthenticationCode()
     * 功    能：判断授权码  (type)    1 ,家属;    2,租客
     */
    private void judgeAuthenticationCode() {
        DialogShow.showDialog(this, "加载中...");
        // The role code is shifted down by one before sending: family "2" becomes "1" and tenant
        // "3" becomes "2", matching the numbering in the method comment. Owners never reach this
        // call because gotoNext sends type "1" to judgeMyCode.
        WPRetrofitManager.builder().getHomeModel().judgeAuthentication(etPast.getText().toString().trim(), (Integer.parseInt(type) - 1) + "", new MyCallBack<BaseModel>() {
            @Override
            public void failure(RetrofitError error) {
                DialogShow.dismissDialog();
                showToast("网络获取失败");
            }

            @Override
            public void successed(BaseModel baseModel, Response response) {

                // The loading dialog is dismissed on both branches.
                if (baseModel.code.equals("SUCCESS")) {
                    DialogShow.dismissDialog();
                    showToast(baseModel.message);
                    etPast.setText("");
                    // RegitActivity receives the shifted role code and the isUnUser flag, but no
                    // room JSON.
                    startActivity(new Intent().putExtra("type", ((Integer.parseInt(type) - 1) + "")).putExtra("isUnUser", true).setClass(RegistSelectmode.this, RegitActivity.class));
                } else {
                    DialogShow.dismissDialog();
                    showToast(baseModel.message);

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops its callbacks from touching the button after the activity
        // is destroyed.
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }
}
