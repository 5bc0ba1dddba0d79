/*
 * Shows the chosen local pictures in a grid, each cell a quarter of the screen width and loaded
 * from file through Universal Image Loader. A null or empty path becomes the add cell, whose
 * clicks go to the listener given to setOnImageButtonClickListener.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.util.MeasureUtil;

/**
 * The chosen pictures; the empty path is the cell that adds a picture.
 */
public class PicGridViewAdapter extends BaseAdapter {
    private final List<String> paths;
    private final Context context;
    /**
     * Null until set; the add cell then has no click listener.
     */
    private View.OnClickListener addListener;

    public PicGridViewAdapter(List<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    public void setOnImageButtonClickListener(View.OnClickListener listener) {
        addListener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call and convertView is ignored, so no cell carries
        // over an old listener or image.
        ImageView cell = new ImageView(context);
        // Example: a 1080-pixel-wide screen gives 270-pixel square cells.
        int size = MeasureUtil.getInstance().getScreenWidth() / 4;
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = paths.get(position);
        if (TextUtils.isEmpty(path)) {
            cell.setImageResource(R.drawable.add);
            cell.setOnClickListener(addListener);
        } else {
            // FILE.wrap prefixes the path with the file scheme that the image loader expects.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), cell);
        }
        return cell;
    }
}
