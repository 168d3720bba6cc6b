/*
 * Base Retrofit callback that checks the server's response code before handing a result to
 * subclasses. On success, a login-required code posts "login" on the default EventBus and skips
 * successed. Any other code posts "refresh" and then calls successed. Failures do nothing unless a
 * subclass overrides failure.
 */
package com.melmelin.xsj_users.network;

import android.content.Context;

import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.model.BaseModel;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * 回调接口封装
 */
public abstract class MyCallBack<T extends BaseModel> implements Callback<T> {

    private int index = -1;

    public MyCallBack() {
        init();
    }

    public MyCallBack(int tag) {
        this.index = tag;
        init();
    }

    private void init() {

    }

    public abstract void successed(T response, Response response1);

    @Override
    public void failure(RetrofitError error) {
    }

    public void getCache(T response) {

    }

    @Override
    public void success(T response, Response response1) {
        try {
            Context context = XsjApp.context;


            // A null response or null code throws here. The catch below prints the stack trace,
            // and neither an event nor successed follows.
            if (response.code.equals(WPConfig.PleaseLogin)) {

                EventBus.getDefault().post("login");
            } else {
                EventBus.getDefault().post("refresh");
                // Exceptions thrown inside successed are also caught below and only printed, so
                // they never reach Retrofit.
                successed(response, response1);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
