/*
 * Logs at error level under the fixed tag or a given one; a null message is logged as "null".
 */
package zhg.com.fojiao_xinzhongban.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "fojiao";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
