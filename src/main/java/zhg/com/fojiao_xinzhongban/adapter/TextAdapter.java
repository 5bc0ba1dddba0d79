/*
 * Pages a sutra. Each item is one page shown in a white TextView with black text, headed by the
 * book's name and ending with its page number out of the total.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zhg.com.fojiao_xinzhongban.R;

/**
 * One page of a sutra per item, under the book's name.
 */
public class TextAdapter extends BaseAdapter {
    private final List<String> pages;
    private final Context context;
    private final String name;

    public TextAdapter(List<String> pages, Context context, String name) {
        this.pages = pages;
        this.context = context;
        this.name = name;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView, then resets colors, padding and
        // text so that no old page shows through.
        TextView page = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        page.setBackgroundColor(context.getResources().getColor(R.color.white));
        page.setTextColor(context.getResources().getColor(R.color.black));
        page.setPadding(30, 30, 30, 30);
        // Example: position 2 of 5 pages ends with "3/5", since positions count from zero.
        page.setText(name + "\n\n" + pages.get(position) + "\n\n" + (position + 1) + "/" + pages.size());
        return page;
    }
}
