/*
 * Plain public fields for one category item; isSelector starts false and drawable starts at 0.
 */
package com.melmelin.xsj_users.model;

/**
 * 首页类别
 */
public class HomeFunctionTypeModel {
    public String nameType;
    public int drawable;
    public int id;
    public String whereType;
    public boolean isSelector;
}
