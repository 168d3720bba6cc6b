/*
 * Wraps a single GoodItemModel in result; it stays null until setResult runs.
 */
package com.melmelin.xsj_users.model;

/**
 * 发布接口返回 model
 */
public class GoodReleaseAddedModel extends BaseModel {


    private GoodItemModel result;

    public void setResult(GoodItemModel result) {
        this.result = result;
    }

    public GoodItemModel getResult() {
        return result;
    }


}
