/*
 * Holds a reply listing items, each one a ResultEntity. Each entry has a name, total and remaining
 * counts, a compensation price, an image, size and load weight, a community id and timestamps. It
 * also carries a selected flag that only the three selection methods read or write. Every other
 * member is a plain setter or getter.
 */
package com.melmelin.xsj_users.model;

import android.util.Log;

import java.util.List;

public class BorrowItemModel extends BaseModel {
    /**
     * Null until setResult is called. getResult returns the same list reference.
     */
    private List<ResultEntity> result;


    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private int id;
        private String name;
        /**
         * num and remainingNum are independent ints. Nothing here checks that remainingNum stays
         * between 0 and num.
         */
        private int num;
        private int remainingNum;
        private int compensationPrice;
        private String imgPath;
        /**
         * size is text and loadweight is an int. The units are not defined in this class.
         */
        private String size;
        private int loadweight;
        private int communityId;
        private String rowAddTime;
        private String rowUpdateTime;
        /**
         * Boxed Boolean. isSelect negates it, which unboxes it, and the false initializer gives
         * every new instance a value that can be unboxed.
         */
        private Boolean selected = false;

        public Boolean getSelected() {
            return selected;
        }

        /**
         * Sets the flag to false whatever its current value, for example to clear a selection.
         */
        public void resetSelect() {
            selected = false;
        }

        /**
         * Flips the flag on each call, false to true to false. Each call logs the new value under
         * the tag "tag".
         */
        public void isSelect() {
            selected = !selected;
            Log.i("tag", "设置了:" + selected);
        }


        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setRemainingNum(int remainingNum) {
            this.remainingNum = remainingNum;
        }

        public void setCompensationPrice(int compensationPrice) {
            this.compensationPrice = compensationPrice;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setLoadweight(int loadweight) {
            this.loadweight = loadweight;
        }

        public void setCommunityId(int communityId) {
            this.communityId = communityId;
        }

        public void setRowAddTime(String rowAddTime) {
            this.rowAddTime = rowAddTime;
        }

        public void setRowUpdateTime(String rowUpdateTime) {
            this.rowUpdateTime = rowUpdateTime;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getRemainingNum() {
            return remainingNum;
        }

        public int getCompensationPrice() {
            return compensationPrice;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getSize() {
            return size;
        }

        public int getLoadweight() {
            return loadweight;
        }

        public int getCommunityId() {
            return communityId;
        }

        public String getRowAddTime() {
            return rowAddTime;
        }

        public String getRowUpdateTime() {
            return rowUpdateTime;
        }
    }
}
