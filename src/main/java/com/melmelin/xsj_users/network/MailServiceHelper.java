/*
 * Declares three Retrofit GET requests for mail tracking, mail lists and mail input info. Each
 * argument becomes a query string entry, and each response is parsed into StringResultModel and
 * delivered through the final Callback.
 */
package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.StringResultModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MailServiceHelper {

    @GET("/api/mail/mailTrace")
    void mailTrace(@Query("mailNo") String mailNo, Callback<StringResultModel> callBack);

    /**
     * pageNo and pageSize are boxed Integers, so a null value compiles here.
     */
    @GET("/api/mail/findMail")
    void findMail(@Query("userId") String userId, @Query("status") String status, @Query("pageNo") Integer pageNo,
                  @Query("pageSize") Integer pageSize, Callback<StringResultModel> callBack);


    @GET("/api/mail/findMailInputInfo")
    void findMailInputInfo(@Query("status") String status, @Query("mobile") String mobile, @Query("mailNo") String mailNo,
                           Callback<StringResultModel> callback);

}
