package com.melmelin.xsj_users.unit;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Class to manage phone/tablet brightness.
 * <p/>
 */
public class BrightnessTools {
    public static final int ACTIVITY_BRIGHTNESS_AUTOMATIC = -1;

    public static final int MAX_BRIGHTNESS = 100;
    public static final int MIN_BRIGHTNESS = 0;

    public static final int SCREEN_BRIGHTNESS_DEFAULT = 75;

    public static final int SCREEN_BRIGHTNESS_MODE_AUTOMATIC = 1;
    public static final int SCREEN_BRIGHTNESS_MODE_MANUAL = 0;

    /**
     * Percent values map onto the system range 120..255, not 0..255.
     */
    private static final int mMaxBrighrness = 255;
    private static final int mMinBrighrness = 120;

    private Context context;

    private boolean sysAutomaticMode;

    private int sysBrightness;

    private BrightnessTools(Context context, int sysBrightness, boolean sysAutomaticMode) {
        this.context = context;
        this.sysBrightness = sysBrightness;
        this.sysAutomaticMode = sysAutomaticMode;
    }

    /**
     * Returns null if either brightness setting cannot be read, so callers must check for null.
     */
    public static BrightnessTools Builder(Context context) {
        try {
            int brightness = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            boolean automatic = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            return new BrightnessTools(context, brightness, automatic);
        } catch (Settings.SettingNotFoundException e) {
            return null;
        }
    }

    /**
     * Whether the system brightness mode was automatic when this object was built.
     */
    public boolean getSystemAutomaticMode() {
        return sysAutomaticMode;
    }

    /**
     * Get the system brightness read when this object was built.
     */
    public int getSystemBrightness() {
        return sysBrightness;
    }

    /**
     * Set the brightness mode.
     *
     * @param mode SCREEN_BRIGHTNESS_MODE_AUTOMATIC or SCREEN_BRIGHTNESS_MODE_MANUAL; other values are ignored
     */
    public void setMode(int mode) {
        if (mode == SCREEN_BRIGHTNESS_MODE_AUTOMATIC ||
                mode == SCREEN_BRIGHTNESS_MODE_MANUAL) {
            // Keeps the cached mode in step with what is written. Writing system settings needs
            // the WRITE_SETTINGS permission.
            sysAutomaticMode = mode == SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
            android.provider.Settings.System.putInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        }
    }

    /**
     * Set the system brightness for manual mode.
     *
     * @param brightness the brightness percent
     */
    public void setBrightness(int brightness) {
        // Percent to system value: 0 gives 120, 50 gives 187 (187.5 truncated), 100 gives 255.
        // Values outside 0..100 are not clamped.
        int bri = (int) (mMinBrighrness + (float) (mMaxBrighrness - mMinBrighrness) * brightness / 100.0F);
        android.provider.Settings.System.putInt(context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS, bri);
    }

    /**
     * Get the system brightness as a percent.
     *
     * @return the brightness percent, or 200 if it cannot be read
     */
    public int getBrightness() {
        try {
            int brightness = android.provider.Settings.System.getInt(context.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            // The inverse of setBrightness with integer division, e.g. 187 gives 49. System values
            // below 120 give negative percents.
            return (brightness - mMinBrighrness) * 100 / (mMaxBrighrness - mMinBrighrness);
        } catch (Exception e) {
            // 200 lies outside 0..100, so callers can tell a failed read from a real percent.
            return 200;
        }
    }

    /**
     * Change the brightness for the current activity's window only.
     *
     * @param activity
     * @param brightness the brightness value (i.e. 0-1) or -1 for automatic brightness
     */
    public static void brightnessPreview(Activity activity, float brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    /**
     * Takes a 0..1 fraction and lifts it into 120/255..1, the same floor that setBrightness uses.
     * For example, 0 gives about 0.47 and 0.5 gives about 0.74.
     */
    public static void brightnessPreviewFromPercent(Activity activity, float brightness) {
        float f = (120F / 255F);
        float fBrightness = brightness + (1 - brightness) * f;
        brightnessPreview(activity, fBrightness);
    }
}
