/*
 * Opens the PreviewImage screen for a list of images. The list is passed as the "data" extra and
 * the starting position as the "index" extra.
 */
package com.melmelin.xsj_users.helper;

import android.content.Context;
import android.content.Intent;

import com.melmelin.xsj_users.zoomphoto.ImageInfo;
import com.melmelin.xsj_users.zoomphoto.PreviewImage;

import java.io.Serializable;
import java.util.List;

/**
 * 图片预览工具
 *
 */
public class ImageZoomHelper {
    /**
     * 查看大图
     * @param i
     * @param datas
     * @param context
     */
    public static void statZoomPhoto(int i ,List<ImageInfo>datas,Context context){
        Intent intent = new Intent(context, PreviewImage.class);
        // The cast to Serializable is checked at run time, so the List implementation passed in
        // must itself be Serializable or this line throws ClassCastException.
        intent.putExtra("data", (Serializable) datas);
        intent.putExtra("index", i);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
