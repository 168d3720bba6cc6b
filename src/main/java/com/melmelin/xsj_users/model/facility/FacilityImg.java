/*
 * One picture path in a facility extra's imgs list.
 */
package com.melmelin.xsj_users.model.facility;

/**
 * 设施图片
 */
public class FacilityImg {
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }
}
