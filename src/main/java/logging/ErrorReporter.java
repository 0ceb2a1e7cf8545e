/*
 * Logs a background failure under the fixed ErrorReporter tag, with its stack trace.
 */
package logging;

import android.util.Log;

/**
 * 上报错误：写入日志，连同堆栈
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    public static void report(Throwable error) {
        Log.e(TAG, "Background job failed", error);
    }
}
