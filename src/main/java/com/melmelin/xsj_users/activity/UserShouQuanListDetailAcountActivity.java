package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.UserModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.client.Response;

import url.WPConfig;

/**
 * @Description :授权账号详情
 */
public class UserShouQuanListDetailAcountActivity extends BaseActionBarActivity {
    private List<UserModel.User> intentData;
    @Bind(R.id.activty_user_tv_phone)
    TextView tvPhone;//手机号码
    @Bind(R.id.tv_user)
    TextView tvUser;//昵称

    @Bind(R.id.tv_location)
    TextView tvUnit;//所属单位

    @Bind(R.id.tv_relationship)
    TextView tvRelation;//关系

    @Bind(R.id.item_comments_tv_time)
    TextView tvTime;//授权时间
    @Bind(R.id.tv_cancle)
    Button btCancle;//授权取消
    private UserModel.User datas;
    /**
     * Both start at 0, so the first cancel tap passes the repeat check.
     */
    private long currentTime = 0;
    private long lastTime = 0;
    private int position;
    private String jsonString = "";//数据
    private String acountChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_shou_quan_list_detail);
    }

    /**
     * 取消授权账号
     */
    private void cancleAcount() {
        // Rejects a tap within WPConfig.REPEAT_TIME milliseconds of the last accepted one. Only
        // accepted taps move lastTime, so rejected taps do not extend the wait. On success the
        // server message is shown and the screen closes.
        currentTime = System.currentTimeMillis();
        if (currentTime - lastTime > WPConfig.REPEAT_TIME) {
            lastTime = currentTime;
            WPRetrofitManager.builder().getHomeModel().acountCancle(datas.id, datas.roomId, new MyCallBack<BaseModel>() {
                @Override
                public void successed(BaseModel baseModel, Response response) {
                    showToast(baseModel.message);
                    finish();
                }
            });
        } else {
            showToast(WPConfig.REPEAT_SUBMIT);
        }
    }

    /**
     * "detail" carries the whole account list as JSON, and "position" (default 0) picks the entry
     * to act on. A missing "detail" makes fromJson return null, and get then throws. An
     * out-of-range position also throws.
     */
    @Override
    public void init() {
        Type type = new TypeToken<List<UserModel.User>>() {
        }.getType();
        Gson gson = new Gson();
        jsonString = getIntent().getStringExtra("detail");
        position = getIntent().getIntExtra("position", 0);
        intentData = gson.fromJson(jsonString, type);//所有账号列表
        datas = intentData.get(position);//获取要操作的账号
        setData();
    }

    @Override
    public void loadData() {

    }

    /**
     * Status 0 labels the button "注销账号", and any other status labels it "授权账号". The action-bar
     * button calls cancleAcount only for the first label, so it does nothing in the other case.
     */
    @Override
    public void setData() {
        tvPhone.setText(TextFormat.loadTextFormat(datas.phone));
        tvUser.setText(TextFormat.loadTextFormat(datas.nickname));
        tvRelation.setText(TextFormat.loadTextFormat(datas.type));
        tvUnit.setText(TextFormat.loadTextFormat(datas.address));
        tvTime.setText(TextFormat.loadTextFormat(datas.addTime));
        if (datas.status == 0) {
            btCancle.setText("注销账号");
            acountChange = "注销账号";
        } else {
            btCancle.setText("授权账号");
            acountChange = "授权账号";
        }
        setLeftAndRightListener("我授权的账号", acountChange, true, new BaseActionBarActivity.OnClick() {
            @Override
            public void clicked() {
                if (acountChange.equals("注销账号")) {
                    cancleAcount();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
