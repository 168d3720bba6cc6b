/*
 * Common reply fields. Success means code equals exactly "SUCCESS", matching case, and a null code
 * counts as failure.
 */
package com.melmelin.xsj_users.model;

public class BaseModel {
    public String code;
    public String message;
    public String requestId;

    /**
     * 服务器返回值校验
     * @return boolean
     */
    public boolean isSuccess(){
        return "SUCCESS".equals(code);
    }
}
