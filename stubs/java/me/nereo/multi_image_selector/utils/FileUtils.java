// Stand-in for nereo MultiImageSelector's FileUtils (not served by any registry): only createTmpFile, which the app calls.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * A new, not yet written file for a camera photo, in the app's pictures folder (the cache
     * folder when there is no external storage).
     */
    public static File createTmpFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "multi_image_" + System.currentTimeMillis() + ".jpg");
    }
}
