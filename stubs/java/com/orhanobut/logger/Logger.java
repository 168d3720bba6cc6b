// Stand-in for orhanobut Logger (the served versions lack the LogTool API XsjApp uses): only init, which the app calls.
package com.orhanobut.logger;

public final class Logger {
    private static String tag;
    private static Settings settings;

    private Logger() {
    }

    /**
     * Sets the tag for the app's logs and returns the settings to adjust.
     */
    public static Settings init(String tag) {
        Logger.tag = tag;
        settings = new Settings();
        return settings;
    }
}
