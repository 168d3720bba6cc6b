package com.melmelin.xsj_users.model.park;

import com.melmelin.xsj_users.model.BaseModel;

import java.util.List;

/**
 * 绑定的车辆列表
 */
public class CarListModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private List<CarInfo> result;

    public List<CarInfo> getResult() {
        return result;
    }
}
