package com.melmelin.xsj_users.model.facility;

import com.melmelin.xsj_users.model.BaseModel;

/**
 * 下单/购票结果: the new order.
 */
public class FacilityBuyTicketResultModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
