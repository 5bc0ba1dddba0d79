// Stand-in for the app's own addition to android-gif-drawable (see GifDrawable): the sticker view.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageViewNew extends ImageView {
    public GifImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
