/*
 * A process-wide crash hook kept as a singleton: init stores the application context and installs
 * the handler as the default, and each uncaught exception is logged, written to a timestamped
 * file, then passed on.
 */
package com.callaren.sdk.handler;

import android.content.Context;
import android.util.Log;

import com.callaren.sdk.utils.MrLogger;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 崩溃堆栈写入 files 目录并打日志, 再交给原处理器
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashCatchHandler INSTANCE = new CrashCatchHandler();
    private Context mContext;
    private Thread.UncaughtExceptionHandler mPrevious;

    public static CrashCatchHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // Skipping when already installed keeps mPrevious from pointing at this handler, which
        // would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mPrevious = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        MrLogger.error(Log.getStackTraceString(ex));
        try {
            // Writes one file per crash, named crash_ plus the current epoch milliseconds, in the
            // app's files directory; a failure to open it is only logged.
            PrintWriter out = new PrintWriter(new File(mContext.getFilesDir(), "crash_" + System.currentTimeMillis() + ".log"));
            ex.printStackTrace(out);
            out.close();
        } catch (IOException e) {
            MrLogger.error(e.toString());
        }
        // Forwarding hands the exception on to whatever handler was the default before init.
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
