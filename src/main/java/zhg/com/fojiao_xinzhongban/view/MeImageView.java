package zhg.com.fojiao_xinzhongban.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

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
            ImageLoader.getInstance().displayImage(url, this);
        }
    }

    public void setImageRes(int resId) {
        setImageResource(resId);
    }
}
