// Stand-in for android-gif-drawable (its registry AAR needs JNI libraries that do not load here):
// a GIF shown as its first frame, decoded by BitmapFactory; start() has no frames to run.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    protected GifDrawable(Bitmap firstFrame) {
        super(Resources.getSystem(), firstFrame);
    }

    public void start() {
    }
}
