package com.obtelor.android.project.readKids.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * File checks of the chat and media screens.
 */
public class FileUtils {
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** A video by its name's extension. */
    public static boolean isVideo(String path) {
        return path != null && path.toLowerCase(Locale.US).matches(".*\\.(mp4|3gp|mkv|avi|mov|webm)$");
    }
}
