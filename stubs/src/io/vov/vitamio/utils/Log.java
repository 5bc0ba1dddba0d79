// Stand-in for Vitamio's log helper (Vitamio is in no registry): a formatted android.util.Log.e.
package io.vov.vitamio.utils;

public class Log {
    public static void e(String format, Object... args) {
        android.util.Log.e("Vitamio", args.length == 0 ? format : format + " " + java.util.Arrays.toString(args));
    }
}
