package com.melmelin.xsj_users.model;

/**
 * 业主集市首页. No caller reads past the BaseModel fields.
 */
public class FriendsMarkModel extends BaseModel {
}
