/*
 * Holds one page of comments. result carries page counters and flags plus a content list of
 * ContentEntity comments, each with its author's nickname and avatar path. Fields are public and
 * assigned directly, so nothing keeps the counters consistent with the list.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 评论列表
 */
public class EnjoyCommentModel extends BaseModel {

    public EnjoyCommentClass result;

    /**
     * Inner, not static, so creating one in code needs an EnjoyCommentModel instance;
     * ContentEntity below is static and needs none.
     */
    public class EnjoyCommentClass {
        @Override
        public String toString() {
            // Prints content through the List's toString, which calls each ContentEntity's
            // toString, so one call dumps the whole page; a null list or null sort prints as the
            // text null.
            return "EnjoyCommentClass{" +
                    "last=" + last +
                    ", totalElements=" + totalElements +
                    ", firstPage=" + firstPage +
                    ", lastPage=" + lastPage +
                    ", totalPages=" + totalPages +
                    ", size=" + size +
                    ", number=" + number +
                    ", first=" + first +
                    ", numberOfElements=" + numberOfElements +
                    ", sort=" + sort +
                    ", content=" + content +
                    '}';
        }

        public boolean last;
        public int totalElements;
        public boolean firstPage;
        public boolean lastPage;
        public int totalPages;
        public int size;
        public int number;
        public boolean first;
        public int numberOfElements;
        public Object sort;
        public List<ContentEntity> content;

    }

    public static class ContentEntity {

        public int id;
        public int honourEnjoyId;
        public String content;
        public int buserId;
        public int status;
        public String rowAddTime;
        public String rowUpdateTime;
        public String nickname;
        public String headPortrait;

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and numbers are not, so the output reads like
            // id=3, content='hi'.
            return "ContentEntity{" +
                    "id=" + id +
                    ", honourEnjoyId=" + honourEnjoyId +
                    ", content='" + content + '\'' +
                    ", buserId=" + buserId +
                    ", status=" + status +
                    ", rowAddTime='" + rowAddTime + '\'' +
                    ", rowUpdateTime='" + rowUpdateTime + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", headPortrait='" + headPortrait + '\'' +
                    '}';
        }
    }
}
