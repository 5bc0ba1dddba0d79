/*
 * Shows a good deed's photo URLs in a grid of square, center-cropped MeImageView cells, each a
 * third of the screen width given at construction.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import zhg.com.fojiao_xinzhongban.view.MeImageView;

/**
 * The photos of a good deed, three to a row of the screen's width.
 */
public class XingshanPicAdapter extends BaseAdapter {
    private final List<String> urls;
    private final Context context;
    private final int size;

    public XingshanPicAdapter(List<String> urls, Context context, int screenWidth) {
        this.urls = urls;
        this.context = context;
        // Integer division: a 1080-pixel width gives 360-pixel cells, and 1000 gives 333, leaving
        // one pixel spare.
        this.size = screenWidth / 3;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled MeImageView is reused; its size and URL are set again each time.
        MeImageView photo = convertView instanceof MeImageView ? (MeImageView) convertView : new MeImageView(context);
        photo.setLayoutParams(new AbsListView.LayoutParams(size, size));
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo.setImageUrl(urls.get(position));
        return photo;
    }
}
