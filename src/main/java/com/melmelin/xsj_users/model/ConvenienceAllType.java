package com.melmelin.xsj_users.model;

/**
 * 便民电话类型. No caller reads past the BaseModel fields.
 */
public class ConvenienceAllType extends BaseModel {
}
