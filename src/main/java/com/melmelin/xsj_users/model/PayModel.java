package com.melmelin.xsj_users.model;

/**
 * 支付凭据 (charge). The screens read orderNo and pass result on as JSON to the payment screen.
 */
public class PayModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }
    }
}
