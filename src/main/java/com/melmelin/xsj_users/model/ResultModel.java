/*
 * Wraps a single GoodItemModel in the public result field, which is null until assigned.
 */
package com.melmelin.xsj_users.model;

public class ResultModel extends BaseModel {
    public GoodItemModel result;
}
