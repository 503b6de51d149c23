package security.log;

import android.util.Log;

/**
 * Log output of the security glue.
 */
public class SecurityLog {
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
