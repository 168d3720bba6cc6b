/*
 * Carries public id, strId and refresh fields, with no logic or checks.
 */
package com.melmelin.xsj_users.model;

public class EventModel {
    public int id;
    public String strId;
    public String refresh;
}
