/*
 * Throttles clicks: a call returns true within the given milliseconds of the last accepted call,
 * and only accepted calls reset the stored time.
 */
package zhg.com.fojiao_xinzhongban.util;

/**
 * 功能：防快速点击工具类
 */

public class DoubleClickUtil {
    private static long mLastClick;

    public static boolean isDoubleClick(long milliseconds) {
        if (System.currentTimeMillis() - mLastClick <= milliseconds) {
            return true;
        } else {
            mLastClick = System.currentTimeMillis();
            return false;
        }
    }
}
