package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 首页菜单
 */
public class AppMenuModel extends BaseModel {

    /**
     * Null until a response sets it.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One menu entry. type 1 entries go into the paged grid; isOnline 1 means the entry is open,
     * otherwise extra holds the tip shown instead.
     */
    public static class ResultBean {
        private int type;
        private String tag;
        private String icon;
        private String tagIcon;
        private int isOnline;
        private String extra;

        public int getType() {
            return type;
        }

        public String getTag() {
            return tag;
        }

        public String getIcon() {
            return icon;
        }

        public String getTagIcon() {
            return tagIcon;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public String getExtra() {
            return extra;
        }
    }
}
