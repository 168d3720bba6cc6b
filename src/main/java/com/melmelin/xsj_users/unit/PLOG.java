/*
 * Logging facade that hands out PLOG instances: two fixed singletons through jLog and kLog, and
 * per-name instances cached in a Hashtable by getLogger. Every level method has an empty body, so
 * each log call is discarded whatever its argument. getFunctionName builds a caller description as
 * name[thread:file:line method] from the current stack.
 */
package com.melmelin.xsj_users.unit;

import java.util.Hashtable;

/**
 * Logger facade; logging is disabled, so all log calls do nothing.
 */
public class PLOG {
    private final static boolean logFlag = false;
    private static Hashtable<String, PLOG> sLoggerTable = new Hashtable<String, PLOG>();
    private static PLOG jlog = null;
    private static PLOG klog = null;
    /**
     * Default log level
     */
    private final static int logLevel = android.util.Log.VERBOSE;
    private final static String FIRST_TAG = "@alpha@";
    private final static String SECOND_TAG = "@beta@";
    private final static String tag = "wt";
    private String mClassName;

    private PLOG(String name) {
        mClassName = name;
    }

    /**
     * Returns the cached logger for a class name, creating and storing one the first time that
     * name is asked for.
     */
    private static PLOG getLogger(String className) {
        PLOG classLogger = (PLOG) sLoggerTable.get(className);
        if (classLogger == null) {
            classLogger = new PLOG(className);
            sLoggerTable.put(className, classLogger);
        }

        return classLogger;
    }

    /**
     * Created on first use and reused afterwards, tagged with SECOND_TAG.
     */
    public static PLOG kLog() {
        if (klog == null) {
            klog = new PLOG(SECOND_TAG);
        }
        return klog;
    }

    /**
     * Created on first use and reused afterwards, tagged with FIRST_TAG.
     */
    public static PLOG jLog() {
        if (jlog == null) {
            jlog = new PLOG(FIRST_TAG);
        }
        return jlog;
    }

    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return null;
        }
        // Skips native frames, Thread frames such as getStackTrace, and PLOG's own frames, so the
        // first remaining frame is the caller; returns null if none remains.
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            //find the top caller of this class
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            //get caller info
            String fileName = st.getFileName();
            String methodName = st.getMethodName();
            int lineNumber = st.getLineNumber();

            return mClassName + "[ " + Thread.currentThread().getName() +
                    ":" + fileName + ":" + lineNumber + " " + methodName + " ]";
        }
        return null;
    }

    /**
     * Empty body: the message is dropped, as at every other level.
     */
    public void i(Object message) {
    }

    public void d(Object message) {
    }

    public void v(Object message) {
    }

    public void w(Object message) {
    }

    public void e(Object message) {
    }

    public void e(Exception exception) {
    }

    public void e(String message, Throwable throwable) {
    }
}
