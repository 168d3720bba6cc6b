/*
 * Pairs an int type code with its display name, TypeName.
 */
package com.melmelin.xsj_users.model;

public class NoticeModel {

    /**
     * TypeName : 环信
     * type : 0
     */

    public int type;
    public String TypeName;
}
