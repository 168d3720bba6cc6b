/*
 * Holds one arrival record and the entries for the visitors who belong to it. ArrivalModel carries
 * it as its result. The record has room and serial, expected and effective arrival and leave
 * times, a visitor count and a list of DetailsEntity. Every member is a plain setter or getter
 * with no checks, conversion or copying. Int fields default to 0 and object fields default to null
 * until they are set.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class ArrivalItemModel {
    private int id;
    private int roomId;
    private String serial;
    /**
     * Declared as Object, so getNamePhone returns whatever was stored. Callers must check its
     * runtime type before casting.
     */
    private Object namePhone;
    /**
     * All four times, expected and effective, arrival and leave, are kept as unparsed strings.
     * Nothing here checks their format, and nothing checks that leave comes after arrive.
     */
    private String expectArriveTime;
    private String expectLeaveTime;
    private String effectiveArriveTime;
    private String effectiveLeaveTime;
    private String rowAddTime;
    /**
     * Nothing ties this count to the size of details. The two can disagree, for example a count of
     * 3 with 2 entries.
     */
    private int visitorsCount;
    /**
     * Null until setDetails is called. getDetails returns this same list reference, so changes
     * made through it change this record.
     */
    private List<DetailsEntity> details;

    /**
     * Stands apart from the other fields, defaults to 0 and is used by nothing in this class.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setNamePhone(Object namePhone) {
        this.namePhone = namePhone;
    }

    public void setExpectArriveTime(String expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    public void setExpectLeaveTime(String expectLeaveTime) {
        this.expectLeaveTime = expectLeaveTime;
    }

    public void setEffectiveArriveTime(String effectiveArriveTime) {
        this.effectiveArriveTime = effectiveArriveTime;
    }

    public void setEffectiveLeaveTime(String effectiveLeaveTime) {
        this.effectiveLeaveTime = effectiveLeaveTime;
    }

    public void setRowAddTime(String rowAddTime) {
        this.rowAddTime = rowAddTime;
    }

    public void setVisitorsCount(int visitorsCount) {
        this.visitorsCount = visitorsCount;
    }

    public void setDetails(List<DetailsEntity> details) {
        this.details = details;
    }

    public int getId() {
        return id;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSerial() {
        return serial;
    }

    public Object getNamePhone() {
        return namePhone;
    }

    public String getExpectArriveTime() {
        return expectArriveTime;
    }

    public String getExpectLeaveTime() {
        return expectLeaveTime;
    }

    public String getEffectiveArriveTime() {
        return effectiveArriveTime;
    }

    public String getEffectiveLeaveTime() {
        return effectiveLeaveTime;
    }

    public String getRowAddTime() {
        return rowAddTime;
    }

    public int getVisitorsCount() {
        return visitorsCount;
    }

    public List<DetailsEntity> getDetails() {
        return details;
    }

    /**
     * One entry per visitor, with a name, phone, status and timestamps. It is static, so it can be
     * created without an ArrivalItemModel instance.
     */
    public static class DetailsEntity {
        private int id;
        /**
         * Holds a numeric id only. Nothing here links it to the outer record's id.
         */
        private int visitorsId;
        private String name;
        private String phone;
        /**
         * The meaning of each status value is not defined in this class.
         */
        private int status;
        private String rowAddTime;
        private String rowUpdateTime;
        /**
         * Like namePhone, this is untyped, so callers must check its runtime type before using it.
         */
        private Object details;

        public void setId(int id) {
            this.id = id;
        }

        public void setVisitorsId(int visitorsId) {
            this.visitorsId = visitorsId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setRowAddTime(String rowAddTime) {
            this.rowAddTime = rowAddTime;
        }

        public void setRowUpdateTime(String rowUpdateTime) {
            this.rowUpdateTime = rowUpdateTime;
        }

        public void setDetails(Object details) {
            this.details = details;
        }

        public int getId() {
            return id;
        }

        public int getVisitorsId() {
            return visitorsId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getStatus() {
            return status;
        }

        public String getRowAddTime() {
            return rowAddTime;
        }

        public String getRowUpdateTime() {
            return rowUpdateTime;
        }

        public Object getDetails() {
            return details;
        }
    }
}
