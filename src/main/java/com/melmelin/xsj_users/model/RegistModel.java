/*
 * Holds one ShouQuanCode record as result, with public fields and a toString that lists every
 * field.
 */
package com.melmelin.xsj_users.model;

public class RegistModel extends BaseModel {

    public ShouQuanCode result;

    public class ShouQuanCode {
        public int id;
        public int authorizeUserId;
        public String type;
        public String authorizeCode;
        public String validTime;
        public int status;
        public String rowAddTime;
        public String rowUpdateTime;


        /**
         * Quotes the String fields in single quotes and leaves the ints bare. For example, id 5
         * with a null type prints "ShouQuanCode{id=5, ... type='null', ...}", and null fields
         * never throw here.
         */
        @Override
        public String toString() {
            return "ShouQuanCode{" +
                    "id=" + id +
                    ", authorizeUserId=" + authorizeUserId +
                    ", type='" + type + '\'' +
                    ", authorizeCode='" + authorizeCode + '\'' +
                    ", validTime='" + validTime + '\'' +
                    ", status=" + status +
                    ", rowAddTime='" + rowAddTime + '\'' +
                    ", rowUpdateTime='" + rowUpdateTime + '\'' +
                    '}';
        }
    }
}
