package com.melmelin.xsj_users.model.facility;

/**
 * One hour slot, filled in by the detail screen. status 0 cannot be chosen, and 2 cannot be
 * chosen for a team booking; isChoose 1 marks the user's selection.
 */
public class FacilityTimeInfo {

    public String hour;
    public String hourDesc;
    public String dateStr;
    public int status;
    public int isChoose;
    public int allowAmount;
    public int currentAmount;

    public String getHourDesc() {
        return hourDesc;
    }

    public String getDateStr() {
        return dateStr;
    }

    public int getStatus() {
        return status;
    }

    public int getIsChoose() {
        return isChoose;
    }
}
