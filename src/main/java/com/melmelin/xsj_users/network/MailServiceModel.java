/*
 * Wraps the MailServiceHelper proxy so that callers issue mail requests through a model object
 * built from a shared RestAdapter. The constructor stores the adapter in the base class and
 * creates the proxy, and each method then forwards its arguments and callback unchanged.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.StringResultModel;

import retrofit.Callback;
import retrofit.RestAdapter;

public class MailServiceModel extends NetBaseModel {

    private MailServiceHelper mailServiceHelper;

    public MailServiceModel(RestAdapter restAdapter) {
        super(restAdapter);

        // This proxy must exist before any method below is called.
        mailServiceHelper = restAdapter.create(MailServiceHelper.class);
    }

    public void mailTrace(String mailNo, Callback<StringResultModel> callBack) {
        mailServiceHelper.mailTrace(mailNo, callBack);
    }

    public void findMail(String userId, String status, Integer pageNo, Integer pageSize, Callback<StringResultModel> callback) {
        mailServiceHelper.findMail(userId, status, pageNo, pageSize, callback);
    }

    /**
     * 快递交件
     */
    public void findMailInputInfo(String status, String mobile, String mailNo, Callback<StringResultModel> callback) {
        mailServiceHelper.findMailInputInfo(status, mobile, mailNo, callback);
    }
}
