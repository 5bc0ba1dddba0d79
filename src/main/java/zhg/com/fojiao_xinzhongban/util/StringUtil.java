package zhg.com.fojiao_xinzhongban.util;

public class StringUtil {
    /** Request timestamp: milliseconds since the epoch. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isNullOrWhiteSpace(String text) {
        return text == null || text.trim().isEmpty();
    }
}
