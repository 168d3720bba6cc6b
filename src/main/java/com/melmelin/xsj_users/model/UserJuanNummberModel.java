/*
 * Carries a single int in result, which is 0 until assigned.
 */
package com.melmelin.xsj_users.model;

public class UserJuanNummberModel extends BaseModel {

     public int result;
}
