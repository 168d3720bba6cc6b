/*
 * Holds one ativityDetail in result with text fields and a list of ImgsEntity images, each having
 * both an imgPath and an imgPathThumbnail.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 服务-业主推荐
 */
public class ServerAddOwnerRecommendModel extends BaseModel {

    public ativityDetail result;

    public class ativityDetail {
        public int id;
        public int buserId;
        public String title;
        public String content;
        public String name;
        public String phone;
        public String description;
        public String rowAddTime;
        public String rowUpdateTime;
        public String identitystr;

        public List<ImgsEntity> imgs;

        /**
         * Prints every field except identitystr. imgs shows through List's toString, and since
         * ImgsEntity has no toString, each image appears in Object's default form.
         */
        @Override
        public String toString() {
            return "ativityDetail{" +
                    "id=" + id +
                    ", buserId=" + buserId +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", name='" + name + '\'' +
                    ", phone='" + phone + '\'' +
                    ", description='" + description + '\'' +
                    ", rowAddTime='" + rowAddTime + '\'' +
                    ", rowUpdateTime='" + rowUpdateTime + '\'' +
                    ", imgs=" + imgs +
                    '}';
        }


    }

    /**
     * Static, so image entries can be created without an enclosing model, unlike the inner
     * ativityDetail.
     */
    public static class ImgsEntity {

        public int id;
        public int lectureHallIntroducingId;
        public String imgPath;
        public String imgPathThumbnail;
        public String rowAddTime;
        public String rowUpdateTime;
    }
}
