package com.obtelor.android.project.readKids.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the chat screens.
 */
public class ZHGUtils {
    /** A local time in the server's format, yyyy-MM-dd'T'HH:mm:ss.SSSZ. */
    public static String localTimeToServerFormatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(millis));
    }
}
