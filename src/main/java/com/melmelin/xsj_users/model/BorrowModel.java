/*
 * Holds a borrow-record response as plain data. BorrowModel wraps one ResultEntity, which carries
 * page counters and flags plus a list of ContentEntity records, and each record lists its
 * BorrowThingsEntity items. No method here computes, checks or converts anything: every getter
 * returns exactly what the matching setter stored, and a value never set keeps the Java default of
 * 0, false or null. Callers walk the tree from the top down, and getResult, getContent and
 * getBorrowThings may each return null, so every level needs a null check before the next one is
 * read.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * Extends BaseModel, so besides result it carries whatever fields BaseModel declares; only result
 * is added here.
 */
public class BorrowModel extends BaseModel {

    /**
     * Null until setResult is called; getResult hands back this same object, not a copy, so edits
     * made through it change this model.
     */
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Static nested, so it can be built without a BorrowModel instance. Its counters are stored as
     * given: nothing derives totalPages from totalElements and size, or checks numberOfElements
     * against the length of content.
     */
    public static class ResultEntity {
        /**
         * lastPage and last are independent fields, as are firstPage and first below; setting one
         * member of a pair leaves the other unchanged.
         */
        private boolean lastPage;
        private boolean last;
        private int totalPages;
        private int totalElements;
        private boolean firstPage;
        private boolean first;
        private int numberOfElements;
        /**
         * Typed as Object, so any value, null included, can be stored here; a reader must check
         * the runtime type before casting.
         */
        private Object sort;
        private int size;
        private int number;
        /**
         * Null when never set. A null list and an empty list are different states, and callers
         * must handle both before iterating.
         */
        private List<ContentEntity> content;

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public void setTotalElements(int totalElements) {
            this.totalElements = totalElements;
        }

        public void setFirstPage(boolean firstPage) {
            this.firstPage = firstPage;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public void setNumberOfElements(int numberOfElements) {
            this.numberOfElements = numberOfElements;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        /**
         * Stores the caller's list by reference, so later changes to that list show through
         * getContent.
         */
        public void setContent(List<ContentEntity> content) {
            this.content = content;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public boolean isLast() {
            return last;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public boolean isFirstPage() {
            return firstPage;
        }

        public boolean isFirst() {
            return first;
        }

        public int getNumberOfElements() {
            return numberOfElements;
        }

        public Object getSort() {
            return sort;
        }

        public int getSize() {
            return size;
        }

        public int getNumber() {
            return number;
        }

        public List<ContentEntity> getContent() {
            return content;
        }

        /**
         * One record in content. It also extends BaseModel, so it carries BaseModel's fields as
         * well as its own; the record's individual items are held in borrowThings.
         */
        public static class ContentEntity extends BaseModel {

            private int id;
            private int buserId;
            private int roomId;
            private String reason;
            /**
             * The time fields are plain strings that are never parsed, so their format is whatever
             * was set, and an unparseable value is stored without error.
             */
            private String expectReturnTime;
            private String returnTime;
            /**
             * Plain int with no meaning defined in this class; an unset record reads 0, which
             * cannot be told apart from an explicit 0.
             */
            private int status;
            private String serial;
            private String rowAddTime;
            private String rowUpdateTime;
            private String identity;
            private String roomStr;
            private String nickname;
            private String headPortrait;
            /**
             * Items in this record; like content, it is null when never set and is returned by
             * reference.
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
             * One item in a record. Unlike ContentEntity it does not extend BaseModel. It repeats
             * several record fields at item level, such as buserId, roomId, serial, status and the
             * times, so an item may hold values that differ from its parent record; nothing here
             * compares them.
             */
            public static class BorrowThingsEntity {

                private int id;
                private int buserId;
                /**
                 * Object here while ContentEntity.roomId is an int, so this one can be null or any
                 * type; check its runtime type before comparing it with the parent's roomId.
                 */
                private Object roomId;
                /**
                 * Whole number only; no unit is recorded in this class.
                 */
                private int compensationPrice;
                private String expectReturnTime;
                private String imgPath;
                private String name;
                /**
                 * An int here, whereas ContentEntity.reason is a String, so the two are not
                 * interchangeable despite the shared name.
                 */
                private int reason;
                private String returnTime;
                private String serial;
                private int status;
                /**
                 * Separate from id, so an item carries two identifiers; neither is checked for
                 * uniqueness here.
                 */
                private int thingId;
                private String rowAddTime;
                private String rowUpdateTime;

                public void setId(int id) {
                    this.id = id;
                }

                public void setBuserId(int buserId) {
                    this.buserId = buserId;
                }

                public void setRoomId(Object roomId) {
                    this.roomId = roomId;
                }

                public void setReason(int reason) {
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

                public Object getRoomId() {
                    return roomId;
                }

                public int getReason() {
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

                public int getThingId() {
                    return thingId;
                }

                public String getName() {
                    return name;
                }

                public int getCompensationPrice() {
                    return compensationPrice;
                }

                public String getImgPath() {
                    return imgPath;
                }


            }
        }
    }
}
