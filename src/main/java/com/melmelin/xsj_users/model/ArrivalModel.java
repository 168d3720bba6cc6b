/*
 * Reply envelope whose result holds one ArrivalItemModel, plus code, message and requestId.
 */
package com.melmelin.xsj_users.model;

public class ArrivalModel extends BaseModel {
    private ArrivalItemModel result;

    public void setResult(ArrivalItemModel result) {
        this.result = result;
    }

    public ArrivalItemModel getResult() {
        return result;
    }
}
