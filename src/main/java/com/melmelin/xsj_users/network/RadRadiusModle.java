package com.melmelin.xsj_users.network;

import com.melmelin.xsj_users.model.BaseModel;

/**
 * Answer of the RadRadiusHelper test call; only the BaseModel fields are read.
 */
public class RadRadiusModle extends BaseModel {
}
