/*
 * Declares a single parameterless POST whose response goes to a RadRadiusModle callback.
 */
package com.melmelin.xsj_users.network;

import retrofit.Callback;
import retrofit.http.POST;

public interface RadRadiusHelper {

    @POST("/api/test/testhx")
    void getTest(Callback<RadRadiusModle> myCallBack);

}
