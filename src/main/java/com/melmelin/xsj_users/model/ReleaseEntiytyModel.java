/*
 * Holds one ReleaseEntiytyModel.ResultEntity under BaseModel. That entity carries ids, a serial,
 * expected and effective arrival and leave times as strings, a visitor count and a list of
 * DetailsEntity rows. Data moves only through the setters and getters. None of them checks,
 * converts or copies a value, so a getter returns exactly what was last set. Both nested types are
 * static, so each can be built on its own without an enclosing instance.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class ReleaseEntiytyModel extends BaseModel {

    /**
     * Null until setResult is called. getResult hands back this same object, so changes made to it
     * are seen by every holder of this model.
     */
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Static nested, so `new ReleaseEntiytyModel.ResultEntity()` works without an outer instance.
     * Its int fields start at 0 and its reference fields at null.
     */
    public static class ResultEntity {

        private int id;
        private int roomId;
        private String serial;
        /**
         * Declared as Object, so it accepts a value of any type, and callers must check and cast
         * what getNamePhone returns.
         */
        private Object namePhone;
        /**
         * The four time fields are plain strings with no parsing or format check here, so any text
         * the caller sets is kept unchanged.
         */
        private String expectArriveTime;
        private String expectLeaveTime;
        private String effectiveArriveTime;
        private String effectiveLeaveTime;
        private String rowAddTime;
        private int visitorsCount;
        private List<DetailsEntity> details;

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

        /**
         * Keeps the caller's list reference rather than a copy, so adding to that list later also
         * changes what getDetails returns. A null list is stored as is.
         */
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
         * Also static. Each element of ResultEntity.details is one of these, and its visitorsId is
         * stored with no check against the owning entity's id.
         */
        public static class DetailsEntity {

            private int id;
            private int visitorsId;
            private String name;
            private String phone;
            private int status;
            private String rowAddTime;
            private String rowUpdateTime;
            /**
             * Object like namePhone, so a reader must cast the value from getDetails itself.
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
}
