/*
 * Carries one public string result, null until assigned, on top of BaseModel.
 */
package com.melmelin.xsj_users.model;

public class H5Model extends BaseModel {
    public String result;
}
