/*
 * Declares the nested shape of a convenience phone entry, of which only name is readable.
 */
package com.melmelin.xsj_users.model;

/**
 * 便民电话条目
 */
public class ConvenienceItemModel extends BaseModel {

    public static class ResultEntity {

        public static class ContentEntity {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
