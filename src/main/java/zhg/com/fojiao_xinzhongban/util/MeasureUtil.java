/*
 * Reads display metrics from the LZApplication context on every call instead of caching them; the
 * one shared instance holds no state.
 */
package zhg.com.fojiao_xinzhongban.util;

import android.util.DisplayMetrics;

import com.android.lzdevstructrue.application.LZApplication;

/**
 * Screen size in px and dp to px, from the application's display.
 */
public class MeasureUtil {
    private static final MeasureUtil instance = new MeasureUtil();

    public static MeasureUtil getInstance() {
        return instance;
    }

    private DisplayMetrics metrics() {
        return LZApplication.getAppContext().getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics().widthPixels;
    }

    public int getScreenHeight() {
        return metrics().heightPixels;
    }

    public int dip2px(float dip) {
        // Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
        // gives 5.0, so the result is 5 rather than 4.
        return (int) (dip * metrics().density + 0.5f);
    }
}
