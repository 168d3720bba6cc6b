/*
 * Models parking exit records read from a response, grouped into month sections: result wraps
 * content, each section holds a date text and its records, and each record holds one stay's
 * vehicle, times, duration, charge and payment. Sections and records have setters as well as
 * getters. The list screen can therefore build sections of its own, and a record can be written to
 * text and read back into a fresh object.
 */
package com.melmelin.xsj_users.model.park;

import com.melmelin.xsj_users.model.BaseModel;

import java.util.List;

/**
 * 停车记录
 */
public class ParkHistoryModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Records grouped by month.
     */
    public static class ResultBean {
        /**
         * With no initializer, content stays null when the response omits it, so check it before
         * iterating.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * One month section: dateStr "yyyy-MM-dd HH:mm:ss" and the records in it. The list screen
         * also builds placeholders for empty months.
         */
        public static class ContentBean {
            /**
             * Kept as the server's full timestamp text, not as a Date; whoever reads it parses it,
             * for example with DateUtils.strToDate.
             */
            private String dateStr;
            private List<ParkExitRecordBean> parkExitRecord;

            public String getDateStr() {
                return dateStr;
            }

            public void setDateStr(String dateStr) {
                this.dateStr = dateStr;
            }

            public List<ParkExitRecordBean> getParkExitRecord() {
                return parkExitRecord;
            }

            /**
             * Stores the caller's list itself, not a copy, so later changes to that list show up
             * in the section.
             */
            public void setParkExitRecord(List<ParkExitRecordBean> parkExitRecord) {
                this.parkExitRecord = parkExitRecord;
            }

            /**
             * One exit record. It travels to the detail screen as fastjson text, so every field
             * keeps a getter and a setter. veicleno "-" marks a placeholder; vehiclemode "0" is
             * 临保, any other value 月保.
             */
            public static class ParkExitRecordBean {
                /**
                 * Field and accessor names follow the response's keys as spelled (veicleno,
                 * exitime); renaming either side breaks the JSON mapping and the fastjson round
                 * trip.
                 */
                private String veicleno;
                /**
                 * Held as text, so test the mode with "0".equals(...), not as a number.
                 */
                private String vehiclemode;
                private String entryTime;
                private String exitime;
                private String duration;
                /**
                 * Amounts, times and duration are all kept as text, so any arithmetic on them
                 * needs parsing first.
                 */
                private String accountCharge;
                private String payType;
                private String orderNum;

                public String getVeicleno() {
                    return veicleno;
                }

                public void setVeicleno(String veicleno) {
                    this.veicleno = veicleno;
                }

                public String getVehiclemode() {
                    return vehiclemode;
                }

                public void setVehiclemode(String vehiclemode) {
                    this.vehiclemode = vehiclemode;
                }

                public String getEntryTime() {
                    return entryTime;
                }

                public void setEntryTime(String entryTime) {
                    this.entryTime = entryTime;
                }

                public String getExitime() {
                    return exitime;
                }

                public void setExitime(String exitime) {
                    this.exitime = exitime;
                }

                public String getDuration() {
                    return duration;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public String getAccountCharge() {
                    return accountCharge;
                }

                public void setAccountCharge(String accountCharge) {
                    this.accountCharge = accountCharge;
                }

                public String getPayType() {
                    return payType;
                }

                public void setPayType(String payType) {
                    this.payType = payType;
                }

                public String getOrderNum() {
                    return orderNum;
                }

                public void setOrderNum(String orderNum) {
                    this.orderNum = orderNum;
                }
            }
        }
    }
}
