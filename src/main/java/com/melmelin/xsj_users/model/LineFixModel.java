/*
 * Carries one repair record as public fields. result holds ids, costs, status and times, plus
 * lists of ratings and images, with no methods or checks.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class LineFixModel extends BaseModel {

    public LineFix result;

    public class LineFix {
        public int id;
        public String serial;
        public int roomId;
        public int buserId;
        public String description;
        /**
         * Costs are ints here, so missing values read as 0.
         */
        public int materialCost;
        public int manHourCost;
        public int status;
        public String rowAddTime;
        public int repairMainId;

        /**
         * A list here, unlike the single maintenanceRating object in LineFixListModel, so the two
         * models cannot share reading code for this field.
         */
        public List<MaintenanceRatingEntity> maintenanceRating;
        public List<ImgsEntity> imgs;


    }

    public static class MaintenanceRatingEntity {
        /**
         * id : 99
         * maintenanceId : 36900
         * ratingLevel : 4
         * ratingContent : good
         * status : 1
         * rowAddTime : 1535544124000
         * rowUpdateTime : 1535544124000
         */

        public int id;
        public int maintenanceId;
        public int ratingLevel;
        public String ratingContent;
        public int status;
        public String rowAddTime;
        public String rowUpdateTime;
    }

    public static class ImgsEntity {
        public int id;
        public String imgPath;


    }
}
