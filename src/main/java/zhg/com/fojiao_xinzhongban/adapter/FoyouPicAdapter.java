/*
 * Feeds a grid of a moment's pictures. Each cell is a MeImageView sized width by width,
 * center-cropped and pointed at its FileModel's URL.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import zhg.com.fojiao_xinzhongban.bean.FileModel;
import zhg.com.fojiao_xinzhongban.view.MeImageView;

/**
 * The pictures of a moment, each a square of the given width.
 */
public class FoyouPicAdapter extends BaseAdapter {
    private final List<FileModel> files;
    private final Context context;
    /**
     * Cell side in pixels, used for both the width and the height.
     */
    private final int width;

    public FoyouPicAdapter(List<FileModel> files, Context context, int width) {
        this.files = files;
        this.context = context;
        this.width = width;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only if it is a MeImageView; anything else is replaced by a
        // new one.
        MeImageView picture = convertView instanceof MeImageView ? (MeImageView) convertView : new MeImageView(context);
        // Layout params are set on every call, so a reused cell always takes this adapter's width.
        picture.setLayoutParams(new AbsListView.LayoutParams(width, width));
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setImageUrl(files.get(position).getFile());
        return picture;
    }
}
