// Stand-in for orhanobut Logger's Settings (the served Logger versions lack the LogTool API XsjApp uses): the options
// Logger.init sets up.
package com.orhanobut.logger;

public class Settings {
    private int methodCount = 2;
    private boolean showThreadInfo = true;
    private int methodOffset;
    private LogLevel logLevel = LogLevel.FULL;
    private AndroidLogTool logTool = new AndroidLogTool();

    Settings() {
    }

    public Settings methodCount(int methodCount) {
        this.methodCount = methodCount;
        return this;
    }

    public Settings hideThreadInfo() {
        showThreadInfo = false;
        return this;
    }

    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public Settings methodOffset(int methodOffset) {
        this.methodOffset = methodOffset;
        return this;
    }

    public Settings logTool(AndroidLogTool logTool) {
        this.logTool = logTool;
        return this;
    }
}
