/*
 * Carries id, commentCount, zanCount and readCount as public int fields.
 */
package com.melmelin.xsj_users.model;

public class EventFriensModel {
    public int id;
    public int commentCount;
    public int zanCount;
    public int readCount;
}
