/*
 * Holds one visitor-arrival record as plain data. GuestArrialInfoModel wraps a single
 * ResultEntity, which lists DetailsEntity entries, each of which can in turn list
 * VisitorsStatisticsDetail entries, giving a three-level tree. Setters store what they are given,
 * and getters return the same values and list references without copying or checks. Times are kept
 * as strings and counts and codes as ints, so no parsing or range checking happens here.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class GuestArrialInfoModel extends BaseModel {

    /**
     * Null until setResult is called, and getResult returns it unchanged.
     */
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private int id;
        private int roomId;
        /**
         * Text form of the room, kept beside the numeric roomId. The two are set separately, so
         * nothing keeps them consistent.
         */
        private String roomStr;
        private String serial;
        private String namePhone;
        /**
         * The expected and effective arrive and leave times are four independent strings. No
         * ordering, such as arrive before leave, is enforced.
         */
        private String expectArriveTime;
        private String expectLeaveTime;
        private String effectiveArriveTime;
        private String effectiveLeaveTime;
        private String rowAddTime;
        /**
         * Set separately from details, so visitorsCount need not equal details.size(). For
         * example, a count of 3 with a list of 2 entries is stored as is.
         */
        private int visitorsCount;
        private List<DetailsEntity> details;
        /**
         * Int type code with no meanings defined here. 0 also stands for never set.
         */
        private int type;

        public String getRoomStr() {
            return roomStr;
        }

        public void setRoomStr(String roomStr) {
            this.roomStr = roomStr;
        }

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

        public void setNamePhone(String namePhone) {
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

        /**
         * Declared to return Object although the field is a String, so callers must cast or call
         * toString. Calling toString on a stored null would throw a NullPointerException.
         */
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
         * Static nested type for one visitor. Its own details list holds the
         * VisitorsStatisticsDetail rows for that visitor.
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
             * Has the same name as ResultEntity.details but a different element type, so code
             * walking the tree must know which level it is at.
             */
            private List<VisitorsStatisticsDetail> details;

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

            public void setDetails(List<VisitorsStatisticsDetail> details) {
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

            public List<VisitorsStatisticsDetail> getDetails() {
                return details;
            }

        }

        /**
         * Non-static inner class of ResultEntity, so creating one with new needs an enclosing
         * ResultEntity instance, as in resultEntity.new VisitorsStatisticsDetail(). Its fields are
         * public and have no accessors.
         */
        public class VisitorsStatisticsDetail {
            public int id;
            public int visitorsStatistics;
            public String arriveTime;
            public String leaveTime;
            public String phone;
            public String name;
            public String rowAddTime;
            public String rowUpdateTime;
            /**
             * visitorsId is stored here as well as in DetailsEntity, and nothing links or checks
             * the two values.
             */
            public int visitorsId;
        }
    }

}
