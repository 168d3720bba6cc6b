package com.melmelin.xsj_users.model;

//返回错误信息使用
public class MailBaseModel {
    /**
     * status : 0
     * message : 电话号码必须是大于11个字符的字符串
     */
    public String status;
    /**
     * status is text, so a numeric status must be compared as a string, e.g. "0".
     */
    public String message;
}
