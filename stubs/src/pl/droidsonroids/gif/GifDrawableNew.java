// Stand-in for the app's own addition to android-gif-drawable (see GifDrawable): a GIF sticker
// from the assets, shown as its first frame.
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawableNew extends GifDrawable {
    public GifDrawableNew(AssetManager assets, String assetPath) throws IOException {
        super(decode(assets, assetPath));
    }

    private static android.graphics.Bitmap decode(AssetManager assets, String assetPath) throws IOException {
        InputStream in = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
