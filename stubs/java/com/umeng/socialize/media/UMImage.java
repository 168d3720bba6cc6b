// Stand-in for the Umeng share SDK's UMImage (not served by any registry): the image given for a share. The plain-text
// share of the stand-in does not send it.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, int resId) {
    }
}
