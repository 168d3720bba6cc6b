package com.melmelin.xsj_users.model;

/**
 * Response whose result is a JSON text that the caller parses itself (快递服务).
 */
public class StringResultModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private String result;

    public String getResult() {
        return result;
    }
}
