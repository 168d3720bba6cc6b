package com.melmelin.xsj_users.model;

/**
 * 商城数据
 */
public class ShopDataModel {

    /**
     * One shop banner: img is the full image URL, url the page it opens (empty opens the shop
     * main page).
     */
    public static class IndexBannerListBean {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
