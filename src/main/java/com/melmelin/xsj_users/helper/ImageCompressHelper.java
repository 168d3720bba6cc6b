package com.melmelin.xsj_users.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picked picture before upload: it is scaled so that its longer side is at most
 * MAX_SIDE pixels and saved as a JPEG in the app's cache folder. The original file is not
 * changed. If the picture cannot be read or written, the original file is used as it is.
 */
public class ImageCompressHelper {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static File compressnNewImageFile(Context context, String path) {
        File original = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return original;
        }
        // Decode at the largest power-of-two reduction that still leaves both sides at least
        // MAX_SIDE, then scale the rest of the way.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return original;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth() * MAX_SIDE / longer, bitmap.getHeight() * MAX_SIDE / longer, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        File out = new File(dir, "img_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                return original;
            }
            return out;
        } catch (IOException e) {
            return original;
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * As compressnNewImageFile, giving the path of the smaller file.
     */
    public static String compressnNewImagePath(Context context, String path) {
        return compressnNewImageFile(context, path).getAbsolutePath();
    }
}
