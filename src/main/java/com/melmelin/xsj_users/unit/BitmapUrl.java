package com.melmelin.xsj_users.unit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Small bitmaps of local pictures, for showing picked images as thumbnails.
 */
public class BitmapUrl {

    private static final int MAX_SIDE = 300;

    /**
     * The picture at the file path, reduced by powers of two until its longer side is at most
     * about MAX_SIDE pixels. Returns null when the file is not a readable picture.
     */
    public static Bitmap getLoadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
