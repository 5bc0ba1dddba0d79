package com.obtelor.android.project.readKids.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtelor.android.project.readKids.BeemApplication;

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

    public static boolean hasJellyBean2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isThisYear(long millis) {
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(millis);
        return then.get(java.util.Calendar.YEAR) == java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** A length in seconds as m:ss. */
    public static String secondsToMinute(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Whether one of the app's screens is in front. */
    public static boolean isRunningForeground() {
        Context context = BeemApplication.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** Lets go of the pictures of a row that leaves the screen. */
    public static void recycleView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleView((ViewGroup) child);
            } else if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(null);
            }
        }
    }

    /** The file path of a picked media item: a file URI's path, or the MediaStore's data column. */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
