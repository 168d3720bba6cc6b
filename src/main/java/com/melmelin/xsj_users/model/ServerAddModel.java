/*
 * Holds a Server in result. Server carries counters and flags such as totalPages and number, plus
 * a list of Content items, and each Content may hold a list of CouponsEntity. Server is a
 * non-static inner class and needs an enclosing ServerAddModel, while Content and CouponsEntity
 * are static and can be built alone. Server's toString prints its content list, and each element
 * shows through Content's own toString.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 服务Model
 */
public class ServerAddModel extends BaseModel {
    public Server result;

    public class Server {
        public int totalPages;
        public int totalElements;
        public boolean last;
        public int numberOfElements;
        public int size;
        public int number;
        public Object sort;
        public boolean first;
        public boolean lastPage;
        public boolean firstPage;
        public List<Content> content;

        /**
         * Lists the fields in an order that differs from their declarations, with last first and
         * content at the end. An empty list prints as `content=[]` and a null one as
         * `content=null`.
         */
        @Override
        public String toString() {
            return "Server{" +
                    "last=" + last +
                    ", totalElements=" + totalElements +
                    ", totalPages=" + totalPages +
                    ", lastPage=" + lastPage +
                    ", firstPage=" + firstPage +
                    ", number=" + number +
                    ", size=" + size +
                    ", sort=" + sort +
                    ", first=" + first +
                    ", numberOfElements=" + numberOfElements +
                    ", content=" + content +
                    '}';
        }
    }

    public static class Content {
        public int id;
        public int publishId;
        public String imgPath;
        public String title;
        public String content;
        public int type;
        public String endTime;
        public String rowAddTime;
        public String rowUpdateTime;
        public String address;
        public int buserId;
        public String name;
        public String headPortrait;
        public String nickname;
        public String phone;
        public String description;
        public int readCount;
        public int zanCount;
        public int ratingCount;
        public int status;
        public int activityId;
        public int replyId;
        public String replyName;
        public String replyContent;
        public List<CouponsEntity> coupons;
        public int isBelongToCurrent;//是否属于当前评论用户标识 0:false 1:true

        /**
         * Covers only the fields from id through description, quoting the strings. The counts,
         * reply fields, coupons and isBelongToCurrent never appear in it. With id=7, title "a" and
         * the rest unset, it yields `Content{id=7, publishId=0, imgPath='null', title='a', ...`.
         */
        @Override
        public String toString() {
            return "Content{" +
                    "id=" + id +
                    ", publishId=" + publishId +
                    ", imgPath='" + imgPath + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", type=" + type +
                    ", endTime='" + endTime + '\'' +
                    ", rowAddTime='" + rowAddTime + '\'' +
                    ", rowUpdateTime='" + rowUpdateTime + '\'' +
                    ", address='" + address + '\'' +
                    ", buserId=" + buserId +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }

    /**
     * price and enPrice are strings, so any arithmetic on them needs parsing by the caller.
     * description and imgPath are untyped Object values.
     */
    public static class CouponsEntity {

        public int honourEnjoyId;
        public int id;
        public int sendCount;
        public int time;
        public String title;
        public String enTitle;
        public String price;
        public String enPrice;
        public String notice;
        public String detail;
        public String start;
        public String end;
        public String rowAddTime;
        public String rowUpdateTime;
        public Object description;
        public Object imgPath;
    }
}
