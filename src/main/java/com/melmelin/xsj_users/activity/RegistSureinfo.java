/*
 * Final registration step: shows the verified phone and chosen role, lists the chosen rooms, and
 * takes a nickname and password before registering and logging in. The role and rooms arrive as
 * Intent extras. setData turns the room JSON into a comma-separated id string kept in roomId,
 * which nextRregest sends with the password, nickname and type. A successful registration goes
 * straight into login. login stores the returned profile, token, current room and push settings in
 * preferences and opens MainActivity.
 */
package com.melmelin.xsj_users.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.LoginModel;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PreferenceConfig;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 注册
 */
public class RegistSureinfo extends BaseActionBarActivity {

    @Bind(R.id.activity_regist_sureinfo_nickname)
    EditText etNickName;
    @Bind(R.id.activity_regist_sureinfo_password)
    EditText etPassword;
    @Bind(R.id.regist_tye)
    TextView tvOwner;
    @Bind(R.id.regist_phone)
    TextView tvPhone;
    @Bind(R.id.img_regist_head)
    ImageView img_regist_head;
    /**
     * domiciles, seePassword and password are looked up by hand in init rather than bound.
     * password points at the same view as etPassword because both use the same id.
     */
    TextView domiciles;// 住所
    ImageView seePassword;//密码是否可见按钮
    EditText password;//密码
    /**
     * Comma-separated ids of the chosen rooms, built in setData and sent unchanged by nextRregest.
     */
    private String roomId = "";
    private List<UserModel.User> listId;
    /**
     * Role code from the "type" extra. "1" and "2" each pick their own label and icon, and any
     * other value shows the 租客 label. The raw value is sent on registration.
     */
    private String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_sureinfo);
        setLeftAndRightListener("注册", "完成", true,
                new OnClick() {
                    @Override
                    public void clicked() {
                        // Reads the password view through the password field, which is the same
                        // view nextRregest later reads as etPassword. Only emptiness is tested
                        // here.
                        if (TextFormat.isEmpty(password.getText().toString()) || TextFormat.isEmpty(etNickName.getText().toString())
                                ) {
                            showToast("请填写完整资料");
                        } else {
                            nextRregest();
                        }
                    }
                });
        editChange();
    }

    /**
     * Caps the nickname at eight characters by removing the character just before the cursor
     * whenever the text grows past eight.
     */
    private void editChange() {
        etNickName.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the current text so afterTextChanged can measure its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = etNickName.getSelectionStart();
                selectionEnd = etNickName.getSelectionEnd();
                // Example: typing a ninth character at the end leaves the cursor at 9, so
                // delete(8, 9) removes it and the cursor goes back to 8. setText fires this
                // watcher again, but the text is then eight characters long, so it stops.
                if (temp.length() > 8) {
                    showToast(getResources().getString(R.string.regist_nickname_edit_hint_tost));
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    etNickName.setText(s);
                    etNickName.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void init() {
        // These views are found here rather than bound. setData runs last because it writes into
        // domiciles.
        domiciles = (TextView) findViewById(R.id.activity_regist_sureinfo_domiciles);
        seePassword = (ImageView) findViewById(R.id.activity_regist_sureinfo_seepassword);
        seePassword.setOnClickListener(this);
        password = (EditText) findViewById(R.id.activity_regist_sureinfo_password);
        setData();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {//设置
        tvPhone.setText("手机号:" + PreferenceGlobal.getPhone());
        type = getIntent().getStringExtra("type");
        if (type.equals("1")) {
            tvOwner.setText("业主");
            img_regist_head.setBackgroundResource(R.mipmap.owner_icon2);
        } else if (type.equals("2")) {
            tvOwner.setText("家属");
            img_regist_head.setBackgroundResource(R.mipmap.relatives_icon2);
        } else {
            tvOwner.setText("租客");
            img_regist_head.setBackgroundResource(R.mipmap.tenants_icon2);
        }
        // The "room_id" extra holds a JSON array of UserModel.User. It is parsed with a TypeToken
        // so Gson builds User objects and not generic maps.
        String room_id = getIntent().getStringExtra("room_id");
        String strChooseHouse = "";
        Type userType = new TypeToken<ArrayList<UserModel.User>>() {
        }.getType();
        listId = new Gson().fromJson(room_id, userType);
        // For each room, the id plus a comma goes into roomId. The community, building, floor and
        // room number, each passed through loadTextFormat, plus " | " go into the display text.
        for (int i = 0; i < listId.size(); i++) {
            roomId += listId.get(i).id + ",";
            strChooseHouse += TextFormat.loadTextFormat(listId.get(i).community_name) + TextFormat.loadTextFormat(listId.get(i).building_name) + TextFormat.loadTextFormat(listId.get(i).floor) +
                    TextFormat.loadTextFormat(listId.get(i).roomNo)
                    + " | ";
        }
        // Strips the trailing separator from each string. Ids 5 and 7 give "5,7," and then "5,7",
        // and the display text loses its last three characters, " | ".
        roomId = roomId.substring(0, roomId.length() - 1);
        strChooseHouse = strChooseHouse.substring(0, strChooseHouse.length() - 3);
        domiciles.setText(strChooseHouse);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_regist_sureinfo_seepassword:
                password.getSelectionStart();
                // The caret position is saved before the input type changes and restored
                // afterwards, so toggling visibility leaves the caret where it was.
                int index = password.getSelectionStart();
                // 129 is the Android text class combined with the password variation (1 + 128),
                // which masks the characters; 1 is plain text. The eye button's selected state
                // follows whether the text is visible.
                if (password.getInputType() == 129) {
                    password.setInputType(1);
                    seePassword.setSelected(true);
                } else {
                    password.setInputType(129);
                    seePassword.setSelected(false);
                }
                password.setSelection(index);
                break;
            default:

                break;
        }
    }

    /**
     * Shows a loading dialog and sends the trimmed password, the trimmed nickname, roomId and
     * type. On a SUCCESS code it logs in with the phone saved in PreferenceGlobal and the same
     * password. Any other code only shows the server's message.
     */
    private void nextRregest() {
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder()
                .getHomeModel()
                .nextRegest(etPassword.getText().toString().trim(), etNickName.getText().toString().trim(), roomId, type,
                        new MyCallBack<UserModel>() {
                            @Override
                            public void successed(UserModel user, Response response) {
                                if (user.code.equals("SUCCESS")) {
                                    DialogShow.dismissDialog();
                                    showToast(user.message);
                                    login(PreferenceGlobal.getPhone(), etPassword.getText().toString().trim());
                                } else {
                                    DialogShow.dismissDialog();
                                    showToast(user.message);
                                }
                            }
                        });
    }

    /**
     * Logs in with an empty first argument, the phone, the password and the app's versionName from
     * getVersion.
     */
    private void login(String phone, final String password) {
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder()
                .getHomeModel()
                .login("", phone, password, getVersion(),
                        new MyCallBack<LoginModel>() {
                            @Override
                            public void successed(LoginModel login, Response response) {
                                if (login.code.equals("SUCCESS")) {
                                    // The hxaccountAndPassword value goes to loginEM, which splits
                                    // it into account and password before the profile is saved.
                                    loginEM(login.result.hxaccountAndPassword);
                                    DialogShow.dismissDialog();
                                    showToast(login.message);

                                    PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.UserID, login.result.id);
                                    PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.UserName, login.result.name);
                                    PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.LinkName, login.result.nickname);
                                    PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.Sex, login.result.sex);
                                    PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.Phone, login.result.phone);

                                    // Marks the user as logged in and stores the password typed on
                                    // this screen next to the profile fields.
                                    PreferenceUtils.setPrefBoolean(getBaseContext(), PreferenceConfig.UserInfo.IsLogin, true);
                                    PreferenceUtils.setPrefString(getBaseContext(), PreferenceConfig.UserInfo.PassWord, password);

                                    PreferenceGlobal.setAppToken(login.result.token);
                                    // 未读通知条数
                                    PreferenceGlobal.setNotifyNotReadCount(login.result.notifyNotReadCount);
                                    //头像
                                    PreferenceGlobal.setHeadUrl(login.result.headPortrait);
                                    //身份
                                    PreferenceGlobal.setMyType(login.result.type);

                                    //当前房屋
                                    PreferenceGlobal.setCommunityId(login.result.currentRoom.communityId + "");
                                    // The current room is saved in several forms: its id, its
                                    // community name, building + floor + room joined without
                                    // separators, and the same parts with 栋 and 层 between them.
                                    // For example, building 3, floor 12 and room 05 give "31205"
                                    // and "3栋12层05".
                                    PreferenceGlobal.setCurrentRoomId(login.result.currentRoom.id);
                                    PreferenceGlobal.setCurrentRoom(login.result.currentRoom.community_name);
                                    PreferenceGlobal.setCurrentRoomNum(TextFormat
                                            .loadTextFormat(login.result.currentRoom.building_name + login.result.currentRoom.floor + login.result.currentRoom
                                                    .roomNo));
                                    PreferenceGlobal.setCurrentRoomStr(TextFormat.loadTextFormat(login.result.currentRoom.building_name + "栋" + login.result.currentRoom
                                            .floor + "层" + login.result.currentRoom.roomNo));

                                    //推送信息
                                    PreferenceGlobal.setAcceptPush(login.result.config.acceptPush);
                                    PreferenceGlobal.setAcceptSound(login.result.config.acceptSound);
                                    PreferenceGlobal.setAcceptVibration(login.result.config.acceptVibration);

                                    // MainActivity opens only after all the preferences above have
                                    // been written.
                                    startActivity(MainActivity.class);
                                } else {
                                    DialogShow.dismissDialog();
                                    showToast(login.message);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                DialogShow.dismissDialog();
                                // A network failure only closes the dialog and shows a fixed
                                // "failure" toast; nothing is stored.
                                showToast("failure");
                            }
                        });
    }

    /*
      * 环信登录
      */
    private void loginEM(String EMString) {
        // A null or empty value skips this login without any message. Otherwise the value must
        // split on ":" into exactly two parts: "a:b" gives account "a" and password "b", while "a"
        // or "a:b:c" shows 系统异常 and stops.
        if (EMString == null || EMString.equals("")) {
        } else {
            String[] strings = EMString.split(":");
            if (strings == null || strings.length != 2) {
                showToast("系统异常");
                return;
            }
            EMHelper.getInstance().emLogin(strings[0], strings[1], RegistSureinfo.this);
        }
    }

    /**
     * Returns the package's versionName, or "1" if looking up the package info throws.
     */
    private String getVersion() {
        String version = "1";
        try {
            // ---get the package info---
            String pkName = getPackageName();
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkName, 0);
            version = pi.versionName;

        } catch (Exception e) {
        }
        return version;
    }
}
