/*
 * Login screen: it collects a phone number and password and sends them, with the app's version
 * name, to the home-model login call. On a SUCCESS reply it stores the returned user, room and
 * notification settings in preferences and then opens MainActivity. When the flag intent extra
 * (isTurn) is true, a successful login skips the storing and navigation and only posts the refresh
 * event and finishes. A second back press within 2000 ms calls SysActivity's exit. A loading
 * dialog is shown for the request and dismissed on every reply or failure path.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.app.SysActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.EventFriensModel;
import com.melmelin.xsj_users.model.LoginModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.myView.ClearEditText;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceConfig;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unit.UmengStatistics;
import com.melmelin.xsj_users.unitview.DialogShow;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActionBarActivity {
    ClearEditText ed_phone;
    EditText ed_password;
    TextView forget;
    /**
     * Assigned by the generated LoginActivity$$ViewBinder rather than by findViewById, so it must
     * already be bound when init sets its click listener.
     */
    @Bind(R.id.activity_login_regist)
    TextView regist;
    Button login;
    /**
     * Read from the flag extra. When true, a successful login only posts the event and closes this
     * screen, without saving the session or opening MainActivity.
     */
    boolean isTurn = false;
    public static final String username = "2buser";
    public static final String pwd = "YOUR_PASSWORD";
    /**
     * Time of the last back press that showed the exit hint. The value 0 means there has been no
     * hint yet, so the first press shows the hint.
     */
    private long fistTime = 0;
    boolean accountok, passwordok, mastDone;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SysActivity.getInstance().addActivity(this);
        isTurn = getIntent().getBooleanExtra("flag", false);
        mastDone = getIntent().getBooleanExtra("mastDone", false);
        setMiddleName("登录", false);
    }

    @Override
    public void init() {
        ed_phone = (ClearEditText) findViewById(R.id.activity_login_phone);
        ed_password = (EditText) findViewById(R.id.activity_login_password);
        forget = (TextView) findViewById(R.id.activity_login_forget);
        login = (Button) findViewById(R.id.activity_login_login);

        forget.setOnClickListener(this);
        login.setOnClickListener(this);
        regist.setOnClickListener(this);
        // Prefills the phone number saved by an earlier successful login (the Phone key written in
        // login()). With the empty default, the field and focus are left unchanged.
        String phone = PreferenceUtils.getPrefString(getBaseContext(), PreferenceConfig.UserInfo.Phone, "");
        if (!TextUtils.isEmpty(phone)) {
            ed_phone.setText(phone);
            ed_password.setFocusable(true);
            ed_password.requestFocus();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    private void textChange() {
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 判断帐号是否为电话号码
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().matches("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) {
                    accountok = true;
                    judge((passwordok && accountok) ? true : false);
                } else {
                    accountok = false;
                    judge(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() >= 6 && s.toString().length() <= 18) {
                    passwordok = true;
                    judge((passwordok && accountok) ? true : false);
                } else {
                    passwordok = false;
                    judge(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void judge(boolean toshow) {
        login.setBackgroundResource(toshow ? R.drawable.shape_rect_iner_blue_dark : R.drawable.shape_rect_iner_grey_dark);
        login.setEnabled(toshow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_login:
                PLOG.jLog().e("===");
                // Both fields are trimmed before the check, so input made only of spaces counts as
                // empty and gets the fill-in prompt.
                checkToLogin(ed_phone.getText().toString().trim(), ed_password.getText().toString().trim());
                break;
            case R.id.activity_login_forget:
                startActivity(LoginForgetActivty.class);
                break;
            case R.id.activity_login_regist:
                startActivity(RegistSelectmode.class);
                break;
        }
    }

    /**
     * 判断对象是否有值
     * 有值得话就登陆
     *
     * @param phone
     * @param pwd
     */
    private void checkToLogin(String phone, String pwd) {
        //判断用户名密码不为空，登录
        if (phone != null && pwd != null && !"".equals(phone) && !"".equals(pwd)) {
            login(phone, pwd);
        } else {
            showToast("请填写信息");
        }
    }

    /**
     * 用户登录
     *
     * @param name
     * @param pwd
     */
    private void login(String name, String pwd) {
        // The dialog is dismissed in each callback branch (SUCCESS, any other code, network
        // failure), so every way out of the request hides it.
        DialogShow.showDialog(this, "加载中...");
        // The first argument is passed as null; the version name from getVersion() is sent along
        // with the credentials.
        WPRetrofitManager.builder().getHomeModel().login(null, name, pwd, getVersion(),
                new MyCallBack<LoginModel>() {
                    @Override
                    public void successed(LoginModel login, Response response) {
                        // Any code other than SUCCESS is treated as a rejection, and only the
                        // server's message is shown.
                        if (login.code.equals("SUCCESS")) {
                            DialogShow.dismissDialog();
                            showToast(login.message);
                            if (!isTurn) {
                                // The chat login runs only when the combined account string is
                                // non-empty; loginEM then splits it on the colon.
                                if (login.result.hxaccountAndPassword != null && login.result.hxaccountAndPassword.length() > 0)
                                    loginEM(login.result.hxaccountAndPassword);
                                PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.UserID,
                                        login.result.id);
                                UmengStatistics.signIn(login.result.id);
                                PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.UserName,
                                        login.result.name);
                                PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.LinkName,
                                        login.result.nickname);
                                PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.Sex,
                                        login.result.sex);
                                PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.Phone,
                                        login.result.phone);
                                PreferenceUtils.setPrefBoolean(getBaseContext(), PreferenceConfig.UserInfo.IsLogin, true);
                                // The stored password is the one currently in the field after
                                // trimming, not a value returned by the server.
                                PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.PassWord, ed_password.getText().toString().trim());
                                PreferenceGlobal.setAppToken(login.result.token);
                                PreferenceGlobal.setNotifyNotReadCount(login.result.notifyNotReadCount);
                                PreferenceGlobal.setHeadUrl(login.result.headPortrait);
                                PreferenceGlobal.setMyType(login.result.type);
                                // communityId is turned into a String by concatenating it with an
                                // empty string.
                                PreferenceGlobal.setCommunityId(login.result.currentRoom.communityId + "");//小区id
                                PreferenceGlobal.setCurrentRoomId(login.result.currentRoom.id);//房屋号
                                PreferenceGlobal.setCurrentRoom(TextFormat.loadTextFormat(login.result.currentRoom.community_name));//小区名
                                // Joins building, floor and room with no separators; the next line
                                // stores the same parts with unit characters between them.
                                PreferenceGlobal.setCurrentRoomNum(TextFormat.loadTextFormat(login.result.currentRoom.building_name + login.result.currentRoom.floor + login.result.currentRoom.roomNo));
                                // Example: building 3, floor 12, room 01 gives 3栋12层01.
                                PreferenceGlobal.setCurrentRoomStr(TextFormat.loadTextFormat(login.result.currentRoom.building_name + "栋" + login.result.currentRoom.floor + "层" + login.result.currentRoom.roomNo));
                                PreferenceGlobal.setAcceptPush(login.result.config.acceptPush);
                                PreferenceGlobal.setAcceptSound(login.result.config.acceptSound);
                                PreferenceGlobal.setAcceptVibration(login.result.config.acceptVibration);
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            }
                            // Runs whether or not isTurn is set: posts a SecondEvent tagged
                            // reflashHomeName on the default EventBus, then closes this screen.
                            SecondEvent secondEvent = new SecondEvent(new EventFriensModel());
                            secondEvent.reflashHomeName = "reflashHomeName";
                            EventBus.getDefault().post(secondEvent);
                            finish();
                        } else {
                            DialogShow.dismissDialog();
                            showToast(login.message);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        DialogShow.dismissDialog();
                        showToast("failure");
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long nextTIme = System.currentTimeMillis();
        // Only the first back event of a press counts (repeat count 0). If more than 2000 ms have
        // passed since the last hint, the hint is shown, the time is recorded and the key is
        // consumed. Example: with a hint at 10000 ms and the next press at 11500 ms, the gap is
        // 1500, so SysActivity.exit() runs and the key then also goes to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (nextTIme - fistTime > 2000) {
                showToast("再按一次退出程序");
                fistTime = nextTIme;
                return true;
            } else {
                SysActivity.getInstance().exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loginEM(String hxaccountAndPassword) {
        PLOG.jLog().i("-----------------hxaccountAndPassword");
        if (hxaccountAndPassword != null || !hxaccountAndPassword.equals("")) {
            // The value is expected as account:password, and only exactly two parts start the chat
            // login. A value with no colon gives one part and shows the system-error toast, and
            // a:b:c gives three parts and does the same.
            String strs[] = hxaccountAndPassword.split(":");
            if (strs != null && strs.length == 2) {
                EMHelper.getInstance().emLogin(strs[0], strs[1], this);
            } else {
                showToast("系统异常");
            }
        }
    }

    private String getVersion() {
        // Reported when the package lookup throws; otherwise the installed versionName is
        // returned.
        String versionName = "1";
        try {
            String pkName = this.getPackageName();
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
}
