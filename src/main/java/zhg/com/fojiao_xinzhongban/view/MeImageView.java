/*
 * An ImageView with URL setters that hand loading to the shared ImageLoader. An empty or null URL
 * is skipped, leaving whatever image is already shown. The exception is the placeholder overload,
 * which sets the placeholder first.
 */
package zhg.com.fojiao_xinzhongban.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ImageView that loads remote pictures through Universal Image Loader.
 */
public class MeImageView extends ImageView {

    public MeImageView(Context context) {
        super(context);
    }

    public MeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Uses the loader's default display options, so no loading or failure image is set
            // here.
            ImageLoader.getInstance().displayImage(url, this);
        }
    }

    /** Loads the picture, showing the placeholder until it arrives or when there is none. */
    public void setImageUrl(String url, int placeholder) {
        // The placeholder is set at once, so an empty URL still ends on it and a reused view drops
        // its previous picture immediately.
        setImageResource(placeholder);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, this, new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeholder).showImageOnFail(placeholder).build());
        }
    }

    /** Loads the picture clipped round. */
    public void setCircleImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // CircleBitmapDisplayer crops the loaded bitmap to a circle when it is displayed; an
            // empty URL leaves the view unchanged.
            ImageLoader.getInstance().displayImage(url, this, new DisplayImageOptions.Builder()
                    .displayer(new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer()).build());
        }
    }

    public void setImageRes(int resId) {
        setImageResource(resId);
    }
}
