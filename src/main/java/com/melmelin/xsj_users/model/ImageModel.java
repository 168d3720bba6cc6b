/*
 * Holds one image record, with a path, a thumbnail path, timestamps and several owner ids, and
 * builds instances from JSON text through Gson. There are two parse paths. The one-argument
 * methods parse the whole string. The key variants first open the string with org.json and hand
 * only the value under key to Gson. A failed org.json step is printed and yields null for the
 * single form or an empty list for the list form.
 */
package com.melmelin.xsj_users.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路径实体
 */
public class ImageModel {

    public int id;
    public int likeShareId;
    private int hangPictureId;
    public int maintenanceId;
    public int neighborHelpId;
    public String imgPath;

    public int getOwnersMarketId() {
        return ownersMarketId;
    }

    public void setOwnersMarketId(int ownersMarketId) {
        this.ownersMarketId = ownersMarketId;
    }

    private int ownersMarketId;
    public String imgPathThumbnail;
    public String rowAddTime;
    public String rowUpdateTime;
    public int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImgPathThumbnail(String imgPathThumbnail) {
        this.imgPathThumbnail = imgPathThumbnail;
    }

    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static ImageModel objectFromData(String str) {

        return new Gson().fromJson(str, ImageModel.class);
    }

    /**
     * If str is not valid JSON or has no value under key, the JSONException is printed and null is
     * returned. Errors raised by Gson itself are not caught here.
     */
    public static ImageModel objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ImageModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<ImageModel>, so Gson
     * builds ImageModel elements rather than untyped maps.
     */
    public static List<ImageModel> arrayImgsEntityFromData(String str) {

        Type listType = new TypeToken<ArrayList<ImageModel>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Returns an empty list instead of null when the org.json step fails, so in that case callers
     * can iterate the result directly.
     */
    public static List<ImageModel> arrayImgsEntityFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<ImageModel>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNeighborHelpId(int neighborHelpId) {
        this.neighborHelpId = neighborHelpId;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setRowAddTime(String rowAddTime) {
        this.rowAddTime = rowAddTime;
    }

    public void setRowUpdateTime(String rowUpdateTime) {
        this.rowUpdateTime = rowUpdateTime;
    }

    public void setLikeShareId(int likeShareId) {
        this.likeShareId = likeShareId;
    }

    public int getId() {
        return id;
    }

    public int getNeighborHelpId() {
        return neighborHelpId;
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * Falls back to the full path when no thumbnail is stored. With imgPathThumbnail null and
     * imgPath "a.jpg", it returns "a.jpg". An empty thumbnail string is not null, so it is
     * returned as is.
     */
    public String getImgPathThumbnail() {
        return imgPathThumbnail == null ? imgPath : imgPathThumbnail;
    }

    public String getRowAddTime() {
        return rowAddTime;
    }

    public String getRowUpdateTime() {
        return rowUpdateTime;
    }

    public int getLikeShareId() {
        return likeShareId;
    }

    public int getHangPictureId() {
        return hangPictureId;
    }

    public void setHangPictureId(int hangPictureId) {
        this.hangPictureId = hangPictureId;
    }
}
