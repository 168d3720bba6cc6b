/*
 * Plain holder for a date's display text, weekday text and integer date value.
 */
package com.melmelin.xsj_users.model.facility;

public class FacilityDateInfo {

    public String dateStr;
    public String theWeekDay;
    public int theDate;
}
