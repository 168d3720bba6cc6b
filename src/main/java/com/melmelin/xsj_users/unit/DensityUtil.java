package com.melmelin.xsj_users.unit;

import android.content.Context;

/**
 * dp to pixel conversion for sizes set in code.
 */
public class DensityUtil {

    /**
     * Pixels for the given dp on this screen, rounded, e.g. 8dp at density 2.0 gives 16.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
