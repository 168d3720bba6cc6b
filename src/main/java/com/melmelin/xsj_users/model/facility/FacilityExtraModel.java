package com.melmelin.xsj_users.model.facility;

import com.melmelin.xsj_users.model.BaseModel;

import java.util.List;

/**
 * 设施附加服务 (教练等) 列表
 */
public class FacilityExtraModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One extra (a coach, for example). gender 1 is male, 2 female. isLike 1 means the user has
     * liked it; its setter lets the list follow a like without reloading.
     */
    public static class ResultBean {
        private int id;
        private String name;
        private int gender;
        private int age;
        private String phone;
        private String headPortrait;
        private String shortDesc;
        private String extraTag;
        private String introduction;
        private int likeCount;
        private int isLike;
        private List<FacilityImg> imgs;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getShortDesc() {
            return shortDesc;
        }

        public String getExtraTag() {
            return extraTag;
        }

        public String getIntroduction() {
            return introduction;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public List<FacilityImg> getImgs() {
            return imgs;
        }
    }
}
