/*
 * Holds a resultEntity in result: counters and flags such as totalPages, plus a list of
 * contentEntity phone entries.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 电话本model
 */
public class ServerContactPhoneModel extends BaseModel {

    public resultEntity result;

    public class resultEntity {
        public int totalPages;
        public int totalElements;
        public boolean last;
        public int numberOfElements;
        public int size;
        public int number;
        /**
         * Private with no accessor, so only code inside ServerContactPhoneModel can read it.
         */
        private Object sort;
        public boolean first;
        public boolean lastPage;
        public boolean firstPage;
        public List<contentEntity> content;
    }

    public class contentEntity {
        public int id;
        public String telephone;
        public String name;
        public int type;
        public String typeName;
        public String rowAddTime;
        public String rowUpdateTime;
    }
}
