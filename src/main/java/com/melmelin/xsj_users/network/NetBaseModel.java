/*
 * Base class that keeps the given RestAdapter so subclasses can reach it.
 */
package com.melmelin.xsj_users.network;

import retrofit.RestAdapter;

/**
 * 业务类基类
 */
public class NetBaseModel {

    /**
     * 访问实现类
     */
    protected RestAdapter mRestAdapter;

    public NetBaseModel(RestAdapter adapter) {

        mRestAdapter=adapter;
    }

}
