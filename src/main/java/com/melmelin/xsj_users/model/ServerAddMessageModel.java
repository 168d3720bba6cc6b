/*
 * Holds a Message in result: counters and flags such as totalPages and number, plus a content list
 * of ContentEnty entries.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class ServerAddMessageModel extends BaseModel {
    public Message result ;

    public class Message{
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
        public List<ContentEnty> content;
    }

    /**
     * Static nested, unlike Message, so it can be created without a ServerAddMessageModel
     * instance.
     */
    public static class ContentEnty {
        public int id;
        public String content;
        public int status;
        public int buserId;
        public int messageType;
        public String rowUpdateTime;
        public String rowAddTime;
        public int sendType;
    }
}
