/*
 * Holds the reply for a single borrow record. The inherited BaseModel fields carry the status, and
 * result holds a ResultEntity. ResultEntity describes the record: borrower and room ids, reason,
 * expected and actual return times, status, serial, timestamps, and the borrower's identity, room
 * text, nickname and portrait. It also holds a list of BorrowThingsEntity. Each item repeats most
 * of the record-level fields and adds its own thingId, name, compensationPrice and imgPath.
 * Nothing keeps the repeated fields in step between the record and its items, so they can differ.
 * Every member is a plain setter or getter with no validation or copying.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class BorrowInfoModel extends BaseModel {
    /**
     * Null until setResult is called. isSuccess looks only at code, so a reply reported as
     * successful can still have a null result.
     */
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Static nested class, so it can be created on its own without a BorrowInfoModel instance.
     */
    public static class ResultEntity {
        private int id;
        private int buserId;
        private int roomId;
        private String reason;
        /**
         * Both return times are unparsed strings. Comparing them or checking for lateness needs
         * parsing by the caller, and nothing here checks their format.
         */
        private String expectReturnTime;
        private String returnTime;
        /**
         * Int status that defaults to 0. The meaning of each value is not defined in this class.
         */
        private int status;
        private String serial;
        private String rowAddTime;
        private String rowUpdateTime;
        /**
         * identity, roomStr, nickname and headPortrait are text for display. They are stored as
         * given and may be null when unset.
         */
        private String identity;
        private String roomStr;
        private String nickname;
        private String headPortrait;
        /**
         * Null until setBorrowThings is called. getBorrowThings returns this same list reference,
         * so adding to it or removing from it changes the record.
         */
        private List<BorrowThingsEntity> borrowThings;

        public void setId(int id) {
            this.id = id;
        }

        public void setBuserId(int buserId) {
            this.buserId = buserId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setExpectReturnTime(String expectReturnTime) {
            this.expectReturnTime = expectReturnTime;
        }

        public void setReturnTime(String returnTime) {
            this.returnTime = returnTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public void setRowAddTime(String rowAddTime) {
            this.rowAddTime = rowAddTime;
        }

        public void setRowUpdateTime(String rowUpdateTime) {
            this.rowUpdateTime = rowUpdateTime;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setRoomStr(String roomStr) {
            this.roomStr = roomStr;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public void setBorrowThings(List<BorrowThingsEntity> borrowThings) {
            this.borrowThings = borrowThings;
        }

        public int getId() {
            return id;
        }

        public int getBuserId() {
            return buserId;
        }

        public int getRoomId() {
            return roomId;
        }

        public String getReason() {
            return reason;
        }

        public String getExpectReturnTime() {
            return expectReturnTime;
        }

        public String getReturnTime() {
            return returnTime;
        }

        public int getStatus() {
            return status;
        }

        public String getSerial() {
            return serial;
        }

        public String getRowAddTime() {
            return rowAddTime;
        }

        public String getRowUpdateTime() {
            return rowUpdateTime;
        }

        public String getIdentity() {
            return identity;
        }

        public String getRoomStr() {
            return roomStr;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public List<BorrowThingsEntity> getBorrowThings() {
            return borrowThings;
        }

        /**
         * One borrowed thing within the record. It repeats buserId, roomId, reason, both return
         * times, status, serial and timestamps. Those copies can hold values that differ from the
         * enclosing ResultEntity, because nothing syncs them.
         */
        public static class BorrowThingsEntity {
            /**
             * id belongs to this item entry and is separate from thingId. They can differ for the
             * same thing.
             */
            private int id;
            private int buserId;
            private int roomId;
            private String reason;
            private String expectReturnTime;
            private String returnTime;
            /**
             * Per-item status, so individual things in one record can carry different status
             * values.
             */
            private int status;
            private String serial;
            private String rowAddTime;
            private String rowUpdateTime;
            /**
             * Identifies the thing itself, while id identifies this entry.
             */
            private int thingId;
            private String name;
            /**
             * Stored as an int, so it cannot hold a fractional amount. The unit is not defined in
             * this class.
             */
            private int compensationPrice;
            /**
             * Stored as given with no check. It may be null when unset.
             */
            private String imgPath;

            public void setId(int id) {
                this.id = id;
            }

            public void setBuserId(int buserId) {
                this.buserId = buserId;
            }

            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setExpectReturnTime(String expectReturnTime) {
                this.expectReturnTime = expectReturnTime;
            }

            public void setReturnTime(String returnTime) {
                this.returnTime = returnTime;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setSerial(String serial) {
                this.serial = serial;
            }

            public void setRowAddTime(String rowAddTime) {
                this.rowAddTime = rowAddTime;
            }

            public void setRowUpdateTime(String rowUpdateTime) {
                this.rowUpdateTime = rowUpdateTime;
            }

            public void setThingId(int thingId) {
                this.thingId = thingId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCompensationPrice(int compensationPrice) {
                this.compensationPrice = compensationPrice;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public int getId() {
                return id;
            }

            public int getBuserId() {
                return buserId;
            }

            public int getRoomId() {
                return roomId;
            }

            public String getReason() {
                return reason;
            }

            public String getExpectReturnTime() {
                return expectReturnTime;
            }

            public String getReturnTime() {
                return returnTime;
            }

            public int getStatus() {
                return status;
            }

            public String getSerial() {
                return serial;
            }

            public String getRowAddTime() {
                return rowAddTime;
            }

            public String getRowUpdateTime() {
                return rowUpdateTime;
            }

            /**
             * Returns the thing's own identifier, not this entry's id.
             */
            public int getThingId() {
                return thingId;
            }

            public String getName() {
                return name;
            }

            /**
             * Returns the stored int unchanged, 0 if never set.
             */
            public int getCompensationPrice() {
                return compensationPrice;
            }

            public String getImgPath() {
                return imgPath;
            }
        }
    }
}
