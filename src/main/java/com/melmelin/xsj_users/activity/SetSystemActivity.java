/*
 * Shows the installed version next to the newest version reported by the server, and offers a
 * button that opens the download link when the two differ. init first sends the asynchronous
 * version request and then runs setData, which fills in the current version and hides the button.
 * The success callback later sets latestVersion and downloadUrl, shows the server version and
 * makes the button visible only on a mismatch. updateSystem reads downloadUrl, which stays empty
 * until that callback has stored a value.
 */
package com.melmelin.xsj_users.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.AppVersionModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.DialogShow;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetSystemActivity extends BaseActionBarActivity {
    @Bind(R.id.tv_version_current)
    TextView tvVersionCurrent;
    @Bind(R.id.tv_version_new)
    TextView tvVersionNew;
    @Bind(R.id.bt_system_update)
    Button btSystemUpdate;
    /**
     * Starts as "-" and keeps that value if the package lookup fails; getVersion overwrites it as
     * a side effect, and the success callback compares it with latestVersion.
     */
    private String versionName = "-";
    String latestVersion = "-";
    String downloadUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_system);
        ButterKnife.bind(this);
        setMiddleName("系统更新", true);
    }

    @Override
    public void init() {
        // The request is only sent here; setData runs right after, so its hiding of the button
        // comes first and the server reply decides whether the button is shown.
        getAppVersion();
        setData();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {
        tvVersionCurrent.setText(getVersion());
        btSystemUpdate.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {

    }

    @butterknife.OnClick(R.id.bt_system_update)
    void updateSystem() {
        // downloadUrl is empty until a successful reply stores one, and a reply can also store
        // null, so both cases show the toast instead of launching an intent.
        if (downloadUrl == null || downloadUrl.isEmpty()) {
            showToast("获取安装包下载链接失败");
        } else {
            // ACTION_VIEW on the parsed URL hands the link to whatever app handles it, typically a
            // browser that downloads the package.
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersion() {
        try {
            // ---get the package info---
            String pkName = this.getPackageName();
            // Flags 0 request only the basic package info, which includes versionName; any
            // exception leaves the previous versionName in place.
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 查阅APP最新版本
     */

    public void getAppVersion() {
        DialogShow.showDialog(this, "加载中...");
        WPRetrofitManager.builder().getHomeModel()
                .getAPPVersion(getVersion(), new MyCallBack<AppVersionModel>() {
                    @Override
                    public void successed(AppVersionModel appVersionModel, Response response) {
                        DialogShow.dismissDialog();
                        latestVersion = appVersionModel.getResult().getVersion();
                        downloadUrl = appVersionModel.getResult().getDownloadUrl();
                        tvVersionNew.setText(latestVersion);
                        // This is a plain string comparison: an installed "1.2.0" against a server
                        // "1.3.0" shows the button, and so do "1.3" and "1.3.0", because they are
                        // not equal strings.
                        if (!versionName.equals(latestVersion)) {
                            btSystemUpdate.setVisibility(View.VISIBLE);
                        } else {
                            btSystemUpdate.setVisibility(View.GONE);
                            // Clearing the listener also drops the debounced handler that the view
                            // binder attached, so the button stays inert even if it is shown
                            // later.
                            btSystemUpdate.setOnClickListener(null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                    }
                });

    }
}
