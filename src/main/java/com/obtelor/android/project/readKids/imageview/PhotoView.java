/*
 * An ImageView subclass that adds no behaviour. It serves as the picture widget of the image
 * viewers.
 */
package com.obtelor.android.project.readKids.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of the image viewers.
 */
public class PhotoView extends ImageView {
    /**
     * The only constructor is the (Context, AttributeSet) form, which is the one layout inflation
     * calls. Creating a PhotoView in code needs an AttributeSet, possibly null.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
