package com.obtelor.android.project.readKids.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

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

    /** The download URL of a stored file: full URLs as they are, names under FILE_DOWNLOAD_URL. */
    public static String getDownloadURLFromFile(Context context, String name) {
        if (name != null && (name.startsWith("http://") || name.startsWith("https://"))) {
            return name;
        }
        return SharePreferenceParamsManager.getInstance().getFileDownloadUrl() + name;
    }

    /** Runs the task one at a time with the others when serial, otherwise on the thread pool. */
    @SafeVarargs
    public static <P> void execute(boolean serial, AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(serial ? AsyncTask.SERIAL_EXECUTOR : AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** A time for a list: HH:mm today, MM-dd HH:mm this year, yyyy-MM-dd HH:mm before. */
    public static String getShortShowTime(long millis) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern = then.get(java.util.Calendar.YEAR) != now.get(java.util.Calendar.YEAR) ? "yyyy-MM-dd HH:mm"
                : then.get(java.util.Calendar.DAY_OF_YEAR) != now.get(java.util.Calendar.DAY_OF_YEAR) ? "MM-dd HH:mm" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** A server time (yyyy-MM-dd'T'HH:mm:ss.SSSZ) for a list, as getShortShowTime; other text as it is. */
    public static String getShowTime(String serverTime) {
        try {
            return getShortShowTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(serverTime).getTime());
        } catch (Exception e) {
            return serverTime;
        }
    }
}
