/*
 * Carries repair data as public fields with no methods. result is one LineFixList that mixes
 * paging fields with the fields of a single repair record. The paging fields are page number,
 * size, totals, first and last flags, and a content list of ContentEntity rows. The record fields
 * include its rating, images, prospecting images and price offers. Which group is filled depends
 * on the data placed in it, and nothing here checks or links the two.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 直线报修
 */
public class LineFixListModel extends BaseModel {
    /**
     * Null until assigned; callers read it directly.
     */
    public LineFixList result;

    public static class ContentEntity {
        public int id;
        public int roomId;
        public String serial;
        public String description;
        /**
         * Costs are typed Object, so a number, a string or null can sit here, and each must be
         * type-checked before use.
         */
        public Object materialCost;
        public Object manHourCost;
        public int buserId;
        public String repairManName;
        public String repairManPhone;
        public int status;
        public String prospectingDescription;
        public String rowAddTime;
        public String rowUpdateTime;
        public Object repairMainId;
    }

    /**
     * Non-static inner class, so constructing one with new needs an enclosing LineFixListModel
     * instance.
     */
    public class LineFixList {
        public int totalPages;
        public int totalElements;
        public boolean last;
        public int size;
        public int number;
        public Object sort;
        public boolean first;
        public int numberOfElements;
        public List<ContentEntity> content;
        public String delayTime;
        public int id;
        public int roomId;
        public int buserId;
        public String serial;
        public String description;
        public Object materialCost;
        public Object manHourCost;
        public int status;
        public String prospectingDescription;
        public String repairManName;
        public String repairManPhone;
        public String repairManHeadPortrait;
        public String rowAddTime;
        public Object repairMainId;
        public String expectTime;
        public int maintenanceId;
        public maintenanceRatingEntity maintenanceRating;
        /**
         * imgs uses the small ImgsEntity type, while prospectingImgs uses the full ImageModel, so
         * the two lists are read with different field sets.
         */
        public List<ImgsEntity> imgs;
        public List<ImageModel> prospectingImgs;
        public List<offersEntity> offers;
        /**
         * firstPage and lastPage sit beside first and last as separate flags, and nothing keeps
         * each pair equal.
         */
        public boolean firstPage;
        public boolean lastPage;
        public boolean canMaintenance;
    }

    /**
     * Non-static inner class. projectPrice is an int, so it cannot hold a fractional price.
     */
    public class offersEntity {
        /**
         * id : 84800
         * maintenanceId : 13900
         * projectName : 维修2
         * projectPrice : 28
         * rowAddTime : 2018-07-02 21:00:17
         * rowUpdateTime : 2018-07-02 21:00:21
         * status : 1
         */

        public int id;
        public int maintenanceId;
        public String projectName;
        public int projectPrice;
        public String rowAddTime;
        public String rowUpdateTime;
        public int status;
    }

    public static class ImgsEntity {
        public int id;
        public int maintenanceId;
        public String imgPath;
    }

    /**
     * Static nested type holding one rating. Its status is Object, so a missing value stays null
     * instead of defaulting to 0.
     */
    public static class maintenanceRatingEntity {
        /**
         * id : 57000
         * maintenanceId : 38100
         * ratingContent : 维修的5
         * ratingLevel : 5
         * status : null
         * rowAddTime : 2018-07-06 20:50:36
         * rowUpdateTime : 2018-07-06 20:50:38
         */

        public int id;
        public int maintenanceId;
        public String ratingContent;
        public int ratingLevel;
        public Object status;
        public String rowAddTime;
        public String rowUpdateTime;
    }
}
