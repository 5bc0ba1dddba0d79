/*
 * Treats the internal and external cache directories as one cache. getTotalCacheSize sums their
 * file lengths recursively and formats the total. clearAllCache deletes everything inside them but
 * keeps the two directories themselves.
 */
package zhg.com.fojiao_xinzhongban.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders.
 */
public class DataCleanManager {
    private static File[] cacheDirs(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, which is why
        // sizeOf and clearAllCache both check for null.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    /** The cache size as text, or "已清空" when the cache is empty. */
    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        if (size == 0) {
            return "已清空";
        }
        // Below 1 MiB the size is shown in K, e.g. 1536 bytes gives "1.5K"; otherwise it is shown
        // in M, e.g. 3145728 bytes gives "3.0M".
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024.0));
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Depth first: children go before their folder, because File.delete fails on a non-empty
     * directory. listFiles is null for a plain file, so a file is just deleted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
