/*
 * Reads per-build values from the application's manifest meta-data. A missing package or absent
 * meta-data becomes an empty Bundle, so both lookups fall back to null or false instead of
 * failing.
 */
package com.obtelor.android.project.readKids.constant;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Per-build settings, read from the application's meta-data in the manifest.
 */
public class FurtherControl {
    private static Bundle values(Context context) {
        try {
            // The Bundle is fetched anew on every call; nothing is cached.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static String getValue(Context context, String key) {
        Object value = values(context).get(key);
        // Any stored type comes back as text, for example an integer 3 as "3"; an absent key gives
        // null.
        return value == null ? null : String.valueOf(value);
    }

    public static boolean hasFurther(Context context, String key) {
        // Absent keys and values that are not booleans both read as false.
        return values(context).getBoolean(key, false);
    }
}
