// Stand-in for orhanobut Logger's LogLevel (the served Logger versions lack the LogTool API XsjApp uses): FULL logs
// everything, NONE nothing.
package com.orhanobut.logger;

public enum LogLevel {
    FULL,
    NONE
}
