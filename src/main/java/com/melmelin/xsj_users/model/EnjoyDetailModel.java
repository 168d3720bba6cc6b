/*
 * Holds the detail of one item as public fields. result carries scalar details plus lists of
 * images, products, users, coupons and ratings, and each list's element type has its own nested
 * class. Nothing here fills, checks or links these values; honourEnjoyId in the image, product and
 * coupon classes is a plain int, and nothing ties it to result.id.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

public class EnjoyDetailModel extends BaseModel {

    public EnjoyResult result;

    public class EnjoyResult {

        public int id;
        public String title;
        public String content;
        /**
         * publishId and type are Object, so their runtime type must be checked before casting.
         */
        public Object publishId;
        public int buserId;
        public String start;
        public String end;
        public Object type;
        public String description;
        public String address;
        public int useTime;
        public String serial;
        public String imgPath;
        public int couponId;
        public String rowAddTime;
        public String rowUpdateTime;
        public List<ImgsEntity> imgs;
        public List<ProductsEntity> products;
        public List<UsersEntity> users;
        public List<CouponsEntity> coupons;
        /**
         * The element type is unknown to the compiler, so each item must be type-checked and cast
         * before use.
         */
        public List<?> ratings;
    }

    public static class ImgsEntity {

        public int id;
        public int honourEnjoyId;
        public String imgPath;
        public String rowAddTime;
        public String rowUpdateTime;
    }

    public static class ProductsEntity {

        public int id;
        public int honourEnjoyId;
        public String title;
        /**
         * original and price are whole-number ints with no unit stated; nothing here relates one
         * to the other.
         */
        public int original;
        public int price;
        public String description;
        public String rowAddTime;
        public String rowUpdateTime;
    }

    /**
     * Inner, unlike ImgsEntity and ProductsEntity, so code creating one needs an EnjoyDetailModel
     * instance.
     */
    public class UsersEntity {

        public int id;
        public String name;
        public String position;
        public String signature;
        public String headPortrait;
        public String phone;
        public String rowAddTime;
        public String rowUpdateTime;

        @Override
        public String toString() {
            return "UsersEntity{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", position='" + position + '\'' +
                    ", signature='" + signature + '\'' +
                    ", headPortrait='" + headPortrait + '\'' +
                    ", phone='" + phone + '\'' +
                    ", rowAddTime='" + rowAddTime + '\'' +
                    ", rowUpdateTime='" + rowUpdateTime + '\'' +
                    '}';
        }
    }

    public class CouponsEntity {

        public int id;
        public int honourEnjoyId;
        public String description;
        public String start;
        public String end;
        public int time;
        public int isGet;
        public int sendCount;
        public String imgPath;
        public String rowAddTime;
        public String rowUpdateTime;
    }
}
