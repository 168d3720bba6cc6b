/*
 * Notification settings backed by three 1/0 flags. init sets each switch from the flag in
 * PreferenceGlobal and only then registers this activity as listener. Each toggle updates the
 * matching field and sends all three fields to the server. Only a success reply copies them back
 * into PreferenceGlobal.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.myswitchbutton.SwitchButton;

import retrofit.client.Response;

/*
* 新消息通知
*
* */

public class SetNewsActivity extends BaseActionBarActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.sb_disable_news)
    SwitchButton sbNews;
    @Bind(R.id.sb_disable_sound)
    SwitchButton sbSound;
    @Bind(R.id.sb_disable_active)
    SwitchButton sbActive;
    /**
     * These initialisers read preferences once, when the activity object is constructed before
     * onCreate. From then on, these copies, not the stored values, are what each request sends.
     */
    private int acceptPush = PreferenceGlobal.getAcceptPush();
    private int acceptSound = PreferenceGlobal.getAcceptSound();
    private int acceptVibration = PreferenceGlobal.getAcceptVibration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_news);
        setMiddleName("消息通知", true);
    }

    @Override
    public void init() {
        // Only a stored value of exactly 1 shows as on. A stored 0 or any other number shows the
        // switch off.
        sbNews.setChecked((PreferenceGlobal.getAcceptPush() == 1) ? true : false);
        sbSound.setChecked((PreferenceGlobal.getAcceptSound() == 1) ? true : false);
        sbActive.setChecked((PreferenceGlobal.getAcceptVibration() == 1) ? true : false);
        // Listeners are attached after the setChecked calls, so restoring the saved state does not
        // reach onCheckedChanged or send a request.
        sbNews.setOnCheckedChangeListener(this);
        sbSound.setOnCheckedChangeListener(this);
        sbActive.setOnCheckedChangeListener(this);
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An id outside the three cases changes no field but still falls through to
        // changeButtonState.
        switch (buttonView.getId()) {
            case R.id.sb_disable_news:
                acceptPush = isChecked ? 1 : 0;
                break;
            case R.id.sb_disable_sound:
                acceptSound = isChecked ? 1 : 0;
                break;
            case R.id.sb_disable_active:
                acceptVibration = isChecked ? 1 : 0;
                break;
        }
        // Every toggle sends all three flags. For example, turning sound off while push and
        // vibration are on sends 1, 0, 1.
        changeButtonState();
    }

    private void changeButtonState() {
        // The callback reads the three fields when the reply arrives, not when the request was
        // made. If another switch changes in between, the newer values are the ones saved.
        WPRetrofitManager.builder().getHomeModel().pushState(acceptPush, acceptSound, acceptVibration, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {
                    showToast(baseModel.message);
                    PreferenceGlobal.setAcceptPush(acceptPush);
                    PreferenceGlobal.setAcceptSound(acceptSound);
                    PreferenceGlobal.setAcceptVibration(acceptVibration);
                } else {
                    // A failure reply only shows the message. The switch and its field keep the
                    // new value, and PreferenceGlobal keeps the old one.
                    showToast(baseModel.message);
                }

            }
        });
    }
}
