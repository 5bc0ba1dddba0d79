package com.obtelor.android.project.readKids.utils;

import android.content.res.Resources;

/**
 * Picture helpers of the chat and notice screens.
 */
public class ImageUtil {
    /** dp to px with the system density. */
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
