package com.calnevo.han.util;

import android.util.Log;

/**
 * Switchable logging over android.util.Log. Each class keeps its own Logger, made with its tag and
 * turned on or off with setEnable; a Logger that is off writes nothing.
 */
public class PoLog {

    private PoLog() {
        throw new IllegalStateException("PoLog class");
    }

    /**
     * Writes msg with the file, method and line of the caller in front of it.
     */
    public static void outputCurrentLine(String tag, String msg) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String where = (stack.length > 1)
                ? stack[1].getFileName() + ":" + stack[1].getLineNumber() + " " + stack[1].getMethodName() + "() "
                : "";
        Log.e(tag, where + msg);
    }

    public static class Logger {
        private final String mTag;
        // Toggled at run time from several threads (HanDevice's event logger).
        private volatile boolean mEnable = true;

        public Logger(String tag) {
            mTag = tag;
        }

        public Logger setEnable(boolean enable) {
            mEnable = enable;
            return this;
        }

        public void d(String msg) {
            if (mEnable) Log.d(mTag, msg);
        }

        public void d(String msg, Throwable tr) {
            if (mEnable) Log.d(mTag, msg, tr);
        }

        public void i(String msg) {
            if (mEnable) Log.i(mTag, msg);
        }

        public void i(String msg, Throwable tr) {
            if (mEnable) Log.i(mTag, msg, tr);
        }

        public void e(String msg) {
            if (mEnable) Log.e(mTag, msg);
        }

        public void e(String msg, Throwable tr) {
            if (mEnable) Log.e(mTag, msg, tr);
        }

        public void w(String msg) {
            if (mEnable) Log.w(mTag, msg);
        }

        public void w(String msg, Throwable tr) {
            if (mEnable) Log.w(mTag, msg, tr);
        }

        public void v(String msg) {
            if (mEnable) Log.v(mTag, msg);
        }

        public void v(String msg, Throwable tr) {
            if (mEnable) Log.v(mTag, msg, tr);
        }
    }
}
