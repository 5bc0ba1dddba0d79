package com.obtelor.android.project.readKids.model.avatar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image loader options with rounded corners.
 */
public class ImageLoaderUtil {
    /** Rounded with the radius in px; defaultResId (0 = none) shows while loading and on failure. */
    public static DisplayImageOptions createRoundedOptions(int defaultResId, int radius) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultResId).showImageOnFail(defaultResId)
                .showImageForEmptyUri(defaultResId).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius)).build();
    }
}
