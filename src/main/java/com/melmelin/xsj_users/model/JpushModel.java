/*
 * Holds the title, type and content strings of one push message.
 */
package com.melmelin.xsj_users.model;

/**
 * JPush 消息解析类
 */
public class JpushModel {
    public String title;
    public String type;
    public String content;
}
