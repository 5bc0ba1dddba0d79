// Stand-in for the Vitamio player (a native player no registry serves here): Android's own
// VideoView plays the file; quality and layout choices have no effect.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {
    public static final int VIDEO_LAYOUT_SCALE = 1;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void setVideoQuality(int quality) {
    }
}
