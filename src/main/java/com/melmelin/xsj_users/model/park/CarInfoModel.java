/*
 * Response wrapper that adds one CarInfo result to the BaseModel fields; the result stays null
 * until it is set.
 */
package com.melmelin.xsj_users.model.park;

import com.melmelin.xsj_users.model.BaseModel;

public class CarInfoModel extends BaseModel {

    private CarInfo result;

    public CarInfo getResult() {
        return result;
    }

    public void setResult(CarInfo result) {
        this.result = result;
    }
}
