/*
 * Holds a list of ResultEntity groups, each with a date string, a status and a list of
 * PropertyPayMent rows. Every field is private or package-private and is reached through plain
 * getters and setters, which store and return values with no checks or copies. PropertyPayMent
 * keeps a checked flag beside its data. Code can mark rows and read the mark back from the same
 * objects held in the lists.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class WuyeModel extends BaseModel {

    /**
     * Null until setResult is called. getResult returns this same list, so changes made through it
     * show in the model.
     */
    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Static nested, so it can be created alone. PropertyPayMent inside it is not static, so each
     * row needs a ResultEntity instance, as in `entity.new PropertyPayMent()`.
     */
    public static class ResultEntity {

        private String dateStr;
        private int status;
        private List<PropertyPayMent> propertys;

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Stores the given list itself, so later edits to that list show through getPropertys.
         */
        public void setPropertys(List<PropertyPayMent> propertys) {
            this.propertys = propertys;
        }

        public String getDateStr() {
            return dateStr;
        }

        public int getStatus() {
            return status;
        }

        public List<PropertyPayMent> getPropertys() {
            return propertys;
        }

        public class PropertyPayMent {

            /**
             * These fields have no access modifier. Any class in com.melmelin.xsj_users.model can
             * read and write them directly without the accessors, but classes outside the package
             * cannot.
             */
            int id;
            String customerName;
            int roomId;
            String unitNo;
            String receivableDispname;
            String receivableDate;
            /**
             * Amounts are int here, so values with fractional parts cannot be held.
             */
            int receivableAmount;
            int currAmount;
            int receivableStatus;
            String propertyDate;
            String rowAddTime;
            String rowUpdateTime;

            /**
             * Starts false for each new row. Only setChecked or a direct write from within this
             * package changes it.
             */
            boolean checked = false;

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public String getUnitNo() {
                return unitNo;
            }

            public void setUnitNo(String unitNo) {
                this.unitNo = unitNo;
            }

            public String getReceivableDispname() {
                return receivableDispname;
            }

            public void setReceivableDispname(String receivableDispname) {
                this.receivableDispname = receivableDispname;
            }

            public String getReceivableDate() {
                return receivableDate;
            }

            public void setReceivableDate(String receivableDate) {
                this.receivableDate = receivableDate;
            }

            public int getReceivableAmount() {
                return receivableAmount;
            }

            public void setReceivableAmount(int receivableAmount) {
                this.receivableAmount = receivableAmount;
            }

            public int getCurrAmount() {
                return currAmount;
            }

            public void setCurrAmount(int currAmount) {
                this.currAmount = currAmount;
            }

            public int getReceivableStatus() {
                return receivableStatus;
            }

            public void setReceivableStatus(int receivableStatus) {
                this.receivableStatus = receivableStatus;
            }

            public int getRoomId() {
                return roomId;
            }

            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public String getPropertyDate() {
                return propertyDate;
            }

            public void setPropertyDate(String propertyDate) {
                this.propertyDate = propertyDate;
            }

            public String getRowAddTime() {
                return rowAddTime;
            }

            public void setRowAddTime(String rowAddTime) {
                this.rowAddTime = rowAddTime;
            }

            public String getRowUpdateTime() {
                return rowUpdateTime;
            }

            public void setRowUpdateTime(String rowUpdateTime) {
                this.rowUpdateTime = rowUpdateTime;
            }
        }
    }
}
