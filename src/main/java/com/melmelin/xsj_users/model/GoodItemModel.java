/*
 * Holds one released item as private fields with matching getters and setters: an id, several text
 * fields, a status code and a list of ImageModel images. Every getter returns exactly what its
 * setter stored; nothing validates or converts values.
 */
package com.melmelin.xsj_users.model;

import java.util.List;

/**
 * 发布物品列表
 */
public class GoodItemModel extends BaseModel {


    private int id;

    private String serial;
    private String thing;
    /**
     * Kept as a String, not a number; parse it before comparing or summing, and expect parsing to
     * fail on non-numeric text.
     */
    private String peopelCount;
    /**
     * Plain string; no date or duration parsing happens in this class.
     */
    private String validTime;
    private String rowAddTime;
    private String roomStr;
    /**
     * Values outside the listed codes are stored unchanged, and an unset item reads 0.
     */
    private int status;  // 0 取消    1 正常   2 已认领
    /**
     * Null until setImgs runs; getImgs returns the stored list itself.
     */
    private List<ImageModel> imgs;

    public void setRoomStr(String roomStr) {
        this.roomStr = roomStr;
    }

    public String getRoomStr() {
        return roomStr;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setThing(String thing) {
        this.thing = thing;
    }

    public void setPeopelCount(String peopelCount) {
        this.peopelCount = peopelCount;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setRowAddTime(String rowAddTime) {
        this.rowAddTime = rowAddTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setImgs(List<ImageModel> imgs) {
        this.imgs = imgs;
    }

    public int getId() {
        return id;
    }

    public String getSerial() {
        return serial;
    }

    public String getThing() {
        return thing;
    }

    public String getPeopelCount() {
        return peopelCount;
    }

    public String getValidTime() {
        return validTime;
    }

    public String getRowAddTime() {
        return rowAddTime;
    }

    public int getStatus() {
        return status;
    }

    public List<ImageModel> getImgs() {
        return imgs;
    }

    /**
     * Static nested image holder whose full path and thumbnail path are set independently.
     */
    public static class ImgsEntity {

        private int id;
        private String imgPath;
        private String imgPathThumbnail;

        public void setId(int id) {
            this.id = id;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public void setImgPathThumbnail(String imgPathThumbnail) {
            this.imgPathThumbnail = imgPathThumbnail;
        }

        public int getId() {
            return id;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getImgPathThumbnail() {
            return imgPathThumbnail;
        }
    }
}
