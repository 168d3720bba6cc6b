package com.melmelin.xsj_users.model;

/**
 * 集市/推荐类型. No caller reads past the BaseModel fields.
 */
public class FriendsMarkFeatrueAllTypeModel extends BaseModel {
}
