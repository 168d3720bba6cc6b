/*
 * Holds a UserResult in result, with counters and flags such as totalPages and a list of
 * ContentEntity records.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class UserJuanModel extends BaseModel {

    public UserResult result;

    public class UserResult {
        public int totalPages;
        public int totalElements;
        public boolean last;
        public int numberOfElements;
        public int size;
        public int number;
        public SortEnty sort;
        public boolean first;
        public boolean lastPage;
        public boolean firstPage;
        public List<ContentEntity> content;

    }

    /**
     * Has no fields, so a UserResult.sort value carries nothing beyond being present or null.
     */
    public class SortEnty {

    }

    public class ContentEntity
    {

        public int id;
        public String title;
        public String imgPath;
        public int time;
        public int isEnd;
        public int useTime;
        public String description;
        public String start;
        public String end;
        public String bcid;
        public String serial;
    }

}
